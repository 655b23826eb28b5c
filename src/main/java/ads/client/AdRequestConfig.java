/*
 * Mutable holder of ad request settings. The constructor gives every collection and bundle a new
 * empty instance, so none of those fields is null, and callers fill them in place since the
 * references are final.
 */
package ads.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public final class AdRequestConfig {
    public int maxAds;
    public int pageIndex;
    public boolean enabled;
    public final int timeoutMillis;
    public final HashSet tags;
    public final Bundle extras;
    public final HashMap extrasMap;
    public final HashSet deviceIds;
    public final Bundle customExtras;
    public final HashSet excludedTags;
    public final ArrayList urls;
    public Date date;

    public AdRequestConfig() {
        // Both int fields start at -1 rather than Java's default 0, while enabled and date keep
        // their defaults, false and null.
        this.maxAds = -1;
        this.timeoutMillis = 60000;
        this.tags = new HashSet();
        this.extras = new Bundle();
        this.extrasMap = new HashMap();
        this.deviceIds = new HashSet();
        this.customExtras = new Bundle();
        this.excludedTags = new HashSet();
        this.urls = new ArrayList();
        this.pageIndex = -1;
    }
}
