/*
 * Shows one shop group in a ShopDetailFragment and handles the result of a picker launched from
 * it. onCreate reads editor type, image size, selection and request code from the intent, derives
 * the group name, and picks the style from system night mode or the app setting when not opened
 * from the editor. It then styles the layout and bars and attaches the fragment with all these
 * values as arguments. onActivityResult reads the fragment's localPath: when opened from the
 * editor it returns that path to the caller, otherwise it starts the photo editor with the
 * selected images. Results are handled only while hostHelper, taken from the cache holder, is
 * non-null.
 */
package com.fenvaro.lib.photos.mivarex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.cache.CacheHolder;
import app.editor.EditorBuilder;
import app.editor.util.MultiModeHelper;
import app.mivarex.ShopDetailFragment;

import com.fenvaro.photos.gallery.simple.GallerySelector;

import compat.ActivityHolder;
import colors.ColorResolver;

import photo.gallery.editor.R;

import util.AppPaths;
import util.DatabaseBuilderFactory;


import java.util.ArrayList;

public class ShopDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout detailLayout;
    public FrameLayout frameLayout;
    public String editorType = "free";
    public String styleType = "default";
    /**
     * Defaults to 2 when the intent has no size, and is appended to the group name, so it selects
     * which collage group is shown.
     */
    public int imageSize = 0;
    public int selectPosition = 0;
    /**
     * -1 when the intent carries none; onActivityResult acts only on results whose code equals
     * this value, and the fragment receives it too.
     */
    public int requestCode = -1;
    public int backgroundType = 0;
    public String groupName;

    public boolean immersiveStatusBar = false;
    public boolean fromEditor = false;

    /**
     * Only checked for null in onActivityResult; it stays null when AppPaths has no cache holder,
     * and then every result is ignored.
     */
    public MultiModeHelper hostHelper;
    public ShopDetailFragment shopFragment;

    public String fileName;

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only when every check passes in order: RESULT_OK, non-null data, hostHelper set,
     * matching request code, fragment present; any failure leaves the activity open and does
     * nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null && hostHelper != null) {
                // The parameter shadows the field, so this.requestCode is the value read from the
                // intent, not the code of the returning result.
                if (requestCode == this.requestCode) {
                    if (shopFragment != null) {
                        if (fromEditor) {
                            Intent intent = new Intent();
                            intent.putExtra("key_local_path", shopFragment.localPath);
                            // -1 equals Activity.RESULT_OK; the caller receives the fragment's
                            // localPath under "key_local_path" and this screen closes.
                            setResult(-1, intent);
                            finish();
                        } else {
                            String selectPath = shopFragment.localPath;
                            GallerySelector.Companion companion = GallerySelector.Companion;
                            // The selected image URIs are taken from the result intent and become
                            // the editor's input images.
                            ArrayList list = companion.getSelectedUris(data);
                            EditorBuilder builder = new EditorBuilder(this);
                            builder.imageUris = list;
                            builder.editorType = editorType;
                            // The editor opens with a fixed "default" style and request code 17,
                            // carrying the intent's select position and the fragment's localPath
                            // as selectPath.
                            builder.editorStyle = "default";
                            builder.requestCode = 17;
                            builder.showStyle = true;
                            builder.selectPosition = selectPosition;
                            builder.selectPath = selectPath;
                            builder.functionType = "photoEditor";
                            builder.build().start();
                        }
                    }

                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_shop_detail);


        Intent intent = getIntent();
        intent.getStringExtra("shop_image_path");
        editorType = intent.getStringExtra("shop_editor_type");
        styleType = intent.getStringExtra("shop_style_type");
        imageSize = intent.getIntExtra("shop_image_size", 2);
        selectPosition = intent.getIntExtra("shop_select_position", 0);
        fileName = intent.getStringExtra("shop_file_name");

        requestCode = intent.getIntExtra("shop_request_code", -1);
        immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        fromEditor = intent.getBooleanExtra("key_is_from_editor", fromEditor);

        // Example: editorType "poster" with imageSize 3 gives "posterCollage3"; "splicing" with no
        // size extra gives "splicingCollage2"; any other or null editor type gives "".
        if ("poster".equals(editorType)) {
            groupName = "posterCollage" + imageSize;
        } else if ("splicing".equals(editorType)) {
            groupName = "splicingCollage" + imageSize;
        } else {
            groupName = "";
        }
        // Outside the editor the intent's style is replaced: when following the system, night mode
        // gives "default" (dark) and day mode gives "white"; otherwise the app's editorTheme value
        // is used.
        if (!fromEditor) {
            if (settings.DatabaseBuilderFactory.followSystemTheme) {
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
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

        frameLayout = findViewById(R.id.shop_detail_frame_layout);
        detailLayout = findViewById(R.id.ll_shop_detail);
        // Same style handling as the shop screen, except that in immersive mode only the status
        // bar color is set and no top padding is applied.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            detailLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
            } else {
                detailLayout.setFitsSystemWindows(true);
                applyWindowStyle();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            detailLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            if (immersiveStatusBar) {
                DatabaseBuilderFactory.setImmersiveStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
            } else {
                detailLayout.setFitsSystemWindows(true);
                applyWindowStyle();
            }
        }


        // Arguments repeat every intent value under the intent's own keys, plus the computed
        // groupName and backgroundType, so the fragment sees the style resolved here rather than
        // the raw intent one.
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("key-background-type", backgroundType);
        arguments.putString("groupName", groupName);
        arguments.putString("shop_style_type", styleType);
        arguments.putInt("shop_select_position", selectPosition);
        arguments.putString("shop_editor_type", editorType);
        arguments.putInt("shop_request_code", requestCode);
        arguments.putInt("shop_image_size", imageSize);
        arguments.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        arguments.putString("shop_file_name", fileName);
        arguments.putBoolean("key_is_from_editor", fromEditor);
        fragment.setArguments(arguments);
        // The reference is kept so onActivityResult can read localPath from the fragment shown in
        // the container, which is the restored one after recreation.
        shopFragment = fragment;
        // After recreation the container already holds the restored fragment, so it is adopted and
        // the freshly built one is dropped without committing; adding it would show two fragments.
        if (fm.findFragmentById(R.id.shop_detail_frame_layout) instanceof ShopDetailFragment) {
            shopFragment = (ShopDetailFragment) fm.findFragmentById(R.id.shop_detail_frame_layout);
        } else {
            transaction.add(R.id.shop_detail_frame_layout, fragment,
                    null);
            transaction.commit();
        }

        CacheHolder cacheHolder = AppPaths.getCacheHolder();
        if (cacheHolder != null) {
            hostHelper = cacheHolder.imageCache;
        }


    }


    /**
     * Same bar styling as the other shop screens: clears fullscreen and translucent navigation,
     * lays out under the bars, uses dark icons when backgroundType is 0, colors both bars, and
     * allows short-edge cutouts on API 28 and above.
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

}
