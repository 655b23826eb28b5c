/*
 * Hosts a SelectWithTimeFragment. It applies a dark or light style, adds the fragment with the
 * launch extras as its arguments, and posts an ActivityReenterEvent when a media item comes back
 * with an OK result.
 */
package com.fenvaro.photos.gallery.simple.ui.select;

import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment;

import app.event.ActivityReenterEvent;

import layout.LayoutParser;

import photo.gallery.editor.R;

import app.theme.ThemeHelper;
import app.wallpaper.ThemeManager;

public final class CGallerySelectWithTimeActivity extends BaseGalleryActivity {
    @Override
    public final void onActivityReenter(int i10, Intent intent) {
        // -1 is RESULT_OK; the extras class loader must be set before getParcelableExtra so that
        // MediaItem can be read back.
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
    public final void onCreate(Bundle bundle) {
        Bundle bundle2;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            bundle2 = new Bundle();
        } else {
            bundle2 = extras;
        }
        ThemeManager themeConfig = ThemeHelper.getInstance(this);
        // Here the extra can only force dark mode: it sets themeMode to 1, and the style then
        // follows isDarkMode, which is read after that write, so without the flag the shared
        // setting alone decides.
        if (bundle2.getBoolean("args-dark-theme")) {
            themeConfig.themeMode = 1;
        }
        boolean isDark = ThemeHelper.getInstance(this).isDarkMode();
        setTheme(isDark ? R.style.CGallery_Select_With_Time_Dark : R.style.CGallery_Select_With_Time_Light);
        LayoutParser.applySystemBars(this, isDark, 0, false, false, 0, 30);
        super.onCreate(bundle);
        setContentView(R.layout.activity_select);
        // Adding only when bundle is null avoids a second fragment after recreation, and with no
        // extras the fragment still receives an empty bundle.
        if (bundle == null) {
            SelectWithTimeFragment selectWithTimeFragment = new SelectWithTimeFragment();
            selectWithTimeFragment.setArguments(bundle2);
            getSupportFragmentManager().beginTransaction().add(R.id.select_container, selectWithTimeFragment, SelectWithTimeFragment.class.getSimpleName()).commit();
        }
        checkAndRequestPermissions();
    }
}
