package com.google.android.gms.internal.consent_sdk

import android.content.Context
import android.os.Build
import android.provider.Settings
import callback.GeneratedCGalleryCallbackProxy
import java.security.MessageDigest

/** The gallery's way to the hosting app. */
object u_2 {
    /** The app's gallery callback proxy; this app has an editor, so it is always there. */
    @JvmStatic
    fun u(): GeneratedCGalleryCallbackProxy? = GeneratedCGalleryCallbackProxy.INSTANCE

    /** The UMP SDK's emulator check (MultiRoleHolder.buildConsentRequest turns testing on there). */
    @JvmStatic
    fun M(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") ||
        Build.MODEL.contains("Android SDK built for")

    /** The UMP SDK's test device id: the MD5 of the device's ANDROID_ID, upper-case hex. */
    @JvmStatic
    fun I(context: Context): String {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "emulator"
        return MessageDigest.getInstance("MD5").digest(id.toByteArray()).joinToString("") { "%02X".format(it) }
    }
}
