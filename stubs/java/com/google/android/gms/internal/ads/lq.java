// Stand-in for an internal type of the Google Mobile Ads SDK, as app/model/ObjectHelper uses it: only the members it calls or overrides.
package com.google.android.gms.internal.ads;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

/** JSON writing helpers of the ad request logger. */
public final class lq {
    public static final Object b = new Object();

    private lq() {
    }

    /** Writes each entry of the map as a name and its text value. */
    public static void e(JsonWriter writer, Map map) throws IOException {
        if (map == null) {
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry item = (Map.Entry) entry;
            writer.name(String.valueOf(item.getKey())).value(String.valueOf(item.getValue()));
        }
    }
}
