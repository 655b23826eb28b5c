/*
 * Shows a MivaRexFragment for choosing a free background and, on the back key, may return the
 * fragment's resultPosition under "freePosition". onCreate first reads the launch extras, then
 * lets the shop style override backgroundType and color the views. It then sets up the bars and
 * finally attaches or reuses the fragment, whose reference is shared with onBackPressed.
 * setupWindow reads backgroundType, so the style branch has to assign it before calling it.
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
import androidx.fragment.app.FragmentTransaction;

import colors.ColorResolver;

import app.mivarex.MivaRexFragment;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

/**
 * Picks a free background from a MivaRexFragment and returns the chosen position as the
 * result.
 */
public class FreeBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the intent, then forced to 1 by the "default" style or to 0 by "white"; any other
     * style keeps the intent value.
     */
    public int backgroundType = 0;
    public boolean immersiveStatusBar = false;
    public AppCompatImageView backButton;
    public LinearLayout mainLayout;
    /**
     * Set in onCreate, either to the fragment restored from saved state or to a newly added one;
     * onBackPressed does nothing while this is null.
     */
    public MivaRexFragment stickerFragment;
    public String shopStyleType = "default";
    public AppCompatTextView titleView;
    public LinearLayout freeMainLayout;

    /**
     * The result code -1 is Activity.RESULT_OK. The fragment's host activity is finished whether
     * or not a result was set.
     */
    @Override
    public final void onBackPressed() {
        MivaRexFragment fragment = this.stickerFragment;
        if (fragment != null) {
            // Report the chosen position back only when a selection was made
            if (!fragment.applied && fragment.needRefresh && fragment.getActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("freePosition", fragment.resultPosition);
                fragment.getActivity().setResult(-1, intent);
            }
            fragment.getActivity().finish();
        }
    }

    /**
     * The on-screen back button finishes without setting a result, unlike the back key.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_free_shop_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_free_background);
        backButton = findViewById(R.id.iv_free_shop_back);
        titleView = findViewById(R.id.tv_free_shop_title);
        freeMainLayout = findViewById(R.id.ll_free_main);
        mainLayout = findViewById(R.id.ll_main);
        backButton.setOnClickListener(this);

        // selectPosition falls back to -1 when no intent is present and is passed into the new
        // fragment.
        Intent intent = getIntent();
        int selectPosition;
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            selectPosition = intent.getIntExtra("selectPosition", -1);
            shopStyleType = intent.getStringExtra("key_shop_style_type");
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        } else {
            selectPosition = -1;
        }
        // The "default" style gives a dark screen: a white back icon and title on the default
        // background color, with backgroundType 1.
        if ("default".equals(shopStyleType)) {
            backgroundType = 1;
            backButton.setColorFilter(Color.WHITE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            freeMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);
            // Immersive mode colors the status bar to match the background and pads mainLayout by
            // the status bar height; otherwise the window itself is reconfigured.
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                DatabaseBuilderFactory.applyTopInset(mainLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            } else {
                mainLayout.setFitsSystemWindows(true);
                setupWindow();
            }
        } else if ("white".equals(shopStyleType)) {
            // The "white" style gives a light screen: the back icon tint is cleared, the title is
            // black and backgroundType is 0. Any other style skips both branches and leaves bars
            // and colors untouched.
            backgroundType = 0;
            backButton.clearColorFilter();
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            freeMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            titleView.setTextColor(Color.BLACK);
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                DatabaseBuilderFactory.applyTopInset(mainLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            } else {
                mainLayout.setFitsSystemWindows(true);
                setupWindow();
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment into the
        // container, so it is reused and nothing new is added, which keeps a second copy off the
        // screen.
        if (savedInstanceState != null
                && fragmentManager.findFragmentById(R.id.sticker_shop_fragment) instanceof MivaRexFragment) {
            stickerFragment = (MivaRexFragment) fragmentManager.findFragmentById(R.id.sticker_shop_fragment);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The new fragment receives the final backgroundType, so the style override above reaches
        // it.
        MivaRexFragment selectPicFragment = MivaRexFragment.newInstance(backgroundType, selectPosition, true, -1, shopStyleType, 1 , false , false,false);
        transaction.add(R.id.sticker_shop_fragment, selectPicFragment);
        transaction.commitNow();
        stickerFragment = selectPicFragment;
    }

    /**
     * Clears fullscreen and translucent navigation, lays content out edge to edge behind both
     * bars, and colors them. Example: backgroundType 0 on API 26+ adds both light-bar flags and
     * uses the white bar colors; backgroundType 1 adds no light-bar flags and uses the black
     * colors.
     */
    public final void setupWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int currentApiVersion = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();
        if (backgroundType == 0) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (currentApiVersion >= 26) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int navigationBarColorId = backgroundType == 0 ? R.color.sticker_navigation_bar_color_white : R.color.sticker_navigation_bar_color_black;
        window.setNavigationBarColor(ColorResolver.resolveColor( this ,navigationBarColorId ));
        int statusBarColorId = backgroundType == 0 ? R.color.sticker_status_bar_color_white : R.color.sticker_status_bar_color_black;
        window.setStatusBarColor(ColorResolver.resolveColor( this , statusBarColorId));
        // Cutout mode exists only from API 28 (P), hence the version check.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }
}
