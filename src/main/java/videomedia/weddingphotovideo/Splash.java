/*
 * Home screen that, when online, loads a Facebook native ad and binds it once onAdLoaded reports
 * it. The first time it runs online, it also posts the app name to a registration server. A "gm"
 * preference tracks registration: empty before the first launch, 0 until a post has been started,
 * then 1. The screen also wires a ViewPager to a circle indicator, plus four share buttons: three
 * aimed at a specific app and one generic. Back opens ExitActivity when online, and needs a second
 * press within two seconds when offline.
 */
package videomedia.weddingphotovideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import videomedia.weddingphotovideo.Ads.ExitActivity;

public class Splash extends AppCompatActivity implements InterstitialAdListener{
	private InterstitialAd interstitialAd;
	private AdChoicesView adChoicesView;
	private LinearLayout nativeAdUnit;
	private NativeAd nativeAd;
	/**
	 * Set in onCreate. bindNativeAd reads it, so onCreate must have run before any binding.
	 */
	private LinearLayout nativeAdContainer;
	private LinearLayout adViewerLayout;

	private String serverUrl = "http://registry.example/json_data/gcm_global_insert.php";

	int launchCount = 0;
	int retryCount = 0;

	String[] requiredBinaries = { "ffmpeg" };

	ImageView whatsAppButton;
	ImageView facebookButton;
	ImageView twitterButton;
	ImageView shareButton;

	ViewPager viewPager;

	/**
	 * Static, so every instance shares the last preferences object and editor assigned in
	 * onCreate.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;

	/**
	 * Current "gm" value: "" means never set, "0" means not yet registered, and "1" means the
	 * registration post has been started.
	 */
	String gmFlag;

	/**
	 * Fills the ad unit's title, body and icon from the ad and sizes its media view to the cover
	 * image's aspect ratio. It then hands the unit to the ad so the ad handles clicks.
	 */
	public void bindNativeAd(NativeAd nativeAd, View adView,
			Context mcontext) {
		ImageView nativeAdIcon = (ImageView) adView
				.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.native_ad_title);
		TextView nativeAdBody = (TextView) adView
				.findViewById(R.id.native_ad_body);
		MediaView nativeAdMedia = (MediaView) adView
				.findViewById(R.id.native_ad_media);

		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
		nativeAdContainer.setBackgroundColor(Color.WHITE);
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		int coveWidth = adCoverImage.getWidth();
		int coverHeight = adCoverImage.getHeight();
		DisplayMetrics dimensions = mcontext.getResources()
				.getDisplayMetrics();
		int finalWidth;
		int finalHeight;
		// adView reports a width of 0 before it has been laid out, so the screen width is used in
		// that case.
		if (adView.getWidth() > 0) {
			finalWidth = adView.getWidth();
		} else {
			finalWidth = dimensions.widthPixels;
		}
		// The height keeps the cover's aspect ratio but is capped at a third of the screen height.
		// The double cast keeps finalWidth / coveWidth from truncating to 0. For example, width
		// 1080 with a 1200x628 cover gives 565. A 1200x1200 cover gives 1080, which is capped to
		// 640 on a 1920-pixel-high screen.
		finalHeight = Math.min((int) ((double) finalWidth / coveWidth * coverHeight), dimensions.heightPixels / 3);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(finalWidth, finalHeight);
		nativeAdMedia.setLayoutParams(layoutParams);

