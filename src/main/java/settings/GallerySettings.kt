package settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The gallery's shared settings: one instance for the process, created on first use (the media
 * grids create it bare; getInstance also gives it its preferences file).
 */
class GallerySettings {
    private var preferences: SharedPreferences? = null

    /** Whether the address pass over the photos' locations has finished once. */
    fun getGeoProcessingSuccessSp(): Boolean =
        preferences?.getBoolean(KEY_GEO_PROCESSING_SUCCESS, false) ?: false

    /** Marks the address pass over the photos' locations as finished once. */
    fun setGeoProcessingSuccessSp(success: Boolean) {
        preferences?.edit()?.putBoolean(KEY_GEO_PROCESSING_SUCCESS, success)?.apply()
    }

    companion object {
        private const val KEY_GEO_PROCESSING_SUCCESS = "geo-processing-success"

        @JvmField
        var instance: GallerySettings? = null

        @JvmStatic
        fun getInstance(context: Context): GallerySettings {
            val settings = instance ?: GallerySettings().also { instance = it }
            if (settings.preferences == null) {
                settings.preferences =
                    context.applicationContext.getSharedPreferences("gallery-settings", Context.MODE_PRIVATE)
            }
            return settings
        }
    }
}
