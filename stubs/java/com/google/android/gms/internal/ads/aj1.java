// Stand-in for an internal type of the Google Mobile Ads SDK's bundled media player (codec and extractor lookup), as
// l1_2 (and CompatUtils) use it: only the members they call or override.
package com.google.android.gms.internal.ads;

/** Supplies the constructor of an optional extension extractor, or null. */
public interface aj1 {
    java.lang.reflect.Constructor<?> zza() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            java.lang.reflect.InvocationTargetException;
}
