/*
 * Runs a full-screen dialog for cutting a region out of a bitmap. onViewCreated binds the layout,
 * routes every button and seek bar back to this fragment, fills a horizontal shape picker, gives
 * the bitmap to the cutout and background views and starts a MultiTask. The tool buttons switch
 * operateMode between 0 (smear-shut), 1 (smear), 2 (shape) and 3 (rubber), show or hide the
 * matching panels and push the mode into cutoutView. The cutout view reports back through the
 * CutoutActions callbacks. After the OK button starts a save, setStatusText passes each result to
 * the host sticker fragment, so host and originalBitmap have to be set before the view is created.
 */
package app.cutout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.editor.model.TagInfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cutout.ui.CutoutActions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutout.view.CutoutBgView;
import com.fenvaro.cutout.view.CutoutView2;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import editor.cutout.EditorOptionAdapter;
import editor.cutout.OptionListener;

import com.bumptech.glide.request.RequestOptions;

import serializer.NamedPath;

import java.util.ArrayList;

import media.model.GenericModel;

import photo.gallery.editor.R;

import app.media.ViewUtils;

import com.bumptech.glide.load.MultiTransformation;

import app.mivarex.StickerCustomFragment;

import app.sticker.listener.StickerActionListener;

public class CutoutFragment extends DialogFragment implements View.OnClickListener
        , CutoutActions
        , SeekBar.OnSeekBarChangeListener, OptionListener {
    public CutoutView2 cutoutView;
    public StickerCustomFragment host;
    public CutoutBgView cutoutBgView;
    public ProgressBar loadingBar;
    public LinearLayout adjustLayout;
    public LinearLayout offsetLayout;
    public AppCompatImageView smearShutButton;
    public AppCompatImageView smearButton;
    public AppCompatImageView rubberButton;
    public AppCompatImageView shapeButton;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public AppCompatImageView lastButton;
    public AppCompatImageView nextButton;
    public AppCompatImageView previewButton;
    public AppCompatImageView resetButton;
    public AppCompatSeekBar sizeSeekBar;
    public AppCompatSeekBar offsetSeekBar;
    public RecyclerView shapeRecycler;
    /**
     * Availability code read by updateHistoryButtons. Starting at 3 keeps both undo and redo
     * disabled until setBrushSize or an undo/redo result supplies a new code.
     */
    public int historyStep = 3;
    /**
     * Set only by the OK button. It gates setStatusText, so results reach the host only after a
     * save has begun.
     */
    public boolean isSaving = false;
    /**
     * Read from the "SaveType" argument (default 0) and passed to cutoutView in onViewCreated.
     */
    public int saveType = 0;
    /**
     * Read from the "SaveName" argument, which defaults to an empty string. It stays null if the
     * fragment has no arguments bundle.
     */
    public String saveName;
    public int padding = 3;
    /**
     * Read from the "SaveSticker" argument, default true.
     */
    public boolean saveSticker = true;
    /**
     * 0 smear-shut, 1 smear, 2 shape, 3 rubber, as set by the tool buttons and forwarded to
     * cutoutView.setOperateMode.
     */
    public int operateMode = 0;
    /**
     * Entering shape mode resets this to -1.
     */
    public int selectedShape = 0;
    /**
     * Raw list holding one CutoutShapeGroup per entry of shapeDrawables, in the same order. It is
     * filled once in onViewCreated and handed to the adapter.
     */
    public final ArrayList shapeList = new ArrayList<>();
    /**
     * Twelve shape icons; their order is the order of the picker items.
     */
    public final int[] shapeDrawables = {R.drawable.ic_cutout_shape1, R.drawable.ic_cutout_shape2, R.drawable.ic_cutout_shape3,
            R.drawable.ic_cutout_shape4, R.drawable.ic_cutout_shape5, R.drawable.ic_cutout_shape6, R.drawable.ic_cutout_shape7,
            R.drawable.ic_cutout_shape8, R.drawable.ic_cutout_shape9, R.drawable.ic_cutout_shape10, R.drawable.ic_cutout_shape11,
            R.drawable.ic_cutout_shape12};
    public EditorOptionAdapter adapter;
    public String imagePath;
    /**
     * Must be assigned before onViewCreated. If it is null there, neither the cutout view nor the
     * background view gets a bitmap or aspect ratio.
     */
    public Bitmap originalBitmap;
    public int screenWidth;
    public int offsetValue;
    public int savedStateFlag;

    /**
     * Makes the dialog window fill the screen with no decor padding and a black background. The
     * window is anchored to the bottom with the input-method slide animation, and the status and
     * navigation bars take the cutout primary colour.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setNavigationBarColor(getResources().getColor(R.color.cutout_colorPrimary));
            window.setStatusBarColor(getResources().getColor(R.color.cutout_colorPrimary));
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = android.R.style.Animation_InputMethod;
            window.setAttributes(params);
            Dialog dialog = getDialog();
            FragmentActivity activity = getActivity();
            int color = ContextCompat.getColor(activity, R.color.cutout_colorPrimary);
            Window dialogWindow = dialog.getWindow();
            // The layout-stable and layout-fullscreen flags let content extend under the system
            // bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint the bar
            // colours set next.
            dialogWindow.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.setNavigationBarColor(color);
            dialogWindow.setStatusBarColor(color);
        }
    }

    @Override public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_cutout, container, false);
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are optional. Missing keys fall back to type 0, an empty name and sticker
        // saving on.
        Bundle bundle = getArguments();
        if (bundle != null) {
            saveType = bundle.getInt("SaveType", 0);
            saveName = bundle.getString("SaveName", "");
            saveSticker = bundle.getBoolean("SaveSticker", true);
        }
        cutoutView = view.findViewById(R.id.cutout);
        cancelButton = view.findViewById(R.id.cutoutCancel);
        smearButton = view.findViewById(R.id.cutout_smear);
        shapeButton = view.findViewById(R.id.cutout_shape);
        rubberButton = view.findViewById(R.id.cutout_rubber);
        okButton = view.findViewById(R.id.cutoutOk);
        cutoutBgView = view.findViewById(R.id.cutout_bg);
        sizeSeekBar = view.findViewById(R.id.cutout_seekBar);
        lastButton = view.findViewById(R.id.cutout_last);
        nextButton = view.findViewById(R.id.cutout_next);
        previewButton = view.findViewById(R.id.cutout_preview);
        shapeRecycler = view.findViewById(R.id.cutout_recycler);
        adjustLayout = view.findViewById(R.id.ll_cutout_adjust);
        loadingBar = view.findViewById(R.id.cutout_loading);
        smearShutButton = view.findViewById(R.id.cutout_smear_shut);
        resetButton = view.findViewById(R.id.cutout_reset);
        offsetLayout = view.findViewById(R.id.ll_cutout_offset);
        AppCompatTextView offsetSize = view.findViewById(R.id.editor_cutout_offset_size);
        offsetSeekBar = view.findViewById(R.id.cutout_offset_seekBar);
        cancelButton.setOnClickListener(this);
        smearShutButton.setOnClickListener(this);
        smearButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        rubberButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The cutout view calls back into this fragment through the CutoutActions methods below.
        cutoutView.setCutoutViewListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        cancelButton.setColorFilter(Color.WHITE);
        okButton.setColorFilter(Color.WHITE);
        padding = NamedPath.getPadding(getActivity());
        // Shape thumbnails load as bitmaps that are centre-cropped, then rounded with a 20-pixel
        // corner radius; MultiTransformation applies the two in that order.
        RequestOptions options = new RequestOptions().transform(
                new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)));
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this)
                .asBitmap()
                .apply(options);
        adapter = new EditorOptionAdapter(getActivity(), requestBuilder, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(layoutManager);
        shapeRecycler.setAdapter(adapter);
        // Picker taps come back through the OptionListener interface.
        adapter.setListener(this);
        // the shape list of shape mode: one catalogue shape per icon
        for (int iconRes : shapeDrawables) {
            shape.CutoutShapeGroup group = new shape.CutoutShapeGroup();
            group.iconRes = iconRes;
            shapeList.add(group);
        }
        adapter.setItems(shapeList);
        cutoutView.setSaveType(saveType);
        // The ratio is width over height, so a 1200x800 bitmap gives 1.5. Both views receive the
        // same ratio and bitmap.
        if(originalBitmap != null){
            float radio = originalBitmap.getWidth() * 1f / originalBitmap.getHeight();
            cutoutView.setBitmapRadio(radio);
            cutoutView.setBitmap(originalBitmap);
            cutoutBgView.setBitmapRadio(radio);
            cutoutBgView.setBitmap(originalBitmap);
        }
        cutoutView.setSaveName(saveName);
        // The initial paint size is the seek bar's raw progress. Later changes go through
        // onProgressChanged, which adds 10.
        int progress = sizeSeekBar.getProgress();
        cutoutView.setPaintSize(progress);
        // The selections that follow leave the smear-shut tool active: size seek bar disabled,
        // offset panel shown 17.5dp above the bottom, shape and adjust panels hidden. This is the
        // same panel layout the smear-shut button produces.
        smearButton.setSelected(true);
        cutoutView.setDrawMode(true);
        cutoutView.setCutoutPreview(false);
        setOffsetMargin(offsetLayout, 17.5f);
        sizeSeekBar.setEnabled(false);
        smearShutButton.setSelected(true);
        smearButton.setSelected(false);
        shapeButton.setSelected(false);
        rubberButton.setSelected(false);
        shapeRecycler.setVisibility(View.GONE);
        adjustLayout.setVisibility(View.GONE);
        offsetLayout.setVisibility(View.VISIBLE);
        // historyStep is still 3 here, so both history buttons start disabled.
        updateHistoryButtons();
        // Tints both seek bars' thumbs and tracks white. Each drawable is null-checked because a
        // seek bar may lack one.
        Drawable sizeThumb = sizeSeekBar.getThumb();
        if (sizeThumb != null) {
            sizeThumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = sizeSeekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable offsetThumb = offsetSeekBar.getThumb();
        if (offsetThumb != null) {
            offsetThumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable2 = offsetSeekBar.getProgressDrawable();
        if (progressDrawable2 != null) {
            progressDrawable2.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        // The loading bar stays visible until setEraserMode hides it.
        loadingBar.setVisibility(View.VISIBLE);
        Bitmap cutoutBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.editor_cutout_bg);
        cutoutBgView.setCutoutBackgroundBitmap(cutoutBackgroundBitmap);
        // Screen width in pixels comes from the default display's metrics.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Starts MultiTask with mode 0 and this fragment.
        MultiTask task = new MultiTask(0, this);
        task.execute();
    }

    /**
     * Acts only during a save, and only with a non-null host and text. The text becomes both the
     * name and the mimeType of a kind-2 GenericModel, which is added as an image layer through the
     * host's selection listener; that listener must be a PhotoEditorActivity. The same text is
     * then inserted as a disabled TagInfo at index 1 of the host's items, and the host adapter is
     * refreshed with them.
     */
    @Override
    public final void setStatusText(String text) {
        if (isSaving) {
            if (host != null && text != null) {
                GenericModel category = new GenericModel(
                        0L, "sticker", text);
                category.kind = 2;
                category.mimeType = text;
                StickerActionListener actionListener = host.selectionListener;
                if (actionListener != null) {
                    ((PhotoEditorActivity) actionListener).addImageLayer(category, 0);
                }
                TagInfo info = new TagInfo();
                info.name = text;
                info.enabled = false;
                host.items.add(1, info);
                StickerCustomFragment stickerFragment = host;
                stickerFragment.adapter.setItems(stickerFragment.items);
            }
        }
    }

    /**
     * Stores the received value as historyStep and re-applies it to the undo/redo buttons; see
     * updateHistoryButtons for the codes.
     */
    @Override
    public final void setBrushSize(int mode) {
        historyStep = mode;
        updateHistoryButtons();
    }

    @Override
    public final void onCutoutFinished() {}

    @Override
    public final void clearCutout() {}

    /**
     * Every tool, history, preview and OK tap is ignored until cutoutView.isUp is true. Cancel and
     * reset act regardless.
     */
    @Override public final void onClick(View v) {
        int id = v.getId();
        if(id == R.id.cutoutCancel){
            dismiss();
        } else if (id == R.id.cutoutOk) {
            if (!cutoutView.isUp) {
                return;
            }
            // Setting isSaving opens setStatusText for results reported from this point on. The
            // view is switched into save mode before saveShape is called.
            isSaving = true;
            loadingBar.setVisibility(View.VISIBLE);
            cutoutView.setSave(true);
            cutoutView.saveShape();
            // The follow-up MultiTask (mode 1, on the cutout view) starts only when the view's
            // lastMode is 0.
            if (cutoutView.lastMode == 0) {
                new MultiTask(1, cutoutView).execute();
            }
        } else if (id == R.id.cutout_smear_shut) {
            if (!cutoutView.isUp) {
                return;
            }
            // Smear-shut keeps only the offset panel, lifted 17.5dp, and disables the size control
            // because this mode has no adjustable brush.
            setOffsetMargin(offsetLayout, 17.5f);
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.VISIBLE);
            operateMode = 0;
            sizeSeekBar.setEnabled(false);
            smearShutButton.setSelected(true);
            rubberButton.setSelected(false);
            smearButton.setSelected(false);
            shapeButton.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
            cutoutView.setOperateMode(operateMode);
        } else if (id == R.id.cutout_smear) {
            if (!cutoutView.isUp) {
                return;
            }
            // Smear shows the size and offset panels at a zero bottom margin and enables the size
            // seek bar. It also leaves preview and returns the view to draw mode.
            setOffsetMargin(offsetLayout, 0f);  
            operateMode = 1;
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            sizeSeekBar.setEnabled(true);
            smearShutButton.setSelected(false);
            rubberButton.setSelected(false);
            smearButton.setSelected(true);
            shapeButton.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
            cutoutView.setOperateMode(operateMode);
        } else if (id == R.id.cutout_shape) {
            if (!cutoutView.isUp) {
                return;
            }
            // Shape mode hides both seek-bar panels and shows the picker. Unlike the other tools,
            // it does not change the view's draw mode or preview state.
            operateMode = 2;
            shapeRecycler.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
            smearShutButton.setSelected(false);
            rubberButton.setSelected(false);
            smearButton.setSelected(false);
            shapeButton.setSelected(true);
            previewButton.setSelected(false);
            cutoutView.setOperateMode(operateMode);
            // -1 is always below the list size, so adapter.updateSelection(-1) runs whenever the
            // list is non-null.
            selectedShape = -1;
            ArrayList list = shapeList;
            if (list != null && selectedShape < list.size()) {
                adapter.updateSelection(selectedShape);
            }
        } else if (id == R.id.cutout_rubber) {
            if (!cutoutView.isUp) {
                return;
            }
            // Same panel layout as smear, but operateMode 3 selects the rubber.
            setOffsetMargin(offsetLayout, 0f);  
            operateMode = 3;
            shapeRecycler.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            sizeSeekBar.setEnabled(true);
            smearShutButton.setSelected(false);
            smearButton.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
            shapeButton.setSelected(false);
            rubberButton.setSelected(true);
            cutoutView.setOperateMode(operateMode);
        } else if (id == R.id.cutout_last) {
            if (!cutoutView.isUp) {
                return;
            }
            // undo and redo return the new availability code, which drives the history buttons.
            // Both also drop out of preview back to draw mode.
            historyStep = cutoutView.undo();
            updateHistoryButtons();
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
        } else if (id == R.id.cutout_next) {
            if (!cutoutView.isUp) {
                return;
            }
            historyStep = cutoutView.redo();
            updateHistoryButtons();
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
        } else if (id == R.id.cutout_preview) {
            if (!cutoutView.isUp) {
                return;
            }
            // Turning preview off returns straight to draw mode. Turning it on only shows the
            // loading bar and, when lastMode is 0, starts MultiTask mode 1; setEraserMode hides
            // the bar again.
            if (previewButton.isSelected()) {
                previewButton.setSelected(false);
                cutoutView.setCutoutPreview(false);
                cutoutView.setDrawMode(true);
            } else {
                previewButton.setSelected(true);
                loadingBar.setVisibility(View.VISIBLE);
                if (cutoutView.lastMode == 0) {
                    new MultiTask(1, cutoutView).execute();
                }
            }
        } else if (id == R.id.cutout_reset) {
            // The history buttons are disabled directly, and historyStep keeps its previous value.
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
            cutoutView.setCutoutPreview(false);
            cutoutView.setDrawMode(true);
            previewButton.setSelected(false);
            // clear the edit history and restore the untransformed view
            cutoutView.stackIndex = 0;
            cutoutView.strokePath.reset();
            cutoutView.eraserPath.reset();
            cutoutView.visibleShapes.clear();
            cutoutView.allShapes.clear();
            cutoutView.shapePath.reset();
            // zoomScale is reset before setScaleY reads it, so both axes return to 1.0.
            cutoutView.zoomScale = 1.0f;
            cutoutView.setScaleX(1.0f);
            cutoutView.setScaleY(cutoutView.zoomScale);
            cutoutView.refreshCutout();
            cutoutView.invalidate();
        }
    }

    // 2: only the undo button is enabled, 1: only the redo button, 3: neither
    public final void updateHistoryButtons() {
        if (historyStep == 2) {
            nextButton.setEnabled(false);
            lastButton.setEnabled(true);
        } else if (historyStep == 1) {
            nextButton.setEnabled(true);
            lastButton.setEnabled(false);
        } else if (historyStep == 3) {
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
        } else {
            // Any other code, such as 0, enables both buttons.
            lastButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Clears the picker selection by passing -1. The null check covers calls made before
     * onViewCreated builds the adapter.
     */
    @Override
    public final void reset() {
        if (adapter != null) {
            adapter.updateSelection(-1);
        }
    }

    @Override
    public final void undo() {}

    @Override
    public final void setEraserMode(boolean isEraserMode) {
        loadingBar.setVisibility(View.GONE);
        if (isEraserMode) {
            dismiss();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.cutout_seekBar) {
            cutoutView.setShowPoint(true);
            cutoutView.setPaintSize(progress + 10);
            cutoutView.invalidate();
        } else if (seekBar.getId() == R.id.cutout_offset_seekBar) {
            cutoutView.setShowPoint(true);
            int progress1 = 0 - seekBar.getProgress();
            cutoutView.setOffset(ViewUtils.dpToPx(getActivity(), progress1));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.cutout_offset_seekBar) {
            if (getActivity() != null) {
                cutoutView.setShowPoint(false);
                int progress = 0 - seekBar.getProgress();
                cutoutView.setOffset(ViewUtils.dpToPx(getActivity(), progress));
            }
        } else if (seekBar.getId() == R.id.cutout_seekBar) {
            cutoutView.setShowPoint(false);
            cutoutView.invalidate();
        }
    }

    /**
     * STYLE_NO_FRAME with the full-screen dialog theme. setStyle only takes effect when it is
     * called before the dialog is created, which is why it runs here.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
                STYLE_NO_FRAME,
                R.style.Dialog_FullScreen
        );
    }

    /**
     * Converts the margin from dp to pixels and sets it as the bottom margin. The layout's params
     * must be LinearLayout.LayoutParams, meaning its parent is a LinearLayout, or the cast fails.
     */
    public final void setOffsetMargin(final LinearLayout linearLayout, final float margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.bottomMargin = ViewUtils.dpToPx(getActivity(), margin);
        linearLayout.setLayoutParams(layoutParams);
    }
}
