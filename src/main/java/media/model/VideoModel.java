/*
 * MediaModel for a video with descriptive strings, numeric stream properties, view and like
 * counters starting at 0, content flags and a download progress field.
 */
package media.model;

public final class VideoModel extends MediaModel {
    public VideoModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    /**
     * Resolution, aspect ratio and frame rate are plain strings; nothing here ties them to the int
     * width, height or frames below.
     */
    public String  resolution;
    public String  aspectRatio;
    public String  frameRate;
    public String  codec;
    public String  container;
    public String  profile;
    public String  colorSpace;
    public String  language;
    public String  copyright;
    public String  author;
    public String  description;
    public String  keywords;
    public String  thumbnailPath;
    public String  location;

    public int     duration;
    public int     width;
    public int     height;
    public int     rotation;
    public int     level;
    public int     videoBitrate;
    public int     audioBitrate;
    public int     audioChannels;
    public int     frames;
    public int     quality;
    public int     viewCount    = 0;
    public int     likeCount    = 0;

    /**
     * All flags default to false until whoever builds the model sets them.
     */
    public boolean hdr;
    public boolean drm;
    public boolean hasAudio;
    public boolean hasSubtitle;
    public boolean encrypted;
    public boolean protectedContent;

    /** Bytes loaded of all the row's files while it downloads; not stored. */
    public int totalProgress;
}
