/*
 * Lets the user place stickers on a series of images, one page at a time, and turn each page into
 * a JPEG. Stickers are StickerViews added to stickerLayer and recorded in stickers under the page
 * index currentPosition - 1. That same index names the saved file. saveStickerImage renders
 * mainImageFrame, crops it to its non-transparent bounds and writes it into stickerTempDir, so
 * ensureTempDirectory must run before it. selectImageAtOffset saves the edited stickers of the
 * page being left before it switches pages, and Done saves and then copies the temp images into
 * MyApplication.selectedImages by the number in each name.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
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
import java.util.ArrayList;

import unnamed.AppStorage;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.BottomSheetStateListener;
import unnamed.ImageScroller;
import unnamed.LayoutPreDrawListener;
import unnamed.ScrollToPositionRunnable;
import unnamed.StickerFrameClickListener;
import unnamed.TabPagerAdapter;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.model.StickerModel;
import videomedia.weddingphotovideo.mytouch.OnTouch;
import videomedia.weddingphotovideo.sticker_text.StickerView;

@SuppressLint({"WrongConstant"})
public class WeddingStickerImageActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    public static final int ZERO = 0;

    // This is the sticker picker sheet. The add button expands it, and OK or Back hides it.
    public BottomSheetBehavior<View> bottomSheet;
    public ImageScroller pageController;
    // This is the one sticker in edit mode, set by addSticker and onEdit. removeBorder clears its
    // edit flag but keeps the reference.
    public StickerView selectedSticker;
    // saveStickerImage renders mainImageFrame, and stickerLayer holds the sticker views.
    public FrameLayout mainImageFrame, stickerLayer;
    public ImageView backButton, doneButton, addStickerButton;
    public RecyclerView imageRecyclerView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ImageView mainImageView;
    // Holds one entry per placed sticker, each tagged with its page index. The delete callback
    // removes entries whose view is gone.
    public ArrayList<StickerModel> stickers = new ArrayList<>();
    // Turns off the edit border of the selected sticker when there is one. It runs before saving,
    // page switching and Done.
    public OnTouch touchListener = new OnTouch() {

        @Override
        public void removeBorder() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
        }
    };

    // Set by ensureTempDirectory, which onCreate calls before anything else uses it.
    public File stickerTempDir;
    public MyApplication app;
    // Holds the path of the last file saveStickerImage aimed at. It is set before the write, so it
    // keeps the path even when the write fails.
    public String savedImagePath;
    // Page number n keeps its stickers and its file under n - 1 and takes its picture from
    // imageList.get(n). For example, page 3 uses stickers with position 2 and writes image_2.jpg.
    public int currentPosition = 0;
    public int pendingIndex;
    public ArrayList<View> stickerViews = new ArrayList<>();
    public float dragOffset;
    public float pageWidth;
    public float startOffset;
    public int pageIndex;

    public ArrayList<ImageData> imageList = new ArrayList<>();

    // Renders mainImageFrame into an ARGB bitmap, crops it to the smallest box holding every pixel
    // with nonzero alpha, and writes image_<currentPosition - 1>.jpg. The frame must already be
    // laid out, because Bitmap.createBitmap rejects a zero width or height.
    public final void saveStickerImage() {
        View tempFrame = mainImageFrame;

        Bitmap stickerTempBitmap = Bitmap.createBitmap(tempFrame.getWidth(), tempFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stickerTempBitmap);
        tempFrame.draw(canvas);

        Bitmap bitmap = stickerTempBitmap;
        // The bounds start inverted, with left at the width and right at -1, so the first opaque
        // pixel sets all four. With no opaque pixel, right stays below left.
        int left = bitmap.getWidth(), right = -1, top = bitmap.getHeight(), bottom = -1;

        // Find the bounds of the non-transparent area
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // Shifting the packed ARGB int right by 24 and masking with 0xFF keeps the top
                // byte, which is alpha.
                int alpha = (pixel >> 24) & 0xFF;
                if (alpha > 0) { // pixel is not 100% transparent
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }

        Bitmap bmRet = null;

        // Example: opaque pixels in columns 10 to 49 and rows 5 to 24 give a crop 40 wide and 20
        // high, starting at (10, 5).
        int width = right - left + 1;

        // Crops only when at least one non-transparent pixel was found. Otherwise bmRet stays
        // null, the write below ends in the catch, and the catch deletes the file.
        if (right >= left && bottom >= top)
            bmRet = Bitmap.createBitmap(bitmap, left, top, width, bottom - top + 1);

        Environment.getExternalStorageDirectory();
        ensureTempDirectory();
        String imgNo = "image_" + ((int) (currentPosition - 1)) + ".jpg";
        // Any earlier file for this page is deleted so that the new render replaces it.
        if (new File(stickerTempDir, imgNo).exists()) {
            new File(stickerTempDir, imgNo).delete();
        }

        File outFile = new File(stickerTempDir, imgNo);
        File sameFile = new File(outFile.getAbsolutePath());
        outFile.renameTo(sameFile);

        String filePath = stickerTempDir.getAbsolutePath();
        filePath = filePath + "/" + imgNo;
        savedImagePath = null;
        savedImagePath = filePath;

        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            // Quality 100 is the highest JPEG setting. scanFile then asks the media scanner to
            // index the written file.
            bmRet.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves no partial page for Done to put in the list.
            outFile.delete();
        }
    }

    // Puts the drawable resource id on stickerLayer as a new sticker, records it for the current
    // page and makes it the only sticker in edit mode. Deleting it removes it from both lists and
    // from the layer, then re-saves the page.
    public void addSticker(int id) {

        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(id);

        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(sticker);
                stickerLayer.removeView(sticker);
                // Walks backward so that a removal does not shift entries still to be checked.
                // Every entry holding this view is removed.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).getStickerView() == sticker) {
                        stickers.remove(i);
                    }
                }
                // Re-renders the page without the deleted sticker, overwriting its saved file.
                saveStickerImage();
            }

            @Override
            public void onEdit(StickerView view) {
                // Clears the old sticker's border, then makes the touched sticker the selected
                // one.
                touchListener.removeBorder();
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);

            }

            @Override
            public void onTop(StickerView view) {

            }
        });

        // -1 is MATCH_PARENT and 17 is Gravity.CENTER. The sticker is added with frmLay, so it
        // spans the whole layer.
        FrameLayout.LayoutParams frmLay = new FrameLayout.LayoutParams(-1, -1, 17);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200, 17);
        sticker.setLayoutParams(params);

        stickerLayer.addView(sticker, frmLay);
        stickers.add(new StickerModel(sticker, (currentPosition - 1), true, true));
        stickerViews.add(sticker);

        // Only one sticker shows the edit border at a time.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        sticker.setInEdit(true);

    }

    @Override
    public void onBackPressed() {
        // When the sheet is expanded, Back hides it instead of leaving. In any other state, Back
        // leaves as usual.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddSticker:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;

            // Finishes without setResult, so the caller gets RESULT_CANCELED.
            case R.id.icBack:
                finish();
                return;

            case R.id.icDone:
                touchListener.removeBorder();
                // saveStickerImage runs once for each edited sticker on the current page, and each
                // call rewrites the same file. Clearing the flag stops later passes from saving
                // again.
                for (int i = 0; i < stickers.size(); i++) {

                    if (stickers.get(i).getPosition() == (currentPosition - 1)) {
                        if (stickers.get(i).isEdit()) {
                            saveStickerImage();
                            stickers.get(i).setEdit(false);
                        }
                    }
                }

                File directory = stickerTempDir;
                // listFiles returns null when the folder cannot be read. The order of the array is
                // not defined.
                File[] files = directory.listFiles();
                if (files != null) {
                    // Each image file over 1024 bytes goes into MyApplication.selectedImages at the index
                    // formed by the digits in its name. For example, image_2.jpg gives "2", which
                    // is slot 2. Every matching name needs digits, and that index must already
                    // exist in the list.
                    for (int i = files.length - 1; i >= 0; i--) {

                        String filename = files[i].toString();
                        File file = new File(filename);
                        // Skips tiny files, of 1024 bytes or less.
                        if ((file.length() > 1024)) {
                            if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {

                                String number = file.getName();
                                // Only the file name is stripped, not the folder path, so digits
                                // in folder names never enter the index.
                                String number1 = number.replaceAll("\\D+", "");
                                ImageData imageModel = new ImageData();

                                imageModel.setImagePath(filename);
                                MyApplication.selectedImages.set(Integer.parseInt(number1), imageModel);
                            }
                        }
                        System.out.println(filename);
                    }
                } else {
                    System.out.println("Empty Folder");
                }
                // This runs after the scan, so a file first created here is not added to
                // MyApplication.selectedImages on this pass.
                saveStickerImage();
                setResult(Activity.RESULT_OK);
                finish();

                return;

            // OK in the sheet ends editing and hides the sheet.
            case R.id.textSOk:
                touchListener.removeBorder();
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_image);

        ensureTempDirectory();

        app = MyApplication.instance;
        mainImageFrame = findViewById(R.id.frmMainImage);
        stickerLayer = findViewById(R.id.frmSticker);
        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);
        mainImageView = findViewById(R.id.ivSticker);
        addStickerButton = findViewById(R.id.ivAddSticker);
        imageRecyclerView = findViewById(R.id.rvImage);

        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));

        bottomSheet.setBottomSheetCallback(new BottomSheetStateListener(this));
        // A sheet that starts collapsed is hidden, so the picker appears only after the add button
        // is pressed.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        tabLayout = findViewById(R.id.tabLyout);
        viewPager = findViewById(R.id.pager);
        ((TextView) findViewById(R.id.textSOk)).setOnClickListener(this);

        // Only the first tab added is selected, since getTabCount() is 0 just for it.
        tabLayout.addTab(tabLayout.newTab(), tabLayout.getTabCount() == 0);
        tabLayout.addTab(tabLayout.newTab(), tabLayout.getTabCount() == 0);
        tabLayout.addTab(tabLayout.newTab(), tabLayout.getTabCount() == 0);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(this.viewPager);
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), 0));
        // Only tabs 0 to 2 get an icon. Any further tab keeps none.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = null;

            if (i == 0) {
                tab = tabLayout.getTabAt(0);
                tab.setIcon(R.drawable.emoji1f001);

            } else if (i == 1) {
                tab = tabLayout.getTabAt(1);
                tab.setIcon(R.drawable.emoji1f018);

            } else if (i == 2) {
                tab = tabLayout.getTabAt(2);
                tab.setIcon(R.drawable.emoji3f002);
            }


        }


        stickerLayer.setOnClickListener(new StickerFrameClickListener(this));
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        if (imageRecyclerView != null) {
            imageRecyclerView.postDelayed(new ScrollToPositionRunnable(this), 300);
        }
        imageRecyclerView.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager page in step with the chosen tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // Creates AppStorage.appDirectory and its .StickerTemp child when they are missing, and sets
    // stickerTempDir on every call.
    public final void ensureTempDirectory() {
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        stickerTempDir = new File(AppStorage.appDirectory, ".StickerTemp");
        if (!stickerTempDir.exists()) {
            stickerTempDir.mkdirs();
        }
    }

    // Picks the page nearest the scroll position and saves the edited stickers of the page being
    // left. It then shows the new page's picture and only its stickers. The save must come before
    // currentPosition changes, because the file name is taken from it.
    public final void selectImageAtOffset() {
        // Example: pageIndex 0, dragOffset 500, startOffset 0 and pageWidth 240 give round(2.08) +
        // 1 = 3. A zero pageWidth makes the quotient infinite or NaN, so pageWidth must be
        // positive.
        int page = Math.round((((float) this.pageIndex) + this.dragOffset - this.startOffset) / this.pageWidth) + 1;
        touchListener.removeBorder();
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).getPosition() == (currentPosition - 1)) {
                if (stickers.get(i).isEdit()) {
                    saveStickerImage();
                    stickers.get(i).setEdit(false);
                }
            }
        }
        pageController.selectPosition(page);
        currentPosition = (int) page;

        // imageList must hold an entry at currentPosition. If decodeFile returns null, the frame
        // keeps the previous picture and size.
        Bitmap myBitmap = BitmapFactory.decodeFile(imageList.get(currentPosition).imagePath);
        if (myBitmap != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myBitmap.getWidth(), myBitmap.getHeight());
            params.width = myBitmap.getWidth();
            params.height = myBitmap.getHeight();
            mainImageFrame.setLayoutParams(params);
            mainImageView.setImageBitmap(myBitmap);
        }

        if (stickers.size() != 0) {
            for (int i = 0; i < stickers.size(); i++) {
                // Stickers of other pages are made INVISIBLE rather than removed, so they stay in
                // the layer until their page comes back.
                if ((currentPosition - 1) == stickers.get(i).getPosition()) {
                    stickers.get(i).getStickerView().setVisibility(View.VISIBLE);
                } else {
                    stickers.get(i).getStickerView().setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // adLoaded is set before the load call, so later resumes never load again, even after a failed
    // load.
    public boolean adLoaded = false;

    @Override
    public void onResume() {// ad
        // With no network nothing is loaded and adLoaded stays false, so the next resume tries
        // again.
        if(!adLoaded) {
            if(AdsUtils.isNetworkAvailable(this)){
                // An empty banner unit id selects the native ad in adContainer. Otherwise a banner
                // goes in contentccc, and the other container is hidden.
                if(AdsUtils.bannerAdUnitId.equals("")) {
                    findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.contentccc).setVisibility(View.GONE);
                    adLoaded =true;
                    AdsUtils.loadNativeAd(this, findViewById(R.id.adContainer),"small",findViewById(R.id.relative_banner));

                }else {
                    findViewById(R.id.adContainer).setVisibility(View.GONE);
                    findViewById(R.id.contentccc).setVisibility(View.VISIBLE);
                    adLoaded =true;
                    AdsUtils.loadBannerAd(this,findViewById(R.id.contentccc),findViewById(R.id.relative_banner));
                }
            }
        }
        super.onResume();
    }
}
