/*
 * Builds one banner page from its arguments. They must hold "bannerImage", which Glide loads into
 * the view, and "bannerLink", a package name.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.R;

/**
 * A banner page: the image of the argument "bannerImage"; a tap opens the store page of the
 * package in "bannerLink".
 */
public class BannerFragment extends Fragment {
    /**
     * Shared with AdsGridAdapter; the package name is appended as the value of the id parameter.
     */
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView banner = (ImageView) inflater.inflate(R.layout.moreapps_banner, container, false);
        Glide.with(this).load(getArguments().getString("bannerImage")).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are read again when the banner is tapped, rather than kept from
                // creation.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + getArguments().getString("bannerLink"))));
            }
        });
        return banner;
    }
}
