// Stand-in for AndroidX Collection's ArrayMap under the name MultiDelegate's config query role uses for small results.
package collection;

import androidx.collection.ArrayMap;

public class SmallMap extends ArrayMap {
    public SmallMap(int capacity) {
        super(capacity);
    }
}
