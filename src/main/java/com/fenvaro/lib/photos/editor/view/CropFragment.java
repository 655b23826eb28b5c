/*
 * Runs the crop panel of the photo editor, where the straighten angle, two stretch skews,
 * mirroring and an aspect-ratio preset all edit one shared CropTransformer, cropState. onCreate
 * builds cropState from the host activity's edit history and reads the image size and crop flag
 * from the arguments, so it must run before onViewCreated, which uses both. onViewCreated binds
 * the controls and snapshots the angle, skews, mirror and ratio so they can be restored later.
 * Each control changes cropState and pushes it to the activity's CropControllerView through
 * applyCropParameter. OK bakes the state into the image layer and records an EditStep. Cancel, or
 * losing the view without OK or cancel, restores the snapshot.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.ProgressListener;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;

import app.collage.CropRatio;
import app.editor.model2.LayerBinding;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.ToolType;
import app.editor.text.SingleImageLayer;
import app.editor.util.EditorUtils;
import crop.AspectRatio;
import crop.CornerHandle;
import crop.CropView;
import crop.EdgeHandle;
import editor.flip.CropTransformer;
import editor.flip.Mirror;
import editor.flip.Rotation;
import options.CropParamsListener;
import options.EditorHost;
import options.EditorTheme;
import editor.EditableLayer;
import photo.gallery.editor.R;

import java.util.ArrayList;
import java.util.List;

public class CropFragment extends Fragment implements View.OnClickListener, ProgressListener {
  /**
   * Position reselected in the ratio list on a full reset; item 0 is built from ratioTypes[0], the
   * Free ratio.
   */
  public static final int defaultIndex = 0;
  /**
   * Layers of the history's current step, copied in onCreate; on OK they become the parts of the
   * new CROP EditStep.
   */
  public final ArrayList initialOps = new ArrayList();
  /**
   * Steps created on OK collect here, and the whole list is passed to createApplyTasks.
   */
  public final ArrayList pendingOps = new ArrayList();
  public ImageButton cropCancelButton, cropOkButton;
  public AppCompatRadioButton straightRadio, mirrorVRadio, mirrorHRadio, presetRadio;
  public ImageButton allResetButton;
  public AppCompatRadioButton stretchRadio;
  public LinearLayout stretchLayout, stretchControlLayout;
  public TextProgressView xStretchProgress, yStretchProgress;
  public AppCompatTextView xStretchValue, yStretchValue;
  public AppCompatImageButton xStretchReset, yStretchReset;
  public AppCompatTextView allResetText;
  public ConstraintLayout cropMainLayout;
  /**
   * Mirror at view creation, written back to cropState by cancelCrop and by the rollback in
   * onDestroyView.
   */
  public Mirror flipType;
  /**
   * Current straighten angle, kept in step with cropState.angle and shown as an int on the seek
   * bar.
   */
  public float cropProgress = 0;
  /**
   * Angle at view creation, restored on rollback.
   */
  public float initialProgress = 0F;
  public TextProgressView cropSeekBar;
  public LinearLayout cropTopLayout;
  public ImageButton cropResetButton;
  public TextView cropSeekValue;
  /**
   * Current stretch values shown by the two stretch sliders, which onViewCreated limits to 0..50.
   */
  public int xStretch, yStretch;
  /**
   * Skews captured at view creation for rollback.
   */
  public int savedXStretch;
  public int savedYStretch;
  /**
   * Set by both OK and cancel; while it stays false, onDestroyView rolls cropState back to the
   * snapshot.
   */
  public boolean cropApplied = false;
  /**
   * Ratio to restore on cancel or rollback; only the no-crop path of onViewCreated sets it, to
   * Free.
   */
  public AspectRatio savedRatio;
  public final RectF tmpRect = new RectF();
  /**
   * Image size from the fragment arguments; OK passes it to computeRotatedBounds to size the
   * output.
   */
  public int imageWidth;
  public int imageHeight;
  /**
   * When hasCrop is set, onViewCreated copies this rectangle into the crop model and realigns the
   * handles to it.
   */
  public final RectF imageRect = new RectF();
  public LinearLayout cropCenterLayout;
  public RecyclerView ratioList;
  public LinearLayout allResetLayout;
  public AspectRatio cropRatio = AspectRatio.Free;
  /**
   * The shared, mutable crop state; onCreate makes sure it is non-null before any view code runs.
   */
  public CropTransformer cropState;
  public EditHistory editHistory;
  public EditorHost host;
  /**
   * Guard for the OK button: once set, later OK presses skip the apply path, and this class never
   * clears it.
   */
  public boolean isApplying = false;
  /**
   * From the "key_has_crop" argument; picks whether onViewCreated starts a fresh Free crop or
   * restores imageRect.
   */
  public boolean hasCrop = false;
  /**
   * Defaults apply under the DEFAULT theme; a WHITE theme replaces both colors in onCreate, and
   * any non-DEFAULT theme applies them to the controls in onViewCreated.
   */
  public EditorTheme themeMode = EditorTheme.DEFAULT;
  public int tintColor = Color.BLACK;
  public int backgroundColor = Color.WHITE;

  /**
   * Items shown by ratioAdapter; rebuilt from ratioTypes and ratioValues each time the view is
   * created.
   */
  public final ArrayList ratioItems = new ArrayList();
  /**
   * Parallel to ratioValues: entry i here is paired with entry i there when the list is built, so
   * both arrays must keep the same length and order; a shorter ratioValues would throw in that
   * loop.
   */
  public final CropRatio[] ratioTypes = {CropRatio.Free, CropRatio.Origin, CropRatio.OneToOne,
      CropRatio.OneToTwo, CropRatio.TwoToOne, CropRatio.TwoToThree, CropRatio.ThreeToTwo,
      CropRatio.ThreeToFour, CropRatio.FourToThree, CropRatio.NineToSixteen, CropRatio.SixteenToNine};
  /**
   * Created in onViewCreated; the full reset reads its mode and selectedPosition.
   */
  public RatioAdapter ratioAdapter;

  public final AspectRatio[] ratioValues = {AspectRatio.Free, AspectRatio.Origin, AspectRatio.Ratio11, AspectRatio.Ratio12,
      AspectRatio.Ratio21, AspectRatio.Ratio23, AspectRatio.Ratio32, AspectRatio.Ratio34,
      AspectRatio.Ratio43, AspectRatio.Ratio916, AspectRatio.Ratio169};

  // Shallow copy: the bounds rectangles are shared with the source state.
  public static CropTransformer copyCropState(CropTransformer source) {
    // A null source gives null. The scalar fields are copied by value, and the mirror goes through
    // setMirror rather than a field write.
    if (source != null) {
      CropTransformer copy = new CropTransformer(0);
      copy.canvasBounds = source.canvasBounds;
      copy.imageBounds = source.imageBounds;
      copy.setMirror(source.mirror);
      Rotation rotation = source.rotation;
      copy.rotation = rotation;
      copy.scale = source.scale;
      copy.angle = source.angle;
      copy.skewX = source.skewX;
      copy.skewY = source.skewY;
      copy.outputBounds = source.outputBounds;
      return copy;
    } else {
      return null;
    }
  }

  /**
   * GONE rather than INVISIBLE, so a hidden panel takes no layout space; the same helper hides and
   * shows the RecyclerView of ratios.
   */
  public static void setViewVisible(ViewGroup layout, boolean visible) {
    layout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void onDismiss() {
    if (this.host != null) {
      PhotoEditorActivity activity = (PhotoEditorActivity) this.host;
      activity.editorContainer.setClipToPadding(true);
      activity.editorContainer.setClipChildren(true);
    }

  }

  @Override
  public final void onResume() {
    super.onResume();
    if (this.cropSeekValue != null && this.cropState != null) {
      this.cropProgress = this.cropState.angle;
      this.cropSeekValue.setText(String.valueOf((int) this.cropProgress));
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    this.cropCancelButton = (ImageButton) view.findViewById(R.id.editor_cropCancel);
    this.cropOkButton = (ImageButton) view.findViewById(R.id.editor_cropOk);
    this.straightRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_cropStraight);
    this.mirrorVRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_cropMirrorV);
    this.mirrorHRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_cropMirrorH);
    this.presetRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_cropPreset);
    this.allResetButton = (ImageButton) view.findViewById(R.id.editor_cropAllReset);
    this.stretchRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_cropStretch);
    this.stretchLayout = (LinearLayout) view.findViewById(R.id.editor_llStretch);
    this.xStretchReset = (AppCompatImageButton) view.findViewById(R.id.editor_xStretchReset);
    this.yStretchReset = (AppCompatImageButton) view.findViewById(R.id.editor_yStretchReset);
    this.allResetLayout = (LinearLayout) view.findViewById(R.id.ll_cropAllReset);
    this.allResetText = (AppCompatTextView) view.findViewById(R.id.editor_all_reset_text);
    this.cropMainLayout = (ConstraintLayout) view.findViewById(R.id.editor_crop_main);
    this.stretchControlLayout = (LinearLayout) view.findViewById(R.id.ll_stretch);
    this.xStretchProgress = (TextProgressView) view.findViewById(R.id.editor_xStretch_progress);
    this.yStretchProgress = (TextProgressView) view.findViewById(R.id.editor_yStretch_progress);
    this.xStretchValue = (AppCompatTextView) view.findViewById(R.id.editor_xStretchValue);
    this.yStretchValue = (AppCompatTextView) view.findViewById(R.id.editor_yStretchValue);
    this.cropSeekBar = (TextProgressView) view.findViewById(R.id.editor_cropSeekBar);
    this.cropTopLayout = (LinearLayout) view.findViewById(R.id.editor_cropTop);
    this.cropResetButton = (ImageButton) view.findViewById(R.id.editor_cropReset);
    this.cropSeekValue = (TextView) view.findViewById(R.id.editor_cropSeekValue);
    this.cropCenterLayout = (LinearLayout) view.findViewById(R.id.ll_cropCenter);
    this.ratioList = (RecyclerView) view.findViewById(R.id.editor_crop_recycler);
    this.cropCancelButton.setOnClickListener(this);
    this.cropOkButton.setOnClickListener(this);
    this.straightRadio.setOnClickListener(this);
    this.mirrorVRadio.setOnClickListener(this);
    this.mirrorHRadio.setOnClickListener(this);
    this.presetRadio.setOnClickListener(this);
    this.allResetButton.setOnClickListener(this);
    this.stretchRadio.setOnClickListener(this);
    this.xStretchReset.setOnClickListener(this);
    this.yStretchReset.setOnClickListener(this);
    this.allResetLayout.setOnClickListener(this);
    this.cropSeekBar.setSeekBarProgressClickListener(this);
    this.cropResetButton.setOnClickListener(this);
    // The straighten reset is usable only while an angle is set; an angle of 0 leaves it disabled.
    if (this.cropState != null && this.cropState.angle != 0) {
      this.cropResetButton.setEnabled(true);
    } else {
      this.cropResetButton.setEnabled(false);
    }

    if (this.host != null) {
      CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
      if (cropView != null) {
        // With no earlier crop, the window starts at the Free ratio, and that ratio is saved for a
        // later cancel.
        if (!this.hasCrop) {
          this.cropRatio = AspectRatio.Free;
          this.savedRatio = this.cropRatio;
          cropView.setCropRatio(this.cropRatio);
          cropView.showCrop();
        } else {
          // With an earlier crop, the stored rectangle is copied into the model, and the edge and
          // corner handles are moved to match it before the view redraws.
          cropView.showCrop();
          CropView cropModel = cropView.cropModel;
          if (cropModel != null) {
            RectF savedRect = this.imageRect;
            RectF modelRect = cropModel.imageRect;
            if (savedRect == null) {
              if (modelRect != null && modelRect != null) {
                modelRect.set(modelRect);
                EdgeHandle.updatePositions(cropModel.edgeHandles, modelRect);
                CornerHandle.updatePositions(cropModel.cornerHandles, modelRect);
              }
            } else if (modelRect != null) {
              modelRect.set(savedRect);
              EdgeHandle.updatePositions(cropModel.edgeHandles, savedRect);
              CornerHandle.updatePositions(cropModel.cornerHandles, savedRect);
            }

            cropView.invalidate();
          }
        }
      }
    }

    // Snapshot used by cancelCrop and onDestroyView; it must be taken before any control changes
    // cropState.
    if (this.cropState != null) {
      this.cropProgress = this.cropState.angle;
      this.savedXStretch = this.cropState.skewX;
      this.savedYStretch = this.cropState.skewY;
      this.initialProgress = this.cropProgress;
      this.flipType = this.cropState.mirror;
    }

    // The straighten slider runs 0..45; the float angle is truncated to fit it, so 7.9 shows as 7.
    this.cropSeekBar.setMax(45);
    this.cropSeekBar.setProgress((int) this.cropProgress);
    this.cropSeekValue.setText(String.valueOf((int) this.cropProgress));

    // ratioItems is a final field that outlives the view, so it is cleared first to keep a
    // recreated view from getting a second set of 11 items.
    this.ratioItems.clear();
    for (int i = 0; i < this.ratioTypes.length; ++i) {
      LayerBinding item = new LayerBinding();
      item.settings = this.ratioTypes[i];
      item.source = this.ratioValues[i];
      this.ratioItems.add(item);
    }

    this.getContext();
    // Orientation 0 is horizontal, not reversed, so the ratios scroll sideways.
    LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
    this.ratioList.setLayoutManager(layoutManager);
    this.ratioAdapter = new RatioAdapter(this, this.getContext(), this.ratioItems);
    this.ratioList.setAdapter(this.ratioAdapter);
    if (this.cropState != null) {
      this.xStretch = this.cropState.skewX;
      this.yStretch = this.cropState.skewY;
    }

    // Both stretch sliders run 0..50.
    this.xStretchProgress.setMax(50);
    this.xStretchProgress.setProgress(this.xStretch);
    this.yStretchProgress.setMax(50);
    this.yStretchProgress.setProgress(this.yStretch);
    this.xStretchValue.setText("" + this.xStretch);
    this.yStretchValue.setText("" + this.yStretch);
    // Each stretch reset is enabled only while its value is non-zero, as for the straighten reset.
    if (this.xStretch == 0) {
      this.xStretchReset.setEnabled(false);
    } else {
      this.xStretchReset.setEnabled(true);
    }

    if (this.yStretch == 0) {
      this.yStretchReset.setEnabled(false);
    } else {
      this.yStretchReset.setEnabled(true);
    }

    // Each stretch slider gets its own CropSliderListener, tagged 0 for x and 1 for y.
    this.xStretchProgress.setSeekBarProgressClickListener(new CropSliderListener(this, 0));
    this.yStretchProgress.setSeekBarProgressClickListener(new CropSliderListener(this, 1));
    // Recoloring runs only for a non-DEFAULT theme; under DEFAULT the layout's own colors stay.
    if (this.themeMode != EditorTheme.DEFAULT) {
      int trackColor = this.getResources().getColor(R.color.editor_black_ten);
      this.cropCancelButton.setColorFilter(this.tintColor);
      this.cropOkButton.setColorFilter(this.tintColor);
      this.cropTopLayout.setBackgroundColor(this.backgroundColor);
      this.cropResetButton.setColorFilter(this.tintColor);
      this.setButtonTint(this.straightRadio, false);
      this.setButtonTint(this.mirrorVRadio, false);
      this.setButtonTint(this.mirrorHRadio, false);
      this.setButtonTint(this.presetRadio, false);
      this.setButtonTint(this.stretchRadio, false);
      this.straightRadio.setTextColor(this.tintColor);
      this.mirrorVRadio.setTextColor(this.tintColor);
      this.mirrorHRadio.setTextColor(this.tintColor);
      this.presetRadio.setTextColor(this.tintColor);
      this.stretchRadio.setTextColor(this.tintColor);
      this.allResetButton.setColorFilter(this.tintColor);
      this.xStretchReset.setColorFilter(this.tintColor);
      this.yStretchReset.setColorFilter(this.tintColor);
      this.allResetText.setTextColor(this.tintColor);
      this.yStretchValue.setTextColor(this.tintColor);
      this.xStretchValue.setTextColor(this.tintColor);
      this.cropMainLayout.setBackgroundColor(this.backgroundColor);
      this.stretchLayout.setBackgroundColor(this.backgroundColor);
      this.stretchControlLayout.setBackgroundColor(this.backgroundColor);
      this.xStretchProgress.setProgressColor(this.getResources().getColor(R.color.editor_theme_color));
      this.xStretchProgress.setBgColor(trackColor);
      this.yStretchProgress.setProgressColor(this.getResources().getColor(R.color.editor_theme_color));
      this.yStretchProgress.setBgColor(trackColor);
      this.cropSeekBar.setProgressColor(this.getResources().getColor(R.color.editor_theme_color));
      this.cropSeekBar.setBgColor(trackColor);
      this.cropSeekBar.setThumbColor(this.getResources().getColor(R.color.editor_theme_color));
      this.cropSeekValue.setTextColor(this.tintColor);
    }

    // On API 23 and lower the center row gets no top margin and a 5dp bottom margin; newer
    // versions get 10dp above and 15dp below.
    if (Build.VERSION.SDK_INT <= 23) {
      int bottomMargin = EditorUtils.dpToPx(this.requireContext(), 5.0F);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.cropCenterLayout.getLayoutParams();
      params.topMargin = 0;
      params.bottomMargin = bottomMargin;
      this.cropCenterLayout.setLayoutParams(params);
    } else {
      int topMargin = EditorUtils.dpToPx(this.requireContext(), 10.0F);
      int bottomMargin = EditorUtils.dpToPx(this.requireContext(), 15.0F);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.cropCenterLayout.getLayoutParams();
      params.topMargin = topMargin;
      params.bottomMargin = bottomMargin;
      this.cropCenterLayout.setLayoutParams(params);
    }

  }

  @Override
  public final void onNext() {
    // Clipping is turned off while a slider is in use, so content can draw past the container's
    // padding. onDismiss turns it back on.
    if (this.host != null) {
      PhotoEditorActivity activity = (PhotoEditorActivity) this.host;
      activity.editorContainer.setClipToPadding(false);
      activity.editorContainer.setClipChildren(false);
    }

    if (this.cropState != null) {
      // The angle is read back from cropState as the slider starts moving.
      this.cropProgress = this.cropState.angle;
    }

  }

  @Override
  public final void updateProgress(TextProgressView textSeekBar, int progress) {
    if (this.host != null) {
      CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
      if (cropView != null) {
        this.cropState.angle = progress;
        cropView.applyCropParameter(this.cropState);
        this.cropResetButton.setEnabled(progress != 0);
        this.cropSeekValue.setText(String.valueOf(progress));
      }
    }
  }

  /**
   * Writes the snapshot back into cropState, reapplies it and the saved ratio, leaves crop mode
   * and hides the panel. Setting cropApplied first stops onDestroyView from rolling back a second
   * time.
   */
  public final void cancelCrop() {
    this.cropApplied = true;
    if (host != null && this.cropState != null) {
      this.cropState.setMirror(this.flipType);
      this.cropState.angle = this.initialProgress;
      this.cropState.skewX = this.savedXStretch;
      this.cropState.skewY = this.savedYStretch;
      CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
      if (cropView != null) {
        cropView.applyCropParameter(this.cropState);
        if (this.savedRatio != null) {
          cropView.setCropRatio(this.savedRatio);
        }

        cropView.setCropState(false);
      }

      ((PhotoEditorActivity) this.host).hidePanel(this);
    }

  }

  /**
   * This hide helper and the two after it act only on a selected button. Each opening panel calls
   * the other two, so only one of the straighten, preset and stretch panels is open at a time.
   */
  public final void hidePresetPanel() {
    if (this.presetRadio.isSelected()) {
      this.presetRadio.setSelected(false);
      this.setButtonTint(this.presetRadio, false);
      this.presetRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_crop_text_color));
      setViewVisible(this.ratioList, false);
    }

  }

  public final void hideStraightPanel() {
    if (this.straightRadio.isSelected()) {
      this.straightRadio.setSelected(false);
      this.straightRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_crop_text_color));
      this.setButtonTint(this.straightRadio, false);
      setViewVisible(this.cropTopLayout, false);
    }

  }

  public final void hideStretchPanel() {
    if (this.stretchRadio.isSelected()) {
      this.stretchRadio.setSelected(false);
      this.setButtonTint(this.stretchRadio, false);
      this.stretchRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_crop_text_color));
      setViewVisible(this.stretchLayout, false);
    }

  }

  /**
   * Index 1 of getCompoundDrawables is the top drawable, in left, top, right, bottom order.
   * SRC_ATOP tints only where the icon is opaque. The call has no effect under the DEFAULT theme.
   */
  public final void setButtonTint(AppCompatRadioButton button, boolean selected) {
    if (this.themeMode != EditorTheme.DEFAULT) {
      Drawable topIcon = button.getCompoundDrawables()[1];
      if (selected) {
        topIcon.setColorFilter(this.getResources().getColor(R.color.editor_text_top_icon_select_color), PorterDuff.Mode.SRC_ATOP);
      } else {
        topIcon.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
      }
    }

  }

  @Override
  public final void onClick(View view) {
    int id = view.getId();
    if (id == R.id.editor_cropCancel) {
      this.cancelCrop();
    } else if (id == R.id.editor_cropOk) {
      if (this.host != null && !this.isApplying) {
        // Both flags are set before any work, so a second tap is ignored and onDestroyView will
        // not roll back.
        this.isApplying = true;
        this.cropApplied = true;
        PhotoEditorActivity activity = (PhotoEditorActivity) this.host;
        CropControllerView cropView = activity.cropView;
        // The spinner is shown and the image layer is marked as processing; the no-change path
        // hides the spinner again.
        activity.loadingProgress.setVisibility(View.VISIBLE);
        ((PhotoEditorActivity) this.host).imageLayer.isProcessing = true;
        if (cropView != null) {
          // The output takes the size of the rotated bounds with its origin at zero; a 400 by 300
          // result gives outputBounds (0, 0, 400, 300).
          RectF rotatedBounds = this.cropState.computeRotatedBounds(this.imageWidth, this.imageHeight);
          CropTransformer state = this.cropState;
          RectF outputBounds = new RectF(0.0F, 0.0F, rotatedBounds.width(), rotatedBounds.height());
          state.outputBounds = outputBounds;
          // The copy handed to the layer and to the crop view has its mirror cleared and its angle
          // set to zero, while cropState keeps both.
          CropTransformer result = copyCropState(this.cropState);
          result.setMirror(Mirror.NONE);
          result.angle = 0.0F;
          if (cropView.cropParamsListener != null) {
            RectF baseRect = cropView.baseRect;
            CropView cropModel = cropView.cropModel;
            result.setBounds(baseRect, cropModel.imageRect);
            CropParamsListener listener = cropView.cropParamsListener;
            if (listener != null) {
              // The listener is cast to SingleImageLayer, so any other listener type would throw a
              // ClassCastException here.
              SingleImageLayer layer = (SingleImageLayer) listener;
              // The matrix comes from the copy and the layer's own view and image bounds; the
              // layer keeps both the copy and the matrix and is flagged as cropped.
              Matrix matrix = result.computeMatrix(layer.viewBounds, layer.imageBounds);
              layer.cropInfo = result;
              layer.imageMatrix.set(matrix);
              layer.isCrop = true;
            }

            cropView.cropParameter = result;
            RectF cropRect = cropModel.imageRect;
            // Records the applied crop rectangle as the view's last crop, when that rectangle
            // exists.
            RectF lastCropRect = cropView.lastCropRect;
            if (lastCropRect != null) {
              lastCropRect.set(cropRect);
            }

            CropParamsListener cropListener = cropView.cropParamsListener;
            CropTransformer appliedState = cropView.cropParameter;
            ((SingleImageLayer) cropListener).applyCropRect(baseRect, cropRect, appliedState, true);
          }

          // cropState takes the bounds the copy received, so the isModified check below sees the
          // crop just made.
          this.cropState.setBounds(result.imageBounds, result.canvasBounds);
          // An unchanged state records nothing; the spinner is hidden and the cancel path restores
          // the snapshot and closes the panel.
          if (this.cropState.isModified()) {
            ArrayList steps = this.pendingOps;
            if (this.host != null && this.cropState.isModified() && this.editHistory != null) {
              // The step stores its own copy of cropState, including outputBounds, and the layers
              // from the start of the session as its parts.
              EditStep step = new EditStep();
              CropTransformer stepState = copyCropState(this.cropState);
              stepState.outputBounds = this.cropState.outputBounds;
              step.toolType = ToolType.CROP;
              step.extra = stepState;
              step.parts = this.initialOps;
              step.setLayers(new ArrayList());
              steps.add(step);
              this.editHistory.addHistory(step);
            }

            // Preview tasks are built from every pending step and given to the activity; the
            // editor's image data then goes to onStepsAdded before the panel closes.
            List previews = ((PhotoEditorActivity) this.host).getActiveEditor().createApplyTasks(steps, false);
            ((PhotoEditorActivity) this.host).onImagesSelected(previews);
            cropView.setCropState(false);
            if (this.host != null) {
              EditableLayer editor = ((PhotoEditorActivity) this.host).getActiveEditor();
              if (editor != null) {
                List images = editor.getImageData();
                ((PhotoEditorActivity) this.host).onStepsAdded(images);
              }
              ((PhotoEditorActivity) this.host).hidePanel(this);
            }
          } else {
            ((PhotoEditorActivity) this.host).loadingProgress.setVisibility(View.GONE);
            this.cancelCrop();
          }
        }
      }
    } else if (id == R.id.editor_cropStraight) {
      // Opening the straighten panel closes the preset and stretch panels; a second tap on the
      // selected button closes it again.
      this.hidePresetPanel();
      this.hideStretchPanel();
      if (this.straightRadio.isSelected()) {
        this.straightRadio.setSelected(false);
        this.straightRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_crop_text_color));
        this.setButtonTint(this.straightRadio, false);
        setViewVisible(this.cropTopLayout, false);
      } else {
        this.straightRadio.setSelected(true);
        this.straightRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_theme_color));
        this.setButtonTint(this.straightRadio, true);
        setViewVisible(this.cropTopLayout, true);
      }
    } else if (id == R.id.editor_cropMirrorV) {
      if (this.host != null) {
        CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
        if (cropView != null) {
          // Moves the mirror through NONE to HORIZONTAL, HORIZONTAL to NONE, VERTICAL to BOTH and
          // BOTH to VERTICAL; for example NONE becomes HORIZONTAL.
          if (this.cropState.mirror == Mirror.VERTICAL) {
            this.cropState.setMirror(Mirror.BOTH);
          } else if (this.cropState.mirror == Mirror.HORIZONTAL) {
            this.cropState.setMirror(Mirror.NONE);
          } else if (this.cropState.mirror == Mirror.BOTH) {
            this.cropState.setMirror(Mirror.VERTICAL);
          } else {
            this.cropState.setMirror(Mirror.HORIZONTAL);
          }

          cropView.applyCropParameter(this.cropState);
        }
      }
    } else if (id == R.id.editor_cropMirrorH) {
      if (this.host != null) {
        CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
        if (cropView != null) {
          // Moves the mirror through NONE to VERTICAL, VERTICAL to NONE, HORIZONTAL to BOTH and
          // BOTH to HORIZONTAL.
          if (this.cropState.mirror == Mirror.HORIZONTAL) {
            this.cropState.setMirror(Mirror.BOTH);
          } else if (this.cropState.mirror == Mirror.VERTICAL) {
            this.cropState.setMirror(Mirror.NONE);
          } else if (this.cropState.mirror == Mirror.BOTH) {
            this.cropState.setMirror(Mirror.HORIZONTAL);
          } else {
            this.cropState.setMirror(Mirror.VERTICAL);
          }

          cropView.applyCropParameter(this.cropState);
        }
      }
    } else if (id == R.id.editor_cropPreset) {
      // Same toggle as straighten, for the ratio list, closing the other two panels.
      this.hideStraightPanel();
      this.hideStretchPanel();
      if (this.presetRadio.isSelected()) {
        this.presetRadio.setSelected(false);
        this.presetRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_crop_text_color));
        this.setButtonTint(this.presetRadio, false);
        setViewVisible(this.ratioList, false);
      } else {
        this.presetRadio.setSelected(true);
        this.presetRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_theme_color));
        this.setButtonTint(this.presetRadio, true);
        setViewVisible(this.ratioList, true);
      }
    } else if (id == R.id.editor_cropReset) {
      // Resets the rotation, angle and mirror, and sets both bounds to unitRect, but leaves the
      // stretch skews alone. The mirror is written directly here rather than through setMirror.
      if (this.cropState != null && this.host != null) {
        this.cropState.rotation = Rotation.ZERO;
        this.cropState.angle = 0.0F;
        this.cropState.mirror = Mirror.NONE;
        this.cropState.imageBounds.set(CropTransformer.unitRect);
        this.cropState.canvasBounds.set(CropTransformer.unitRect);
        this.cropResetButton.setEnabled(false);
        CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
        if (cropView != null) {
          this.cropState.angle = 0.0F;
          cropView.applyCropParameter(this.cropState);
          this.cropSeekValue.setText(String.valueOf(0));
          this.cropSeekBar.setProgress(0);
        }
      }
    } else if (id == R.id.editor_cropStretch) {
      this.hideStraightPanel();
      this.hidePresetPanel();
      if (this.stretchRadio.isSelected()) {
        this.stretchRadio.setSelected(false);
        this.stretchRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_crop_text_color));
        this.setButtonTint(this.stretchRadio, false);
        setViewVisible(this.stretchLayout, false);
      } else {
        this.stretchRadio.setSelected(true);
        this.stretchRadio.setTextColor(this.requireActivity().getResources().getColor(R.color.editor_theme_color));
        this.setButtonTint(this.stretchRadio, true);
        setViewVisible(this.stretchLayout, true);
      }
    } else if (id == R.id.editor_xStretchReset) {
      // Zeroes only the x skew, applies it, then disables its own reset and moves the slider and
      // label to 0.
      this.xStretch = 0;
      if (this.host != null) {
        CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
        if (cropView != null) {
          this.cropState.skewX = 0;
          cropView.applyCropParameter(this.cropState);
          this.xStretchReset.setEnabled(this.xStretch != 0);
          this.xStretchProgress.setProgress(this.xStretch);
          this.xStretchValue.setText("" + this.xStretch);
        }
      }
    } else if (id == R.id.editor_yStretchReset) {
      // Same as the x reset, for the y skew.
      this.yStretch = 0;
      if (this.host != null) {
        CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
        if (cropView != null) {
          this.cropState.skewY = 0;
          cropView.applyCropParameter(this.cropState);
          this.yStretchReset.setEnabled(this.yStretch != 0);
          this.yStretchProgress.setProgress(this.yStretch);
          this.yStretchValue.setText("" + this.yStretch);
        }
      }
    } else if (id == R.id.editor_cropAllReset || id == R.id.ll_cropAllReset) {
      // Full reset: Free ratio, no mirror, angle 0 and both skews 0, with every control updated.
      // Unlike the straighten reset, it leaves rotation and the bounds as they are.
      this.xStretch = 0;
      this.yStretch = 0;
      this.cropProgress = 0.0F;
      if (this.host != null) {
        CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
        if (cropView != null) {
          this.cropRatio = AspectRatio.Free;
          RatioAdapter adapter = this.ratioAdapter;
          // Select the first ratio again; how the list is refreshed depends on the adapter mode.
          switch (adapter.mode) {
            case 0:
              adapter.selectedPosition = defaultIndex;
              adapter.notifyDataSetChanged();
              break;
            default:
              adapter.selectedPosition = defaultIndex;
              adapter.notifyItemChanged(0);
              break;
          }
          cropView.setCropRatio(this.cropRatio);
          this.cropState.setMirror(Mirror.NONE);
          this.cropState.angle = this.cropProgress;
          this.cropResetButton.setEnabled(this.cropState.angle != 0);
          this.cropSeekValue.setText((int) this.cropProgress + "");
          this.cropState.skewX = this.xStretch;
          this.cropState.skewY = this.yStretch;
          cropView.applyCropParameter(this.cropState);
          this.yStretchReset.setEnabled(this.yStretch != 0);
          this.yStretchProgress.setProgress(this.yStretch);
          this.yStretchValue.setText("" + this.yStretch);
          this.xStretchReset.setEnabled(this.xStretch != 0);
          this.xStretchProgress.setProgress(this.xStretch);
          this.xStretchValue.setText("" + this.xStretch);
          this.cropSeekBar.setProgress((int) this.cropProgress);
        }
      }
    }

  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    context.getResources().getDimensionPixelSize(R.dimen.editor_heightActionBar);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentActivity activity = this.getActivity();
    if (activity instanceof EditorHost) {
      this.host = (EditorHost) activity;
    }

    if (this.host != null) {
      EditHistory history = ((PhotoEditorActivity) this.host).getProcessingHistory();
      this.editHistory = history;
      if (history != null) {
        EditStep current = history.currentItem();
        List layers = current.layers;
        // These layers become the parts of the step that OK records.
        this.initialOps.addAll(layers);
        CropTransformer saved = current.extra;
        if (saved != null) {
          this.cropState = new CropTransformer(0);
          // Only the canvas and image bounds carry over from the saved state; resetWithBounds
          // starts the rest over.
          this.cropState.resetWithBounds(saved.canvasBounds, saved.imageBounds);
        } else {
          saved = this.editHistory.findLastOf(ToolType.CROP).extra;
          if (saved != null) {
            this.cropState = new CropTransformer(0);
            this.cropState.resetWithBounds(saved.canvasBounds, saved.imageBounds);
          }
        }
      }
    }

    if (this.cropState == null) {
      this.cropState = new CropTransformer(0);
      this.cropProgress = this.cropState.angle;
    }

    if (this.host != null) {
      this.themeMode = ((PhotoEditorActivity) this.host).editorTheme;
    }

    // Only the WHITE theme changes the colors; other non-DEFAULT themes keep the black and white
    // defaults.
    if (this.themeMode == EditorTheme.WHITE) {
      this.tintColor = this.getResources().getColor(R.color.editor_white_mode_color);
      this.backgroundColor = this.getResources().getColor(R.color.editor_white);
    }

    BaseBundle arguments = getArguments();
    // Missing keys read as 0 for the size and false for the crop flag, the Bundle defaults.
    if (arguments != null) {
      this.imageWidth = arguments.getInt("key_image_width");
      this.imageHeight = arguments.getInt("key_image_height");
      this.hasCrop = arguments.getBoolean("key_has_crop");
    }

  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.editor_fragment_crop, container, false);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (this.host != null) {
      CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
      if (cropView != null) {
        cropView.cropEnabled = false;
        cropView.setVisibility(View.GONE);
        // The canvas shows the crop window again, if any.
        ((PhotoEditorActivity) this.host).imageLayer.uiHandler.sendEmptyMessage(1);
      }
    }

    // Rollback runs only when neither OK nor cancel set cropApplied, for example when the view is
    // destroyed while the panel is still open.
    if (!this.cropApplied && this.host != null && this.cropState != null && this.host != null && this.cropState != null) {
      this.cropState.setMirror(this.flipType);
      this.cropState.angle = this.initialProgress;
      this.cropState.skewX = this.savedXStretch;
      this.cropState.skewY = this.savedYStretch;
      CropControllerView cropView = ((PhotoEditorActivity) this.host).cropView;
      if (cropView != null) {
        if (this.savedRatio != null) {
          cropView.setCropRatio(this.savedRatio);
        }

        cropView.applyCropParameter(this.cropState);
        cropView.setCropState(false);
      }
    }

  }
}
