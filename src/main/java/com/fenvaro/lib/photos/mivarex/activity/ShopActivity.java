/*
 * Hosts the shop's pages in a ViewPager and opens a sticker group detail screen when a sticker is
 * picked. onCreate reads the style, immersive and follow-system extras and gives them to a
 * ShopStylePagerAdapter, then colors the layouts and bars by style. onStickerPicked builds the
 * StickerShowActivity intent from the same style and immersive state.
 */
package com.fenvaro.lib.photos.mivarex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import shop.pager.ShopStylePagerAdapter;

import colors.ColorResolver;

import app.sticker.ui.OnStickerChangedListener;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

import media.model.SubtitleModel;

public class ShopActivity extends AppCompatActivity implements OnStickerChangedListener {

    public FrameLayout frameLayout;
    public ViewPager viewPager;
    public ConstraintLayout shopLayout;
    public String shopStyleType = "default";
    public boolean immersiveStatusBar = false;
    /**
     * Set only by the style branches in onCreate and read by setupWindow.
     */
    public int backgroundType = 0;
    /**
     * Defaults to true and is passed only to the pager adapter.
     */
    public boolean followSystem = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_shop);
        Intent intent = getIntent();
        if (intent != null) {
            shopStyleType = intent.getStringExtra("key_shop_style_type");
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            followSystem = intent.getBooleanExtra("key_is_follow_system", true);
        }
        shopLayout = findViewById(R.id.shop_main);
        frameLayout = findViewById(R.id.edit_shop_frame_layout);
        viewPager = findViewById(R.id.viewPager);
        // The adapter is attached before styling and uses the activity's FragmentManager.
        ShopStylePagerAdapter adapter = new ShopStylePagerAdapter(getSupportFragmentManager(), shopStyleType, immersiveStatusBar, followSystem);
        viewPager.setAdapter(adapter);
        // The "default" style gives backgroundType 1 and the default background color on both
        // layouts; "white" gives 0 and the white background. In immersive mode the status bar is
        // colored to match; otherwise shopLayout fits system windows and setupWindow reconfigures
        // the bars. Other styles skip all of this.
        if ("default".equals(shopStyleType)) {
            backgroundType = 1;
            frameLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            shopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                DatabaseBuilderFactory.getStatusBarHeight(this);
            } else {
                shopLayout.setFitsSystemWindows(true);
                setupWindow();
            }
        } else if ("white".equals(shopStyleType)) {
            backgroundType = 0;
            shopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            frameLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                DatabaseBuilderFactory.getStatusBarHeight(this);
            } else {
                shopLayout.setFitsSystemWindows(true);
                setupWindow();
            }
        }
    }

    /**
     * Unlike the other shop screens, the light case colors both bars with the white shop
     * background color rather than the white bar colors; the dark case uses the black bar colors.
     * Example: backgroundType 0 on API 26+ also adds both light-bar flags.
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
        int navigationBarColorId = backgroundType == 0 ? R.color.sticker_shop_detail_white_bg_color : R.color.sticker_navigation_bar_color_black;
        window.setNavigationBarColor(ColorResolver.resolveColor( this ,navigationBarColorId ));
        int statusBarColorId = backgroundType != 0 ? R.color.sticker_status_bar_color_black : R.color.sticker_shop_detail_white_bg_color;
        window.setStatusBarColor(ColorResolver.resolveColor( this , statusBarColorId));
        // Cutout mode is set only on API 28 (P) and later.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Maps the style back to a background type for the detail screen: "default" sends 1, "white"
     * sends 0, and any other style sends none, which leaves the receiver's default. The detail
     * screen is marked as not opened from the editor and receives the picked item's group name.
     */
    @Override
    public final void onStickerPicked(SubtitleModel item) {
        Intent intent = new Intent(this, StickerShowActivity.class);
        String groupName = item.groupName;
        if ("default".equals(shopStyleType)) {
            intent.putExtra("key-background-type", 1);
        } else if ("white".equals(shopStyleType)) {
            intent.putExtra("key-background-type", 0);
        }
        intent.putExtra("key_is_from_editor", false);
        intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
        intent.putExtra("key-group-name", groupName);
        startActivity(intent);
    }
}
