/*
 * Lets the user pick one of the application's selected pictures and save the preview view, as
 * drawn, back into that list. onCreate resets selectedIndex to 0 and loads the first picture into
 * the preview with Glide. It also fills a four-column grid of all pictures and a horizontal strip
 * of 18 effect thumbnails, each given a listener built around this activity. On Done with changed
 * set, saveFilteredImage captures the preview, crops it to its non-transparent pixels and writes a
 * JPEG named after selectedIndex into .ImageCreator. That entry in application.selectedImages is
 * then replaced by the saved path. The sliding panel, Back key and pause/resume refresh work the
 * same way as on the drawing screen.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.AppStorage;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.EffectAdapter;
import unnamed.EffectClickListener;
import unnamed.FilterItemListener;
import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.view.ExpandIconView;
import videomedia.weddingphotovideo.view.HorizontalListView;
import videomedia.weddingphotovideo.view.VerticalSlidingPanel;

public class WeddingFilterImageActivity extends AppCompatActivity implements View.OnClickListener, VerticalSlidingPanel.PanelSlideListener {

    /**
     * Picks the entry that Done replaces and the number used in the saved file's name. It must be
     * a valid index into application.selectedImages, or the set() in onClick throws.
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
    public HorizontalListView effectList;
    public EffectAdapter effectAdapter;
    public ArrayList<Integer> effectIcons = new ArrayList<Integer>();
    /**
     * Done saves only while this is true, and sets it back to false after a save attempt.
     */
    public boolean changed = false;
    /**
     * Holds the absolute path of the last JPEG written, or null after a failed write.
     */
    public String savedPath;
    public TextView countText ;

    public static MyApplication application;
    public boolean wasPaused = false;

    /**
     * Draws allImagesView into an ARGB_8888 bitmap at its laid-out size, so the capture matches
     * what is on screen, including scaling. The view must already be laid out with a nonzero size,
     * because createBitmap rejects a width or height of zero.
     */
    public final void saveFilteredImage() {
        View v = allImagesView;
        Bitmap bm=Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));

        // The bounds start inverted, with min at the size and max at -1, so the first opaque pixel
        // sets all four. Example: in a 100x80 capture whose opaque pixels fill x 10 to 89 and y 5
        // to 74, the crop is 89 - 10 + 1 = 80 wide and 74 - 5 + 1 = 70 high.
        int minX = bm.getWidth();
        int minY = bm.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < bm.getHeight(); y++)
        {
            for(int x = 0; x < bm.getWidth(); x++)
            {
                // Bits 24 to 31 of the ARGB pixel hold alpha. Any alpha above 0 counts, so even
                // faint pixels keep their row and column in the crop.
                int alpha = (bm.getPixel(x, y) >> 24) & 255;
                if(alpha > 0)   // pixel is not transparent
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }

        // The bounds stay inverted only when no pixel has any alpha.
        if((maxX < minX) || (maxY < minY))
        {
            bm = null; // Bitmap is entirely transparent
        }
        else
        {
            // crop bitmap to non-transparent area
            bm = Bitmap.createBitmap(bm, minX, minY, maxX - minX + 1, maxY - minY + 1);
        }
        File path = Environment.getExternalStorageDirectory();
        ensureDirs();


        // The name depends only on selectedIndex, so index 3 always gives image_3.jpg. Saving the
        // same position again replaces the earlier file, which is deleted first.
        String fileName = "image_" + selectedIndex + ".jpg";
        File file = new File(creatorDir, fileName);
        if (file.exists()) file.delete();
        File to = new File (creatorDir, fileName);
        file.renameTo(to);
        path = creatorDir.getAbsoluteFile();
        // savedPath is assigned before the write, and a failed write sets it back to null.
        savedPath = path.getAbsolutePath() + "/" + fileName;
        // try-with-resources closes the stream even if compress or flush throws. Quality 100 is
        // the highest JPEG setting.
        try (OutputStream fileOutputStream = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Registers the new file with the media scanner as image/jpeg, so the system's media
            // store indexes it. No completion callback is used.
            MediaScannerConnection.scanFile(WeddingFilterImageActivity.this, new String[]{savedPath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.icBack:
                finish();
                break;

            case R.id.icDone:

                // Without a change, Done returns RESULT_OK and writes nothing. After a save, the
                // entry at selectedIndex is replaced by a new ImageData that holds only the saved
                // path; a failed save leaves the entry as it was.
                if (changed) {
                    saveFilteredImage();

                    if (savedPath != null) {
                        ImageData imageData = new ImageData();
                        imageData.setImagePath(savedPath);
                        application.selectedImages.set(selectedIndex, imageData);
                        adapter.notifyDataSetChanged();
                    }
                    changed = false;
                }

                setResult(RESULT_OK);
                finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_image);

        // Sets creatorDir at creation. saveFilteredImage calls ensureDirs again before writing.
        ensureDirs();

        application = MyApplication.instance;
        // The preview and the grid start on picture 0, whatever an earlier visit left here.
        selectedIndex = 0;

        backButton = (ImageView) findViewById(R.id.icBack);
        doneButton = (ImageView) findViewById(R.id.icDone);

        slidingPanel = (VerticalSlidingPanel) findViewById(R.id.filter_panel);
        // This panel is shorter than the drawing screen's: a quarter of the display height, so
        // 1920 pixels gives 480.
        slidingPanel.setPanelHeight(getWindowManager().getDefaultDisplay().getHeight() / 4);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header_filter));
        slidingPanel.setPanelSlideListener(this);
        homeScreenPanel = findViewById(R.id.default_home_screen_panel_filter);
        dragArrow = (ExpandIconView) findViewById(R.id.settings_drag_arrow_filter);

        countText=(TextView) findViewById(R.id.textCount);
        countText.setText(String.valueOf(application.selectedImages.size()));

        adapter = new WeddingEditImageAdapter(this, "filter");

        imagesList = (RecyclerView) findViewById(R.id.rvImagesList);
        imagesList.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 4));
        imagesList.setItemAnimator(new DefaultItemAnimator());
        imagesList.setAdapter(adapter);

        effectList = (HorizontalListView) findViewById(R.id.hlvEffect);

        // All 18 strip positions use the same thumbnail drawable, so the thumbnails look alike and
        // only their positions differ.
        for (int i = 0; i < 18; i++) {
            effectIcons.add(R.drawable.theme_thumb);
        }

        effectAdapter = new EffectAdapter(this, effectIcons);
        effectList.setAdapter(effectAdapter);
        // The click listener is built around this activity, like the grid's item listener below.
        effectList.setOnItemClickListener(new EffectClickListener(this));

        frameImage = (FrameLayout) findViewById(R.id.frmImage1);
        allImagesView = (ImageView) findViewById(R.id.ivAllImagesFilter);

        // Glide loads the picture in the background and ties the request to this activity's
        // lifecycle. get(0) needs at least one selected picture.
        Glide.with(this)
                .load(application.selectedImages.get(0).imagePath).into(allImagesView);

        adapter.listener = new FilterItemListener(this);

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
        }

    }

    /**
     * Called from onCreate and again before each save, so a .ImageCreator folder removed while the
     * screen is open is created again.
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the next onResume to refresh the count and the grid.
        wasPaused = true;
    }

}
