/*
 * Shows a more-apps screen: an auto-scrolling slide pager with dot indicators, and a three-column
 * grid of ad entries. The entries live in the shared static AdsUtils.adList, so they outlast this
 * activity. When that list is empty, onCreate posts a Volley POST to APP_SERVICE_URL and hands
 * this activity to AdsResponseListener; setupViews is not called on that path. When the list
 * already holds entries, setupViews builds the views at once.
 */
package videomedia.weddingphotovideo.More_App;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

import unnamed.AdItem;
import unnamed.AdsErrorListener;
import unnamed.AdsGridAdapter;
import unnamed.AdsRequest;
import unnamed.AdsResponseListener;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.SlidePagerAdapter;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;

public class PlayStoreActivity extends AppCompatActivity {

    public static final int START_INDEX = 0;
    public static final String APP_SERVICE_URL = "https://www.moreapps.example/third_party_service/app_service.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_store);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null list is replaced with an empty one so the size check below cannot fail.
        if(AdsUtils.adList==null){
            AdsUtils.adList=new ArrayList<>();
        }

        // An empty list means no response has filled it yet, so a request is sent. A non-empty
        // list is reused as is.
        if (AdsUtils.adList.size() < 1) {

            AdsUtils.adList = new ArrayList<>();

            Volley.newRequestQueue(this).add(new
                    AdsRequest(this, Request.Method.POST, APP_SERVICE_URL,
                    new AdsResponseListener(this, PlayStoreActivity.this),
                    new AdsErrorListener(this)));
        } else {
            setupViews();
        }
    }

    /**
     * Requires the layout from onCreate, since every view is looked up by id here.
     */
    public final void setupViews() {

        AutoScrollViewPager viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager);

        viewPager.startAutoScroll();

        // Pages advance every 3000 ms, wrap past the last page, and stop while the user touches
        // the pager.
        viewPager.setInterval(3000L); // 3 Seconds

        viewPager.setCycle(true);
        viewPager.setStopScrollWhenTouch(true);

        viewPager.setAdapter(new SlidePagerAdapter(getSupportFragmentManager()));

        DotsIndicator dotsIndicator = (DotsIndicator) findViewById(R.id.dots_indicator);
        dotsIndicator.setViewPager(viewPager);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        ArrayList<AdItem> itemList = new ArrayList<>();

        // With an empty list the RecyclerView gets neither a layout manager nor an adapter, so it
        // stays blank.
        if (AdsUtils.adList != null && AdsUtils.adList.size() > 0) {

            // The grid starts at index 4, so a list of 10 entries gives 6 tiles (indices 4 to 9);
            // with 4 or fewer entries the grid gets an empty list.
            for (int i = 4; i < AdsUtils.adList.size(); i++) {
                itemList.add(AdsUtils.adList.get(i));
            }

            GridLayoutManager layoutManager = new GridLayoutManager(PlayStoreActivity.this, 3);
            recyclerView.setLayoutManager(layoutManager);
            AdsGridAdapter adapter = new AdsGridAdapter(PlayStoreActivity.this, itemList);
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
