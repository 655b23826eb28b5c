/*
 * Empty AppGlideModule so Glide's annotation processor generates the app's Glide API.
 */
package com.fenvaro.cgallery;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
@SuppressWarnings("deprecation")
public final class MyAppGlideModule extends AppGlideModule {

}
