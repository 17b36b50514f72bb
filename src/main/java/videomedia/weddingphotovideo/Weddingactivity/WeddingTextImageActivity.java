/*
 * Runs a text-on-image editing screen: a frame showing a chosen picture, a bottom sheet whose
 * three tabs drive a ViewPager, and a dialog that collects new text. onCreate finds every view and
 * makes this activity the click and tab listener. It hands bottom-sheet events, frame clicks and
 * delayed recycler setup to separate listener and task objects, each built with this activity.
 * updateTextImage turns the scroll fields downx, lastx, offsetx and xincrement into an index into
 * imageList, marks that index in imageScroller and shows that image file in iv_text. onResume
 * loads at most one ad for each instance.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.google.android.material.tabs.TabLayout.Tab;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.TabPagerAdapter;
import unnamed.BottomSheetStateListener;
import unnamed.ImageScroller;
import unnamed.TextFrameClickListener;
import unnamed.CancelClickListener;
import unnamed.OkClickListener;
import unnamed.InitDelayTask;
import unnamed.HintDelayTask;
import unnamed.DrawReadyListener;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.mytouch.OnTouch;
import videomedia.weddingphotovideo.sticker_text.CustomTextView;

@SuppressLint({"WrongConstant"})
public class WeddingTextImageActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public ArrayList<Integer> colorList = new ArrayList<>();
    // Together with lastx, offsetx and xincrement, feeds the image index that updateTextImage
    // computes.
    public float downx;
    public FrameLayout frameLayout;
    public ArrayList<ImageData> imageList = new ArrayList<>();
    public ImageScroller imageScroller;
    public ImageView iv_text;
    public int lastx;
    public Bitmap mybitmap;
    public CustomTextView myeditView;
    public RecyclerView recyclerView;
    public TabLayout tabLayout;

    public float offsetx;
    public boolean adShown = false;
    public float xincrement;

    // Clears the edit border of the current CustomTextView; the null check makes this a no-op
    // while myeditView is unset.
    public OnTouch touch = new OnTouch() {
        public void removeBorder() {
            if (WeddingTextImageActivity.this.myeditView != null) {
                WeddingTextImageActivity.this.myeditView.setInEdit(false);
            }
        }
    };
    public ViewPager viewPager;
    public ArrayList<View> views = new ArrayList<>();
    // Back first hides an expanded style sheet, and leaves the screen only when the sheet is in
    // any other state, such as hidden or collapsed.
    public void onBackPressed() {
        if (this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }
    // Dispatches by view id: icBack finishes, ivAddText opens the text dialog, and textSetting
    // expands the bottom sheet. Every other id, including icDone and textSetDone, which onCreate
    // also registers here, returns without action.
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.icBack) {
            if (id != R.id.ivAddText) {
                if (id != R.id.textSetting) {
                    return;
                }
                this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            }
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.text_dialog_new);
            // A transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            final EditText edittext = (EditText) dialog.findViewById(R.id.edText);
            TextView cancelText = (TextView) dialog.findViewById(R.id.txtCancel);
            TextView okText = (TextView) dialog.findViewById(R.id.txtOk);
            TextView tempText = (TextView) dialog.findViewById(R.id.txtTemp);
            // txtTemp has its drawing cache enabled before it is passed to OkClickListener
            // together with the text field and the dialog.
            tempText.setDrawingCacheEnabled(true);
            cancelText.setOnClickListener(new CancelClickListener(this, dialog));
            okText.setOnClickListener(new OkClickListener(this, edittext, tempText, okText, dialog));
            dialog.show();
            // Width -1 is MATCH_PARENT; the window attributes are copied and applied again after
            // show(), so the dialog spans the full screen width instead of the theme's default
            // width.
            android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = -1;
            window.setAttributes(layoutParams);
            return;
        }
        finish();
    }
    public void onTabReselected(Tab tab) {
    }
    public MyApplication myApplication;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_text_image);

        myApplication = MyApplication.instance;



        ((ImageView) findViewById(R.id.icBack)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.icDone)).setOnClickListener(this);
        this.frameLayout = (FrameLayout) findViewById(R.id.frmMainText);
        this.iv_text = (ImageView) findViewById(R.id.ivText);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_tasks_date);
        ((TextView) findViewById(R.id.textSetting)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ivAddText)).setOnClickListener(this);
        this.bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_text));
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetStateListener(this));
        // The sheet starts hidden: if it comes up collapsed it is switched to STATE_HIDDEN, so it
        // appears only when textSetting expands it.
        if (this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        this.tabLayout = (TabLayout) findViewById(R.id.tabLyoutText);
        this.viewPager = (ViewPager) findViewById(R.id.pagerText);
        ((TextView) findViewById(R.id.textSetDone)).setOnClickListener(this);

        // Three tabs are added. addTab's second argument is true only while the count is still 0,
        // so only tab 0 starts selected.
        Tab newTab = this.tabLayout.newTab();
        this.tabLayout.addTab(newTab, this.tabLayout.getTabCount() == 0);
        newTab = this.tabLayout.newTab();
        this.tabLayout.addTab(newTab, this.tabLayout.getTabCount() == 0);
        newTab = this.tabLayout.newTab();
        this.tabLayout.addTab(newTab, this.tabLayout.getTabCount() == 0);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.tabLayout.setOnTabSelectedListener(this);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The pager adapter gets the current tab count, 3 at this point, plus a fixed 1.
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount(), 1));
        // Icons are assigned by position: 0 colour, 1 font style, 2 logo. Any further position is
        // left unchanged.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            switch (i) {
                case 0:
                    this.tabLayout.getTabAt(i).setIcon((int) R.drawable.ic_color);
                    break;
                case 1:
                    this.tabLayout.getTabAt(i).setIcon((int) R.drawable.ic_fontstyle);
                    break;
                case 2:
                    this.tabLayout.getTabAt(i).setIcon((int) R.drawable.logo_128);
                    break;
                default:
                    break;
            }
        }
        this.frameLayout.setOnClickListener(new TextFrameClickListener(this));
        // The recycler setup task runs 300 ms after creation and the hint task 5000 ms after; both
        // are posted only if the RecyclerView was found in the layout.
        ViewGroup viewGroup = this.recyclerView;
        if (viewGroup != null) {
            viewGroup.postDelayed(new InitDelayTask(this), 300);
            this.recyclerView.postDelayed(new HintDelayTask(this), 5000);
        }
        this.recyclerView.getViewTreeObserver().addOnPreDrawListener(new DrawReadyListener(this));
    }

    // Keeps the pager on the page that matches the chosen tab.
    public void onTabSelected(Tab tab) {
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    public void onTabUnselected(Tab tab) {
    }

    // Touching any sticker text goes through touch.removeBorder, which clears the edit border of
    // myeditView.
    public CustomTextView.OnTouchSticker ontouch = new CustomTextView.OnTouchSticker() {
        public void onTouchedSticker() {
            WeddingTextImageActivity.this.touch.removeBorder();
        }
    };
    public Bitmap mutableBitmap;

    public Canvas canvas;

    public void onResume() {
        // adShown limits ad loading to the first resume of this instance. An empty bannerAdUnitId
        // selects a small native ad in adContainer, and any other id selects a banner in contentccc.
        // Each branch shows one container and hides the other.
        if (!adShown && AdsUtils.isNetworkAvailable(this)) {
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
        super.onResume();
    }

    public int width;
    public int height;

    public final void updateTextImage() {
        // Index of the image under the current scroll offset, one step per xincrement
        int index = Math.round((this.lastx + this.offsetx - this.downx) / this.xincrement) + 1;
        this.imageScroller.selectPosition(index);
        // The index must lie in 0..imageList.size()-1, or get throws IndexOutOfBoundsException.
        // decodeFile returns null for a path it can't decode, and a null bitmap leaves iv_text
        // empty.
        this.iv_text.setImageBitmap(BitmapFactory.decodeFile(((ImageData) this.imageList.get(index)).imagePath));
    }
}
