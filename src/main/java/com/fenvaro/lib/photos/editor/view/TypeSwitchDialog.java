/*
 * A full-screen, title-less dialog that slides down from the top and lets the user move the
 * current images into collage, free, poster or splicing editing. The constructor copies the image
 * URIs and project strings and resolves the theme name and text color. onCreate inflates the
 * popup, sizes the window to the display and marks the icon of the current mode. It also starts
 * three 500 ms animators, applies the white theme tint and, for the collageSplicing project key,
 * reworks the poster and free icons. onClick either just dismisses, or for a different mode runs
 * resourceReleaser, launches a new editor through EditorBuilder with the same data, dismisses, and
 * finishes the activity. Free and poster are first routed through EditorUtils.showOpenInDialog,
 * which can cancel the switch.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.editor.EditorBuilder;
import app.editor.util.EditorUtils;
import options.EditMode;
import options.EditorTheme;
import photo.gallery.editor.R;

import java.util.ArrayList;

public final class TypeSwitchDialog extends Dialog implements View.OnClickListener {

    /**
     * These views are bound in onCreate and are null before it runs.
     */
    public AppCompatImageView splicingIcon, collageIcon, freeIcon, posterIcon;
    public AppCompatImageView posterImage, splicingImage, collageImage, freeImage;
    public AppCompatTextView posterText, splicingText, collageText, freeText;
    public LinearLayout posterLayout, splicingLayout, collageLayout, freeLayout, typeSwitchLayout, parentLayout;
    public final AppCompatImageView anchorView;
    public final LayoutInflater inflater;
    /**
     * The dialog's own list, filled in the constructor, so later changes to the caller's list are
     * not seen here.
     */
    public final ArrayList<Uri> items = new ArrayList<>();
    public View popupView;
    public final Activity activity;
    /**
     * The mode currently open; tapping the same mode only dismisses, without launching anything.
     */
    public final EditMode editType;
    /**
     * The constructor always replaces this default with the lowercase "white" or "default", and
     * later checks compare against those lowercase strings.
     */
    public String themeName = "Default";
    // theme color
    public int textColor = Color.BLACK;
    /**
     * Optional hook run just before another editor is launched; it is skipped when null.
     */
    public Runnable resourceReleaser;
    public final String projectKey, projectPath, title, subtitle, description, tag, extraData;
    public final boolean isFreeMode;
    public final boolean useTemplate;
    /**
     * Overwritten by the constructor argument; it is passed on as builder.jumpAppIcon and to
     * showOpenInDialog.
     */
    public int maxCount = -1;

    public TypeSwitchDialog(Activity activity,
                            ArrayList<Uri> rawImageUris,
                            EditMode editType,
                            final AppCompatImageView anchorView,
                            EditorTheme theme,
                            String projectKey, String projectPath, String title, String subtitle, String description, String tag, int maxCount, String extraData, boolean isFreeMode, boolean useTemplate) {
        super(activity, R.style.EditorThemeDialog);
        this.activity = activity;
        this.projectKey = projectKey;
        this.projectPath = projectPath;
        this.title = title;
        this.extraData = extraData;
        this.subtitle = subtitle;
        this.description = description;
        this.tag = tag;
        this.maxCount = maxCount;
        this.isFreeMode = isFreeMode;
        this.useTemplate = useTemplate;
        // The list is cleared before adding the URIs, so it holds exactly the URIs passed in.
        items.clear();
        items.addAll(rawImageUris);
        this.editType = editType;
        this.anchorView = anchorView;
        // Only EditorTheme.WHITE yields "white"; every other theme, including null, yields
        // "default".
        if (theme == EditorTheme.WHITE) {
            themeName = "white";
        } else {
            themeName = "default";
        }
        if (theme == EditorTheme.WHITE) {
            // Black stays the text color for any theme other than WHITE.
            textColor = activity.getResources().getColor(R.color.editor_white_mode_color);
            activity.getResources().getColor((R.color.editor_white));
        }
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupView = inflater.inflate(R.layout.editor_popup_type_switch, null);
        // Must call dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); before
        // setContentView, the function will throw an AndroidRuntimeException: requestFeature()
        // must be called before adding content otherwise.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(popupView);
        Window window = this.getWindow();
        // The window is sized to the full display in pixels and pinned to the top, so the popup
        // can slide in from the top edge.
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        params.width = outMetrics.widthPixels;
        params.height = outMetrics.heightPixels;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.TOP);
        window.setAttributes(params);
        // A touch outside the popup cancels the dialog.
        this.setCanceledOnTouchOutside(true);
        // The transparent background leaves only the inflated popup content visible over the
        // activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        collageIcon = popupView.findViewById(R.id.editor_type_switch_collage);
        freeIcon = popupView.findViewById(R.id.editor_type_switch_free);
        collageLayout = popupView.findViewById(R.id.ll_type_switch_collage);
        freeLayout = popupView.findViewById(R.id.ll_type_switch_free);
        typeSwitchLayout = popupView.findViewById(R.id.ll_type_switch);
        parentLayout = popupView.findViewById(R.id.ll_type_switch_parent);
        posterLayout = popupView.findViewById(R.id.ll_type_switch_poster);
        splicingLayout = popupView.findViewById(R.id.ll_type_switch_splicing);
        posterIcon = popupView.findViewById(R.id.editor_type_switch_poster);
        collageImage = popupView.findViewById(R.id.iv_type_switch_collage);
        collageText = popupView.findViewById(R.id.tv_type_switch_collage);
        freeImage = popupView.findViewById(R.id.iv_type_switch_free);
        freeText = popupView.findViewById(R.id.tv_type_switch_free);
        posterImage = popupView.findViewById(R.id.iv_type_switch_poster);
        posterText = popupView.findViewById(R.id.tv_type_switch_poster);
        splicingImage = popupView.findViewById(R.id.iv_type_switch_splicing);
        splicingText = popupView.findViewById(R.id.tv_type_switch_splicing);
        splicingIcon = popupView.findViewById(R.id.editor_type_switch_splicing);

        // Every clickable container routes to onClick; parentLayout and typeSwitchLayout act as
        // close targets there.
        parentLayout.setOnClickListener(this);
        collageIcon.setOnClickListener(this);
        freeIcon.setOnClickListener(this);
        posterIcon.setOnClickListener(this);
        collageLayout.setOnClickListener(this);
        freeLayout.setOnClickListener(this);
        typeSwitchLayout.setOnClickListener(this);
        posterLayout.setOnClickListener(this);
        splicingLayout.setOnClickListener(this);
        // Only the icon for the current mode is made VISIBLE and the rest INVISIBLE, so the rows
        // keep their spacing. A null editType leaves the layout's own visibility untouched.
        if (editType != null) {
            if (editType == EditMode.Free) {
                freeIcon.setVisibility(View.VISIBLE);
                collageIcon.setVisibility(View.INVISIBLE);
                posterIcon.setVisibility(View.INVISIBLE);
                splicingIcon.setVisibility(View.INVISIBLE);
            } else if (editType == EditMode.Collage) {
                freeIcon.setVisibility(View.INVISIBLE);
                collageIcon.setVisibility(View.VISIBLE);
                posterIcon.setVisibility(View.INVISIBLE);
                splicingIcon.setVisibility(View.INVISIBLE);
            } else if (editType == EditMode.Poster) {
                freeIcon.setVisibility(View.INVISIBLE);
                collageIcon.setVisibility(View.INVISIBLE);
                posterIcon.setVisibility(View.VISIBLE);
                splicingIcon.setVisibility(View.INVISIBLE);
            } else if (editType == EditMode.Splicing) {
                freeIcon.setVisibility(View.INVISIBLE);
                collageIcon.setVisibility(View.INVISIBLE);
                posterIcon.setVisibility(View.INVISIBLE);
                splicingIcon.setVisibility(View.VISIBLE);
            }
        }
        // The slide animator runs from minus the popup height to 0; for a 300 px dimension the
        // values go from -300 to 0. The same height is handed to SlideVisibilityListener.
        int dialogType = activity.getResources().getDimensionPixelOffset(R.dimen.editor_popup_type_height);
        ValueAnimator animator = ValueAnimator.ofFloat(-dialogType, 0);
        animator.addUpdateListener(new SlideVisibilityListener(this, dialogType));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The anchor view is re-enabled only when the slide finishes, not when the other
                // two animators end.
                if (anchorView != null) {
                    anchorView.setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ValueAnimator animator1 = ValueAnimator.ofFloat(0, 1);
        animator1.addUpdateListener(new AlphaAnimatorUpdater(0, this));
        ValueAnimator animator2 = ValueAnimator.ofFloat(0, 0.9f);
        animator2.addUpdateListener(new VisibilityAnimatorUpdater(0, this, true));
        // All three animators get the same 500 ms duration and are started together, so they run
        // in step.
        animator.setDuration(500);
        animator1.setDuration(500);
        animator2.setDuration(500);
        animator.start();
        animator1.start();
        animator2.start();
        String theme = themeName;
        // Any theme other than "default", which in practice is "white", gets white ripple
        // backgrounds, and its icons and labels are tinted with textColor.
        if (!"default".equals(theme)) {
            collageLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            freeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            posterLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));
            splicingLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.editor_ripple_bg_white));

            collageImage.setColorFilter(textColor);
            collageText.setTextColor(textColor);
            freeImage.setColorFilter(textColor);
            freeText.setTextColor(textColor);
            posterImage.setColorFilter(textColor);
            posterText.setTextColor(textColor);
            splicingImage.setColorFilter(textColor);
            splicingText.setTextColor(textColor);
        }
        String type = projectKey;
        // This runs after the current-mode visibility step, so for the collageSplicing key it
        // overrides the poster and free icons set there.
        if ("collageSplicing".equals(type)) {
            // If EditorUtils.isAppInstalled reports projectPath as installed, the poster and free
            // icons are removed with GONE. Otherwise both show the ic_ad image.
            if (EditorUtils.isAppInstalled(activity, projectPath)) {
                posterIcon.setVisibility(View.GONE);
                freeIcon.setVisibility(View.GONE);
            } else {
                posterIcon.setImageResource(R.mipmap.ic_ad);
                freeIcon.setImageResource(R.mipmap.ic_ad);
                posterIcon.setVisibility(View.VISIBLE);
                freeIcon.setVisibility(View.VISIBLE);
            }
            String theme1 = themeName;
            // These icons are tinted white on the default theme and black on the white theme.
            if ("default".equals(theme1)) {
                posterIcon.setColorFilter(Color.WHITE);
                freeIcon.setColorFilter(Color.WHITE);
            } else {
                posterIcon.setColorFilter(Color.BLACK);
                freeIcon.setColorFilter(Color.BLACK);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_type_switch_collage || id == R.id.ll_type_switch_collage) {
            // A null activity or item list, or a tap on the mode already open, only dismisses.
            if (activity == null || items == null
                    || editType == EditMode.Collage) {
                dismiss();
            } else {
                // 拼图模式
                if (resourceReleaser != null) {
                    resourceReleaser.run();
                }
                EditorBuilder builder = new EditorBuilder(activity);
                builder.imageUris = items;
                // Only the collage path sets containEraser, and it is the only launch that sets no
                // editorType.
                builder.containEraser = true;
                builder.editorStyle = themeName;
                builder.functionType = projectKey;
                builder.intentFrom = title;
                builder.intentUri = projectPath;
                builder.intentAction = extraData;
                builder.jumpAppIcon = maxCount;
                builder.downloadTipContent = description;
                builder.jumpAppTipTitle = subtitle;
                builder.followSystem = false;
                builder.immersiveStatusBar = useTemplate;
                // The new editor is started before this dialog is dismissed and the current
                // activity is finished.
                builder.build().start();
                dismiss();
                activity.finish();
            }
        } else if (id == R.id.editor_type_switch_free || id == R.id.ll_type_switch_free) {
            // A false result cancels the switch: the anchor's rotation is reset to 0, the dialog
            // is dismissed and nothing is launched. A true result continues to the free-mode
            // launch, with "free" passed as the mode.
            if (!EditorUtils.showOpenInDialog(activity,
                    projectKey,
                    projectPath,
                    title,
                    subtitle,
                    description,
                    items,
                    tag,
                    maxCount,
                    "free",
                    extraData,
                    isFreeMode)) {
                if (anchorView != null) {
                    anchorView.setRotation(0f);
                }
                dismiss();
                return;
            }
            if (activity == null || items == null
                    || editType == EditMode.Free) {
                dismiss();
            } else {
                // 自由编辑
                if (resourceReleaser != null) {
                    resourceReleaser.run();
                }
                EditorBuilder builder = new EditorBuilder(activity);
                builder.imageUris = items;
                builder.editorStyle = themeName;
                builder.editorType = "free";
                builder.intentFrom = title;
                builder.intentUri = projectPath;
                builder.intentAction = extraData;
                builder.jumpAppIcon = maxCount;
                builder.downloadTipContent = description;
                builder.jumpAppTipTitle = subtitle;
                builder.functionType = projectKey;
                builder.followSystem = false;
                builder.immersiveStatusBar = useTemplate;
                builder.build().start();
                dismiss();
                activity.finish();
            }
        } else if (id == R.id.ll_type_switch_parent || id == R.id.ll_type_switch) {
            // Closing through the background or the switch container also resets the anchor's
            // rotation to 0.
            if (anchorView != null) {
                anchorView.setRotation(0f);
            }
            dismiss();
        } else if (id == R.id.editor_type_switch_poster
                || id == R.id.ll_type_switch_poster) {
            // Same gate as the free path, but it passes "poster" as the mode.
            if (!EditorUtils.showOpenInDialog(activity,
                    projectKey,
                    projectPath,
                    title,
                    subtitle,
                    description,
                    items,
                    tag,
                    maxCount,
                    "poster",
                    extraData,
                    isFreeMode)) {
                if (anchorView != null) {
                    anchorView.setRotation(0f);
                }
                dismiss();
                return;
            }
            if (activity == null || items == null
                    || editType == EditMode.Poster) {
                dismiss();
            } else {
                // 海报编辑
                if (resourceReleaser != null) {
                    resourceReleaser.run();
                }
                EditorBuilder builder = new EditorBuilder(activity);
                builder.imageUris = items;
                builder.editorStyle = themeName;
                builder.editorType = "poster";
                builder.functionType = projectKey;
                builder.intentFrom = title;
                builder.intentUri = projectPath;
                builder.intentAction = extraData;
                builder.jumpAppIcon = maxCount;
                builder.downloadTipContent = description;
                builder.jumpAppTipTitle = subtitle;
                builder.followSystem = false;
                builder.immersiveStatusBar = useTemplate;
                builder.build().start();
                dismiss();
                activity.finish();
            }
        } else if (id == R.id.editor_type_switch_splicing
                || id == R.id.ll_type_switch_splicing) {
            // Splicing skips the showOpenInDialog gate and launches directly whenever the mode
            // differs from the current one.
            if (activity == null || items == null
                    || editType == EditMode.Splicing) {
                dismiss();
            } else {
                if (resourceReleaser != null) {
                    resourceReleaser.run();
                }
                EditorBuilder builder = new EditorBuilder(activity);
                builder.imageUris = items;
                builder.editorStyle = themeName;
                builder.editorType = "splicing";
                builder.functionType = projectKey;
                builder.intentFrom = title;
                builder.intentUri = projectPath;
                builder.intentAction = extraData;
                builder.jumpAppIcon = maxCount;
                builder.downloadTipContent = description;
                builder.jumpAppTipTitle = subtitle;
                builder.followSystem = false;
                builder.immersiveStatusBar = useTemplate;
                builder.build().start();
                dismiss();
                activity.finish();
            }
        }
    }
}
