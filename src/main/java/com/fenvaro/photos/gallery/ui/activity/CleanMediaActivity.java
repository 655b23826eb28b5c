/*
 * Activity that hosts a CleanMediaFragment. It picks a dark or light theme from ThemeHelper and
 * sets up system bars and orientation. On first creation it passes the intent's "key-clean-item"
 * value, defaulting to 1, to the fragment as an argument under the same key.
 */
package com.fenvaro.photos.gallery.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment;

import app.prefs.SecurePrefs;

import layout.LayoutParser;

import photo.gallery.editor.R;

import app.theme.ThemeHelper;

public class CleanMediaActivity extends BaseGalleryActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean isDark = ThemeHelper.getInstance(this).isDarkMode();

        // The theme must be set before super.onCreate so the window and the inflated layout pick
        // it up.
        setTheme(isDark ? R.style.CGallery_Clean_Media_Dark : R.style.CGallery_Clean_Media_Light);
        super.onCreate(savedInstanceState);
        LayoutParser.setupSystemBars(this, isDark, 0, false, false, 0, 30);
        setContentView(R.layout.activity_clean_media);
        applyOrientation(SecurePrefs.getInstance(this).getScreenFlip());

        // On recreation the fragment manager restores the existing fragment, so adding only when
        // savedInstanceState is null avoids a second copy. With a null intent no fragment is added
        // at all.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                int cleanItem = intent.getIntExtra("key-clean-item", 1);
                Fragment fragment = new CleanMediaFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("key-clean-item", cleanItem);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "CleanMediaFragment").commit();
            }
        }
    }

}
