/*
 * Hosts the media picker. It picks a dark or light style from the launch extras or the shared
 * theme setting, sets up the system bars and screen orientation, and adds a SelectFragment whose
 * arguments are a copy of the launch extras. For a standard pick intent it also turns the
 * requested MIME type and the multiple-selection flag into the fragment's media type and maximum
 * selection count. Coming back with an OK result that carries a media item posts an
 * ActivityReenterEvent, and a back press ends with a cancelled result.
 */
package com.fenvaro.photos.gallery.simple.ui.select;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import callback.GeneratedCGalleryCallbackProxy;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment;
import com.google.android.gms.internal.consent_sdk.u_2;

import app.prefs.SecurePrefs;

import app.event.ActivityReenterEvent;

import java.lang.ref.WeakReference;

import layout.LayoutParser;

import photo.gallery.editor.R;

import app.theme.ThemeHelper;
import app.wallpaper.ThemeManager;

public final class CGallerySelectActivity extends BaseGalleryActivity {
    @Override
    public final void startLoading() {
        super.startLoading();
        GeneratedCGalleryCallbackProxy holder = u_2.u();
        if (holder != null) {
            ParamChecks.checkValueNotNull("generatedCGalleryCallbackProxy.cGalleryCallback", holder.cGalleryCallback);
            new WeakReference<>(this);
        }
    }

    @Override
    public final void onActivityReenter(int i10, Intent intent) {
        // -1 is RESULT_OK. The class loader is set first so the MediaItem parcelable can be read
        // from the extras, and the event is posted only when an item came back, possibly with a
        // null source fragment tag.
        if (i10 == -1 && intent != null) {
            intent.setExtrasClassLoader(MediaItem.class.getClassLoader());
            MediaItem mediaItem = (MediaItem) intent.getParcelableExtra("key-result-shared");
            String stringExtra = intent.getStringExtra("args-from-fragment");
            if (mediaItem != null) {
                EventBus.getDefault().post(new ActivityReenterEvent(stringExtra, mediaItem));
            }
        }
        super.onActivityReenter(i10, intent);
    }

    @Override
    public final void onBackPressed() {
        // 0 is RESULT_CANCELED, set before the back press so it is in place when the activity
        // finishes.
        setResult(0, new Intent());
        super.onBackPressed();
        GeneratedCGalleryCallbackProxy holder = u_2.u();
        if (holder != null) {
            ParamChecks.checkValueNotNull("generatedCGalleryCallbackProxy.cGalleryCallback", holder.cGalleryCallback);
            new WeakReference<>(this);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean isDark;
        BaseBundle extras = getIntent().getExtras();
        // When extras exist, a missing args-dark-theme key reads as false, so the shared theme
        // setting is only consulted for an intent that has no extras at all.
        if (extras != null) {
            isDark = extras.getBoolean("args-dark-theme");
        } else {
            isDark = ThemeHelper.getInstance(this).isDarkMode();
        }
        ThemeManager themeConfig = ThemeHelper.getInstance(this);
        if (isDark) {
            // themeMode is only ever set to 1 here and is never reset for a light request.
            themeConfig.themeMode = 1;
        }
        // The style is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(isDark ? R.style.CGallery_Select_Dark : R.style.CGallery_Select_Light);
        LayoutParser.applySystemBars(this, isDark, 0, false, false, 0, 30);
        super.onCreate(bundle);
        setContentView(R.layout.activity_select);
        applyOrientation(SecurePrefs.getInstance(this).getScreenFlip());
        String action = getIntent().getAction();
        Bundle extras2 = getIntent().getExtras();
        if (extras2 != null) {
            extras2.getBundle("args-select-bundle");
        }
        Bundle bundle2 = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        if (action != null && TextUtils.equals("android.intent.action.PICK", getIntent().getAction())) {
            String type = getIntent().getType();
            // Media type flags: 1 all, 2 images, 4 videos.
            int i11 = 1;
            if (type != null) {
                int hashCode = type.hashCode();
                if (hashCode != 452781974) {
                    if (hashCode == 1911932022 && type.equals("image/*")) {
                        i11 = 2;
                    }
                } else if (type.equals("video/*")) {
                    i11 = 4;
                }
            }
            bundle2.putInt("args-media-type", i11);
            // Writes the filter flag back explicitly, so a missing key becomes false in the
            // fragment arguments.
            bundle2.putBoolean("args-filter-out-gif", bundle2.getBoolean("args-filter-out-gif"));
            bundle2.putBoolean("args-finish-activity", true);
            // A multiple-pick request allows up to 10 items; otherwise exactly one item can be
            // picked.
            if (getIntent().getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false)) {
                bundle2.putInt("args-max-select-count", 10);
            } else {
                bundle2.putInt("args-max-select-count", 1);
            }
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing SelectFragment.
        if (bundle == null) {
            SelectFragment selectFragment = new SelectFragment();
            selectFragment.setArguments(bundle2);
            getSupportFragmentManager().beginTransaction().add(R.id.select_container, selectFragment, SelectFragment.class.getSimpleName()).commit();
        }
        checkAndRequestPermissions();
    }
}
