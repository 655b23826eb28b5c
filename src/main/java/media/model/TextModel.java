/*
 * MediaModel for a text file with character and line counts, view and like counters starting at 0,
 * and encrypted, markdown, read-only and wrap flags.
 */
package media.model;

public final class TextModel extends MediaModel {
    public TextModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public int     characters;
    public int     lines;
    public int     viewCount = 0;
    public int     likeCount = 0;
    public boolean encrypted;
    public boolean markdown;
    public boolean readOnly;
    public boolean wrapped;
}
