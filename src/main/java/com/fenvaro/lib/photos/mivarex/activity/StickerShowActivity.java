/*
 * Displays one sticker group in a StickerDetailFragment that fills the screen. onCreate reads
 * background type, group name, editor origin and immersive flag from the intent; when not opened
 * from the editor, the theme from system night mode or the app setting overrides the background
 * type. It then colors the layout and bars and, in immersive mode, moves the container below the
 * status bar. On first creation it adds the detail fragment, and it finishes at once when no group
 * name was given.
 */
package com.fenvaro.lib.photos.mivarex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.mivarex.StickerDetailFragment;


import compat.ActivityHolder;
import colors.ColorResolver;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

import callbacks.StickerDetailListener;

/**
 * 查看单组贴图
 */
public class StickerShowActivity extends AppCompatActivity implements StickerDetailListener {
    public int backgroundType = 0;
    public ConstraintLayout layout;
    public FrameLayout container;

    public String groupName;
    public boolean fromEditor = false;
    public boolean immersiveStatusBar = false;

    public String styleType = "default";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_show_layout);
        Intent intent = getIntent();
        if (null != intent) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            groupName = intent.getStringExtra("key-group-name");
            intent.getBooleanExtra("key-full-screen", false);
            fromEditor = intent.getBooleanExtra("key_is_from_editor", false);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        }

        // Example: following the system in day mode gives "white" and backgroundType 0; not
        // following the system uses the app's editorTheme value.
        if (!fromEditor) {
            if (settings.DatabaseBuilderFactory.followSystemTheme) {
                if ((getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    styleType = "default";
                } else {
                    styleType = "white";
                }
            } else {
                styleType = config.AppConfig.editorTheme;
            }

            if (styleType == "white") {
                backgroundType = 0;
            } else if (styleType == "default") {
                backgroundType = 1;
            }

        }
        layout = findViewById(R.id.show_layout);
        container = findViewById(R.id.show_container);
        // The branches are keyed on backgroundType rather than styleType; a value other than 0 or
        // 1 matches neither, so no background or bar styling happens, and the decor background
        // below turns black.
        if (1 == backgroundType) {
            backgroundType = 1;
            layout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                int statusBarHeight = DatabaseBuilderFactory.getStatusBarHeight(this);
                // Immersive mode uses a top margin on the container rather than padding; the cast
                // throws ClassCastException if the container's layout params are not
                // MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                container.setLayoutParams(layoutParams);
            } else {
                layout.setFitsSystemWindows(true);
                applyWindowStyle();
            }
        } else if (0 == backgroundType) {
            backgroundType = 0;
            layout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                int statusBarHeight = DatabaseBuilderFactory.getStatusBarHeight(this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                container.setLayoutParams(layoutParams);
            } else {
                layout.setFitsSystemWindows(true);
                applyWindowStyle();
            }

        }

        // The decor view background is white for type 0 and black otherwise, so any area outside
        // the layout matches the page.
        getWindow().getDecorView().setBackgroundColor(backgroundType == 0 ? Color.WHITE : Color.BLACK);
        // Without a group name the activity finishes with no fragment. With one, the fragment is
        // added only on first creation, because after recreation the restored one is already in
        // the container.
        if (null != groupName) {
            if (null == savedInstanceState) {
                FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.show_container, StickerDetailFragment.newInstance(backgroundType, groupName, fromEditor, immersiveStatusBar), null);
                transaction.commit();
            }
        } else
            finish();
    }

    /** The detail page's close button closes this screen. */
    @Override
    public final void onBack() {
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }


    /**
     * Same window setup as the shop screens, but both bars use the page background resources, so
     * they blend into the page instead of taking separate bar colors.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdkInt = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        View view = this.getWindow().getDecorView();
        int visibility = view.getSystemUiVisibility();
        if (backgroundType == 0) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (sdkInt >= Build.VERSION_CODES.O) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        view.setSystemUiVisibility(visibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int navColor;
        int statusColor;

        // Example: backgroundType 1 gives sticker_shop_detail_default_bg_color for both bars, and
        // no light-icon flags are added above.
        if (backgroundType == 0) {
            navColor = R.color.sticker_shop_detail_white_bg_color;
        } else {
            navColor = R.color.sticker_shop_detail_default_bg_color;
        }

        if (backgroundType != 0) {
            statusColor = R.color.sticker_shop_detail_default_bg_color;
        } else {
            statusColor = R.color.sticker_shop_detail_white_bg_color;
        }

        Object lock = ActivityHolder.lock;
        window.setNavigationBarColor(ColorResolver.getColor(this, navColor));
        window.setStatusBarColor(ColorResolver.getColor(this, statusColor));

        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }
}
