// Stand-in for the accessibility delegate Material's private NavigationMenuAdapter sets on each row (its position in
// the list and whether it is a heading), as TimeAdapter's navigation-menu mode builds it.
package com.google.android.material.internal;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class k_2 extends AccessibilityDelegateCompat {
    private final int position;
    private final boolean heading;

    public k_2(Object adapter, int position, boolean heading) {
        this.position = position;
        this.heading = heading;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                position, 1, 1, 1, heading, host.isSelected()));
    }
}
