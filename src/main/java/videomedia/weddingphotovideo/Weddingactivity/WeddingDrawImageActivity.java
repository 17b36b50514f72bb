/*
 * Shows the application's selected pictures for a drawing step: one large preview above a
 * four-column grid of all of them, placed in a vertical sliding panel. onCreate builds the views,
 * resets selectedIndex to 0 and previews the first picture. The panel callbacks toggle the
 * home-screen panel and the adapter's hideAddItem flag. onPause sets wasPaused, so the next
 * onResume refreshes the count, the grid and the preview from application.selectedImages at
 * selectedIndex. Done returns RESULT_OK, and a RESULT_OK reply to request 112 redraws the grid.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import unnamed.AppStorage;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.DrawItemListener;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.view.ExpandIconView;
import videomedia.weddingphotovideo.view.VerticalSlidingPanel;

public class WeddingDrawImageActivity extends AppCompatActivity implements View.OnClickListener, VerticalSlidingPanel.PanelSlideListener {

    /**
     * These are static, so they outlive this instance. onResume uses selectedIndex as an index
     * into application.selectedImages, so it must stay between 0 and size - 1.
     */
    public static int selectedIndex;
    public static ImageView allImagesView;
    public ExpandIconView dragArrow;
    public FrameLayout frameImage;
    public ImageView backButton;
    public ImageView doneButton;
    public WeddingEditImageAdapter adapter;
    public File creatorDir;
    public VerticalSlidingPanel slidingPanel;
    public View homeScreenPanel;
    public RecyclerView imagesList;
    public TextView countText ;
    public static MyApplication application;
    public boolean wasPaused = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }


        switch (requestCode) {

            case 112:
                adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.icBack:
                finish();
                break;

            case R.id.icDone:
                setResult(RESULT_OK);
                finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw_image);

        // Creates the app directory and its .ImageCreator subfolder if they are missing, and
        // stores the subfolder in creatorDir.
        ensureDirs();
        // Sets the static field through this. MyApplication.instance must already be set, because
        // the count text below reads application.selectedImages.
        this.application = MyApplication.instance;
        // The preview and the grid start on picture 0, whatever an earlier visit left here.
        selectedIndex = 0;

        backButton = (ImageView) findViewById(R.id.icBack);
        doneButton = (ImageView) findViewById(R.id.icDone);

        slidingPanel = (VerticalSlidingPanel) findViewById(R.id.draw_panel);
        // The collapsed panel takes a third of the display height: a display 1920 pixels tall
        // gives 640.
        slidingPanel.setPanelHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header_draw));
        slidingPanel.setPanelSlideListener(this);
        homeScreenPanel = findViewById(R.id.default_home_screen_panel_draw);
        dragArrow = (ExpandIconView) findViewById(R.id.settings_drag_arrow_draw);


        countText=(TextView) findViewById(R.id.textCount);
        // Shows the count at creation time; onResume updates it after a pause.
        countText.setText(String.valueOf(application.selectedImages.size()));

        adapter = new WeddingEditImageAdapter(this, "draw");

        imagesList = (RecyclerView) findViewById(R.id.rvImagesList);
        imagesList.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 4));
        imagesList.setItemAnimator(new DefaultItemAnimator());
        imagesList.setAdapter(adapter);

        frameImage = (FrameLayout) findViewById(R.id.frmImage1);

        allImagesView = (ImageView) findViewById(R.id.ivAllImagesdraw);
        // The null and size check keeps get(0) from failing when nothing is selected, and the
        // preview then stays empty.
        if (application.selectedImages != null && application.selectedImages.size() > 0)
            allImagesView.setImageBitmap(BitmapFactory.decodeFile(application.selectedImages.get(0).imagePath));

        // The adapter receives its listener after it is attached to the grid, and the listener is
        // built around this activity.
        adapter.listener = new DrawItemListener(this);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (dragArrow != null) {
            dragArrow.setFraction(slideOffset, false);
        }


        if (slideOffset >= 0.005f) {
            if (homeScreenPanel != null && homeScreenPanel.getVisibility() != View.VISIBLE) {
                homeScreenPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (homeScreenPanel != null && homeScreenPanel.getVisibility() == View.VISIBLE) {
                homeScreenPanel.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPanelCollapsed(View panel) {

        if (homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.VISIBLE);
        }

        adapter.hideAddItem = false;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onPanelExpanded(View panel) {

        if (homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.GONE);
        }

        adapter.hideAddItem = true;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelShown(View panel) {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (wasPaused) {

            wasPaused = false;

            countText.setText(String.valueOf(application.selectedImages.size()));
            adapter.notifyDataSetChanged();

            ImageData imageData = application.selectedImages.get(selectedIndex);
            allImagesView.setImageResource(0);
            allImagesView.setImageBitmap(BitmapFactory.decodeFile(imageData.imagePath));

        }

    }

    /**
     * The results of mkdirs are not checked, so creatorDir is set even if the folder could not be
     * made.
     */
    public final void ensureDirs() {
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        creatorDir = new File(AppStorage.appDirectory, ".ImageCreator");
        if (!creatorDir.exists()) {
            creatorDir.mkdirs();
        }
    }

    @Override
    public void onBackPressed() {
        if (slidingPanel.isExpanded()) slidingPanel.collapse();
        else super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so that onResume knows it must refresh.
        wasPaused = true;
    }

}
