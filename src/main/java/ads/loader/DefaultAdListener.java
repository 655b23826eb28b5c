/*
 * Ad listener that inherits every callback unchanged from AdListener, overriding nothing.
 */
package ads.loader;

import com.google.android.gms.ads.AdListener;

public final class DefaultAdListener extends AdListener {
}
