package accessibility;

import app.ui.cache.CacheHandler;

/**
 * The node provider CacheHandler's node-provider role uses on API 26 and above (AndroidX
 * AccessibilityNodeProviderCompat's API 26 wrapper, package-private in the library).
 */
public class NodeProviderV26 extends NodeProviderLegacy {
    public NodeProviderV26(CacheHandler compat) {
        super(compat);
    }
}
