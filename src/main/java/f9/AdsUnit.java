package f9;

/**
 * The ads of one format (native, banner, interstitial, ...) that an ad source serves.
 */
public interface AdsUnit {
}
