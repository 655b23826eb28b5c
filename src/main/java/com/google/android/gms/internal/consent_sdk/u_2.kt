package com.google.android.gms.internal.consent_sdk

import callback.GeneratedCGalleryCallbackProxy

/** The gallery's way to the hosting app. */
object u_2 {
    /** The app's gallery callback proxy; this app has an editor, so it is always there. */
    @JvmStatic
    fun u(): GeneratedCGalleryCallbackProxy? = GeneratedCGalleryCallbackProxy.INSTANCE
}
