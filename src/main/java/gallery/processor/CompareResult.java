/*
 * Holds the lists that a diff dispatch fills. MediaCompareProcessor passes its new-row list as
 * sourceItems, the incoming list as targetItems, empty lists for updates and deletions, itself as
 * owner, and mode 0 for images or 1 for videos.
 */
package gallery.processor;

import com.fenvaro.photos.gallery.data.LoaderPair;

import java.util.ArrayList;
import java.util.List;

public final class CompareResult {

    public final int mode;

    public final List sourceItems;

    public final List targetItems;

    public final List updatedItems;

    public final List deletedItems;

    public final LoaderPair owner;

    public final List deletedFeatured;

    public CompareResult(ArrayList sourceItems, List targetItems, ArrayList updatedItems, ArrayList deletedItems, LoaderPair loaderPair, ArrayList deletedFeatured, int i) {
        this.mode = i;

        this.sourceItems = sourceItems;
        this.targetItems = targetItems;
        this.updatedItems = updatedItems;
        this.deletedItems = deletedItems;

        this.owner = loaderPair;
        this.deletedFeatured = deletedFeatured;
    }
}
