/*
 * Exposes an ad's load and show state, load time, tags and pixel size.
 */
package ads.callbacks;

import java.util.Date;
import java.util.Set;

public interface AdInfo {
    boolean isLoaded();
    Date getLoadTime();
    boolean isShowing();
    Set getTags();
    int getWidth();
    int getHeight();
}
