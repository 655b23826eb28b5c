/*
 * Crop-side name for ItemClickListener that adds no members.
 */
package listeners;

import app.gallery.listener.ItemClickListener;

public interface CropStateListener extends ItemClickListener {
}
