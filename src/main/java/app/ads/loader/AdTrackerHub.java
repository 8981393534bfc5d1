package app.ads.loader;

/**
 * Value type of BannerInterstitialLoader.adConfigs.
 */
public class AdTrackerHub {
}
