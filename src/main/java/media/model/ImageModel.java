/*
 * MediaModel for a photo with camera model, dimensions, ISO, view and like counters starting at 0,
 * and panorama and burst flags.
 */
package media.model;

public final class ImageModel extends MediaModel {
    public ImageModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String  cameraModel;

    public int     width;
    public int     height;
    public int     iso;
    public int     viewCount  = 0;
    public int     likeCount  = 0;
    public boolean panorama;
    public boolean burst;
}
