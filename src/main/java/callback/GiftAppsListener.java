package callback;

import java.util.ArrayList;

/** Told the package names of the promoted ("gift") apps once they are loaded. */
public interface GiftAppsListener {
    void updateBadgeCount(ArrayList<String> packageNames);
}
