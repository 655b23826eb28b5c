/*
 * Holds one fixed reference to a dismiss layout, set once at construction.
 */
package app.dismiss;

import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;

public final class DismissHolder {
    public final DismissFrameLayout dismissLayout;

    public DismissHolder(DismissFrameLayout dismissLayout) {
        this.dismissLayout = dismissLayout;
    }

}
