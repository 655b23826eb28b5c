/*
 * Holds one MultiModeHelper, created with the argument 29, as imageCache.
 */
package app.cache;

import app.editor.util.MultiModeHelper;

public final class CacheHolder {
    public final MultiModeHelper imageCache;

    public CacheHolder() {
        this.imageCache = new MultiModeHelper(29);
    }
}
