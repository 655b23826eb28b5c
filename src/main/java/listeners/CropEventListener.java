/*
 * Crop-side name for MediaItemListener that adds no members.
 */
package listeners;

import app.gallery.listener.MediaItemListener;

public interface CropEventListener extends MediaItemListener {
}
