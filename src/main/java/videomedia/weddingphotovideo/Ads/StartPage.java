/*
 * Home screen activity: it clears leftover work files, asks for storage permission, and sends the
 * start and creation buttons to the image selection and creation screens after an interstitial ad
 * step. With a network, onCreate checks for an app update and fetches a remote ad configuration;
 * without one it shows a dialog that cannot be cancelled and listens for connectivity broadcasts
 * so the fetch can run once a connection appears. The fetched JSON is written into static fields
 * of AdsUtils, which the ad calls here read, and configLoaded stops a second fetch after one has
 * succeeded. Back press either loads an exit interstitial or opens ExitActivity.
 */
package videomedia.weddingphotovideo.Ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RawTrack;
import unnamed.AppStorage;
import unnamed.MarshmallowPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.nabinbhandari.android.permissions.PermissionHandler;
import unnamed.InstallClickListener;
import unnamed.ExitInterstitialCallback;
import unnamed.RetryClickListener;
import unnamed.UpdateInfoListener;
import unnamed.StringCipher;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingMyCreationActivity;
import videomedia.weddingphotovideo.helper.MyApplication;

public class StartPage extends AppCompatActivity {
    public static final int zeroValue = 0;
    public MarshmallowPermission permissionHelper;
    /**
     * Shared by the start and creation buttons, so an accepted tap on either one blocks both for
     * 800 ms. It starts at zero, so in practice the first tap always passes.
     */
    public long lastClickTime;
    public MyApplication application;
    public AppUpdateManager appUpdateManager;
    /**
     * Created only when onCreate finds no network. The receiver dismisses it and sets it back to
     * null once a connection is seen.
     */
    public Dialog internetDialog;
    public File tempDir;
    /**
     * Set only in onCreate's offline branch. onDestroy unregisters it when it is non-null.
     */
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Limits the big native ad to one load per activity instance. onResume or the config reply
     * sets it, whichever first finds a network.
     */
    public boolean nativeAdLoaded = false;
    /**
     * Registered in onCreate. Removed in onStop, or here once the update is INSTALLED. DOWNLOADED
     * shows the install snackbar, and every other status is ignored.
     */
    public InstallStateUpdatedListener install_state_listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (StartPage.this.appUpdateManager != null) {
                    StartPage.this.appUpdateManager.unregisterListener(StartPage.this.install_state_listener);
                }
            }
        }
    };

    /**
     * Registered only when the activity starts offline, and kept until onDestroy, so every later
     * broadcast repeats the check. Each time the network is up it closes the internet dialog and
     * fetches the ad config unless configLoaded is already true.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        public boolean firstReceive = true;

        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.firstReceive) {
                this.firstReceive = false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The wifi and mobile networks are null on a device without that radio.
            // Either one must be available, and AdsUtils.isNetworkAvailable must also report a
            // connection, before anything happens.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifiInfo != null && wifiInfo.isAvailable()) || (mobileInfo != null && mobileInfo.isAvailable())) {
                if (AdsUtils.isNetworkAvailable(context)) {
                    // Any failure while dismissing is ignored, and the finally clears the field
                    // either way, so a later broadcast never tries to dismiss the same dialog
                    // again.
                    try {
                        if (StartPage.this.internetDialog != null && StartPage.this.internetDialog.isShowing()) {
                            StartPage.this.internetDialog.dismiss();
                        }
                    } catch (Exception unused) {
                    } finally {
                        StartPage.this.internetDialog = null;
                    }
                    // Only a reply that parses sets configLoaded, so a failed fetch is tried again
                    // on the next connectivity broadcast.
                    if (!AdsUtils.configLoaded) {
                        StartPage.this.loadAdsConfig(StartPage.this);
                    }
                }
            }
        }
    }

    /**
     * Resets the shared selection state in MyApplication to a fresh project and empties the work
     * folders under the app directory. It runs in onCreate and again on every onResume, so coming
     * back from another screen also drops the previous selection and temporary output. tempDir is
     * reused for each folder in turn and ends up pointing at .TextTemp.
     */
    public final void clearTempFiles() {
        MyApplication.selectedTheme = RawTrack.Shine;
        MyApplication.selectedImages.clear();
        MyApplication.imageEntries.clear();
        // The app directory is created first so the paths built below have a parent. The result of
        // mkdirs is not checked.
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        // Only the files directly inside each folder are removed; the folders themselves stay in
        // place.
        this.tempDir = new File(AppStorage.appDirectory, ".StickerTemp");
        if (this.tempDir.exists()) {
            deleteFilesIn(this.tempDir);
        }
        this.tempDir = new File(AppStorage.appDirectory, ".ImageCreator");
        if (this.tempDir.exists()) {
            deleteFilesIn(this.tempDir);
        }
        this.tempDir = new File(AppStorage.appDirectory, ".TextTemp");
        if (this.tempDir.exists()) {
            deleteFilesIn(this.tempDir);
        }
        // Two fixed output files in the app directory are also deleted when present.
        File file = new File(AppStorage.appDirectory.getAbsolutePath() + "/test1.mp4");
        if (file.exists()) {
            file.delete();
        }
        if (new File(AppStorage.appDirectory.getAbsolutePath(), "giffile.gif").exists()) {
            new File(AppStorage.appDirectory.getAbsolutePath(), "giffile.gif").delete();
        }
        MyApplication.isVideoCreated = false;
    }

    /**
     * Deletes each entry of a directory one level deep. File.delete fails on a non-empty
     * subdirectory, so nested content survives. A missing path or a plain file is ignored, and a
     * null from list(), which signals an I/O error, is treated as an empty directory.
     */
    public final void deleteFilesIn(File file) {
        if (file.exists() && file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (String strChildren : list) {
                    new File(file, strChildren).delete();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);
        // The install-state listener is registered before update info is requested, so a
        // DOWNLOADED state can raise the install snackbar. UpdateInfoListener receives the update
        // info when the task succeeds.
        if (AdsUtils.isNetworkAvailable(StartPage.this)) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(install_state_listener);
            Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();
            UpdateInfoListener updateInfoListener = new UpdateInfoListener(StartPage.this);
            appUpdateInfo.addOnSuccessListener(updateInfoListener);
            if (!AdsUtils.configLoaded) {
                loadAdsConfig(StartPage.this);
            }
        } else {
            // Offline branch. Because the dialog is not cancellable, back presses and outside taps
            // leave it open until the receiver sees a connection or the retry button's listener
            // acts.
            internetDialog = new Dialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_internet, null);
            internetDialog.setContentView(dialogView);
            internetDialog.setCancelable(false);
            // The network is checked again here, so a connection that came up after the first
            // check skips both the receiver and the dialog.
            if (!AdsUtils.isNetworkAvailable(StartPage.this)) {
                try {
                    connectivityReceiver = new ConnectivityReceiver();
                    final IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Any failure to register is ignored.
                    registerReceiver(connectivityReceiver, intentFilter);
                } catch (Exception ignored) {
                }
            }
            internetDialog.findViewById(R.id.img_views).setOnClickListener(new RetryClickListener(StartPage.this, StartPage.this));
            if (!AdsUtils.isNetworkAvailable(StartPage.this)) {
                internetDialog.show();
            }
            internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        }
        // application must be set before the permission branch below, because that branch calls
        // loadMedia on it.
        application = MyApplication.instance;
        permissionHelper = new MarshmallowPermission(this);
        // When the helper says a request is due, the runtime dialog is raised with request code 1
        // and the stored flag is cleared; otherwise media loads at once.
        // onRequestPermissionsResult loads media after the user answers.
        if (permissionHelper.shouldRequest()) {
            ((Activity) permissionHelper.context).requestPermissions(MarshmallowPermission.PERMISSIONS, 1);
            // commit writes synchronously, so the flag is saved before onCreate goes on.
            permissionHelper.preferences.edit().putBoolean("marshmallow_permission_check", false).commit();
        } else {
            application.loadMedia();
        }
        clearTempFiles();
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(StartPage.this.getApplicationContext(), R.anim.button_pressed));
                // Taps that come within 800 ms of the last accepted tap on this button or the
                // creation button are ignored. The press animation still plays for them.
                if (SystemClock.elapsedRealtime() - lastClickTime >= 800) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Both read and write storage must be granted. If either one is missing, the
                    // permission dialog is shown and the tap does nothing else.
                    if (hasPermission("android.permission.READ_EXTERNAL_STORAGE") &&
                            hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // Edit mode and the selected folder are cleared before the selection
                        // screen opens, so that screen starts a new project.
                        MyApplication.isEditMode = false;
                        application.setSelectedFolder(null);
                        // The next screen is opened only from the ClickAds callback passed to
                        // AdsUtils.showInterstitialAd.
                        AdsUtils.showInterstitialAd(StartPage.this, new AdsUtils.InterClick() {
                            @Override
                            public void ClickAds() {
                                startActivity(new Intent(StartPage.this, WeddingImageSelectionActivity.class));
                            }
                        });
                    } else {
                        requestStoragePermission();
                    }
                }
            }
        });

        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(StartPage.this.getApplicationContext(), R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime >= 800) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    if (hasPermission("android.permission.READ_EXTERNAL_STORAGE") &&
                            hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        AdsUtils.showInterstitialAd(StartPage.this, new AdsUtils.InterClick() {
                            @Override
                            public void ClickAds() {
                                startActivity(new Intent(StartPage.this, WeddingMyCreationActivity.class));
                            }
                        });
                    } else {
                        requestStoragePermission();
                    }
                }
            }
        });

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdsUtils.isNetworkAvailable(StartPage.this)) {
                    try {
                        // Tries the store app through the market scheme first. If no activity
                        // handles that intent, the catch opens the store web page instead.
                        Uri uri = Uri.parse("market://details?id=" + StartPage.this.getPackageName());
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT
                        // with MULTIPLE_TASK opens it in a task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        StartPage.this.startActivity(intent);
                    } catch (ActivityNotFoundException unused) {
                        StartPage.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + StartPage.this.getPackageName())));
                    }
                    return;
                }
                // Reached only without a network, because the online path returns above.
                Toast.makeText(StartPage.this.getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the tap is ignored with no message, unlike the rate button.
                if (AdsUtils.isNetworkAvailable(StartPage.this)) {
                    StartPage.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://privacy.example/policy")));
                }
            }
        });

        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartPage.this, SettingActivity.class));
            }
        });

    }

    @Override
    public void onStop() {
        // appUpdateManager is null when onCreate ran offline, so the guard is needed. The listener
        // is registered only in onCreate, so after this stop, install progress is not followed
        // again until the activity is recreated.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(install_state_listener);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Only an offline start creates the receiver. Unregistering a receiver that was never
        // registered throws, so the null check matters.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    /**
     * The exit interstitial is loaded only when an exit ad unit id is set, adsSwitch is on in one
     * of the three accepted spellings, and a network exists. A progress dialog then covers the
     * load and ExitInterstitialCallback takes over, so this method returns without opening
     * ExitActivity itself. In every other case ExitActivity opens at once. super is never called,
     * so back does not finish this screen directly.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if (!AdsUtils.exitAdUnitId.equals("")) {
            if (AdsUtils.adsSwitch.equals("on") || AdsUtils.adsSwitch.equals("On") || AdsUtils.adsSwitch.equals("ON")) {
                if (AdsUtils.isNetworkAvailable(StartPage.this)) {
                    ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
                    progressDialog.setMessage("Loading Ads...");
                    progressDialog.show();
                    InterstitialAd.load(StartPage.this, AdsUtils.exitAdUnitId, new AdRequest.Builder().build(), new ExitInterstitialCallback(this, progressDialog, StartPage.this));
                    return;
                } else {
                    // Offline, exitAdShown is also reset to false before ExitActivity opens.
                    AdsUtils.exitAdShown = false;
                    intent = new Intent(StartPage.this, ExitActivity.class);
                }
            } else {
                intent = new Intent(StartPage.this, ExitActivity.class);
            }
        } else {
            intent = new Intent(StartPage.this, ExitActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the ad with whatever ids AdsUtils holds at that moment, whether or not the config
        // reply has arrived yet.
        if (!this.nativeAdLoaded && AdsUtils.isNetworkAvailable(this)) {
            this.nativeAdLoaded = true;
            AdsUtils.loadNativeAd(StartPage.this, (FrameLayout) findViewById(R.id.adContainer), "big", (RelativeLayout) findViewById(R.id.relative_native));
        }
        clearTempFiles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 2 closes this screen, and RESULT_OK is passed
        // on to whatever started it. Any other code or result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode != 2) {
                return;
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs on every permission result, whatever the request code, and loads media once the
        // helper no longer asks for a request.
        if (!permissionHelper.shouldRequest()) {
            application.loadMedia();
        }
        if (requestCode != 1) {
            return;
        }
        // An interrupted request delivers no results
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }

    /**
     * Called by the install-state listener once an update has downloaded. The snackbar stays until
     * the user acts, and its Install action goes to InstallClickListener.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout_main), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new InstallClickListener(this));
        int color = getResources().getColor(R.color.all_hover_color);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
        snackbar.show();
    }

    /**
     * Posts a form request to the address held in url and applies the JSON reply to static fields
     * in AdsUtils. Each call builds its own queue and stops it when the reply or the error
     * arrives. A reply with ads_status sets the click counters. If the status is on, it also
     * copies each ad id and colour that is present; any other status, or no ads_status at all,
     * empties every id and colour. configLoaded is set only after the whole reply parses.
     */
    public void loadAdsConfig(final Activity activity) {
        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
        // If decrypt throws, the stack trace is printed and url keeps this literal, so the request
        // is still sent to the undecrypted text.
        String url = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try {
            url = StringCipher.decrypt("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        queue.add(new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            public void onResponse(String response) {
                // One request per queue: its threads stop when that request ends.
                queue.stop();
                try {
                    JSONObject reply = new JSONObject(response);
                    // getInt and getJSONObject throw when ads_second or data is missing. The catch
                    // then ends parsing with configLoaded still false, and any fields already
                    // written keep their new values.
                    if (reply.has("ads_status")) {
                        String adsStatus = reply.getString("ads_status");
                        AdsUtils.adIntervalSeconds = reply.getInt("ads_second");
                        JSONObject data = reply.getJSONObject("data");
                        // A non-empty redirect empties every ad id and colour, opens the store
                        // page for the package named in redirect and finishes this screen. Parsing
                        // still continues below, so a status of on can fill the ids in again
                        // afterwards.
                        if (data.has("redirect") && !data.getString("redirect").equals("")) {
                            AdsUtils.splashAdUnitId = "";
                            AdsUtils.appOpenAdUnitId = "";
                            AdsUtils.appOpenFailId = "";
                            AdsUtils.splashAppOpenId = "";
                            AdsUtils.bannerAdUnitId = "";
                            AdsUtils.bigNativeAdUnitId = "";
                            AdsUtils.bigNativeAdUnitIdAlt = "";
                            AdsUtils.smallNativeAdUnitId = "";
                            AdsUtils.smallNativeAdUnitIdAlt = "";
                            AdsUtils.interstitialAdUnitId = "";
                            AdsUtils.fallbackInterstitialAdUnitId = "";
                            AdsUtils.exitAdUnitId = "";
                            AdsUtils.cardColor = "";
                            AdsUtils.backgroundColor = "";
                            AdsUtils.buttonTextColor = "";
                            startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=" + data.getString("redirect"))));
                            finish();
                        }
                        if (data.has("ads_click")) {
                            // Sets minClicksBeforeAd and clickCount together.
                            AdsUtils.clickCount = AdsUtils.minClicksBeforeAd = data.getInt("ads_click");
                        }
                        // The value is read only when present and non-empty, and getInt throws if
                        // it is not a number.
                        if (data.has("ads_first_click_interstitial") && !data.getString("ads_first_click_interstitial").equals("")) {
                            AdsUtils.firstClickInterstitial = data.getInt("ads_first_click_interstitial");
                        }
                        // Worked example: ads_click 5 and ads_first_click_interstitial 2 give
                        // clickCount 3. If either key is absent or empty, the value already held
                        // in AdsUtils is used.
                        AdsUtils.clickCount = AdsUtils.minClicksBeforeAd - AdsUtils.firstClickInterstitial;
                        // The status must be exactly on. interstitialEnabled is set true here but
                        // never set false in this method, so an earlier true stays when the status
                        // is off.
                        if (adsStatus.equals("on")) {
                            AdsUtils.interstitialEnabled = true;
                            // Each key below overwrites its AdsUtils field only when present and
                            // non-empty, so a missing or empty key keeps the earlier value instead
                            // of clearing it.
                            if (data.has("dialog")) {
                                String value = data.getString("dialog");
                                if (!value.equals("")) {
                                    AdsUtils.adsSwitch = value;
                                }
                            }
                            if (data.has("google_interstitial")) {
                                String value = data.getString("google_interstitial");
                                if (!value.equals("")) {
                                    AdsUtils.interstitialAdUnitId = value;
                                }
                            }
                            if (data.has("google_interstitial_fail")) {
                                String value = data.getString("google_interstitial_fail");
                                if (!value.equals("")) {
                                    AdsUtils.fallbackInterstitialAdUnitId = value;
                                }
                            }
                            if (data.has("google_banner")) {
                                String value = data.getString("google_banner");
                                if (!value.equals("")) {
                                    AdsUtils.bannerAdUnitId = value;
                                }
                            }
                            if (data.has("google_native")) {
                                String value = data.getString("google_native");
                                if (!value.equals("")) {
                                    AdsUtils.bigNativeAdUnitId = value;
                                }
                            }
                            if (data.has("google_native_fail")) {
                                String value = data.getString("google_native_fail");
                                if (!value.equals("")) {
                                    AdsUtils.bigNativeAdUnitIdAlt = value;
                                }
                            }
                            if (data.has("google_native_banner")) {
                                String value = data.getString("google_native_banner");
                                if (!value.equals("")) {
                                    AdsUtils.smallNativeAdUnitId = value;
                                }
                            }
                            if (data.has("google_native_banner_fail")) {
                                String value = data.getString("google_native_banner_fail");
                                if (!value.equals("")) {
                                    AdsUtils.smallNativeAdUnitIdAlt = value;
                                }
                            }
                            if (data.has("google_interstitial_back")) {
                                String value = data.getString("google_interstitial_back");
                                if (!value.equals("")) {
                                    AdsUtils.exitAdUnitId = value;
                                }
                            }
                            // Unlike the other keys, this one is copied even when it is empty, so
                            // an empty value clears the splash id.
                            if (data.has("google_interstitial_splash")) {
                                AdsUtils.splashAdUnitId = data.getString("google_interstitial_splash");
                            }
                            if (data.has("google_app_open_splash")) {
                                String value = data.getString("google_app_open_splash");
                                if (!value.equals("")) {
                                    AdsUtils.splashAppOpenId = value;
                                }
                            }
                            if (data.has("google_app_open")) {
                                String value = data.getString("google_app_open");
                                if (!value.equals("")) {
                                    AdsUtils.appOpenAdUnitId = value;
                                }
                            }
                            if (data.has("google_app_open_fail")) {
                                String value = data.getString("google_app_open_fail");
                                if (!value.equals("")) {
                                    AdsUtils.appOpenFailId = value;
                                }
                            }
                            if (data.has("native_button_color")) {
                                String value = data.getString("native_button_color");
                                if (!value.equals("")) {
                                    AdsUtils.cardColor = value;
                                }
                            }
                            if (data.has("native_button_text_color")) {
                                String value = data.getString("native_button_text_color");
                                if (!value.equals("")) {
                                    AdsUtils.buttonTextColor = value;
                                }
                            }
                            if (data.has("native_bg_color")) {
                                String value = data.getString("native_bg_color");
                                if (!value.equals("")) {
                                    AdsUtils.backgroundColor = value;
                                }
                            }

                            // Skipped if onResume already loaded the native ad. Otherwise the ad
                            // loads here with the ids just set.
                            if (!nativeAdLoaded) {
                                if (AdsUtils.isNetworkAvailable(StartPage.this)) {
                                    StartPage.this.nativeAdLoaded = true;
                                    AdsUtils.loadNativeAd(StartPage.this, (FrameLayout) findViewById(R.id.adContainer), "big", (RelativeLayout) findViewById(R.id.relative_native));
                                }
                            }
                        } else {
                            // Any status other than on clears the same ids and colours as a
                            // redirect. adsSwitch, interstitialEnabled and the click counters set
                            // above are left alone.
                            AdsUtils.splashAdUnitId = "";
                            AdsUtils.appOpenAdUnitId = "";
                            AdsUtils.appOpenFailId = "";
                            AdsUtils.splashAppOpenId = "";
                            AdsUtils.bannerAdUnitId = "";
                            AdsUtils.bigNativeAdUnitId = "";
                            AdsUtils.bigNativeAdUnitIdAlt = "";
                            AdsUtils.smallNativeAdUnitId = "";
                            AdsUtils.smallNativeAdUnitIdAlt = "";
                            AdsUtils.interstitialAdUnitId = "";
                            AdsUtils.fallbackInterstitialAdUnitId = "";
                            AdsUtils.exitAdUnitId = "";
                            AdsUtils.cardColor = "";
                            AdsUtils.backgroundColor = "";
                            AdsUtils.buttonTextColor = "";
                        }
                    } else {
                        // With no ads_status the click counters and ad interval are left as they
                        // were, and the same ids and colours are cleared.
                        AdsUtils.splashAdUnitId = "";
                        AdsUtils.appOpenAdUnitId = "";
                        AdsUtils.appOpenFailId = "";
                        AdsUtils.splashAppOpenId = "";
                        AdsUtils.bannerAdUnitId = "";
                        AdsUtils.bigNativeAdUnitId = "";
                        AdsUtils.bigNativeAdUnitIdAlt = "";
                        AdsUtils.smallNativeAdUnitId = "";
                        AdsUtils.smallNativeAdUnitIdAlt = "";
                        AdsUtils.interstitialAdUnitId = "";
                        AdsUtils.fallbackInterstitialAdUnitId = "";
                        AdsUtils.exitAdUnitId = "";
                        AdsUtils.cardColor = "";
                        AdsUtils.backgroundColor = "";
                        AdsUtils.buttonTextColor = "";
                    }
                    AdsUtils.configLoaded = true;
                } catch (JSONException e) {
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the queue is stopped. configLoaded stays
                // false, so a later call, such as one from the connectivity receiver, fetches
                // again.
                queue.stop();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap hashMap = new HashMap();
                hashMap.put("appkey", "YOUR_APP_KEY");
                hashMap.put("os", "android");
                hashMap.put("ver", "7.6");
                hashMap.put("pkg_name", StartPage.this.getPackageName());
                hashMap.put("device", "htc");
                return hashMap;
            }
        });
        queue.getCache().clear();
    }

    /**
     * Any result other than PERMISSION_DENIED counts as granted. The button handlers call this for
     * both storage permissions.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(StartPage.this, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Asks for both storage permissions through the permissions library, with titles set for its
     * rationale and settings dialogs. Both handler callbacks are empty, so after granting, the
     * user has to tap the button again to go on.
     */
    public void requestStoragePermission() {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        final com.nabinbhandari.android.permissions.Permissions.Options permissionRequest = new com.nabinbhandari.android.permissions.Permissions.Options();
        PermissionHandler permissionHandler = new PermissionHandler() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
            }
        };
        permissionRequest.setRationaleDialogTitle("Info");
        permissionRequest.setSettingsDialogTitle("Warning");
        com.nabinbhandari.android.permissions.Permissions.check(this, permissions, "Please provide storage permission so that you can ...", permissionRequest, permissionHandler);
    }
}
