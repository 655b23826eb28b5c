package adcontrol;

/**
 * An application that owns its ad unit keys and says whether ads may be shown.
 */
public interface AdControlApplication {
    /** The ad unit key for an ad source and a slot code. */
    String getAdsKey(int source, int type);

    /** False once ads are removed (the remove-ads purchase). */
    boolean canShowAds();
}
