/*
 * Lets the user build an ordered list of pictures, kept in the static MyApplication.selectedImages
 * list that other screens share. An album list, a 4-column picture grid and a 4-column grid of
 * chosen pictures are filled by their adapters; the chosen grid can be reordered by dragging.
 * Because the selection lives outside the activity, onPause sets needsRefresh and onResume rebinds
 * the count and grids from the shared list. A picture returned by an external picker (request 114)
 * is appended by path. ImageSaveTask rescales each chosen picture to the screen and crops it to
 * its visible pixels. It writes each one as a JPEG into the .Temporary folder and swaps the list
 * entry for the saved file, then finishes or goes on past an interstitial ad.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import unnamed.AppStorage;
import unnamed.FontHelper;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ClearClickListener;
import unnamed.AlbumAdapter;
import unnamed.SelectedImageAdapter;
import unnamed.ImageAlbumAdapter;
import unnamed.AlbumSelectListener;
import unnamed.ImageSelectListener;
import unnamed.SelectedSelectListener;
import unnamed.GalleryClickListener;
import unnamed.AfterAdClick;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.view.EmptyRecyclerView;
import videomedia.weddingphotovideo.view.ExpandIconView;
import videomedia.weddingphotovideo.view.VerticalSlidingPanel;

public class WeddingImageSelectionActivity extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener {

    public static final int UNUSED_INDEX;

    public AlbumAdapter albumListAdapter;
    public ImageAlbumAdapter albumAdapter;
    public ImageView backButton;
    public TextView clearText;
    public boolean isAlbumOpen = false;
    public Button clearButton;
    public Button doneButton;
    public ExpandIconView dragArrow;
    public int selectionSize;
    public LinearLayout galleryLayout;
    public LinearLayout albumListLayout;
    public Dialog loadingDialog;
    public EmptyRecyclerView selectedImagesRecycler;
    public SelectedImageAdapter selectedAdapter;
    public RecyclerView imageRecycler;
    public RecyclerView albumRecycler;
    public TextView dialogText1;
    public TextView dialogText2;
    public String savedImagePath;
    public File tempDir;
    public boolean needsRefresh = false;
    public boolean fromPreview = false;
    public String lastPickedPath;

    public TextView titleText;
    public View defaultHomePanel;
    public MyApplication application;

    public TextView imageCountText;
    public boolean adShown = false;
    /**
     * Allows dragging in all four directions with swipe flags of 0, so items can be reordered but
     * never swiped away and onSwiped is never reached.
     */
    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // ItemTouchHelper calls onMove once for each step between adjacent positions, so
            // swapping the two entries each time keeps the shared list in the same order as the
            // grid. Returning true accepts the move.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            Collections.swap(MyApplication.selectedImages, from, to);
            recyclerView.getAdapter().notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };


    /**
     * Empties the shared selection and rebinds both grids, and sets the count to "0" without
     * reading the list again.
     */
    public final void clearSelection() {
        MyApplication myApp = this.application;
        Objects.requireNonNull(myApp);
        // Walks from the last index down to 0, calling removeImage for each. Going backwards means
        // an entry removed from the list does not shift the indexes still to be visited.
        for (int i = MyApplication.selectedImages.size() - 1; i >= 0; i--) {
            this.application.removeImage(i);
        }
        this.imageCountText.setText("0");
        this.selectedAdapter.notifyDataSetChanged();

        this.albumAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK is ignored, and so is any request code other than 112
        // and 114.
        if (resultCode == RESULT_OK) {
            if (requestCode == 112) {
                // Request 112 passes RESULT_OK up to the caller and closes this screen with it.
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 114) {
                Uri selectedImageUri = intent.getData();
                // Reads the file path from the "_data" column of the returned content URI. A
                // provider that gives no cursor, no row or no such column gives no path, and
                // nothing is added.
                String[] filePath = {"_data"};
                String picturePath = null;
                try (Cursor cursor = getContentResolver().query(selectedImageUri, filePath, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePath[0]) >= 0) {
                        picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                    }
                }
                if (picturePath == null) {
                    return;
                }

                // The new entry goes to the end of the shared list, so the count shown is the full
                // list size, not a count of picker results.
                this.lastPickedPath = picturePath;

                ImageData item = new ImageData();
                item.imagePath = this.lastPickedPath;
                this.application.addSelectedImage(item);

                TextView textView = this.imageCountText;
                Objects.requireNonNull(this.application);
                textView.setText(String.valueOf(MyApplication.selectedImages.size()));
                this.selectedAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // While one album's pictures are shown, back returns to the album list and restores the
        // title instead of leaving the screen.
        if (this.isAlbumOpen) {
            this.albumListLayout.setVisibility(View.VISIBLE);
            this.imageRecycler.setVisibility(View.GONE);
            this.titleText.setText(getResources().getString(R.string.select_photos));
            this.isAlbumOpen = false;
            return;
        }
        // From the preview the selection is kept and RESULT_OK is returned. Otherwise the shared
        // temp list, album cache and selection are all dropped and resetState is called before
        // finishing.
        if (this.fromPreview) {
            setResult(RESULT_OK);
        } else {
            MyApplication.tempImages.clear();
            MyApplication myApplication = this.application;
            Objects.requireNonNull(myApplication);
            MyApplication.tempImages.clear();
            MyApplication.albumCache = null;
            MyApplication.selectedImages.clear();
            System.gc();
            myApplication.resetState();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the three lists and their listeners. The count text is filled from the shared
        // list at once, so a selection carried over from an earlier screen shows on entry.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        this.application = MyApplication.instance;
        // Creates the app folder and its .Temporary subfolder before anything else, and sets
        // tempDir for the save task.
        ensureDirectories();
        // Only the presence of the extra matters; its value is never read.
        if (getIntent().hasExtra("extra_from_preview")) {
            this.fromPreview = true;
        }
        // Defaults to 1 when the caller passes no "Size". ImageSaveTask uses this value to choose
        // the first index it processes.
        this.selectionSize = getIntent().getIntExtra("Size", 1);

        this.imageCountText = (TextView) findViewById(R.id.tvImageCount);
        this.dragArrow = (ExpandIconView) findViewById(R.id.settings_drag_arrow);
        this.albumRecycler = (RecyclerView) findViewById(R.id.rvAlbum);
        this.imageRecycler = (RecyclerView) findViewById(R.id.rvImageAlbum);
        this.selectedImagesRecycler = (EmptyRecyclerView) findViewById(R.id.rvSelectedImagesList);
        this.defaultHomePanel = findViewById(R.id.default_home_screen_panel);
        this.clearButton = (Button) findViewById(R.id.btnClear);
        this.doneButton = (Button) findViewById(R.id.btnDone);
        this.galleryLayout = (LinearLayout) findViewById(R.id.llGallery);
        this.albumListLayout = (LinearLayout) findViewById(R.id.llrvAlbum);
        this.albumListAdapter = new AlbumAdapter(this);
        this.albumAdapter = new ImageAlbumAdapter(this);
        this.selectedAdapter = new SelectedImageAdapter(this);


        this.albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        this.albumRecycler.setItemAnimator(new DefaultItemAnimator());
        this.albumRecycler.setAdapter(this.albumListAdapter);

        this.imageRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.imageRecycler.setItemAnimator(new DefaultItemAnimator());
        this.imageRecycler.setAdapter(this.albumAdapter);

        this.selectedImagesRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.selectedImagesRecycler.setItemAnimator(new DefaultItemAnimator());
        this.selectedImagesRecycler.setAdapter(this.selectedAdapter);

        // Dragging is attached only to the chosen-pictures grid. The empty view shows when that
        // grid has no items.
        new ItemTouchHelper(this.touchCallback).attachToRecyclerView(this.selectedImagesRecycler);
        this.selectedImagesRecycler.setEmptyView(findViewById(R.id.list_empty));


        TextView textView = this.imageCountText;
        MyApplication myApplication = this.application;
        Objects.requireNonNull(myApplication);
        textView.setText(String.valueOf(MyApplication.selectedImages.size()));

        this.clearButton.setOnClickListener(new ClearClickListener(this));
        this.doneButton.setOnClickListener(new DoneClickListener(this));

        // Each listener gets this activity, so clicks in any of the three lists can act on its
        // fields and the shared selection.
        this.albumListAdapter.listener = new AlbumSelectListener(this);
        this.albumAdapter.listener = new ImageSelectListener(this);
        this.selectedAdapter.listener = new SelectedSelectListener(this);

        this.galleryLayout.setOnClickListener(new GalleryClickListener(this));

        this.backButton = (ImageView) findViewById(R.id.back);
        this.clearText = (TextView) findViewById(R.id.clear);
        this.titleText = (TextView) findViewById(R.id.toolbar_title);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeddingImageSelectionActivity.this.onBackPressed();
            }
        });

        this.clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeddingImageSelectionActivity.this.clearSelection();
            }
        });
    }

    @Override
    public void onPanelAnchored(View view) {

    }

    /**
     * Sets the adapter's flag and rebinds every item, so each chosen picture redraws for the
     * collapsed state. The home panel is shown again.
     */
    @Override
    public void onPanelCollapsed(View view) {
        if (this.defaultHomePanel != null) {
            this.defaultHomePanel.setVisibility(View.VISIBLE);
        }
        this.selectedAdapter.panelExpanded = false;

        this.selectedAdapter.notifyDataSetChanged();

    }

    /**
     * The expanded counterpart of onPanelCollapsed: it hides the home panel and rebinds every item
     * with the flag set to true.
     */
    @Override
    public void onPanelExpanded(View view) {
        if (this.defaultHomePanel != null) {
            this.defaultHomePanel.setVisibility(View.GONE);
        }
        this.selectedAdapter.panelExpanded = true;

        this.selectedAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPanelShown(View view) {

    }

    @Override
    public void onResume() {
        // adShown limits the native ad to one load per activity instance, even across many
        // resumes.
        if (!this.adShown && AdsUtils.isNetworkAvailable(this) && AdsUtils.isNetworkAvailable(this)) {
            this.adShown = true;
            AdsUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.adContainer), "medium", (RelativeLayout) findViewById(R.id.relative_medium));
        }
        // needsRefresh is set in onPause. After a pause, the count and both grids are rebound
        // because the shared selection may have changed meanwhile.
        if (this.needsRefresh) {
            this.needsRefresh = false;

            TextView textView = this.imageCountText;
            MyApplication myApplication = this.application;
            Objects.requireNonNull(myApplication);
            textView.setText(String.valueOf(MyApplication.selectedImages.size()));

            this.albumAdapter.notifyDataSetChanged();

            this.selectedAdapter.notifyDataSetChanged();

        }
        super.onResume();
    }

    /**
     * Safe to call repeatedly: each folder is created only when it is missing. ImageSaveTask calls
     * it again before each write.
     */
    public final void ensureDirectories() {
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        this.tempDir = new File(AppStorage.appDirectory, ".Temporary");
        if (!this.tempDir.exists()) {
            this.tempDir.mkdirs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // menu_done is always removed. menu_clear is removed only when the screen was opened from
        // the preview.
        if (this.fromPreview) {
            menu.removeItem(R.id.menu_clear);
        }
        menu.removeItem(R.id.menu_done);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // menu_clear clears the selection and the toolbar home item acts as back. Every item is
        // still passed to the superclass.
        if (itemId != R.id.menu_clear) {
            if (itemId == android.R.id.home) {
                onBackPressed();
            }
        } else {
            clearSelection();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        if (this.dragArrow != null) {
            // The arrow follows the slide offset. Offsets below 0.005 count as collapsed and hide
            // the home panel, and anything larger shows it.
            this.dragArrow.setFraction(slideOffset, false);
        }
        if (slideOffset < 0.005f) {
            // The visibility check avoids calling setVisibility on every slide
            // frame.
            if (this.defaultHomePanel != null && this.defaultHomePanel.getVisibility() == View.VISIBLE) {
                this.defaultHomePanel.setVisibility(View.GONE);
            }
        } else {
            if (this.defaultHomePanel != null && this.defaultHomePanel.getVisibility() != View.VISIBLE) {
                this.defaultHomePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that onResume must re-read the shared selection.
        this.needsRefresh = true;
    }

    static {
        UNUSED_INDEX = 0;
    }

    public WeddingImageSelectionActivity() {
        new ArrayList<>();
    }

    /**
     * Runs the save work off the main thread. onPreExecute shows a loading dialog that cannot be
     * cancelled, and onPostExecute removes it.
     */
    public class ImageSaveTask extends AsyncTask<Void, Integer, Void> {
        public ImageSaveTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            Objects.requireNonNull(WeddingImageSelectionActivity.this.application);
            int size = WeddingImageSelectionActivity.this.selectionSize;
            // Starts at index selectionSize - 1, or 0 when the size is 0. With the default size of
            // 1, every chosen picture from index 0 on is processed. The list size is read again on
            // every pass.
            int index = size != 0 ? size - 1 : 0;
            while (true) {
                Objects.requireNonNull(WeddingImageSelectionActivity.this.application);
                if (index >= MyApplication.selectedImages.size()) {
                    return null;
                }
                Objects.requireNonNull(WeddingImageSelectionActivity.this.application);
                Bitmap source = BitmapFactory.decodeFile(MyApplication.selectedImages.get(index).imagePath);
                // A file that cannot be decoded is skipped, and its entry stays as it was.
                if (source != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WeddingImageSelectionActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;
                    int width = source.getWidth();
                    int height = source.getHeight();
                    float widthRatio = ((float) width) / ((float) height);
                    float heightRatio = ((float) height) / ((float) width);
                    float targetWidth = (float) screenWidth;
                    float targetHeight = (float) screenHeight;
                    // Fits the width to the screen unless the picture is narrower than the screen
                    // and also taller, in which case the height is fitted. On a 1080x1920 screen,
                    // 4000x3000 becomes 1080x810 and 500x2500 becomes 384x1920. A small 800x600 is
                    // scaled up to 1080x810.
                    if (width > screenWidth || height <= screenHeight) {
                        targetHeight = targetWidth * heightRatio;
                    } else {
                        targetWidth = targetHeight * widthRatio;
                    }
                    Bitmap scaled = Bitmap.createScaledBitmap(source, (int) targetWidth, (int) targetHeight, false);
                    WeddingImageSelectionActivity activity = WeddingImageSelectionActivity.this;
                    Objects.requireNonNull(activity);
                    // Bounds of the non-transparent pixels
                    int minX = scaled.getWidth();
                    int minY = scaled.getHeight();
                    int maxX = -1;
                    int maxY = -1;
                    // Scans every pixel and keeps the bounds of those with non-zero alpha. For
                    // example, visible pixels in x 10..99 give a crop 90 pixels wide starting at x
                    // 10.
                    for (int y = 0; y < scaled.getHeight(); y++) {
                        for (int x = 0; x < scaled.getWidth(); x++) {
                            if (((scaled.getPixel(x, y) >> 24) & 255) > 0) {
                                if (x < minX) {
                                    minX = x;
                                }
                                if (x > maxX) {
                                    maxX = x;
                                }
                                if (y < minY) {
                                    minY = y;
                                }
                                if (y > maxY) {
                                    maxY = y;
                                }
                            }
                        }
                    }
                    Bitmap bitmap = scaled;
                    // Crops only when at least one visible pixel was found; otherwise the scaled
                    // picture is saved as it is.
                    if (maxX >= minX && maxY >= minY) {
                        bitmap = Bitmap.createBitmap(scaled, minX, minY, (maxX - minX) + 1, maxY - minY + 1);
                    }
                    activity.ensureDirectories();
                    // Names the file after its index, so a later run replaces image_<index>.jpg
                    // instead of adding a new file.
                    String fileName = "image_" + index + ".jpg";
                    if (new File(activity.tempDir, fileName).exists()) {
                        new File(activity.tempDir, fileName).delete();
                    }
                    File file = new File(activity.tempDir, fileName);
                    file.renameTo(file);
                    String path = activity.tempDir.getAbsolutePath() + "/" + fileName;
                    activity.savedImagePath = null;
                    activity.savedImagePath = path;
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // Writes at full JPEG quality and registers the file with the media
                        // scanner. The entry at the same index is then replaced by a new ImageData
                        // for the saved file, which keeps the order of the list.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        MediaScannerConnection.scanFile(activity, new String[]{activity.savedImagePath}, new String[]{"image/jpeg"}, null);
                        ImageData imageData = new ImageData();
                        imageData.setImagePath(activity.savedImagePath);
                        Objects.requireNonNull(activity.application);
                        MyApplication.selectedImages.set(index, imageData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                index++;
            }
        }

        @Override
        public void onPostExecute(Void result) {
            // Removes the loading dialog before finishing or going on to the ad.
            Dialog dialog = WeddingImageSelectionActivity.this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                WeddingImageSelectionActivity.this.loadingDialog.dismiss();
            }
            WeddingImageSelectionActivity activity = WeddingImageSelectionActivity.this;
            // From the preview, the task returns RESULT_OK and closes; otherwise the next step
            // goes through AdsUtils.showInterstitialAd with AfterAdClick.
            if (activity.fromPreview) {
                activity.setResult(RESULT_OK);
                WeddingImageSelectionActivity.this.finish();
                return;
            }
            AdsUtils.showInterstitialAd(activity, new AfterAdClick(activity));
        }

        @Override
        @SuppressLint("ResourceType")
        public void onPreExecute() {
            // Builds a full-screen translucent dialog with no title that neither back nor outside
            // touches can close, and shows it before the fonts are applied to its two texts.
            WeddingImageSelectionActivity.this.loadingDialog = new Dialog(WeddingImageSelectionActivity.this, android.R.style.Theme_Translucent);
            WeddingImageSelectionActivity.this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WeddingImageSelectionActivity.this.loadingDialog.setCancelable(false);
            WeddingImageSelectionActivity.this.loadingDialog.setCanceledOnTouchOutside(false);
            WeddingImageSelectionActivity.this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WeddingImageSelectionActivity.this.loadingDialog.setContentView(R.layout.imagesave_dialog);
            WeddingImageSelectionActivity.this.dialogText1 = (TextView) WeddingImageSelectionActivity.this.loadingDialog.findViewById(R.id.txt1);
            WeddingImageSelectionActivity.this.dialogText2 = (TextView) WeddingImageSelectionActivity.this.loadingDialog.findViewById(R.id.txt2);
            WeddingImageSelectionActivity.this.loadingDialog.show();
            FontHelper.applyFont(WeddingImageSelectionActivity.this, WeddingImageSelectionActivity.this.dialogText1);
            FontHelper.applyFont(WeddingImageSelectionActivity.this, WeddingImageSelectionActivity.this.dialogText2);
        }
    }
}
