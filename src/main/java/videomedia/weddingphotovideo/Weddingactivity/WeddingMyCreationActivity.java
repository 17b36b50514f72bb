/*
 * Lists saved videos found in AppStorage.appDirectory, using the shared ThemeList.videoPaths list,
 * which is also handed to the adapter as its data. The list is filled only once
 * READ_EXTERNAL_STORAGE is held, either at once in onCreate or after the permission result. It is
 * then sorted in reverse path order. A tap shows an interstitial ad and then opens the player with
 * the tapped path.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

import unnamed.BackClickListener;
import unnamed.AppStorage;
import unnamed.ThemeList;
import androidx.appcompat.app.AppCompatActivity;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingadapter.WeddingMyCreationAdapter;

public class WeddingMyCreationActivity extends AppCompatActivity implements WeddingMyCreationAdapter.ClickListener {
    public boolean adShown = false;
    public RecyclerView videoRecycler;
    public TextView noVideoText;

    /**
     * Rebuilds the shared ThemeList.videoPaths from AppStorage.appDirectory. Entries are cleared
     * first, so repeat calls do not add duplicates.
     */
    public final void loadVideos() {
        ThemeList.videoPaths.clear();
        // listFiles gives null when the folder cannot be listed, which leaves the list empty.
        // Files are visited from last to first.
        File[] files = new File(AppStorage.appDirectory.getAbsolutePath()).listFiles();
        if (files != null) {
            int length = files.length;
            while (true) {
                length--;
                if (length < 0) {
                    break;
                }
                String path = files[length].toString();
                File videoFile = new File(path);
                // Keeps files over 1024 bytes whose path contains ".mp4" anywhere in it, not only
                // at the end.
                if (videoFile.length() > 1024 && videoFile.toString().contains(".mp4")) {
                    ThemeList.videoPaths.add(path);
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        this.noVideoText = (TextView) findViewById(R.id.txtNoVideo);
        this.videoRecycler = (RecyclerView) findViewById(R.id.rv_videolist);
        // Below API 23, permissions are granted at install time, so the
        // files are listed directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
        }
        // When permission was just requested, the list is still empty here, so "no video" shows
        // until onRequestPermissionsResult fills it.
        if (ThemeList.videoPaths.size() <= 0) {
            this.noVideoText.setVisibility(View.VISIBLE);
            this.videoRecycler.setVisibility(View.GONE);
        } else {
            this.noVideoText.setVisibility(View.GONE);
            this.videoRecycler.setVisibility(View.VISIBLE);
        }
        // Sorts by path text and then reverses it. For example, "v_2.mp4" comes before "v_10.mp4",
        // because '2' is greater than '1'.
        Collections.sort(ThemeList.videoPaths);
        Collections.reverse(ThemeList.videoPaths);
        // The adapter gets the same list object, so a later loadVideos refill shows after
        // notifyDataSetChanged.
        WeddingMyCreationAdapter galleryAdapter = new WeddingMyCreationAdapter(this, ThemeList.videoPaths, this);
        this.videoRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.videoRecycler.setAdapter(galleryAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onItemClick(final int position) {
        // On API 24 and up, StrictMode's disableDeathOnFileUriExposure is invoked by reflection.
        // Any failure is printed and the click goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method declaredMethod = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                declaredMethod.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdsUtils.showInterstitialAd(this, new AdsUtils.InterClick() {
            @Override
            public void ClickAds() {
                Intent intent = new Intent(WeddingMyCreationActivity.this, WeddingVideoPlay_LoveVideo.class);
                // The path is read from the shared list when the ad callback runs, not when the
                // item is tapped.
                intent.putExtra("android.intent.extra.TEXT", ThemeList.videoPaths.get(position));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                WeddingMyCreationActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5 matches the request code used in onCreate; an interrupted request (empty results)
        // changes nothing. When the request is denied, permission is asked for again unless the
        // user chose not to be asked again. When it is granted, the list and its visibility are
        // filled as onCreate fills them.
        if (requestCode == 5 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
                Collections.sort(ThemeList.videoPaths);
                Collections.reverse(ThemeList.videoPaths);
                this.noVideoText.setVisibility(ThemeList.videoPaths.isEmpty() ? View.VISIBLE : View.GONE);
                this.videoRecycler.setVisibility(ThemeList.videoPaths.isEmpty() ? View.GONE : View.VISIBLE);
                this.videoRecycler.getAdapter().notifyDataSetChanged();
            } else if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
            }
        }
    }

    @Override
    public void onResume() {
        // adShown limits the big native ad to one load per activity instance.
        if (!this.adShown && AdsUtils.isNetworkAvailable(this)) {
            this.adShown = true;
            AdsUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.adContainer), "big", (RelativeLayout) findViewById(R.id.relative_native));
        }
        super.onResume();
    }
}
