package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.model.AppList;
import videomedia.weddingphotovideo.model.CategoryList;
import videomedia.weddingphotovideo.model.TabList;

/**
 * A tab's page of WeddingTabActivity: the categories of the TabList in the argument "tabList", in
 * order, each its name over its apps. A category whose orientation is "horizontal" lays its apps
 * out in a row, any other in a grid of three columns. A tap on an app opens its appUrl.
 */
public class TabPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.tab_page, container, false);
        LinearLayout categories = page.findViewById(R.id.tab_categories);
        TabList tabList = getArguments().getParcelable("tabList");
        for (CategoryList category : tabList.getCategories()) {
            View categoryView = inflater.inflate(R.layout.tab_category, categories, false);
            ((TextView) categoryView.findViewById(R.id.tabcategory_name)).setText(category.getTabcategory_name());
            boolean row = "horizontal".equals(category.getOrientation());
            RecyclerView apps = categoryView.findViewById(R.id.tabcategory_apps);
            apps.setLayoutManager(row ? new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
                    : new GridLayoutManager(getContext(), 3));
            apps.setAdapter(new AppAdapter(category.getApp_data(), row));
            categories.addView(categoryView);
        }
        return page;
    }

    /** Icon and name of each app of a category, as on the more-apps screen. */
    public class AppAdapter extends RecyclerView.Adapter<AdsGridAdapter.AppHolder> {
        private final ArrayList<AppList> apps;
        private final boolean row;

        public AppAdapter(ArrayList<AppList> apps, boolean row) {
            this.apps = apps;
            this.row = row;
        }

        @NonNull
        @Override
        public AdsGridAdapter.AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.moreapps_grid_item, parent, false);
            if (row) {
                // a grid cell fills its column; in a row each app takes only its own width
                view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            return new AdsGridAdapter.AppHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AdsGridAdapter.AppHolder holder, int position) {
            final AppList app = apps.get(position);
            holder.name.setText(app.getAppName());
            Glide.with(TabPageFragment.this).load(app.getAppImage()).into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
