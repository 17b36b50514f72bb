/*
 * Places text stickers over a series of images and flattens each image's text into a JPEG.
 * setDateValue picks the current image from scroll offsets: it first saves the outgoing image's
 * text, then loads the new bitmap and shows only the stickers whose model position equals
 * currentImageIndex - 1. saveTextImage draws canvasFrame to a bitmap, crops it to its
 * non-transparent bounds and writes image_<n>.jpg into a hidden temp folder. On done, the
 * qualifying files in that folder replace entries in MyApplication.selectedImages and the activity
 * returns RESULT_OK. The sticker listener and the done action share isFirstTouch,
 * lastSelectedIndex and the static selectedStickerIndex.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AppStorage;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.BottomSheetStateListener;
import unnamed.CanvasClickListener;
import unnamed.DateListPreDrawListener;
import unnamed.DateListScrollRunnable;
import unnamed.DialogCancelClickListener;
import unnamed.DialogOkClickListener;
import unnamed.ImageScroller;
import unnamed.StickerItem;
import unnamed.TabPagerAdapter;
import unnamed.TextSizeChangeListener;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.AddTextModel;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.mytouch.OnTouch;
import videomedia.weddingphotovideo.text_helper.view.StickerView;
import videomedia.weddingphotovideo.text_helper.view.TextStickerView;

@SuppressLint("WrongConstant")
public class WeddingTextActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    public FrameLayout canvasFrame;
    public MyApplication app;
    /**
     * Cleared by the first sticker touch and set back to true by the done action.
     */
    public boolean isFirstTouch = true;
    public boolean isReady = true;
    public ArrayList<ImageData> imageDataList = new ArrayList();
    public TextStickerView currentStickerView;
    public TextView textSettingButton;
    public TextStickerView activeSticker;

    public OnTouch removeBorderListener = new OnTouch() {
        @Override
        public void removeBorder() {
            WeddingTextActivity activity = WeddingTextActivity.this;
            int index = WeddingTextActivity.selectedStickerIndex;
            Objects.requireNonNull(activity);
        }
    };
    /**
     * selectedStickerIndex indexes this list; each item's viewId is looked up inside textFrame.
     */
    public ArrayList<StickerItem> stickerItems = new ArrayList<>();
    public FrameLayout textFrame;
    public RecyclerView dateList;
    public ImageScroller pageController;
    public ViewPager textPager;
    public TabLayout textTabLayout;
    public ImageView textImageView;
    public BottomSheetBehavior<View> bottomSheet;
    public Dialog textDialog;
    public EditText textEditor;
    public TextView cancelText;
    public TextView okText;
    public DiscreteSeekBar textSizeSeekBar;
    /**
     * Model positions and saved file names both use currentImageIndex - 1, while imageDataList is
     * read at currentImageIndex itself.
     */
    public int currentPosition = 0;
    public boolean adShown = false;
    public int currentImageIndex = 0;
    public String savedImagePath;
    public File tempDir;
    /**
     * scrollStart, touchOffset, itemWidth and startOffset feed the index formula in setDateValue.
     */
    public float scrollStart;
    public float touchOffset;
    public float itemWidth;
    public int startOffset;
    public ArrayList<TextStickerView> selectedStickers;
    /**
     * Static, so one value is shared by every instance of this activity and outlives any of them.
     */
    public static int selectedStickerIndex;
    public ArrayList<AddTextModel> textModels = new ArrayList<>();
    public int lastSelectedIndex;
    public int pendingIndex;
    /**
     * Items whose view is missing from textFrame or is not a TextStickerView are skipped. It runs
     * before each saveTextImage call in the done action and in setDateValue, so the control
     * handles are hidden when the canvas is drawn.
     */
    public final void hideStickerControls() {
        for (int i = 0; i < this.stickerItems.size(); i++) {
            View findViewById = this.textFrame.findViewById(this.stickerItems.get(i).viewId);
            if (findViewById instanceof TextStickerView) {
                ((TextStickerView) findViewById).setControlItemsHidden(true);
            }
        }
    }

    public StickerView.OnTouchSticker touchStickerListener = new StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            // Any exception here, such as selectedStickerIndex past the end of stickerItems, is
            // caught, so the touch then changes nothing else.
            try {
                WeddingTextActivity.this.removeBorderListener.removeBorder();
                Objects.requireNonNull(WeddingTextActivity.this);
                Objects.requireNonNull(WeddingTextActivity.this.stickerItems.get(WeddingTextActivity.selectedStickerIndex));
                int index = WeddingTextActivity.selectedStickerIndex;
                WeddingTextActivity.this.activeSticker = WeddingTextActivity.this.stickerItems.get(WeddingTextActivity.selectedStickerIndex).stickerView;
                // lastSelectedIndex is updated on the first touch or when a different sticker is
                // chosen; repeated touches on the same sticker leave it alone.
                if (WeddingTextActivity.this.isFirstTouch || WeddingTextActivity.selectedStickerIndex != WeddingTextActivity.this.lastSelectedIndex) {
                    WeddingTextActivity.this.isFirstTouch = false;
                    WeddingTextActivity.this.lastSelectedIndex = WeddingTextActivity.selectedStickerIndex;
                }
                WeddingTextActivity.this.hideStickerControls();
            } catch (Exception e) {
                // no sticker at the selected index
            }
        }
    };


    public WeddingTextActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // The three align buttons inside the text dialog also use this listener, so their clicks
        // arrive here too.
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                return;
            case R.id.ivAddText:
                textDialog = new Dialog(this);
                // Builds a dialog with no title and a transparent background around the text
                // editor.
                textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                textDialog.setContentView(R.layout.text_dialog_new);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDialog.setCanceledOnTouchOutside(true);
                textEditor = textDialog.findViewById(R.id.edText);
                cancelText = textDialog.findViewById(R.id.txtCancel);
                okText = textDialog.findViewById(R.id.txtOk);
                textSizeSeekBar = textDialog.findViewById(R.id.sbTextSize);
                textDialog.findViewById(R.id.ivAlignLeft).setOnClickListener(this);
                textDialog.findViewById(R.id.ivAlignCenter).setOnClickListener(this);
                textDialog.findViewById(R.id.ivAlignRight).setOnClickListener(this);

                // The seek bar starts at 30; later changes go to a TextSizeChangeListener.
                textSizeSeekBar.setProgress(30);
                textSizeSeekBar.setOnProgressChangeListener(new TextSizeChangeListener(this));
                ((TextView) textDialog.findViewById(R.id.txtTemp)).setDrawingCacheEnabled(true);
                cancelText.setOnClickListener(new DialogCancelClickListener(this));
                okText.setOnClickListener(new DialogOkClickListener(this));
                textDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = textDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
                layoutParams.width = -1;
                layoutParams.height = -1;
                window.setAttributes(layoutParams);
                return;
            case R.id.ivAlignCenter:
                // textEditor exists only after ivAddText has opened the dialog at least once.
                textEditor.setGravity(Gravity.CENTER);
                return;
            case R.id.ivAlignLeft:
                textEditor.setGravity(Gravity.LEFT);
                return;
            case R.id.ivAlignRight:
                textEditor.setGravity(Gravity.RIGHT);
                return;
            // Saves the current image's text, copies every temp image back into
            // MyApplication.selectedImages and returns RESULT_OK.
            case R.id.icDone:
                hideStickerControls();
                // In most cases this resets isFirstTouch, so the next sticker touch is handled as
                // a first touch.
                if (!isFirstTouch || selectedStickerIndex == lastSelectedIndex) {
                    isFirstTouch = true;
                }
                // Flattens the text of the image at currentImageIndex - 1; for example, an index
                // of 3 matches models with position 2 and writes image_2.jpg, and each matching
                // model rewrites that same file.
                for (int i = 0; i < textModels.size(); i++) {
                    textModels.get(i).getPosition();
                    if (textModels.get(i).getPosition() == currentImageIndex - 1) {
                        saveTextImage();
                        textModels.get(i).setEdit(false);
                    }
                }

                for (int i = 0; i < textModels.size(); i++) {
                    textModels.get(i).getPosition();
                    if (textModels.get(i).getPosition() == currentImageIndex - 1) {
                        saveTextImage();
                        textModels.get(i).setEdit(false);
                    }
                }



                // When the first image is current (index 1), only its stickers are made visible
                // and the canvas is saved even if no model matched it.
                if (currentImageIndex - 1 == 0) {
                    if (textModels.size() != 0) {
                        for (int i = 0; i < textModels.size(); i++) {
                            if (currentImageIndex - 1 == textModels.get(i).getPosition()) {
                                textModels.get(i).getStickerView().setVisibility(View.VISIBLE);
                            } else {
                                textModels.get(i).getStickerView().setVisibility(View.INVISIBLE);
                            }
                            textModels.get(i).getPosition();
                            Objects.toString(textModels.get(i).getStickerView());
                        }
                    }
                    saveTextImage();
                }


                // listFiles returns null when the folder is missing or cannot be read, which leads
                // to the "Empty Folder" branch.
                File[] files = tempDir.listFiles();
                if (files != null) {
                    // Walks the files from last to first.
                    for (int i=files.length-1; i >= 0; i--) {
                        String imgPath = files[i].toString();
                        File img = new File(imgPath);
                        // Files of 1024 bytes or less are skipped, and so is any path that does
                        // not contain .jpg, .png or .jpeg anywhere in it.
                        if (img.length()>1024 && (img.toString().contains(".jpg") || img.toString().contains(".png") || img.toString().contains(".jpeg"))) {
                            // keep only the digits of the file name as the image index
                            String digits = img.getName().replaceAll("\\D+","");
                            ImageData imgData = new ImageData();

                            imgData.setImagePath(imgPath);
                            // The number comes from the file name, so "image_2.jpg" replaces entry
                            // 2. A name with no digits makes parseInt throw NumberFormatException.
                            // An index past the end of selectedImages makes set throw
                            // IndexOutOfBoundsException.
                            int imageIndex = Integer.parseInt(digits);
                            Objects.requireNonNull(app);
                            MyApplication.selectedImages.set(imageIndex, imgData);
                        }
                        System.out.println(imgPath);
                    }
                }
                else {
                    System.out.println("Empty Folder");
                }
                // RESULT_OK is returned even when no file replaced an entry.
                setResult(RESULT_OK);
                finish();

                return;
            case R.id.textSetDone:
                hideStickerControls();
                // Hides the sticker handles, then closes the settings sheet.
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            case R.id.textSetting:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_image);
        // Creates the temp folder before anything reads tempDir.
        ensureTempDir();





        // The done action calls requireNonNull on this, so a null shared instance makes it throw
        // there.
        app = MyApplication.instance;

        ((ImageView) findViewById(R.id.icBack)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.icDone)).setOnClickListener(this);
        canvasFrame = findViewById(R.id.frmMainText);
        textFrame = findViewById(R.id.frmText);
        textImageView = findViewById(R.id.ivText);
        dateList = findViewById(R.id.rv_tasks_date);
        textSettingButton = findViewById(R.id.textSetting);
        textSettingButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.ivAddText)).setOnClickListener(this);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // hold a BottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_text));
        BottomSheetStateListener stateCallback = new BottomSheetStateListener(this);
        // replace the bottom sheet callbacks with ours
        bottomSheet.setBottomSheetCallback(stateCallback);
        // hide the sheet if it starts collapsed
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        textTabLayout = findViewById(R.id.tabLyoutText);
        textPager = findViewById(R.id.pagerText);
        ((TextView) findViewById(R.id.textSetDone)).setOnClickListener(this);
        // add three tabs
        TabLayout tabLayout = textTabLayout;
        // The second argument is true only while the layout is empty, so only the first added tab
        // starts selected.
        tabLayout.addTab(tabLayout.newTab(), tabLayout.getTabCount() == 0);
        TabLayout tabLayout2 = textTabLayout;
        tabLayout2.addTab(tabLayout2.newTab(), tabLayout2.getTabCount() == 0);
        TabLayout tabLayout3 = textTabLayout;
        tabLayout3.addTab(tabLayout3.newTab(), tabLayout3.getTabCount() == 0);
        textTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        textTabLayout.setOnTabSelectedListener(this);
        textTabLayout.setupWithViewPager(textPager);
        // This TabPagerAdapter is the imported class, built with the tab count and 1; it is not
        // the nested adapter of WeddingTabActivity.
        textPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), textTabLayout.getTabCount(), 1));
        // Icons are set by index on the tabs present once the adapter is attached; any tab past
        // index 2 gets none.
        for (int i = 0; i < textTabLayout.getTabCount(); i++) {
            if (i == 0) {
                textTabLayout.getTabAt(i).setIcon(R.drawable.selected_tcolor);
            } else if (i == 1) {
                textTabLayout.getTabAt(i).setIcon(R.drawable.selected_tstyle);
            } else if (i == 2) {
                textTabLayout.getTabAt(i).setIcon(R.drawable.selected_tsetting);
            }
        }
        canvasFrame.setOnClickListener(new CanvasClickListener(this));
        ViewGroup viewGroup = dateList;
        if (viewGroup != null) {
            // Posts the scroll runnable to run 300 ms later; the null check keeps a missing view
            // from throwing here.
            viewGroup.postDelayed(new DateListScrollRunnable(this), 300);
        }
        dateList.getViewTreeObserver().addOnPreDrawListener(new DateListPreDrawListener(this));
        // textModels is empty at this point, so the settings button starts GONE; setDateValue
        // updates it later.
        textSettingButton.setVisibility(textModels.size() == 0 ? View.GONE : View.VISIBLE);


        getResources().getColor(R.color.colorAccent);
        getResources().getColor(R.color.white);


    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        textPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Creates the app folder, then a hidden ".TextTemp" folder inside it; the results of mkdirs
     * are not checked. It runs in onCreate and again before every save.
     */
    public final void ensureTempDir() {
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        tempDir = new File(AppStorage.appDirectory, ".TextTemp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

    }

    public final void saveTextImage() {
        FrameLayout view = canvasFrame;

        // Sized to canvasFrame's current width and height; createBitmap throws
        // IllegalArgumentException if either is 0, so the frame must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);

        // bounds of the non-transparent area
        int minX = bitmap.getWidth();
        // The minimums start at the bitmap size and the maximums at -1, so if no pixel has any
        // alpha the maximum stays below the minimum and the crop is null.
        int maxX = -1;
        int maxY = -1;
        int minY = bitmap.getHeight();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Takes the alpha byte of the ARGB pixel; any pixel with alpha above 0 widens the
                // box.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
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
        // Example: visible pixels only in x 10..19 and y 5..7 give a 10 by 3 crop taken at (10,
        // 5).
        Bitmap croppedBitmap = (maxX < minX || maxY < minY) ? null : Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);

        Environment.getExternalStorageDirectory();
        ensureTempDir();
        // The name depends only on currentImageIndex, so an index of 3 gives image_2.jpg and every
        // save for that image overwrites it.
        String fname = "image_" + (currentImageIndex - 1) + ".jpg";

        File existingFile = new File(tempDir, fname);
        if (existingFile.exists()) {
            existingFile.delete();
        }
        File outputFile = new File(tempDir, fname);
        outputFile.renameTo(outputFile);
        tempDir.getAbsolutePath();
        String destinationUri = tempDir.getAbsolutePath() + "/" + fname;
        savedImagePath = null;
        savedImagePath = destinationUri;
        // Writes the crop as JPEG at quality 100, which drops transparency. On any exception the
        // file is deleted so no partial file is left.
        try (OutputStream fOut = new FileOutputStream(outputFile)) {
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            // Asks the media scanner to index the new file as image/jpeg.
            MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            outputFile.delete();
        }
    }

    public final void setDateValue() {

        // Example: startOffset 0, scrollStart 250, touchOffset 50 and itemWidth 100 give round(200
        // / 100) + 1 = 3, so image 3 is loaded and stickers with position 2 are shown.
        int newIndex = Math.round((this.startOffset + this.scrollStart - this.touchOffset) / this.itemWidth) + 1;
        this.hideStickerControls();

        int visibility = View.VISIBLE;
        // Saves while currentImageIndex still points at the outgoing image, so the file belongs to
        // the image being left.
        for (int index = 0; index < textModels.size(); index++) {
            if (textModels.get(index).getPosition() == currentImageIndex - 1) {
                saveTextImage();
                textModels.get(index).setEdit(false);
            }
        }
        pageController.selectPosition(newIndex);
        currentImageIndex = newIndex;
        // get throws IndexOutOfBoundsException when newIndex is past the end; decodeFile returns
        // null if it cannot read the file, which keeps the old image and frame size.
        Bitmap decodeFile = BitmapFactory.decodeFile(((ImageData) imageDataList.get(newIndex)).imagePath);

        if (decodeFile != null) {
            // Sizes canvasFrame to the bitmap's pixel dimensions, so the canvas matches the image.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(decodeFile.getWidth(), decodeFile.getHeight());
            layoutParams.width = decodeFile.getWidth();
            layoutParams.height = decodeFile.getHeight();
            canvasFrame.setLayoutParams(layoutParams);
            textImageView.setImageBitmap(decodeFile);
        }
        // Collects the new image's stickers. The others become INVISIBLE, which keeps their layout
        // but leaves them out of the drawn canvas.
        selectedStickers = new ArrayList<>();
        if (textModels.size() != 0) {
            for (int index = 0; index < textModels.size(); index++) {
                new StringBuilder("setDateValue: ").append(textModels.get(index).getPosition()).append(" ").append(textModels.get(index).getStickerView());
                if (currentImageIndex - 1 == textModels.get(index).getPosition()) {
                    textModels.get(index).getStickerView().setVisibility(View.VISIBLE);
                    selectedStickers.add(textModels.get(index).getStickerView());
                } else {
                    textModels.get(index).getStickerView().setVisibility(View.INVISIBLE);
                }
            }
            if (selectedStickers.size() > 0) {
                new StringBuilder("setDateValue: t ").append(selectedStickers.get(0));
            }
        }

        selectedStickers.size();
        if (selectedStickers.size() > 0) {
            // The first matching sticker becomes the active one.
            activeSticker = selectedStickers.get(0);
        }
        if (selectedStickers.size() <= 0) {
            visibility = View.GONE;
        }
        // The settings button is shown only when the current image has stickers.
        textSettingButton.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        // adShown keeps the ad from loading more than once per instance; without a network nothing
        // is loaded and a later resume tries again.
        if (!adShown) {
            if (AdsUtils.isNetworkAvailable(this)) {
                // An empty banner id loads a native ad into adContainer; otherwise a banner goes
                // into contentccc. Either way the other container is hidden.
                if (AdsUtils.bannerAdUnitId.equals("")) {
                    findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.contentccc).setVisibility(View.GONE);

                    adShown = true;
                    AdsUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.adContainer), "small", (RelativeLayout) findViewById(R.id.relative_banner));
                } else {
                    findViewById(R.id.adContainer).setVisibility(View.GONE);
                    findViewById(R.id.contentccc).setVisibility(View.VISIBLE);
                    adShown = true;
                    AdsUtils.loadBannerAd(this, (ViewGroup) findViewById(R.id.contentccc), (RelativeLayout) findViewById(R.id.relative_banner));
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an expanded settings sheet; the next one leaves the activity.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();

        }

    }
}
