package videomedia.weddingphotovideo;

/**
 * Settings of the older screens: the Audience Network placements (nativeAdUnitId: Splash's native
 * ad, interstitialAdUnitId: ImageVideoPlay's) and the AdMob banner unit, all empty as in AdsUtils;
 * the text that ends Splash's share message (shareLink); Splash's preferences file (prefsName);
 * and the theme frames of ImageVideoPlay, where position 0 means no frame.
 */
public class AppConstants {
	public static String nativeAdUnitId = "";
	public static String shareLink = "\nhttp://play.google.com/store/apps/details?id=videomedia.weddingphotovideo";
	public static String prefsName = "wedding_photo_video";
	public static String bannerAdUnitId = "";
	public static String interstitialAdUnitId = "";
	public static Integer[] themeIcons = { R.drawable.old_theme_none, R.drawable.old_theme_frame1,
			R.drawable.old_theme_frame2, R.drawable.old_theme_frame3 };
}
