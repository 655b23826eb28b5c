package ads.loader;

import adbase.BaseAdCallback;

/**
 * Uses BaseAdCallback's behaviour unchanged.
 */
public final class DefaultAdListener extends BaseAdCallback {
}
