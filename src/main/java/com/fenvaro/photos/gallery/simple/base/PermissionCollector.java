package com.fenvaro.photos.gallery.simple.base;

import com.google.android.gms.internal.measurement.l3_2;

import common.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.flow.FlowCollector;

import permission.ActivityHolder;

public final class PermissionCollector implements FlowCollector {

    public final BaseGalleryActivity activity;

    public PermissionCollector(BaseGalleryActivity baseGalleryActivity) {
        this.activity = baseGalleryActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        BaseGalleryActivity baseGalleryActivity = this.activity;
        // When the flag is true and either the image or the video read permission is missing, the
        // outcome depends on l3_2.h alone.
        if (booleanValue && (!ActivityHolder.checkPermission(baseGalleryActivity, "android.permission.READ_MEDIA_IMAGES") || !ActivityHolder.checkPermission(baseGalleryActivity, "android.permission.READ_MEDIA_VIDEO"))) {
            e0_2.B(baseGalleryActivity, l3_2.h(baseGalleryActivity));
        } else if (l3_2.h(baseGalleryActivity)) {
            e0_2.B(baseGalleryActivity, true);
        } else {
            // Otherwise ask for the media permissions again.
            baseGalleryActivity.requestPermissions(l3_2.f(), 21);
        }
        // Returns Unit so the collector never suspends.
        return Unit.INSTANCE;
    }
}
