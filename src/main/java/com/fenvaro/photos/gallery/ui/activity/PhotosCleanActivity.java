/*
 * Activity that hosts a CleanFragment, with scale/alpha enter and exit animations. When a
 * returning shared-element transition carries back a MediaItem, it relays the item and its source
 * fragment tag over EventBus as an ActivityReenterEvent. On destroy it posts a PickerFinishedEvent
 * for subscribers.
 */
package com.fenvaro.photos.gallery.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanFragment;

import app.prefs.SecurePrefs;

import app.event.ActivityReenterEvent;
import app.event.PickerFinishedEvent;

import layout.LayoutParser;

import photo.gallery.editor.R;

import org.greenrobot.eventbus.EventBus;

import app.theme.ThemeHelper;

public class PhotosCleanActivity extends BaseGalleryActivity {

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default close transition.
        overridePendingTransition(0, R.anim.anim_scale_alpha_out);
    }

    @Override
    public final void onActivityReenter(int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null) {
            // The class loader is set before reading the Parcelable extra so MediaItem can be
            // unmarshalled.
            data.setExtrasClassLoader(MediaItem.class.getClassLoader());
            MediaItem item = (MediaItem) data.getParcelableExtra("key-result-shared");
            String from = data.getStringExtra("args-from-fragment");
            // Nothing is posted when the item extra is absent. A missing "args-from-fragment"
            // still posts, with a null source.
            if (item != null) {
                EventBus.getDefault().post(new ActivityReenterEvent(from, item));
            }
        }
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the scale/alpha enter animation applies to this opening
        // transition.
        overridePendingTransition(R.anim.anim_scale_alpha_in, android.R.anim.fade_out);
        boolean isDark = ThemeHelper.getInstance(this).isDarkMode();
        setTheme(isDark ? R.style.CGallery_Photos_Clean_Dark : R.style.CGallery_Photos_Clean_Light);
        super.onCreate(savedInstanceState);
        LayoutParser.setupSystemBars(this, true, 0, false, isDark, isDark ? Color.BLACK : Color.WHITE, 6);
        applyOrientation(SecurePrefs.getInstance(this).getScreenFlip());
        setContentView(R.layout.activity_photos_clean);
        // Adding only on first creation avoids a duplicate fragment after the fragment manager
        // restores state.
        if (savedInstanceState == null) {
            CleanFragment fragment = new CleanFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "PhotosCleanFragment").commit();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destroy, including recreation after a
        // configuration change.
        EventBus.getDefault().post(new PickerFinishedEvent());
    }
}
