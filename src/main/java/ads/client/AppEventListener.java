/*
 * Declares a binder interface whose single method, t2, takes two strings.
 */
package ads.client;

import android.os.IInterface;

public interface AppEventListener extends IInterface {
    void t2(String str, String str2);
}
