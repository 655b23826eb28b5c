/*
 * MediaModel for a subtitle track with language, format, encoding, timing, track index and
 * revision; title2 is a field separate from the inherited title, revision starts at 0 and loaded
 * at false.
 */
package media.model;

public final class SubtitleModel extends MediaModel {

    public SubtitleModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String  language;
    public String  format;
    public String  encoding;
    public String  author;
    public String  title2;

    public long    delay;
    public long    duration;
    public int     trackIndex;
    public int     offset;
    public int     revision = 0;
    public int     version;
    public boolean forced;
    public boolean loaded   = false;

}
