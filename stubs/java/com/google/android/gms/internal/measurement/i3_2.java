// Stand-in for the measurement SDK's ConfigurationContentLoader (R8 named it i3_2) as MultiDelegate's config query
// role reads it: the resolver, the config URI and the key/value projection.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

public class i3_2 {
    public static final String[] i = {"key", "value"};
    public ContentResolver a;
    public Uri b;
}
