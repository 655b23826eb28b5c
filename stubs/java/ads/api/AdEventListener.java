// Stand-in for an internal listener interface of the Google Mobile Ads SDK that CompatUtils implements.
package ads.api;

public interface AdEventListener {
    void n(com.google.android.gms.internal.ads.ow event);
}
