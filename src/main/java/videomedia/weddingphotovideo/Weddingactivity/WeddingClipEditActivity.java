/*
 * Edits one picture from the shared selectedImages list held by MyApplication. The user can turn
 * the displayed view by 90 degrees, toggle pinch zoom through ZoomTouchListener, or duplicate the
 * picture's file into a new list entry. These edits change only the view until Done renders the
 * on-screen frame to a cropped JPEG and puts that path into slot currentIndex. A vertical sliding
 * panel holds a four-column grid of every selected image; expanding or collapsing it swaps the
 * home panel and the grid's add tile. The flag changed links tool taps to the save on Done, and
 * needsRefresh links onPause to onResume.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import unnamed.AdapterClickListener;
import unnamed.AppStorage;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.mytouch.ZoomTouchListener;
import videomedia.weddingphotovideo.view.ExpandIconView;
import videomedia.weddingphotovideo.view.VerticalSlidingPanel;

public class WeddingClipEditActivity extends AppCompatActivity implements View.OnClickListener, VerticalSlidingPanel.PanelSlideListener {
    public WeddingEditImageAdapter adapter;
    public FrameLayout imageFrame;
    /**
     * Static, so it points at the view of the most recently created instance; its rotation and
     * touch listener hold the unsaved edits.
     */
    public static ImageView editImageView;
    /**
     * Set by ensureTempDir to the .ImageCreator folder; copies and saved edits are written here.
     */
    public File tempDir;
    /**
     * Output path of the last saveEditedImage call, or null when that write failed; Done checks it
     * before replacing the entry.
     */
    public String savedPath;
    /**
     * Static slot in selectedImages that Done replaces and Copy duplicates; onCreate starts it at
     * the picture it shows, and a tap in the grid moves it.
     */
    public static int currentIndex;

    /**
     * Set by every tool tap (zoom, copy, rotate). Done renders and saves the frame only while this
     * is true.
     */
    public boolean changed = false;

    /**
     * Set on each pause so the next resume redraws the count and the grid from the shared list.
     */
    public boolean needsRefresh = false;
    public ImageView backIcon, doneIcon;
    public TextView countText;

    public ImageView zoomIcon;
    public LinearLayout zoomLayout;
    public ImageView copyIcon;
    public LinearLayout copyLayout;
    public ImageView rotateLeftIcon;
    public LinearLayout rotateLeftLayout;
    public ImageView rotateRightIcon;
    public LinearLayout rotateRightLayout;

    /**
     * True when the next zoom tap will attach ZoomTouchListener, and false while it is attached.
     */
    public boolean canZoom = true;


    public TextView zoomLabel;
    public TextView copyLabel;
    public TextView rotateLeftLabel;
    public TextView rotateRightLabel;

    public VerticalSlidingPanel slidingPanel;
    public View homePanel;
    public ExpandIconView dragArrow;
    public RecyclerView imagesList;
    public static MyApplication appInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_edit);
        ensureTempDir();
        appInstance = MyApplication.instance;
        this.backIcon = (ImageView) findViewById(R.id.icBack);
        this.doneIcon = (ImageView) findViewById(R.id.icDone);
        this.slidingPanel = (VerticalSlidingPanel) findViewById(R.id.edit_panel);
        // The collapsed panel is a quarter of the display height, e.g. 480 px on a 1920 px tall
        // screen.
        this.slidingPanel.setPanelHeight(getWindowManager().getDefaultDisplay().getHeight() / 4);
        this.slidingPanel.setEnableDragViewTouchEvents(true);
        this.slidingPanel.setDragView(findViewById(R.id.settings_pane_header));
        this.slidingPanel.setPanelSlideListener(this);
        this.homePanel = findViewById(R.id.default_home_screen_panel_edit);
        this.dragArrow = (ExpandIconView) findViewById(R.id.settings_drag_arrow_edit);
        this.countText = (TextView) findViewById(R.id.textCount);
        this.countText.setText(String.valueOf(appInstance.selectedImages.size()));
        this.adapter = new WeddingEditImageAdapter(this, "clipedit");
        this.imagesList = (RecyclerView) findViewById(R.id.rvImagesList);
        this.imagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.imagesList.setItemAnimator(new DefaultItemAnimator());
        this.imagesList.setAdapter(this.adapter);
        this.imageFrame = (FrameLayout) findViewById(R.id.frmImage1);
        editImageView = (ImageView) findViewById(R.id.ivAllImages);
        this.zoomLayout = (LinearLayout) findViewById(R.id.llZoom);
        this.copyLayout = (LinearLayout) findViewById(R.id.llCopy);
        this.rotateLeftLayout = (LinearLayout) findViewById(R.id.llRotateLeft);
        this.rotateRightLayout = (LinearLayout) findViewById(R.id.llRotateRight);
        this.zoomIcon = (ImageView) findViewById(R.id.ivZoom);
        this.copyIcon = (ImageView) findViewById(R.id.ivCopy);
        this.rotateLeftIcon = (ImageView) findViewById(R.id.ivRLeft);
        this.rotateRightIcon = (ImageView) findViewById(R.id.ivRRight);
        this.zoomLabel = (TextView) findViewById(R.id.tZoom);
        this.copyLabel = (TextView) findViewById(R.id.tCopy);
        this.rotateLeftLabel = (TextView) findViewById(R.id.tRLeft);
        this.rotateRightLabel = (TextView) findViewById(R.id.tRRight);
        // All four tools start black; each tool tap repaints them black here and then paints its
        // own tool in the accent colour.
        updateIconColors();
        // The editor always opens on slot 0. With a null or empty list, nothing is loaded into the
        // view.
        currentIndex = 0;
        if (!(appInstance.selectedImages == null || appInstance.selectedImages.size() <= 0)) {
            Glide.with(this).load(appInstance.selectedImages.get(0).imagePath).into(editImageView);
        }
        this.adapter.listener = new AdapterClickListener(this);
        this.backIcon.setOnClickListener(this);
        this.doneIcon.setOnClickListener(this);
        this.zoomLayout.setOnClickListener(this);
        this.copyLayout.setOnClickListener(this);
        this.rotateLeftLayout.setOnClickListener(this);
        this.rotateRightLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause redraws the list, so the first resume after onCreate
        // does no extra work.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            this.countText.setText(String.valueOf(appInstance.selectedImages.size()));
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.needsRefresh = true;
    }

    @Override
    public void onClick(View view) {

        // Each branch returns, so a tap runs at most one tool.
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                return;
                case R.id.icDone:
                // Saving must come first so savedPath holds the new file before the entry is
                // replaced; a failed write leaves savedPath null and the entry as it was. The
                // replacement ImageData carries only the path.
                if (changed) {
                  saveEditedImage();
                    if (savedPath != null) {
                        ImageData imageData = new ImageData();
                        imageData.setImagePath(savedPath);
                        appInstance.selectedImages.set(currentIndex, imageData);
                        adapter.notifyDataSetChanged();
                    }
                    changed = false;
                }
                // RESULT_OK is sent even when nothing changed or the save failed.
                setResult(RESULT_OK);
                finish(); return;

            case R.id.llCopy:
                // Copy also sets changed, so a later Done will also re-render the shown picture
                // over its slot.
                this.changed=true;
                editImageView.setOnTouchListener(null);
                ensureTempDir();
                // duplicate the current image file into the temp folder
                File file = new File(this.tempDir, "image_" + appInstance.selectedImages.size() + ".jpg");
                // The copy is named after the list size before adding, e.g. with 5 images it
                // becomes image_5.jpg.
                File sourceFile = new File(appInstance.selectedImages.get(currentIndex).imagePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // A failure here is only logged; the FileOutputStream below opens the file,
                // creating it if needed.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                FileChannel fileChannel = null;
                FileChannel channel = null;
                try {
                    fileChannel = new FileInputStream(sourceFile).getChannel();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    channel = fileOutputStream.getChannel();
                    // Copies the whole source, from position 0 up to its size, into the new file.
                    channel.transferFrom(fileChannel, 0, fileChannel.size());
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (channel != null) {
                        channel.close();
                    }

                } catch (Throwable th) {
                    if (fileChannel != null) {
                        try {
                            fileChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    th.printStackTrace();
                    // Nothing was copied, so no entry is added.
                    return;
                }
                // The new entry holds only the path. The grid is redrawn, but the count text waits
                // for the next resume.
                ImageData imageInfo = new ImageData();
                imageInfo.imagePath = file.getAbsolutePath();
                appInstance.addSelectedImage(imageInfo);
                this.adapter.notifyDataSetChanged();
                updateIconColors();
                this.copyIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.copyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                return;
            case R.id.llRotateLeft:
                changed = true;
                editImageView.setOnTouchListener(null);
                // Rotation accumulates on the view only: left subtracts 90 degrees and right adds
                // 90. The image file is untouched until Done renders the frame.
                editImageView.setRotation(editImageView.getRotation() - 90.0f);
                updateIconColors();
                this.rotateLeftIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.rotateLeftLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                return;
            case R.id.llRotateRight:
                changed = true;
                editImageView.setOnTouchListener(null);
                editImageView.setRotation(editImageView.getRotation() + 90.0f);
                updateIconColors();
                this.rotateRightIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.rotateRightLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                return;
            // Zoom toggles. The first tap attaches the touch listener and paints the tool in the
            // accent colour; the next tap detaches it and paints the tool white rather than black.
            case R.id.llZoom:
                // Even turning zoom off marks the picture changed, so Done will still render and
                // save it.
                changed = true;
                if (this.canZoom) {
                    editImageView.setOnTouchListener(new ZoomTouchListener());
                    this.canZoom = false;
                    updateIconColors();
                    this.zoomIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    this.zoomLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                    return;
                } else {
                    editImageView.setOnTouchListener(null);
                    this.canZoom = true;
                    updateIconColors();
                    this.zoomIcon.setColorFilter(getResources().getColor(R.color.white));
                    this.zoomLabel.setTextColor(getResources().getColor(R.color.white));
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Renders imageFrame into an ARGB bitmap and crops it to the box of pixels with non-zero
     * alpha. Writes the result as JPEG at quality 100 to image_<currentIndex>.jpg in tempDir,
     * which then becomes savedPath; savedPath is null when the write fails.
     */
    public final void saveEditedImage() {
        View view = this.imageFrame;
        // The bitmap matches the frame's laid-out size; a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the parent frame applies the child view's rotation and scale, so the view-only
        // edits reach the pixels here.
        view.draw(new Canvas(createBitmap));
        // The bounds start inverted (left at the width, right at -1), so the first opaque pixel
        // sets all four.
        int left = createBitmap.getWidth();
        int top = createBitmap.getHeight();
        int right = -1;
        int bottom = -1;

        // bounds of the non-transparent pixels
        for (int y = 0; y < createBitmap.getHeight(); y++) {
            for (int x = 0; x < createBitmap.getWidth(); x++) {
                // Shifting right by 24 keeps the sign, so the mask is needed to get alpha; e.g.
                // 0x80FFFFFF gives 128, which counts as opaque.
                if (((createBitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    left = Math.min(x, left);
                    right = Math.max(x, right);
                    top = Math.min(y, top);
                    bottom = Math.max(y, bottom);
                }
            }
        }

        Bitmap croppedBitmap = null;
        // With no opaque pixel, right stays -1 and croppedBitmap stays null; compress then fails
        // inside the try and savedPath ends null. Opaque pixels spanning x 10 to 209 and y 0 to 99
        // give a 200 by 100 crop.
        if (!(right < left || bottom < top)) {
            croppedBitmap = Bitmap.createBitmap(createBitmap, left, top, right - left + 1, bottom - top + 1);
        }
        Environment.getExternalStorageDirectory();
        ensureTempDir();
        // The name follows the slot, so an older file for this slot is deleted and then replaced.
        String fileName = "image_" + currentIndex + ".jpg";
        File file = new File(this.tempDir, fileName);
        if (new File(this.tempDir, fileName).exists()) {
            new File(this.tempDir, fileName).delete();
        }

        file.renameTo(file);
        this.tempDir.getAbsolutePath();
        String filePath = this.tempDir.getAbsolutePath() + "/" + fileName;
        this.savedPath = null;
        // Set before the write so the catch below can clear it on any failure.
        this.savedPath = filePath;
        try (OutputStream fileOutputStream = new FileOutputStream(file)) {
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            String[] paths = {this.savedPath};
            // The media scan runs only after a successful write and registers the file as
            // image/jpeg.
            MediaScannerConnection.scanFile(this, paths, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            this.savedPath = null;
        }
    }


    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onPanelCollapsed(View view) {
        // Collapsing shows the home panel and the grid's add tile; expanding hides both.
        if (this.homePanel != null) {
            this.homePanel.setVisibility(View.VISIBLE);

        }
        this.adapter.hideAddItem = false;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View view) {
        if (this.homePanel != null) {
            this.homePanel.setVisibility(View.GONE);

        }
        this.adapter.hideAddItem = true;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelShown(View view) {
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (this.dragArrow != null) {
            this.dragArrow.setFraction(slideOffset, false);
        }
        // An offset of 0.005 or more keeps the home panel visible, and a smaller one hides it;
        // e.g. 0.3 shows it and 0.001 hides it.
        if (slideOffset >= 0.005f) {
            if (this.homePanel != null && this.homePanel.getVisibility() != View.VISIBLE) {
                this.homePanel.setVisibility(View.VISIBLE);
            }
        } else if (this.homePanel != null && this.homePanel.getVisibility() == View.VISIBLE) {
            this.homePanel.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel, and only leaves the screen when the panel is
        // already collapsed.
        if (this.slidingPanel.isExpanded()) {
            this.slidingPanel.collapse();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called before each write so that tempDir is set and both AppStorage.appDirectory and its
     * .ImageCreator subfolder exist.
     */
    public final void ensureTempDir() {
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        this.tempDir = new File(AppStorage.appDirectory, ".ImageCreator");
        if (!this.tempDir.exists()) {
            this.tempDir.mkdirs();
        }
    }

    /**
     * Paints all four tool icons and labels black; callers then paint the active tool in the
     * accent colour.
     */
    public final void updateIconColors() {
        this.zoomIcon.setColorFilter(getResources().getColor(R.color.black));
        this.copyIcon.setColorFilter(getResources().getColor(R.color.black));
        this.rotateLeftIcon.setColorFilter(getResources().getColor(R.color.black));
        this.rotateRightIcon.setColorFilter(getResources().getColor(R.color.black));
        this.zoomLabel.setTextColor(getResources().getColor(R.color.black));
        this.copyLabel.setTextColor(getResources().getColor(R.color.black));
        this.rotateLeftLabel.setTextColor(getResources().getColor(R.color.black));
        this.rotateRightLabel.setTextColor(getResources().getColor(R.color.black));
    }
}
