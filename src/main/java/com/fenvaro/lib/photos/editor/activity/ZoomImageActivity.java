/*
 * Shows the image named by the "savePath" extra full screen and closes it with a shared-element
 * transition. onCreate makes the window edge-to-edge with transparent bars, sets the
 * shared-element transitions, postpones the enter transition and starts a Glide load into
 * animImageView that reports to ZoomResultCallback. transitionListener is attached to the enter
 * transition and detached before every exit path. Tapping the back button or the image hides
 * zoomImageView, shows animImageView and finishes after the transition.
 */
package com.fenvaro.lib.photos.editor.activity;

import zoom.TransitionListener;
import app.editor.listeners.ZoomResultCallback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.editor.scaleview.SubsamplingScaleImageView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.request.RequestListener;

import animation.SharedElementTransition;

import photo.gallery.editor.R;

public class ZoomImageActivity extends AppCompatActivity implements View.OnClickListener {
    public String savePath;
    public SubsamplingScaleImageView zoomImageView;
    public AppCompatImageView backButton;
    public ImageView animImageView;
    public Transition enterTransition;
    public final TransitionListener transitionListener = new TransitionListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // setSystemUiVisibility replaces the flags set just above rather than adding to them. This
        // call adds HIDE_NAVIGATION so the layout also extends under the navigation bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The transparent navigation bar colour only takes effect while the window draws the
        // system bar backgrounds itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (w != null) {
            w.setSharedElementEnterTransition(new SharedElementTransition(0));
            w.setSharedElementExitTransition(new SharedElementTransition(0));
            w.setAllowReturnTransitionOverlap(true);
            w.setAllowEnterTransitionOverlap(true);
            //添加共享动画执行监听
            enterTransition = w.getEnterTransition();
            // The window may have no enter transition, in which case no listener is attached.
            if (enterTransition != null) {
                enterTransition.addListener(transitionListener);
            }
        }

        setContentView(R.layout.editor_activity_zoom_image);
        animImageView = (findViewById(R.id.iv_anim));
        zoomImageView = (findViewById(R.id.zoom_image_view));
        zoomImageView.setOnClickListener(this);
        backButton = findViewById(R.id.editor_zoom_back);
        RelativeLayout rlZoomMain = findViewById(R.id.rl_zoom_main);

        // The postponed enter transition only runs once startPostponedEnterTransition is called.
        postponeEnterTransition();

        // A lower minimum dpi lets the image be enlarged further before zoom stops.
        zoomImageView.setMinimumTileDpi(160);
        zoomImageView.setMinimumDpi(80);

        // 状态栏的高度
        int statusBarHeight = 0;
        // Looks up the platform status bar height by name. If it is not found, the height stays 0
        // and the button keeps no extra margin.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires backButton to sit directly in a RelativeLayout. The margin moves it
        // below the status bar, which the fullscreen layout draws over.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        param.topMargin = statusBarHeight;
        backButton.setLayoutParams(param);

        Intent intent = getIntent();
        if (null != intent) {
            // If the extra is missing, savePath stays null and Glide reports the load as failed.
            savePath = intent.getStringExtra("savePath");
        }
        backButton.setOnClickListener(this);

        zoomImageView.setOnStateChangedListener(new SubsamplingScaleImageView.DefaultOnStateChangedListener());

        //设置进入图片
        Glide.with(animImageView).asBitmap().load(savePath).listener((RequestListener) new ZoomResultCallback(0, this))
                .into(animImageView);
    }

    @Override
    public final void finishAfterTransition() {
        // 优先移除动画监听
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        // Swapping visibility makes the return animation run on animImageView, the plain view that
        // carried the enter image, instead of the zoomable view.
        animImageView.setVisibility(View.VISIBLE);
        zoomImageView.setVisibility(View.GONE);
        super.finishAfterTransition();
    }

    @Override
    public final void onBackPressed() {
        // 优先移除动画监听
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both branches do the same thing. ActivityCompat.finishAfterTransition ends up in the
        // override above, which detaches the listener and sets zoomImageView to GONE.
        int id = v.getId();
        if (id == R.id.editor_zoom_back) {
            zoomImageView.setVisibility(View.INVISIBLE);
            animImageView.setVisibility(View.VISIBLE);
            ActivityCompat.finishAfterTransition(ZoomImageActivity.this);
        } else if (id == R.id.zoom_image_view) {
            zoomImageView.setVisibility(View.INVISIBLE);
            animImageView.setVisibility(View.VISIBLE);
            ActivityCompat.finishAfterTransition(ZoomImageActivity.this);
        }
    }
}
