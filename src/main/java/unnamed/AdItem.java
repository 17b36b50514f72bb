package unnamed;

/**
 * One entry of the cross-promotion list (AdsUtils.adList): an app that the "more apps" screen
 * shows.
 */
public class AdItem {
}
