/*
 * Hosts the sticker shop screen. onCreate reads the background type, immersive flag, editor origin
 * and style from the launching intent, then colors the shop layout and system bars to match the
 * style. On first creation it adds the shop list fragment to the container. When the list reports
 * a pick through onStickerPicked, a detail fragment is stacked over it in the same container and
 * recorded on the back stack, and onBack pops it. backgroundType is shared by onCreate,
 * applyWindowStyle and both fragments, so the style branch has to run before any fragment is
 * built.
 */
package com.fenvaro.lib.photos.mivarex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.mivarex.StickerDetailFragment;
import app.mivarex.MivaRexFragment2;

import compat.ActivityHolder;
import colors.ColorResolver;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

import media.model.SubtitleModel;

import app.sticker.ui.OnStickerChangedListener;

import callbacks.StickerDetailListener;

public class MivaRexActivity extends AppCompatActivity implements OnStickerChangedListener, StickerDetailListener {
    public LinearLayout shopLayout;
    /**
     * 0 gives the light look in applyWindowStyle (dark bar icons, white bar colors) and any other
     * value the dark look; onCreate overwrites the intent value once styleType is "default" (1) or
     * "white" (0).
     */
    public int backgroundType = 0;
    public boolean immersiveStatusBar = false;
    public boolean fromEditor = false;
    public String styleType = "default";

    public ConstraintLayout rootLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_shop_layout);
        Intent intent = getIntent();
        if (null != intent) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            fromEditor = intent.getBooleanExtra("key_is_from_editor", false);
            // getStringExtra yields null when the extra is absent; then neither style branch below
            // matches, backgroundType keeps the intent value, no background or bar styling is
            // applied, and the fragment receives a null style.
            styleType = intent.getStringExtra("key_shop_style_type");

        }
        rootLayout = findViewById(R.id.sticker_shop_main);
        shopLayout = findViewById(R.id.sticker_shop);
        // Both branches differ only in background color resource and backgroundType. In immersive
        // mode the status bar is tinted and the root is padded by the status bar height so content
        // starts below it; otherwise the layout fits system windows and applyWindowStyle draws the
        // bars.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            shopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                DatabaseBuilderFactory.setTopPadding(rootLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            } else {
                shopLayout.setFitsSystemWindows(true);
                applyWindowStyle();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            shopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                DatabaseBuilderFactory.setTopPadding(rootLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            } else {
                shopLayout.setFitsSystemWindows(true);
                applyWindowStyle();
            }
        }
        // After recreation the fragment manager restores the list fragment already in the
        // container, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.sticker_shop_fragment, MivaRexFragment2.newInstance(backgroundType, true, fromEditor, immersiveStatusBar, styleType), null);
            transaction.commit();
        }
    }


    /**
     * Adds, rather than replaces, a detail fragment over the list in the same container, using the
     * sticker's displayName as the group. The "shop2detail" back stack entry lets onBack or system
     * back remove only the detail and reveal the list again.
     */
    @Override
    public final void onStickerPicked(SubtitleModel info) {
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.sticker_shop_fragment, StickerDetailFragment.newInstance(backgroundType, info.displayName, fromEditor, immersiveStatusBar), null);
        transaction.addToBackStack("shop2detail");
        transaction.commit();
    }

    /**
     * popBackStack is asynchronous: the detail fragment is removed when the fragment manager next
     * runs its pending operations, not before this method returns.
     */
    @Override
    public final void onBack() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
    }

    /**
     * Lays content out under the system bars and colors them. The fullscreen and
     * translucent-navigation flags are cleared first, because with them set the bar colors below
     * would not be shown.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdkInt = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        View view = this.getWindow().getDecorView();
        int visibility = view.getSystemUiVisibility();
        // Light-bar flags switch bar icons to dark for the white look; the navigation bar variant
        // is only added on API 26 and above.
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
        // setStatusBarColor and setNavigationBarColor only take effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int navColor;
        int statusColor;

        if (backgroundType == 0) {
            navColor = R.color.sticker_navigation_bar_color_white;
        } else {
            navColor = R.color.sticker_navigation_bar_color_black;
        }

        if (backgroundType != 0) {
            statusColor = R.color.sticker_status_bar_color_black;
        } else {
            statusColor = R.color.sticker_status_bar_color_white;
        }

        Object lock = ActivityHolder.lock;
        // Example: backgroundType 0 resolves both white bar resources, which pair with the dark
        // icons chosen above; backgroundType 1 resolves the black ones with light icons.
        window.setNavigationBarColor(ColorResolver.getColor(this, navColor));
        window.setStatusBarColor(ColorResolver.getColor(this, statusColor));

        // On API 28 and above the window may extend into a display cutout along the short edges,
        // matching the full-bleed layout flags.
        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }
}
