/*
 * Runs the double-exposure panel of the photo editor. The user picks a second photo from the
 * gallery, sets how strongly it blends, and erases or draws over it before applying or cancelling.
 * onCreate reads the host activity's listener, theme and edit history and sets the theme colors,
 * and onViewCreated then binds views and listeners using those values. A photo chosen in
 * onActivityResult becomes a movable sticker layer plus, when a source image exists, a brush
 * layer; the sliders, tabs and radio buttons push strength, stroke size and mode to the
 * controller. OK copies the sticker geometry and brush paths into retainedObjectParam, records an
 * edit step and hands the apply tasks to the activity; Cancel, or leaving the view without OK or
 * Cancel, restores the history list and closes the panel.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.gallery.pipeline.ViewController;
import editor.adapter.DualExposureAdapter;
import adapter.DualExposureItemCallback;
import util.AppPaths;
import app.editor.model2.BlendLayer;
import app.editor.LayerStack;
import colors.ColorResolver;
import app.cache.CacheHolder;
import r5.StickerData;
import r5.DualExposureContent;
import app.editor.PhotoEditorListener;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.ToolType;
import request.GlideOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.editor.text.DualExposureEditLayer;
import app.editor.text.DualExposureLayer;
import app.editor.text.LayerContainer;
import app.sticker.listener.StickerListener;
import media.model.GenericModel;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.BrushOverlay;
import app.editor.transform.StickerOverlay;
import photo.gallery.editor.R;
import editor.flip.ImageTransformState;
import app.cutout.MultiTask;
import com.bumptech.glide.load.MultiTransformation;
import app.editor.util.EditorUtils;
import app.editor.util.MultiModeHelper;

/**
 * Listens to its own views: clicks on the tabs, OK, Cancel and Replace buttons, changes on the
 * eraser/draw/reset radio group, and both sliders. It also receives the adapter's item callbacks.
 */
