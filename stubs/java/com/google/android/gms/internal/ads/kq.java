// Stand-in for an internal type of the Google Mobile Ads SDK, as app/model/ObjectHelper uses it: only the members it calls or overrides.
package com.google.android.gms.internal.ads;

import android.util.JsonWriter;

import java.io.IOException;

/** Writes its part of an ad request's JSON. */
public interface kq {
    void l(JsonWriter writer) throws IOException;
}
