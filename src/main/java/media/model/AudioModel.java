package media.model;

/**
 * Audio entry; play and skip counts start at zero.
 */
public final class AudioModel extends MediaModel {
    public AudioModel(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String artist;
    public String album;
    public String genre;
    public int duration;
    public int trackNumber;
    public int year;
    public int bitrate;
    public int sampleRate;
    public int audioChannels;
    public int playCount = 0;
    public int skipCount = 0;
    public boolean favorite;
    public boolean explicit;


    /** Bytes loaded of all the row's files while it downloads; not stored. */
    public int totalProgress;
}
