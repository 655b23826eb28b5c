/*
 * Hosts a StickerSplicingFragment for one group under a top bar with a back icon and a title that
 * are recolored by style. onCreate reads background type, group name, selected path, immersive
 * flag and style from the intent, styles the views and system bars, then either reuses a restored
 * fragment or adds a new one synchronously. Every exit goes through the fragment: the back icon
 * and system back call finishWithPath with true, while the StickerDetailListener onBack calls it
 * with false, and all three pass the intent's selectPath.
 */
package com.fenvaro.lib.photos.mivarex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import app.mivarex.StickerSplicingFragment;

import compat.ActivityHolder;
import colors.ColorResolver;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

import callbacks.StickerDetailListener;

public class SplicingShopActivity extends AppCompatActivity implements View.OnClickListener, StickerDetailListener {
    public LinearLayout mainLayout;
    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public LinearLayout contentLayout;


    public int backgroundType = 0;
    public boolean immersiveStatusBar = false;
    public String groupName;
    /**
     * Passed unchanged to finishWithPath on every exit route; null when the intent lacks
     * "selectPath".
     */
    public String selectPath;
    public StickerSplicingFragment shopFragment;

    public String styleType = "default";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_poster_layout);

        Intent intent = getIntent();
        if (null != intent) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            intent.getIntExtra("selectPosition", -1);
            groupName = intent.getStringExtra("groupName");
            selectPath = intent.getStringExtra("selectPath");
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            // A null style matches neither branch below, so the top bar keeps its layout colors
            // and no bar styling is applied.
            styleType = intent.getStringExtra("key_shop_style_type");
        }

        LinearLayout detailLayout = findViewById(R.id.ll_splicing_top);
        mainLayout = findViewById(R.id.ll_poster_main);
        backButton = findViewById(R.id.iv_poster_shop_back);
        titleView = findViewById(R.id.tv_poster_shop_title);
        contentLayout = findViewById(R.id.ll_main);

        backButton.setOnClickListener(this);
        // "default" gives the dark look: white back icon tint and title, backgroundType 1. "white"
        // clears the tint, uses a black title and sets backgroundType 0. In immersive mode the
        // content is padded by the status bar height instead of fitting system windows.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            backButton.setColorFilter(Color.WHITE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                DatabaseBuilderFactory.setTopPadding(contentLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            } else {
                contentLayout.setFitsSystemWindows(true);
                applyWindowStyle();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            backButton.clearColorFilter();
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            titleView.setTextColor(Color.BLACK);
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                DatabaseBuilderFactory.setTopPadding(contentLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            } else {
                contentLayout.setFitsSystemWindows(true);
                applyWindowStyle();
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is reused so shopFragment points at the instance
        // actually on screen.
        androidx.fragment.app.Fragment existing = fm.findFragmentById(R.id.poster_shop_fragment);
        if (existing instanceof StickerSplicingFragment) {
            shopFragment = (StickerSplicingFragment) existing;
        } else {
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            shopFragment = StickerSplicingFragment.newInstance(backgroundType, groupName, true, -1, styleType, 1, false, false);
            transaction.add(R.id.poster_shop_fragment, shopFragment, null);
            // commitNow attaches the fragment synchronously, so it is in place before onCreate
            // returns and before any back or click handler can use shopFragment.
            transaction.commitNow();
        }
    }

    /**
     * Only the back icon is handled; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_poster_shop_back) {
            if (shopFragment != null) {
                shopFragment.finishWithPath(selectPath, true);
            }
        }
    }

    /**
     * super is not called, so system back never closes the activity directly; closing is left to
     * finishWithPath, and when shopFragment is null back does nothing.
     */
    @Override
    public final void onBackPressed() {
        if (shopFragment != null) {
            shopFragment.finishWithPath(selectPath, true);
        }
    }

    /**
     * Draws content under the system bars and colors them: dark icons when backgroundType is 0
     * (the navigation bar variant only on API 26 and above), black or white bar resources by type,
     * and short-edge cutouts allowed on API 28 and above.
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
        window.setNavigationBarColor(ColorResolver.getColor(this, navColor));
        window.setStatusBarColor(ColorResolver.getColor(this, statusColor));

        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Same exit as the back icon, but with false as the second argument to finishWithPath.
     */
    @Override
    public final void onBack() {
        if (shopFragment != null) {
            shopFragment.finishWithPath(selectPath, false);
        }
    }
}
