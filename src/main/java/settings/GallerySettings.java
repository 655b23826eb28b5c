package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gallery's own settings, one shared instance: whether the location pass has run.
 */
public final class GallerySettings {
    public static GallerySettings instance;

    public SharedPreferences preferences;

    public static GallerySettings getInstance(Context context) {
        if (instance == null) {
            instance = new GallerySettings();
        }
        if (instance.preferences == null) {
            instance.preferences = context.getApplicationContext().getSharedPreferences("gallery_settings", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean getGeoProcessingSuccessSp() {
        return preferences.getBoolean("key_geo_processing_success", false);
    }

    public void setGeoProcessingSuccessSp(boolean success) {
        preferences.edit().putBoolean("key_geo_processing_success", success).apply();
    }
}
