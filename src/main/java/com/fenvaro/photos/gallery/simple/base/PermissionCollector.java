package com.fenvaro.photos.gallery.simple.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.internal.measurement.l3_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import compat.ActivityHolder;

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
            askForMoreAccess(baseGalleryActivity, l3_2.h(baseGalleryActivity));
        } else if (l3_2.h(baseGalleryActivity)) {
            askForMoreAccess(baseGalleryActivity, true);
        } else {
            // Otherwise ask for the media permissions again.
            baseGalleryActivity.requestPermissions(l3_2.f(), 21);
        }
        // Returns Unit so the collector never suspends.
        return Unit.INSTANCE;
    }

    /**
     * Only the app's settings page can still grant the media once the user refused for good; the
     * return from it (code 20) checks again. Otherwise the system prompt is shown again (code 21),
     * where the user may also pick more photos.
     */
    private static void askForMoreAccess(BaseGalleryActivity activity, boolean toSettings) {
        if (toSettings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 20);
        } else {
            activity.requestPermissions(l3_2.f(), 21);
        }
    }
}
