/*
 * Hosts a poster shop screen. onCreate reads the launch extras, adds a MivaRexFragment2 and then a
 * PosterShopFragment to the same container, and styles the system bars. The PosterShopFragment
 * reference is kept in a field so that the back key, the back button and the onClose callback all
 * route through its finishWithResult. Each passes the selected path and a flag that is true for
 * the back key and back button and false for onClose. backgroundType is read before any window
 * setup and picks light or dark bar styling.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.StickerDetailListener;

import colors.ColorResolver;

import app.mivarex.PosterShopFragment;
import app.mivarex.MivaRexFragment2;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

public class AllPosterActivity extends AppCompatActivity implements View.OnClickListener, StickerDetailListener {

    /**
     * Set at the end of onCreate; each finish path skips its work while this is still null.
     */
    public PosterShopFragment posterFragment;
    /**
     * 0 gives light-styled bars with the white colors; any other value gives the black colors
     * without the light-bar flags.
     */
    public int backgroundType = 0;
    /**
     * selectPath is passed to every finishWithResult call. shopStyleType keeps "default" only when
     * no intent arrives, since getStringExtra returns null for a missing extra.
     */
    public String selectPath , shopStyleType ="default";
    public int requestCode = -1;
    public boolean immersiveStatusBar = false;
    public AppCompatImageView backButton;
    public LinearLayout mainLayout;


    @Override
    public final void onClose() {
        if (posterFragment != null){
            posterFragment.finishWithResult(selectPath ,false);
        }
    }

    @Override
    public final void onBackPressed() {
        if (posterFragment != null){
            posterFragment.finishWithResult(selectPath ,true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_poster_shop_back){
            if (posterFragment != null){
                posterFragment.finishWithResult(selectPath ,true);
            }
        }
    }

    /**
     * Both fragments go into R.id.poster_shop_fragment with commitNow, so each is attached before
     * the next statement runs; the PosterShopFragment is added second.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_poster_layout);
        Intent intent = getIntent();
        if (intent != null){
            backgroundType = intent.getIntExtra("key-background-type" , 0);
            intent.getIntExtra("selectPosition", -1);
            selectPath = intent.getStringExtra("selectPath");
            shopStyleType = intent.getStringExtra("shop_style_type");
            requestCode = intent.getIntExtra("shop_request_code" , -1);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MivaRexFragment2 repairShopFragment = MivaRexFragment2.newInstance(backgroundType, true, true, immersiveStatusBar, shopStyleType);
        transaction.add(R.id.poster_shop_fragment , repairShopFragment);
        transaction.commitNow();

        backButton = findViewById(R.id.iv_poster_shop_back);
        mainLayout = findViewById(R.id.ll_main);
        backButton.setOnClickListener(this);
        // Immersive mode colors the status bar and pads mainLayout's top by the status bar height,
        // so content starts below the bar.
        if (immersiveStatusBar) {
            DatabaseBuilderFactory.setStatusBarColor(this, R.color.sticker_shop_detail_status_bar_default_color);
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.applyTopInset(mainLayout, DatabaseBuilderFactory.getStatusBarHeight(this));
            }
        } else {
            // Otherwise mainLayout fits system windows, and the window draws its own bar
            // backgrounds behind a layout that extends edge to edge.
            mainLayout.setFitsSystemWindows(true);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int currentApiVersion = Build.VERSION.SDK_INT;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility();
            // For backgroundType 0 the bars get dark icons. The navigation bar flag needs API 26,
            // so on older devices only the status bar changes.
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
            // On Android P and later the content may extend into short-edge display cutouts.
            if (currentApiVersion >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(params);
            }
        }

        FragmentManager fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
        posterFragment = PosterShopFragment.newInstance(backgroundType, shopStyleType, requestCode , true, false , true , "", 0 , false);
        transaction2.add(R.id.poster_shop_fragment , posterFragment);
        transaction2.commitNow();
    }
}