		// Wire up our AdView to start the Native Ad and initiate clicks
		nativeAdMedia.setNativeAd(nativeAd);
		nativeAd.registerViewForInteraction(adView);
	}

	// Posts the app name to the registration server
	public class RegisterTask extends AsyncTask<String, Void, Void> {

		Context context;
		InputStream is;
		int statusCode;
		JSONObject json;

		public RegisterTask(Context applicationContext) {
			super();
			context = applicationContext;

		}

		@Override
		protected Void doInBackground(String... params) {

			// params[0] must be present; onCreate passes only the app name.
			String name = params[0];
			Log.i("Name", name);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(serverUrl);
			HttpResponse response;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("name", name));
				// The body is a URL-encoded form with a single field, name.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response = httpclient.execute(httppost);
				// If execute throws, the task logs the failure and ends with no JSON. Otherwise
				// the status code is stored whatever its value, and the body is still read.
				statusCode = response.getStatusLine().getStatusCode();

			} catch (Exception e) {
				Log.e("Fail 1", e.toString());
				return null;
			}
			try {
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				// The body is decoded as ISO-8859-1 with an 8-char buffer, and its lines are
				// joined without separators before being parsed as a JSON object. A body that is
				// not JSON throws, and the stream is closed in the catch.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
					System.out.println(builder);
				}
				is.close();
				json = new JSONObject(builder.toString());
			} catch (Exception e) {
				// A read that fails partway still closes the response stream.
				try {
					if (is != null)
						is.close();
				} catch (Exception e1) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground returns, including when the request
			// failed.
			System.out.println("Suceessful");

		}

	}

	public boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		boolean isConnectedOK = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		return isConnectedOK;
	}

	String appName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		adViewerLayout = (LinearLayout) findViewById(R.id.adviewer);
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
if (hasInternet()) {
	nativeAdUnit = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_unit, nativeAdContainer, false);
		nativeAdContainer.addView(nativeAdUnit);
		// The ad objects are created only when online, so offline nativeAd and nativeAdUnit stay
		// null and no ad is loaded.
		nativeAd = new NativeAd(this,AppConstants.nativeAdUnitId);
		// The activity itself is the listener, so binding happens in onAdLoaded.
		nativeAd.setAdListener(this);
	
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
}
		prefs = getSharedPreferences(AppConstants.prefsName,
				Context.MODE_PRIVATE);
		gmFlag = prefs.getString("gm", "");

		// Set gm flag to 0 in first launch
		if (launchCount == 0 && gmFlag.equals("")) {
			// launchCount is still 0 in a new instance, so the stored flag alone decides this. The
			// 0 is committed and read back so that gmFlag matches what is stored.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("gm", "0");
			editor.commit();
			gmFlag = prefs.getString("gm", "");
		}

		// Register the app name with the server once
		if (hasInternet()) {
			try {
				// On the first online launch the flag reads 0, so the post starts and 1 is stored,
				// and later launches skip it. A first launch while offline leaves 0, and the next
				// online launch registers. The 1 is written as soon as the task starts, whatever
				// the outcome of the post.
				if (gmFlag.equals("0")) {
					appName = getResources().getString(R.string.app_name);
					new RegisterTask(getApplicationContext()).execute(appName);
					prefsEditor = prefs.edit();
					prefsEditor.putString("gm", "1");
					prefsEditor.commit();
				}
			} catch (Exception e) {

			}
		}

	

		viewPager = (ViewPager) findViewById(R.id.pager);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));

		// CirclePageIndicator reads its page count from the pager's adapter, so the adapter is set
		// on the pager first.
		mIndicator.setViewPager(viewPager);

		whatsAppButton = (ImageView) findViewById(R.id.img_wtsapp);
		facebookButton = (ImageView) findViewById(R.id.img_facebook);
		twitterButton = (ImageView) findViewById(R.id.img_twitter);
		shareButton = (ImageView) findViewById(R.id.img_share);

		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Facebook Sharing
				if (hasInternet()) {
					try {
						try {
							PackageManager pm = getPackageManager();
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");

							// getPackageInfo throws NameNotFoundException when the Facebook app is
							// not installed. That skips the send and shows the toast. Otherwise
							// setPackage limits the chooser to that one app.
							pm.getPackageInfo(
									"com.facebook.katana",
									PackageManager.GET_META_DATA);
							sendIntent.setPackage("com.facebook.katana");
						
							sendIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											"Hi! I'm using a great Wedding Photo Video Maker app. It's called Love Photo Video Maker app."+AppConstants.shareLink);
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(Intent.createChooser(sendIntent,
									"Share with Friends"));

						} catch (PackageManager.NameNotFoundException e) {
							Toast.makeText(Splash.this, "Facebook not Installed", Toast.LENGTH_LONG).show();

						}

					} catch (Exception e) {

					}

				}

				else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection Available",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		twitterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Twitter Sharing
				if (hasInternet()) {
					try {
						try {
							PackageManager pm = getPackageManager();
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");

							// Same pattern as the Facebook button, using the Twitter package.
							pm.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);
							sendIntent.setPackage("com.twitter.android");
							
							sendIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											"Hi! I'm using a great Wedding Photo Video Maker app. It's called Love Photo Video Maker app."+AppConstants.shareLink);
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(Intent.createChooser(sendIntent,
									"Share with Friends"));

						} catch (PackageManager.NameNotFoundException e) {
							Toast.makeText(Splash.this, "twitter not Installed", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {

					}

				}

				else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection Available",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		whatsAppButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// WhatsApp Sharing
				if (hasInternet()) {
					try {
						try {
							PackageManager pm = getPackageManager();
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");

							// Same pattern as the Facebook button, using the WhatsApp package.
							pm.getPackageInfo(
									"com.whatsapp",
									PackageManager.GET_META_DATA);
							sendIntent.setPackage("com.whatsapp");
							sendIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											"Hi! I'm using a great Wedding Photo Video Maker  app. It's called Love Photo Video Maker app."+AppConstants.shareLink);
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(Intent.createChooser(sendIntent,
									"Share with Friends"));

						} catch (PackageManager.NameNotFoundException e) {
							Toast.makeText(Splash.this, "WhatsApp not Installed", Toast.LENGTH_LONG).show();

						}

					} catch (Exception e)

					{

					}

				}

				else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection Available",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Generic sharing
				if (hasInternet()) {
					try {
						// No package is set, so the chooser lists every app that accepts plain
						// text.
						Intent sharingIntent = new Intent();
						sharingIntent.setAction(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_TEXT,
								"Hi! I'm using a great Wedding Photo Video Maker app. It's called Love Photo Video Maker app."+AppConstants.shareLink);
						startActivity(Intent.createChooser(sharingIntent,
								"Share this Wedding Photo Video Maker app with..."));
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection Available",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
	
	   /**
	    * Set by the first offline back press and cleared by a delayed task two seconds later.
	    */
	   private boolean backPressedOnce = false;
	   
	   @SuppressLint("NewApi") @Override
		public void onBackPressed() {
	    // Online, back opens ExitActivity and does not finish this activity. Offline, the first
	    // press only warns, and a second press within 2000 ms runs the normal back. For example,
	    // presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only warn twice.
	    if(hasInternet())
	    {
	    	Intent ni=new Intent(getApplicationContext(),ExitActivity.class);
			ni.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ni);
	    }
	    else
	    {
	        if(backPressedOnce){
	            super.onBackPressed();
	            return;
	        }

	        this.backPressedOnce = true;
	        Toast.makeText(getApplicationContext(), "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

	        // Created on the main thread inside onBackPressed, so the reset also runs on the main
	        // thread.
	        new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	backPressedOnce=false;
	            }
	        }, 2000);
	    }
	   }
	  

	
	/**
	 * Errors, interstitial events and clicks are not handled. After a failed native load, the
	 * inflated unit stays in the container unfilled.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
		
	}

	
	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

	
	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	
	@Override
	public void onAdClicked(Ad ad) {
		
	}

	
	@Override
	public void onAdLoaded(Ad ad) {
		// Any loaded interstitialAd is shown first, on every load callback, before the native-ad
		// check.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		 }
		
		// Callbacks for any ad other than the current nativeAd stop here.
		if (nativeAd == null || nativeAd != ad) {
			return;
		}
		// Unregister last ad
		nativeAd.unregisterView();

		// Add adChoices icon
		if (adChoicesView == null) {
			// The AdChoices icon is created only once and placed first in the unit, so a reload
			// does not add a second icon.
			adChoicesView = new AdChoicesView(this, nativeAd, true);
			nativeAdUnit.addView(adChoicesView, 0);
		}

		// bindNativeAd reads nativeAdContainer, which onCreate set before the load began.
		bindNativeAd(nativeAd, nativeAdUnit, Splash.this);

		// The listener always returns false, so touches are never consumed and still reach the
		// ad's own click handling.
		nativeAd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					switch (view.getId()) {
					default:
						break;
					}

				}

				return false;
			}
		});
	}

	
}