public class DualExposureFragment extends Fragment implements
        OnClickListener,
        OnCheckedChangeListener,
        DualExposureItemCallback,
        OnSeekBarChangeListener {

    public final ArrayList mList = new ArrayList<>();

    /**
     * Blend strength on a 0–255 scale, computed from the 0–100 exposure slider. The start value
     * 204 equals 80 × 255 / 100, which matches the slider position of 80 set in onViewCreated.
     */
    public int strength = 204;
    /**
     * Raw progress of the size slider. It is shown as the label text when the adjust tab opens.
     */
    public int sizeValue = 50;
    /**
     * Brush stroke width in pixels, computed as dpToPx(progress / 3) from the size slider.
     */
    public int strokeSize = 10;
    /**
     * Path of the photo picked from the gallery. It stays null until onActivityResult runs, and
     * while it is empty onViewCreated disables the strength slider.
     */
    public String path;
    public RecyclerView mDualExposureRecycler;
    public AppCompatImageView mHDual;
    public AppCompatImageView mHAdjust;
    public RadioGroup mRgDualExposure;
    public AppCompatRadioButton mRbEraser;
    public AppCompatRadioButton mRbDraw;
    public AppCompatRadioButton mRbReset;
    public AppCompatSeekBar mSeekBarExposure;
    public AppCompatSeekBar mSeekBarSize;
    public AppCompatTextView mTvStrength;
    public AppCompatImageView mIvReplace;
    public AppCompatTextView mTvReplace;
    public View mReplaceCover;
    public LinearLayout llOperate, llAdjust;
    /**
     * Set once a photo has been picked; until then the adjust tab only shows a toast.
     */
    public boolean mHasSelectImage = false;
    public PhotoEditorListener controller;
    public DualExposureAdapter mDualExposureAdapter;
    public EditorHost editorActivity;
    /**
     * Brush mode sent to the controller: 1 in eraser mode, 2 in draw mode. Opening the adjust tab
     * resets it to 1.
     */
    public int operateType = 1;
    public BlendLayer mAddPhotoHlp;
    public AppCompatImageButton cancelViewCrop;
    public AppCompatImageButton acceptViewCrop;
    /**
     * Set by OK and Cancel so that onDestroyView does not restore the history and close the panels
     * a second time.
     */
    public boolean isPxHad = false;
    /**
     * Request code for the gallery pick. onActivityResult ignores results that carry any other
     * code.
     */
    private final int ADD_NEW_PHOTO = 88;
    public View mBgView;
    public ProgressBar mPbBr;
    public int selectedIndex = 0;
    public LottieAnimationView mJv;
    public AppCompatTextView llTips;
    /**
     * Theme read from the host in onCreate. Every theme other than DEFAULT recolors the views in
     * onViewCreated, while only WHITE changes the colors below.
     */
    public EditorTheme colorState = EditorTheme.DEFAULT;
    /**
     * Default colors for the DEFAULT theme. In the WHITE theme, onCreate replaces them with
     * resource colors before any view uses them.
     */
    public int primaryColor = Color.BLACK;
    public int bgColor = Color.WHITE;
    public ConstraintLayout mCLDualExposureMain;
    public AppCompatTextView tvIntensity;
    public AppCompatTextView tvDualChoose;
    /**
     * Seek bar tints, applied to both sliders only when the theme is not DEFAULT.
     */
    public int thumbColor = Color.BLACK;
    public int progressBarColor = Color.BLACK;
    /**
     * Corner radius in pixels for thumbnails, read in onCreate and used by requestOptions.
     */
    public int radius = 0;

    /**
     * Seven transfer modes whose order matches the seven names built into mDualDes in onCreate.
     * Index 0 is null, which pairs with the "normal" name.
     */
    public final Xfermode[] EXTRA_BLENDS = new Xfermode[]{
            null,
            new PorterDuffXfermode(Mode.SCREEN),
            new PorterDuffXfermode(Mode.LIGHTEN),
            new PorterDuffXfermode(Mode.DARKEN),
            new PorterDuffXfermode(Mode.OVERLAY),
            new PorterDuffXfermode(Mode.ADD),
            new PorterDuffXfermode(Mode.MULTIPLY)
    };

    /**
     * Collects the blend parameters: strength as quality, the chosen path, and, on OK, the sticker
     * geometry and brush paths. This same object becomes the transform of the recorded edit step.
     */
    public final ImageTransformState retainedObjectParam = new ImageTransformState();
    /**
     * Thumbnail options: center-crop plus rounded corners, resized to imgSize square (see
     * onCreate).
     */
    public GlideOptions requestOptions;
    public com.bumptech.glide.RequestBuilder requestManager;
    public android.os.Handler handler;
    /**
     * Steps recorded by OK. The whole list goes to createApplyTasks.
     */
    public final ArrayList addedSteps = new ArrayList<>();
    /**
     * Layers of the current history item, copied in onCreate and attached as the parts of the step
     * that OK records.
     */
    public final ArrayList processingLayers = new ArrayList<>();
    /**
     * Active tab: 0 for the dual/strength tab and 1 for the adjust/brush tab. It is passed to
     * controller.switchMode.
     */
    public int int_attach = 0;
    public EditHistory mEditHistory;
    /**
     * Localized blend-mode names in the same order as EXTRA_BLENDS.
     */
    public String[] mDualDes;
    public int imgSize;

    public Bitmap mBitmap;
    /**
     * When this is still null, picking a photo does not start the MultiTask or update the replace
     * and slider views.
     */
    public Bitmap mScaledBitmap;
    /**
     * Anti-aliased paint with width 1 and alpha 230 out of 255, built in onCreate.
     */
    public Paint paint;

    public DualExposureFragment() {
    }

    /**
     * Runs after onCreate, so colorState, primaryColor, bgColor and the slider tints already hold
     * their theme values when the views are styled here.
     */
    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {

        mDualExposureRecycler = v.findViewById(R.id.editor_dual_exposure_recycler);
        mHDual = v.findViewById(R.id.editor_dual_exposure);
        mHAdjust = v.findViewById(R.id.editor_exposure_adjust);
        cancelViewCrop = v.findViewById(R.id.editor_dualExposureCancel);
        acceptViewCrop = v.findViewById(R.id.editor_dualExposureOk);
        mRgDualExposure = v.findViewById(R.id.rg_dual_exposure);
        llOperate = v.findViewById(R.id.editor_dual_operate);
        mRbEraser = v.findViewById(R.id.rb_dual_exposure_eraser);
        mRbDraw = v.findViewById(R.id.rb_dual_exposure_draw);
        mRbReset = v.findViewById(R.id.rb_dual_exposure_reset);
        mSeekBarExposure = v.findViewById(R.id.editor_dual_exposure_seek_bar);
        mSeekBarSize = v.findViewById(R.id.editor_dual_size_seek_bar);
        mTvStrength = v.findViewById(R.id.editor_dual_exposure_strength);
        mIvReplace = v.findViewById(R.id.editor_dual_exposure_replace);
        mTvReplace = v.findViewById(R.id.editor_dual_exposure_replace_title);
        mBgView = v.findViewById(R.id.editor_dual_exposure_cover);

        mPbBr = v.findViewById(R.id.editor_dual_exposure_progressBar);
        mJv = v.findViewById(R.id.editor_dual_exposure_lottie);
        llTips = v.findViewById(R.id.editor_dual_exposure_tip);
        mReplaceCover = v.findViewById(R.id.editor_dual_exposure_replace_cover);
        llAdjust = v.findViewById(R.id.editor_dual_exposure_adjust);
        mCLDualExposureMain = v.findViewById(R.id.editor_dual_exposure_main);
        tvIntensity = v.findViewById(R.id.editor_dual_exposure_strength_text);
        tvDualChoose = v.findViewById(R.id.editor_dual_exposure_title);

        // Every view reports back to this fragment, so onClick and onProgressChanged tell the
        // sources apart by view id.
        mRgDualExposure.setOnCheckedChangeListener(this);

        mHDual.setOnClickListener(this);
        // The dual tab starts selected, which matches int_attach = 0.
        mHDual.setSelected(true);
        mHAdjust.setOnClickListener(this);
        cancelViewCrop.setOnClickListener(this);
        acceptViewCrop.setOnClickListener(this);
        mSeekBarExposure.setOnSeekBarChangeListener(this);
        mSeekBarSize.setOnSeekBarChangeListener(this);
        mIvReplace.setOnClickListener(this);

        // Horizontal strip of blend-mode thumbnails backed by mList, colored with the current
        // theme and border color.
        mDualExposureRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mDualExposureAdapter = new DualExposureAdapter(getActivity(), mList);
        mDualExposureAdapter.mode = colorState;
        mDualExposureAdapter.borderColor = primaryColor;
        mDualExposureRecycler.setAdapter(mDualExposureAdapter);
        // Keeps up to 10 off-screen thumbnail views so scrolling back does not rebind them.
        mDualExposureRecycler.setItemViewCacheSize(10);
        mDualExposureAdapter.itemCallback = this;

        // Shows the 0–255 strength, which is 204 at this point. The label later holds slider
        // progress instead.
        mTvStrength.setText("" + strength);
        retainedObjectParam.quality = strength;
        // If the bar is not already at 80, this fires onProgressChanged, which sets strength to 80
        // × 255 / 100 = 204 and the label to 80.
        mSeekBarExposure.setProgress(80);
        // Integer division: progress 50 gives 16 dp, and any progress below 3 gives 0 dp before
        // the pixel conversion.
        strokeSize = EditorUtils.dpToPx(getActivity(), mSeekBarSize.getProgress() / 3);

        // Bound to the main looper, so posted work runs on the UI thread. onDestroy clears it.
        handler = new android.os.Handler(android.os.Looper.getMainLooper());

        // With no photo chosen yet, the Replace label reads as the albums entry, the cover view
        // shows, and strength cannot be changed.
        if (!TextUtils.isEmpty(path)) {
            mTvReplace.setText(getResources().getString(R.string.editor_operate_replace));
            mBgView.setVisibility(View.GONE);
            mSeekBarExposure.setEnabled(true);
        } else {
            mTvReplace.setText(getResources().getString(R.string.albums));
            mBgView.setVisibility(View.VISIBLE);
            mSeekBarExposure.setEnabled(false);
        }

        // For Arabic, the animation is mirrored horizontally with a negative X scale.
        if (Locale.getDefault().getLanguage() != null && "ar".equals(Locale.getDefault().getLanguage().trim())) {
            mJv.setScaleX(-1);
        }

        // Every non-DEFAULT theme tints texts, icons and sliders with primaryColor and hides the
        // cover view.
        if (colorState != EditorTheme.DEFAULT) {
            mCLDualExposureMain.setBackgroundColor(bgColor);
            tvIntensity.setTextColor(primaryColor);
            mTvStrength.setTextColor(primaryColor);
            mIvReplace.setColorFilter(primaryColor);
            mTvReplace.setTextColor(primaryColor);
            cancelViewCrop.setColorFilter(primaryColor);
            acceptViewCrop.setColorFilter(primaryColor);
            tvDualChoose.setTextColor(primaryColor);
            mHAdjust.setColorFilter(primaryColor);
            mBgView.setVisibility(View.GONE);
            mRbReset.setTextColor(primaryColor);

            // SRC_ATOP keeps each drawable's shape and replaces its color with the tint. Null
            // drawables are skipped.
            Drawable thumb = mSeekBarExposure.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(thumbColor, Mode.SRC_ATOP);
            }
            Drawable progress = mSeekBarExposure.getProgressDrawable();
            if (progress != null) {
                progress.setColorFilter(progressBarColor, Mode.SRC_ATOP);
            }
            Drawable thumbSize = mSeekBarSize.getThumb();
            if (thumbSize != null) {
                thumbSize.setColorFilter(thumbColor, Mode.SRC_ATOP);
            }
            Drawable progressSize = mSeekBarSize.getProgressDrawable();
            if (progressSize != null) {
                progressSize.setColorFilter(progressBarColor, Mode.SRC_ATOP);
            }

            // Thumbnail borders stay off until a photo is picked; onActivityResult turns them back
            // on.
            mDualExposureAdapter.borderEnabled = false;
            mDualExposureAdapter.notifyDataSetChanged();

            setRadioDrawableColor(mRbDraw, false);
            setRadioDrawableColor(mRbReset, false);
        }
        // Runs for every theme and overrides the tint above, so the adjust tab looks disabled.
        // onActivityResult clears this filter once a photo is chosen.
        mHAdjust.setColorFilter(ColorResolver.getColor(getActivity(), R.color.editor_dual_un_enable_color));
    }

    /**
     * Marks a radio button selected and picks its text color. Selected buttons always use the
     * theme accent; unselected ones use primaryColor in non-DEFAULT themes and bgColor in DEFAULT.
     * A null button is ignored.
     */
    public final void setRadioTextColor(AppCompatRadioButton mRb, boolean isSelect) {
        if (mRb != null) {
            mRb.setSelected(isSelect);
            if (colorState != EditorTheme.DEFAULT) {
                if (isSelect) {
                    mRb.setTextColor(ColorResolver.getColor(getActivity(), R.color.editor_theme_color));
                } else {
                    mRb.setTextColor(primaryColor);
                }
            } else {
                if (isSelect) {
                    mRb.setTextColor(ColorResolver.getColor(getActivity(), R.color.editor_theme_color));
                } else {
                    mRb.setTextColor(bgColor);
                }
            }
        }
    }

    /**
     * Recolors a tab icon only in the WHITE theme, with the accent when selected and primaryColor
     * otherwise. Other themes keep the icon's current filter.
     */
    public final void setImageViewColor(AppCompatImageView mIv, boolean isSelect) {
        if (colorState == EditorTheme.WHITE) {
            if (isSelect) {
                mIv.setColorFilter(ColorResolver.getColor(getContext(), R.color.editor_theme_color));
            } else {
                mIv.setColorFilter(primaryColor);
            }
        }
    }

    /**
     * Tints the radio button's icon in non-DEFAULT themes only, using the selected-icon color or
     * primaryColor.
     */
    public final void setRadioDrawableColor(AppCompatRadioButton imageView, boolean isSelect) {
        if (colorState != EditorTheme.DEFAULT) {
            // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above
            // the text.
            Drawable drawable = imageView.getCompoundDrawables()[1];
            if (isSelect) {
                drawable.setColorFilter(getResources().getColor(R.color.editor_text_top_icon_select_color), Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(primaryColor, Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Tells the two sliders apart by id. The exposure slider drives strength and the size slider
     * drives stroke width; both write their raw progress to the same label.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.editor_dual_exposure_seek_bar) {
            // Maps 0–100 to 0–255 with truncation. For example, progress 50 gives 127 and progress
            // 100 gives 255.
            strength = (int) (progress * 255.0F / 100.0F);
            mTvStrength.setText("" + progress);
            if (retainedObjectParam != null) {
                retainedObjectParam.quality = strength;
            }
            if (controller != null) {
                controller.setStrength(strength);
            }

        } else if (seekBar.getId() == R.id.editor_dual_size_seek_bar) {
            // Progress 30 gives dpToPx(10). The result goes to the controller at once and is kept
            // for when the adjust tab opens.
            strokeSize = EditorUtils.dpToPx(getActivity(), progress / 3);
            if (controller != null) {
                controller.setStrokeSize(strokeSize);
            }
            sizeValue = progress;
            mTvStrength.setText("" + progress);
        }
    }

    /**
     * Both tracking callbacks are required by the listener interface. All updates happen in
     * onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * After each branch the group's check is cleared, so tapping the same button again, as
     * repeated resets need, still produces a change event. The -1 event that clearCheck sends
     * matches no branch.
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rb_dual_exposure_eraser) {
            operateType = 1;
            setRadioTextColor(mRbEraser, true);
            setRadioTextColor(mRbDraw, false);
            setRadioDrawableColor(mRbDraw, false);
            setRadioDrawableColor(mRbEraser, true);
            if (controller != null) {
                // Unlike the draw branch, eraser mode is set directly on the activity's brush
                // layer rather than through the controller.
                int type = operateType;
                PhotoEditorActivity activity = controller.activity;
                DualExposureEditLayer editLayer = activity.dualExposureEditLayer;
                if (editLayer != null) {
                    activity.layerManager.setCurrentLayer(editLayer);
                    activity.dualExposureEditLayer.setLayerVisibility(8);
                    activity.dualExposureEditLayer.setTouchable(true);
                    // The layer's active child is the BrushOverlay added in onActivityResult, so
                    // the cast holds for layers built there.
                    BrushOverlay brush = (BrushOverlay) activity.dualExposureEditLayer.activeChild;
                    if (brush != null) {
                        brush.setDrawMode(16);
                        brush.locked = true;
                        // type was just set to 1, so here the brush becomes an eraser with
                        // drawMode 1.
                        if (type == 1) {
                            brush.eraser = true;
                            brush.drawMode = 1;
                        } else {
                            brush.drawMode = 0;
                            brush.eraser = false;
                        }
                    }
                }
            }
            mRbEraser.setChecked(true);
            mRgDualExposure.clearCheck();
        } else if (i == R.id.rb_dual_exposure_draw) {
            operateType = 2;
            setRadioTextColor(mRbEraser, false);
            setRadioTextColor(mRbDraw, true);
            setRadioDrawableColor(mRbDraw, true);
            setRadioDrawableColor(mRbEraser, false);
            // Draw mode is passed to the controller as operateType 2.
            if (controller != null) {
                controller.setOperateType(operateType);
            }
            mRbDraw.setChecked(true);
            mRgDualExposure.clearCheck();
        } else if (i == R.id.rb_dual_exposure_reset) {
            // Reset leaves the mode unchanged and only empties the brush state of the edit layer,
            // when it exists.
            if (controller != null) {
                PhotoEditorActivity activity = controller.activity;
                LayerContainer editLayer = activity.dualExposureEditLayer;
                if (editLayer != null) {
                    editLayer.setLayerVisibility(8);
                    activity.dualExposureEditLayer.setTouchable(true);
                    BrushOverlay brush = (BrushOverlay) activity.dualExposureEditLayer.activeChild;
                    if (brush != null) {
                        // Clear everything drawn or erased so far
                        brush.setDrawMode(16);
                        brush.locked = true;
                        // Both the drawn and the redo lists are emptied, so an undone stroke
                        // cannot come back after a reset.
                        brush.drawPaths.clear();
                        brush.redoPaths.clear();
                        brush.path.reset();
                        brush.brushPath.reset();
                        brush.redraw();
                    }
                }
            }
            mRbReset.setChecked(true);
            mRgDualExposure.clearCheck();
        }
    }

    /**
     * Dispatches by view id across the Cancel, OK, dual tab, adjust tab and Replace controls.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_dualExposureCancel) {

            // Cancel restores the history list from the active editor's image data, hides the
            // panels, turns off dual-exposure mode and removes this panel.
            isPxHad = true;
            if (editorActivity != null) {
                EditableLayer editableLayer = ((PhotoEditorActivity) editorActivity).getActiveEditor();
                if (editableLayer != null) {
                    List steps = editableLayer.getImageData();
                    ((PhotoEditorActivity) editorActivity).refreshHistoryList(steps, true);
                }
                if (controller != null) {
                    controller.hidePanels(true);
                    controller.activity.setDualExposureActive(false);
                }
                ((PhotoEditorActivity) editorActivity).hidePanel(this);
            }
        } else if (id == R.id.editor_dualExposureOk) {
            // OK shows progress, marks the activity as applying and the layer stack as saving,
            // then reads the final geometry before the overlays are removed.
            isPxHad = true;
            mPbBr.setVisibility(View.VISIBLE);
            if (editorActivity != null) {
                if (controller != null) {
                    // retainedObjectParam is final and set at construction, so stateParams is that
                    // same object. The geometry written below is therefore what the recorded step
                    // carries.
                    ImageTransformState stateParams = retainedObjectParam;
                    if (stateParams == null) {
                        stateParams = new ImageTransformState();
                    }
                    PhotoEditorActivity activity = controller.activity;
                    activity.isApplying = true;
                    LayerStack editorCanvas = activity.layerStack;
                    if (editorCanvas != null) {
                        editorCanvas.isSaving = true;
                    }
                    activity.loadingProgress.setVisibility(View.VISIBLE);
                    LayerContainer stickerLayer = activity.dualExposureLayer;
                    if (stickerLayer != null) {
                        StickerOverlay overlay = (StickerOverlay) stickerLayer.activeChild;
                        // Locks the sticker layer and marks it confirmed before its overlay is
                        // read and removed.
                        stickerLayer.movable = false;
                        stickerLayer.confirmed = true;
                        if (overlay != null && activity.editorView != null) {
                            Bitmap stickerBitmap = overlay.bitmap;
                            if (stickerBitmap != null) {
                                // Stores the sticker bitmap size, then the editor view size, the
                                // overlay scale and its display rectangle.
                                stateParams.maxWidth = stickerBitmap.getWidth();
                                stateParams.maxHeight = stickerBitmap.getHeight();
                                stateParams.scaleX = activity.editorView.getWidth();
                                stateParams.scaleY = activity.editorView.getHeight();
                                stateParams.scale = overlay.getScale();
                                stateParams.cropBounds = overlay.displayRect;
                                float[] points = overlay.corners;
                                // The angle comes from the first two corner points. A NaN result,
                                // such as from coinciding points, counts as 0.
                                float angle = AbstractStickerItem.computeAngle(points[0], points[1], points[2], points[3]);
                                if (Float.isNaN(angle)) {
                                    angle = 0.0F;
                                }
                                // Compares the fourth corner (indices 6, 7) with the first to
                                // learn the overlay's orientation.
                                boolean rightward = points[6] > points[0];
                                boolean downward = points[7] > points[1];
                                // The corner order tells whether the angle has to be turned by half a circle
                                stateParams.rotation = (angle < 0.0F ? downward : rightward) ? -angle : -angle - 180.0F;
                                // Carries the overlay's chosen blend mode index along with the
                                // geometry.
                                stateParams.offset = overlay.blendModeIndex;
                                // Removes the overlay once its values are copied, so the live
                                // sticker no longer draws over the canvas.
                                activity.dualExposureLayer.removeItem(overlay);
                            }
                        }
                    }
                    LayerContainer editLayer = activity.dualExposureEditLayer;
                    if (editLayer != null) {
                        BrushOverlay brush = (BrushOverlay) editLayer.activeChild;
                        if (brush != null) {
                            // Keeps the brush's path list itself, not a copy, before the brush is
                            // removed from its layer.
                            stateParams.points = brush.drawPaths;
                            activity.dualExposureEditLayer.removeItem(brush);
                        }
                    }
                }
                // The step is recorded only when onCreate found an edit history. Otherwise
                // addedSteps stays empty for createApplyTasks.
                if (mEditHistory != null) {
                    final EditStep tuMobileLayerParam = new EditStep();
                    tuMobileLayerParam.toolType = ToolType.DOUBLE_EXPOSURE;
                    tuMobileLayerParam.transform = retainedObjectParam;
                    // The parts are the layers copied from the current history item in onCreate,
                    // and the step gets a fresh empty layer list.
                    tuMobileLayerParam.parts = processingLayers;
                    tuMobileLayerParam.setLayers(new ArrayList<>());
                    addedSteps.add(tuMobileLayerParam);
                    mEditHistory.addHistory(tuMobileLayerParam);
                }

                // Builds the apply tasks from every recorded step and hands them to the activity,
                // which does the actual rendering.
                EditableLayer editableLayer = ((PhotoEditorActivity) editorActivity).getActiveEditor();
                if (editableLayer != null) {
                    List steps = editableLayer.createApplyTasks(addedSteps, false);
                    ((PhotoEditorActivity) editorActivity).onImagesSelected(steps);
                }
            }
        } else if (id == R.id.editor_dual_exposure) {
            // Switches to the strength tab: shows the exposure slider and the blend-mode strip,
            // and hides the brush controls.
            setImageViewColor(mHAdjust, false);
            setImageViewColor(mHDual, true);
            // Converts strength back to slider percent, so 204 shows as 80.
            int progress = (int) (strength * 100f / 255);
            mTvStrength.setText("" + progress);
            tvIntensity.setText(getResources().getText(R.string.fenvaro_strength));
            mHDual.setSelected(true);
            mHAdjust.setSelected(false);
            llOperate.setVisibility(View.VISIBLE);
            mRgDualExposure.setVisibility(View.GONE);
            mSeekBarExposure.setVisibility(View.VISIBLE);
            mSeekBarSize.setVisibility(View.GONE);
            // Tab 0 is passed to the controller along with the current brush mode.
            int_attach = 0;
            if (controller != null) {
                controller.switchMode(int_attach, operateType);
            }
        } else if (id == R.id.editor_exposure_adjust) {
            // The brush tab needs a chosen photo. Without one, only a toast appears.
            if (mHasSelectImage) {
                // Stops and hides the hint animation and its tip text the first time the user
                // moves on.
                if (mJv.getVisibility() != View.GONE) {
                    mJv.cancelAnimation();
                    mJv.setVisibility(View.GONE);
                    llTips.setVisibility(View.GONE);
                }

                setImageViewColor(mHDual, false);
                setImageViewColor(mHAdjust, true);

                mSeekBarExposure.setVisibility(View.GONE);
                mSeekBarSize.setVisibility(View.VISIBLE);
                mTvStrength.setText("" + sizeValue);
                tvIntensity.setText(getResources().getText(R.string.fenvaro_size));
                mHDual.setSelected(false);
                mHAdjust.setSelected(true);

                llOperate.setVisibility(View.GONE);
                mRgDualExposure.setVisibility(View.VISIBLE);

                // Entering the tab always resets the brush to eraser mode, and the controller gets
                // the current stroke size before switching modes.
                operateType = 1;
                int_attach = 1;
                setRadioTextColor(mRbEraser, true);
                setRadioTextColor(mRbDraw, false);
                if (controller != null) {
                    controller.setStrokeSize(strokeSize);
                    controller.setOperateType(operateType);
                    controller.switchMode(int_attach, operateType);
                }
            } else {

                // getActivity can be null once the fragment is detached, so the toast is skipped
                // then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getText(R.string.editor_dual_tip), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.editor_dual_exposure_replace) {
            if (mJv.getVisibility() != View.GONE) {
                mJv.cancelAnimation();
                mJv.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
            }
            // The gallery opens only when the app cache holder and its image cache are present.
            // The result comes back with ADD_NEW_PHOTO.
            CacheHolder config = AppPaths.getCacheHolder();
            if (config != null && config.imageCache != null && getActivity() != null) {
                MultiModeHelper.openGallery(getActivity(), this, ADD_NEW_PHOTO);
            }
        }
    }

    /**
     * Handles the gallery pick. It builds the sticker and brush layers for the chosen photo and
     * then enables the controls that depend on it.
     */
    @Override
    public final void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Canceled picks and missing data return without changing state.
        if (i2 != Activity.RESULT_OK || intent == null) return;
        if (i == ADD_NEW_PHOTO) {
            // Only the first selected path is used. An empty or missing list returns early.
            ArrayList<String> pathsList = intent.getStringArrayListExtra("key-select-paths");
            if (pathsList == null || pathsList.isEmpty()) {
                return;
            }
            path = pathsList.get(0);
            // Wraps the path as a sticker media item that feeds both layers built below.
            final GenericModel mediaItem = new GenericModel(0L, path, "sticker");
            mediaItem.kind = 2;

            if (controller != null) {
                // Hides the panels and then sets up the activity's layers; it does nothing when
                // the controller is gone.
                controller.hidePanels(false);
                StickerData content = new StickerData(mediaItem);
                PhotoEditorActivity activity = controller.activity;
                DualExposureLayer stickerLayer = new DualExposureLayer(activity, activity.layerStack);
                activity.dualExposureLayer = stickerLayer;
                // The overlay is flagged as collage when the activity already has a background
                // layer.
                boolean hasBackground = activity.backgroundLayer != null;
                int editorWidth = activity.editorView.getEditorWidth();
                int editorHeight = activity.editorView.getEditorHeight();
                stickerLayer.contents.add(content);
                StickerOverlay overlay = new StickerOverlay(stickerLayer, content);
                // The overlay and the brush below both get the editor's current size as their view
                // size.
                overlay.viewWidth = editorWidth;
                overlay.viewHeight = editorHeight;
                overlay.selectable = true;
                overlay.collage = hasBackground;
                stickerLayer.addItem(overlay);
                ViewController editAction = null;
                ViewController stickerAction;
                // An action wrapping the content is created only for renderable layers, and the
                // overlay becomes its lifecycle.
                if (stickerLayer.renderable) {
                    stickerAction = new DualExposureContent(activity, content);
                    stickerAction.lifecycle = overlay;
                } else {
                    stickerAction = null;
                }
                // The sticker layer is registered before its listener and bridge are set, and
                // before the action is queued.
                activity.layerManager.addLayer(activity.dualExposureLayer);
                LayerContainer currentLayer = activity.dualExposureLayer;
                StickerListener listener = activity.stickerListener;
                for (StickerOverlay item : (ArrayList<StickerOverlay>) currentLayer.children) {
                    new WeakReference<>(listener);
                }
                activity.dualExposureLayer.setListener(activity.editorBridge);
                // Marks the activity as holding a dual exposure and hides its history list while
                // the panel is open.
                activity.hasDualExposure = true;
                if (stickerAction != null) {
                    activity.addAction(stickerAction);
                }
                activity.historyList.setVisibility(View.GONE);
                if (activity.imageLayer != null) {
                    // A second layer on the source image takes the eraser and brush strokes
                    DualExposureEditLayer editLayer = new DualExposureEditLayer(activity, activity.layerStack);
                    activity.dualExposureEditLayer = editLayer;
                    // The brush uses the source image bitmap as its mask and draws without a frame
                    // or border.
                    Bitmap sourceBitmap = activity.imageLayer.bitmap;
                    int canvasWidth = activity.editorView.getEditorWidth();
                    int canvasHeight = activity.editorView.getEditorHeight();
                    editLayer.contents.add(content);
                    BrushOverlay brush = new BrushOverlay(editLayer, content);
                    brush.viewWidth = canvasWidth;
                    brush.viewHeight = canvasHeight;
                    brush.editable = true;
                    brush.hasFrame = false;
                    brush.maskBitmap = sourceBitmap;
                    brush.showBorder = false;
                    editLayer.addItem(brush);
                    if (editLayer.renderable) {
                        editAction = new DualExposureContent(activity, content);
                        editAction.lifecycle = brush;
                    }
                    activity.layerManager.addLayer(activity.dualExposureEditLayer);
                    if (editAction != null) {
                        activity.addAction(editAction);
                    }
                }
                // After both layers are added, the sticker layer becomes current, so first touches
                // move the photo rather than paint.
                activity.dualExposureLayer.setLayerVisibility(8);
                activity.layerManager.setCurrentLayer(activity.dualExposureLayer);
                controller.activity.setDualExposureActive(true);
            }

            // Records the chosen path in the transform state that OK later saves.
            if (retainedObjectParam != null) {
                retainedObjectParam.path = path;
            }
            mHasSelectImage = true;
            mPbBr.setVisibility(View.VISIBLE);
            // The follow-up work and the enabling of the strength slider, thumbnail borders and
            // adjust tab happen only when a scaled bitmap exists.
            if (mScaledBitmap != null) {
                new MultiTask(4, this).execute();
                // View errors here are swallowed, so the layer setup above stays in place even if
                // a view update fails.
                if (path != null) {
                    try {
                        mReplaceCover.setVisibility(View.VISIBLE);
                        mSeekBarExposure.setEnabled(true);
                        mBgView.setVisibility(View.GONE);
                        mDualExposureAdapter.borderEnabled = true;
                        mDualExposureAdapter.notifyDataSetChanged();
                        mHAdjust.clearColorFilter();
                        setImageViewColor(mHAdjust, false);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Runs before onViewCreated. It reads the host's listener, theme and history, derives theme
     * colors and names, and prepares thumbnail loading.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a host implementing EditorHost is used. It is then cast to PhotoEditorActivity for
        // its fields.
        Activity act = getActivity();
        if (act instanceof EditorHost) {
            editorActivity = (EditorHost) act;
        }
        if (editorActivity != null) {
            PhotoEditorActivity act2 = (PhotoEditorActivity) editorActivity;
            controller = act2.editorListener;
            colorState = act2.editorTheme;
            mEditHistory = act2.getProcessingHistory();
            if (mEditHistory != null) {
                // Copies the layers of the current history item so the step recorded by OK keeps
                // them as its parts.
                EditStep tuMobileLayerParam = mEditHistory.currentItem();
                processingLayers.addAll(tuMobileLayerParam.layers);
            }
        }

        // Only WHITE swaps in its own colors. Other themes keep black primary and white
        // background.
        if (colorState == EditorTheme.WHITE) {
            primaryColor = getResources().getColor(R.color.editor_white_mode_color);
            bgColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            progressBarColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }

        // Seven names in the order of EXTRA_BLENDS: normal, screen, lighten, darken, overlay, add,
        // multiply.
        mDualDes = new String[]{
                getString(R.string.editor_dual_exposure_normal),
                getString(R.string.editor_dual_exposure_screen),
                getString(R.string.editor_dual_exposure_lighten),
                getString(R.string.editor_dual_exposure_darken),
                getString(R.string.editor_dual_exposure_overlay),
                getString(R.string.editor_dual_exposure_add),
                getString(R.string.editor_dual_exposure_multiple)
        };

        // Square thumbnail edge in pixels. It is used with radius to resize and round the strip
        // images.
        this.imgSize = getResources().getDimensionPixelSize(R.dimen.editor_dual_exposure_size);
        GlideOptions options = GlideOptions.newOptions();
        // Drawable loads are tied to this fragment, so Glide follows its lifecycle.
        requestManager = com.bumptech.glide.Glide.with(this).asDrawable().apply(options);
        radius = getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        // Center-crops first and then rounds the corners, so the rounding applies to the cropped
        // square.
        requestOptions = (GlideOptions) GlideOptions.newOptions().transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
        requestOptions = (GlideOptions) requestOptions.override(imgSize, imgSize);

        // Alpha 230 draws at about 90 percent opacity.
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setAlpha(230);
        // Starts the background task as soon as the fragment is created, before any view exists.
        new MultiTask(4, this).execute();
    }

    /**
     * Inflates the panel layout without attaching it. The fragment manager adds it to the
     * container.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_dual_exposure, container, false);
    }

    /**
     * Drops every pending callback and message so nothing posted runs after the fragment is gone.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * If the view goes away without OK or Cancel, the panel is restored the same way Cancel does
     * it. The controller reference is then dropped.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // isPxHad is true after OK or Cancel, which already did this work.
        if (!isPxHad && editorActivity != null) {
            EditableLayer editableLayer = ((PhotoEditorActivity) editorActivity).getActiveEditor();
            if (editableLayer != null) {
                List steps = editableLayer.getImageData();

                ((PhotoEditorActivity) editorActivity).refreshHistoryList(steps, true);
            }
            if (controller != null) {
                controller.hidePanels(true);
                controller.activity.setDualExposureActive(false);
            }
        }
        if (controller != null) {
            controller = null;
        }
    }

}
