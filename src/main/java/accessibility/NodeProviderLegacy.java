package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.ui.cache.CacheHandler;

/**
 * The platform node provider that hands node requests to a CacheHandler in its node-provider role
 * (AndroidX AccessibilityNodeProviderCompat's API 19 wrapper, package-private in the library).
 */
public class NodeProviderLegacy extends AccessibilityNodeProvider {
    public final CacheHandler compat;

    public NodeProviderLegacy(CacheHandler compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = compat.createItem(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = compat.createFragment(focus);
        return info == null ? null : info.unwrap();
    }
}
