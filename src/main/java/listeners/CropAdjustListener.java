/*
 * Crop-side name for AlbumActionListener that adds no members.
 */
package listeners;

import app.gallery.listener.AlbumActionListener;

public interface CropAdjustListener extends AlbumActionListener {
}
