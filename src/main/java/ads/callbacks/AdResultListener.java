/*
 * Callback that receives an AdError result through its single method.
 */
package ads.callbacks;

import com.google.android.gms.ads.AdError;

public interface AdResultListener {
    void onResult(AdError result);
}
