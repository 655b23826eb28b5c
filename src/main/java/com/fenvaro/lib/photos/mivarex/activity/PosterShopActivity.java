/*
 * Hosts a PosterShopFragment for one poster group chosen by the launch intent. onCreate reads the
 * extras, applies the shop style to backgroundType and the views, sets up the bars, and then
 * attaches a new fragment or reuses a restored one. The fragment reference is shared by the back
 * key, the back button and onClose. Each of these hands selectPath to the fragment's
 * finishWithResult with a flag that is false only for onClose.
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

import callbacks.StickerDetailListener;

import colors.ColorResolver;

import app.mivarex.PosterShopFragment;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

public class PosterShopActivity extends AppCompatActivity implements View.OnClickListener, StickerDetailListener {


    /**
     * Null until onCreate attaches or restores the fragment; the finish paths skip it while it is
     * null.
     */
    public PosterShopFragment posterFragment;
    public int backgroundType = 0;
    /**
     * Both come straight from the intent extras and are null if absent; groupName is forwarded to
     * the fragment under "key-group-name".
     */
    public String groupName , selectPath;
    public boolean immersiveStatusBar = false;
    public AppCompatImageView backButton;
    /**
     * Overwritten by the intent's "key_shop_style_type"; only "default" and "white" change the
     * styling.
     */
    public String shopStyleType = "default";
    public LinearLayout mainLayout;
    public AppCompatTextView titleView;
    public LinearLayout posterLayout;
    public boolean showDownloadIcon = false;//是否显示下载图标。

    /**
     * Builds an edge-to-edge layout with bar backgrounds drawn by the window. The light-bar flags
     * and white colors apply only for backgroundType 0, and the black colors apply otherwise. It
     * must run after backgroundType has its final value.
     */
    public final void setupWindow(){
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
        // Short-edge cutout layout is set only on API 28 (P) and later, where the field exists.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Called through StickerDetailListener; passes false where the back paths pass true.
     */
    @Override
    public final void onClose() {
        if (posterFragment != null){
            posterFragment.finishWithResult(selectPath, false);
        }
    }

    @Override
    public final void onBackPressed() {
        if (posterFragment != null){
            posterFragment.finishWithResult(selectPath, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_poster_shop_back){
            if (posterFragment != null){
                posterFragment.finishWithResult(selectPath , true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_poster_layout );
        Intent intent = getIntent();
        if (intent != null){
            showDownloadIcon = intent.getBooleanExtra("key_is_show_download_icon", false);
            backgroundType = intent.getIntExtra("key-background-type" , 0);
            intent.getIntExtra("selectPosition", -1);
            groupName = intent.getStringExtra("groupName");
            selectPath = intent.getStringExtra("selectPath");
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            shopStyleType = intent.getStringExtra("key_shop_style_type");
        }
        backButton = findViewById(R.id.iv_poster_shop_back);
        titleView = findViewById(R.id.tv_poster_shop_title);
        mainLayout = findViewById(R.id.ll_main);
        posterLayout = findViewById(R.id.ll_poster_main);
        backButton.setOnClickListener(this);
        // The "default" style forces dark styling (backgroundType 1, white icon and title), and
        // "white" forces light styling (backgroundType 0, cleared tint, black title). Any other
        // style keeps the intent's backgroundType and skips window setup.
        if ("default".equals(shopStyleType)) {
            backgroundType = 1;
            backButton.setColorFilter(Color.WHITE);
            posterLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);
            // Immersive mode colors the status bar and pads mainLayout by its height; otherwise
            // mainLayout fits system windows and setupWindow reconfigures the bars.
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                DatabaseBuilderFactory.applyTopInset(mainLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            } else {
                mainLayout.setFitsSystemWindows(true);
                setupWindow();
            }
        } else if ("white".equals(shopStyleType)) {
            backgroundType = 0;
            backButton.clearColorFilter();
            posterLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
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
        // On recreation the fragment already restored into the container is reused, so a second
        // one is not stacked on top.
        if (savedInstanceState != null
                && fragmentManager.findFragmentById(R.id.poster_shop_fragment) instanceof PosterShopFragment) {
            posterFragment = (PosterShopFragment) fragmentManager.findFragmentById(R.id.poster_shop_fragment);
            return;
        }
        // The fragment is built from a Bundle of arguments. It always gets "key_is_from_editor"
        // true and "isImmersiveStatusBar" false, whatever the intent's immersive flag was, and it
        // takes the download-icon flag from the intent.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PosterShopFragment fragment = new PosterShopFragment();
        Bundle arguments = new Bundle();
        // backgroundType here is the value after the style override.
        arguments.putInt("key-background-type", backgroundType);
        arguments.putString("key-group-name", groupName);
        arguments.putBoolean("key_is_from_editor", true);
        arguments.putInt("key_background_color", -1);
        arguments.putInt("shop_image_size", -1);
        arguments.putString("shop_style_type", shopStyleType);
        arguments.putInt("shop_request_code", 1);
        arguments.putBoolean("isImmersiveStatusBar", false);
        arguments.putBoolean("key_is_show_download_icon", showDownloadIcon);
        fragment.setArguments(arguments);
        posterFragment = fragment;
        transaction.add(R.id.poster_shop_fragment , posterFragment);
        transaction.commitNow();
    }
}
