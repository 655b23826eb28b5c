package com.fenvaro.photos.gallery.simple.ui.select;

import android.content.Intent;
import android.os.Bundle;

import bus.EventDispatcher;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment;

import app.event.ActivityReenterEvent;

import layout.LayoutParser;

import photo.gallery.editor.R;

import prefs.ThemeConfig;

import theme.ThemeHelper;

public final class CGallerySelectWithTimeActivity extends BaseGalleryActivity {
    @Override
    public final void onActivityReenter(int i10, Intent intent) {
        if (i10 == -1 && intent != null) {
            intent.setExtrasClassLoader(MediaItem.class.getClassLoader());
            MediaItem mediaItem = (MediaItem) intent.getParcelableExtra("key-result-shared");
            String stringExtra = intent.getStringExtra("args-from-fragment");
            if (mediaItem != null) {
                EventDispatcher.getInstance().post(new ActivityReenterEvent(stringExtra, mediaItem));
            }
        }
        super.onActivityReenter(i10, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Bundle bundle2;
        Bundle extras = getIntent().getExtras();
        // Without extras an empty bundle is used, so every option takes its default.
        if (extras == null) {
            bundle2 = new Bundle();
        } else {
            bundle2 = extras;
        }
        ThemeConfig themeConfig = ThemeHelper.getInstance(this);
        if (bundle2.getBoolean("args-dark-theme")) {
            themeConfig.themeMode = 1;
        }
        // Read after the extra is applied, so a dark flag in the intent overrides the stored
        // preference.
        boolean isDark = ThemeHelper.getInstance(this).isDarkTheme();
        setTheme(isDark ? R.style.CGallery_Select_With_Time_Dark : R.style.CGallery_Select_With_Time_Light);
        LayoutParser.applySystemBars(this, isDark, 0, false, false, 0, 30);
        super.onCreate(bundle);
        setContentView(R.layout.activity_select);
        // Added on every create, including recreation, unlike CGallerySelectActivity.
        SelectWithTimeFragment selectWithTimeFragment = new SelectWithTimeFragment();
        selectWithTimeFragment.Q0(bundle2);
        LayoutParser.addFragment(this, selectWithTimeFragment, R.id.select_container, SelectWithTimeFragment.class.getSimpleName(), false, false);
        checkAndRequestPermissions();
    }
}
