package gallery.slideshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * Slide show settings, loaded once from the default shared preferences.
 * */
public final class SlideShowSettings {

    /**
     * Shared across callers and set only on the first getInstance call, so later preference
     * changes reach it only through direct field writes.
     */
    public static SlideShowSettings instance;

    /**
     * Slide show interval time in Second(s), user can set it by {@link SlideShowSettingDialog}.
     */
    public int interval = 3;

    /**
     * Whether slide show should play image or not, this should be set by {@link SlideShowSettingDialog}.
     */
    public boolean containImage = true;

    /**
     * Whether slide show should play video or not, this should be set by {@link SlideShowSettingDialog}.
     */
    public boolean containVideo = true;

    /**
     * Whether slide show play in a random order or not, This should be set by {@link SlideShowSettingDialog}.
     */
    public boolean randomOrder = false;

    /**
     * Whether slide show play in a reverse order or not
     */
    public boolean reversePlayback = false;

    public boolean loop = false;

    /**
     * Preferences are read only once, on the first call. If that call passes a null context, the
     * instance keeps its field defaults and never loads the stored values.
     */
    public static SlideShowSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SlideShowSettings();
            if (context != null) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // These keys and defaults must match the ones the dialog reads and writes, or the
                // two will disagree.
                instance.interval = preferences.getInt("key-interval-time", 3);
                instance.containImage = preferences.getBoolean("key-contain-image", true);
                instance.containVideo = preferences.getBoolean("key-contain-video", true);
                instance.loop = preferences.getBoolean("key_loop", false);
                instance.randomOrder = preferences.getBoolean("key-random-order", false);
                instance.reversePlayback = preferences.getBoolean("key-reverse-playback", false);
            }
        }
        return instance;
    }

}
