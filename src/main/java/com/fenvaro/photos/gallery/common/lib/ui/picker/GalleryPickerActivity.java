/*
 * Shows the media picker screen. onCreate applies a dark or light theme, styles the system bars,
 * inflates the picker layout, adds a PickerFragment carrying the launch extras, and applies the
 * stored screen orientation. onActivityReenter posts a returned MediaItem, together with the tag
 * of the fragment it came from, on the default EventBus.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;

import org.greenrobot.eventbus.EventBus;

import layout.LayoutParser;

import photo.gallery.editor.R;

import app.prefs.SecurePrefs;

import app.event.ActivityReenterEvent;

import app.theme.ThemeHelper;

public final class GalleryPickerActivity extends BaseGalleryActivity {

    @Override
    public final void onActivityReenter(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other code, or a null intent, posts nothing, but the call
        // still reaches super.
        if (resultCode == -1 && data != null) {
            // Without this class loader, reading the parcelable MediaItem can fail to find its
            // class.
            data.setExtrasClassLoader(MediaItem.class.getClassLoader());
            MediaItem mediaItem = (MediaItem) data.getParcelableExtra("key-result-shared");
            String FromFragment = data.getStringExtra("args-from-fragment");
            if (mediaItem != null) {
                EventBus.getDefault().post(new ActivityReenterEvent(FromFragment, mediaItem));
            }
        }
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean isDark = ThemeHelper.getInstance(this).isDarkMode();
        // The theme has to be set before super.onCreate so that views created afterwards use it.
        setTheme(isDark ? R.style.CGallery_Picker_Dark : R.style.CGallery_Picker_Light);
        super.onCreate(bundle);
        LayoutParser.applySystemBars(this, isDark, 0, false, false, 0, 30);
        setContentView(R.layout.activity_picker);
        Bundle extras = getIntent().getExtras();
        // A true key-full-screen extra turns off fitsSystemWindows, so content runs under the
        // system bars. Without extras, the layout's own setting stays.
        if (extras != null) {
            ((FrameLayout) findViewById(R.id.picker_container)).setFitsSystemWindows(!extras.getBoolean("key-full-screen", false));
        }
        // A restored state already holds the fragment, so adding it again would stack a second
        // copy over the first.
        if (bundle == null) {
            int flags = PickerFragment.DEFAULT_NEE_UPDATE;
            Intent intent2 = getIntent();
            Bundle extras2 = intent2 != null ? intent2.getExtras() : null;
            PickerFragment fragment = new PickerFragment();
            fragment.setArguments(extras2);
            getSupportFragmentManager().beginTransaction().add(R.id.picker_container, fragment, PickerFragment.class.getSimpleName()).commit();
        }
        applyOrientation(SecurePrefs.getInstance(this).getScreenFlip());
    }
}
