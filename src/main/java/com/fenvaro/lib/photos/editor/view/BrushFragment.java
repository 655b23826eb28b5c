/*
 * Runs the photo editor's brush panel. The user can pick a drawing shape, a color, a stroke or
 * text size, the eraser, or an animated "magic" brush, and each choice goes to the host's
 * editorListener through setStickerParams, setStickerText and setZoomScale. onAttach builds the
 * adapters and magic frame lists, onCreate reads the host and theme colors, and onViewCreated
 * wires the views. Undo, redo, clear, eraser and magic choices change the current composite brush
 * layer and its active child directly. onDestroyView finalizes every brush child unless cancel or
 * confirm has set the cancel flag.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.brush.BrushMarker;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;

import editor.adapter.BrushAdapter;
import editor.adapter.BrushAdapter2;
import editor.adapter.ColorAdapter;
import editor.adapter.ColorPickListener;
import editor.adapter.ShapeSelectListener;
import editor.adapter.TextChangeListener;
import app.editor.text.LayerContainer;
import app.collage.EditableLayer;
import app.editor.PhotoEditorListener;
import app.editor.model2.BrushLine;
import app.editor.model2.FloatTriple;
import app.editor.model2.FrameAnimation;
import options.EditMode;
import options.EditorHost;
import options.EditorTheme;
import app.editor.transform.Overlay;
import brush.BrushLayer;
import photo.gallery.editor.R;
import app.editor.util.EditorUtils;

import java.util.ArrayList;

/**
 * The class is its own listener for clicks, color picks, both seek bars and global layout. Its
 * adapters get this instance as their tag, so every panel event comes back to this one object and
 * its shared fields.
 */
public class BrushFragment extends Fragment implements View.OnClickListener,
        ColorPickListener, ShapeSelectListener, TextChangeListener,
        SeekBar.OnSeekBarChangeListener, BrushMarker, ViewTreeObserver.OnGlobalLayoutListener {

    public AppCompatImageButton cancelButton;
    public AppCompatImageButton confirmButton;
    public AppCompatImageButton brushDrawButton;
    public AppCompatImageButton brushColorButton;
    public AppCompatImageButton brushSizeButton;
    public AppCompatImageButton brushEraserButton;
    public AppCompatImageButton magicButton;

    public ImageView cleanButton;

    /**
     * Read from the "isContainEraser" argument in onAttach. When false, onViewCreated hides the
     * eraser button, but the button keeps its click listener.
     */
    public boolean containEraser = false;
    /**
     * The brush code passed to editorListener. The draw tab restores defaultType, the eraser uses
     * 12, and applyBrushMode maps the magic items to 5, 6, 7, 10, 9 or 11.
     */
    public int brushType = 0;
    /**
     * Stroke size, set to the brush seek bar's progress plus 5 in onStopTrackingTouch. The initial
     * value of 10 therefore places the bar at progress 5.
     */
    public int brushSize = 10;
    public int brushColor = Color.RED;
    public SeekBar brushSize_sb;
    /**
     * Tracks whether magicListView is shown. Only toggleOptionsVisibility flips it.
     */
    public boolean modeListVisible = true;

    public BrushAdapter brushAdapter;
    public ColorAdapter colorAdapter;
    /**
     * Five BrushShape entries in a fixed order (curve, arrow, straight, square, circle), each
     * tagged with its index 0 to 4.
     */
    public ArrayList<BrushShape> list;
    public BrushAdapter2 magicAdapter;
    /**
     * One FrameAnimation per entry of magicDrawableInt, built in onAttach. Its index is the same
     * number used as magicMode and as the type passed to applyBrushMode.
     */
    public final ArrayList<FrameAnimation> magicItems = new ArrayList<>();
    /**
     * -1 means no magic item is active, and 0 means the text item is active. This class only ever
     * assigns -1 and 0: the magic tab turns -1 into 0, and the draw and eraser tabs turn 0 back
     * into -1. When it is 0, the seek bars and color picks use textSize instead of brushSize.
     */
    public int magicMode = -1;

    //图层控制
    public AppCompatImageButton nextButton;
    /**
     * Undo (lastButton) and redo (nextButton) both start disabled in onViewCreated. After that,
     * only the last and next branches of onClick enable or disable them.
     */
    public AppCompatImageButton lastButton;
    /**
     * Gets a click listener and also a TouchModeListener with mode 1, so touches reach that
     * listener as well.
     */
    public ImageView originalButton;

    /**
     * One recycler view shared by three lists: onClick swaps its adapter among brushAdapter,
     * colorAdapter and magicAdapter depending on the tab.
     */
    public RecyclerView magicListView;
    public RecyclerView colorListView;
    /**
     * The active tab: 0 draw, 1 color, 2 size, 3 eraser, 9 magic. toggleOptionsVisibility reads it
     * before onClick updates it, which is how a repeated tap is detected.
     */
    public int modeIndex;

    /**
     * brushType is reset to this value when the draw tab is chosen.
     */
    public int defaultType = 0;

    public EditText text_et;
    /**
     * Text size, set to the text seek bar's progress plus 20. The initial 35 places the bar at
     * progress 15.
     */
    public int textSize = 35;
    /**
     * onAttach replaces this with the default brush text string resource. applyBrushMode falls
     * back to the same string when the input is empty.
     */
    public String text = "";

    /**
     * The shape position selected in brushAdapter when the draw tab is chosen.
     */
    public int defaultStyle = 0;
    /**
     * Set by both cancel and confirm. When true, onDestroyView skips committing the brush children
     * into the composite layer.
     */
    public boolean cancel = false;
    /**
     * Extra bottom margin applied to contentLayout while the keyboard covers more than
     * brushLayout. It goes back to 0 when the keyboard hides.
     */
    public int editTextBottomMargin = 0;

    public static final int DEFAULT_CODE = 0;

    public EditorHost editorController;
    public PhotoEditorListener editorListener;
    /**
     * Zoom values sent to setZoomScale. Both are 0 until onViewCreated or onProgressChanged sets
     * them, and applyScale replays whichever one matches the current mode.
     */
    public float textZoomScale = 0f;
    public float brushZoomScale = 0f;
    /**
     * These four colors keep their defaults unless onCreate finds the WHITE theme. They are only
     * applied to views when the theme is not DEFAULT.
     */
    public EditorTheme themeMode = EditorTheme.DEFAULT;
    public int mainColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int bgColor = Color.BLACK;
    /**
     * Handed to ColorPickerPopup when a custom color button is clicked.
     */
    public FloatTriple colorModel;

    //自定义
    public LinearLayout customLayout;
    /**
     * Both the custom color button and its select border open ColorPickerPopup. absorbColorBtn
     * starts eyedropper mode and is made visible only in EditMode.Single.
     */
    public AppCompatImageView customColorBtn;
    public AppCompatTextView customColorSelectBorder;
    public CircleImageView absorbColorBtn;

    /**
     * Copied into FrameAnimation.frameDuration, one per magic item. Its 11 entries set how many
     * FrameAnimation objects onAttach creates.
     */
    public final int[] magicDrawableInt = new int[]{
            R.mipmap.ic_magic_1,
            R.mipmap.ic_magic_2,
            R.mipmap.ic_magic_3,
            R.mipmap.ic_magic_8,
            R.mipmap.ic_magic_7,
            R.mipmap.ic_magic_5,
            R.mipmap.ic_magic_6,
            R.mipmap.ic_magic_9,
            R.mipmap.ic_magic_10,
            R.mipmap.ic_magic_11,
            R.mipmap.ic_magic_12,
    };

    /**
     * Copied into FrameAnimation.currentFrame by index. In the magic branch of onClick, a value of
     * 0 or 1 hides customLayout and a value of 2 shows it.
     */
    public final int[] magicCurrentFrame = new int[] {
            2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Frame drawables per magic item, indexed like magicItems. The first five rows are empty
     * because those items go through the switch in applyBrushMode and never use frames.
     */
    public Drawable[][] magicDrawable;
    /**
     * True while eyedropper mode is on. A color pick or a tap on the magic tab clears it and
     * restores the normal absorb icon.
     */
    public boolean absorbColor = false;


    /**
     * Builds the data the panel needs before any view exists: the shape list, the three adapters
     * with this fragment as their tag, the theme-neutral brush color and default text from
     * resources, and the magic items. The loop pairs magicDrawableInt[j], magicDrawable[j] and
     * magicCurrentFrame[j] by index, so the first two must have the same length as the loop bound,
     * 11.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        list = new ArrayList<>();
        BrushShape curveBrush = new BrushShape(R.drawable.editor_ic_brush_curve, R.drawable.editor_ic_brush_size1, 0);
        BrushShape arrowBrush = new BrushShape(R.drawable.editor_ic_brush_arrowhead, R.drawable.editor_ic_brush_size2, 1);
        BrushShape rightAngleBrush = new BrushShape(R.drawable.editor_ic_brush_straight, R.drawable.editor_ic_brush_size3, 2);
        BrushShape squareBrush = new BrushShape(R.drawable.editor_ic_brush_square, R.drawable.editor_ic_brush_size4, 3);
        BrushShape circleBrush = new BrushShape(R.drawable.editor_ic_brush_circle, R.drawable.editor_ic_brush_size5, 4);
        list.add(curveBrush);
        list.add(arrowBrush);
        list.add(rightAngleBrush);
        list.add(squareBrush);
        list.add(circleBrush);

        brushAdapter = new BrushAdapter(context, list);
        brushAdapter.tag = this;
        colorAdapter = new ColorAdapter(context);

        Resources resources = context.getResources();
        brushColor = resources.getColor(R.color.editor_colorPrimaryText);
        text = resources.getString(R.string.editor_brush_default_text);
        colorAdapter.tag = this;
        magicDrawable = new Drawable[][]{
                new Drawable[]{},
                new Drawable[]{},
                new Drawable[]{},
                new Drawable[]{},
                new Drawable[]{},
                new Drawable[]{resources.getDrawable(R.mipmap.love5), resources.getDrawable(R.mipmap.start), resources.getDrawable(R.mipmap.love4), resources.getDrawable(R.mipmap.start), resources.getDrawable(R.mipmap.love2), resources.getDrawable(R.mipmap.start)},
                new Drawable[]{resources.getDrawable(R.mipmap.love5), resources.getDrawable(R.mipmap.love2), resources.getDrawable(R.mipmap.love6), resources.getDrawable(R.mipmap.love7), resources.getDrawable(R.mipmap.love8), resources.getDrawable(R.mipmap.love9), resources.getDrawable(R.mipmap.love10), resources.getDrawable(R.mipmap.love11), resources.getDrawable(R.mipmap.love12)},
                new Drawable[]{resources.getDrawable(R.mipmap.watercolor_love1), resources.getDrawable(R.mipmap.watercolor_love2), resources.getDrawable(R.mipmap.watercolor_love3), resources.getDrawable(R.mipmap.watercolor_love4), resources.getDrawable(R.mipmap.watercolor_love5)},
                new Drawable[]{resources.getDrawable(R.mipmap.red_lips1), resources.getDrawable(R.mipmap.red_lips2), resources.getDrawable(R.mipmap.red_lips3)},
                new Drawable[]{resources.getDrawable(R.mipmap.start1), resources.getDrawable(R.mipmap.start2), resources.getDrawable(R.mipmap.start3), resources.getDrawable(R.mipmap.start4)},
                new Drawable[]{resources.getDrawable(R.mipmap.love_flare1), resources.getDrawable(R.mipmap.love_flare2), resources.getDrawable(R.mipmap.love_flare3), resources.getDrawable(R.mipmap.love_flare4), resources.getDrawable(R.mipmap.love_flare5), resources.getDrawable(R.mipmap.love_flare6), resources.getDrawable(R.mipmap.love_flare7), resources.getDrawable(R.mipmap.love_flare8), resources.getDrawable(R.mipmap.love_flare9)}
        };


        // Each of the 11 indices produces one FrameAnimation. Index 5, for example, gets
        // magicDrawableInt[5], the six-frame row magicDrawable[5], and starting frame 0.
        for (int j = 0; j < magicDrawableInt.length; j++) {
            FrameAnimation frameAnimation = new FrameAnimation();
            frameAnimation.frameDuration = magicDrawableInt[j];
            frameAnimation.frames = magicDrawable[j];
            frameAnimation.currentFrame = magicCurrentFrame[j];
            magicItems.add(frameAnimation);
        }

        magicAdapter = new BrushAdapter2(context, magicItems);
        magicAdapter.tag = this;

        // Arguments are optional. Without them the eraser stays hidden because containEraser keeps
        // its false default.
        if (getArguments() != null) {
            containEraser = getArguments().getBoolean("isContainEraser");
        }

    }

    /**
     * Resolves the host before the view is built. It assumes that a host implementing EditorHost
     * is a PhotoEditorActivity, because it casts to that type to read editorListener and
     * editorTheme. The WHITE theme swaps in four resource colors that onViewCreated and
     * applyButtonTint later apply.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorController = (EditorHost) activity;
            editorListener = ((PhotoEditorActivity) editorController).editorListener;
        }
        if (editorController != null) {
            themeMode = ((PhotoEditorActivity) editorController).editorTheme;
        }
        if (themeMode == EditorTheme.WHITE) {
            mainColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            bgColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                         ViewGroup container,
                         Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.editor_fragment_brush, container, false);
        return view;
    }

    /**
     * Looks up and wires every control, maps the stored sizes onto the seek bars, then runs the
     * four setup helpers. setupRecyclerView must come before setupAdapters, because the latter
     * sets magicListView's adapter after its layout manager exists.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        cancelButton = view.findViewById(R.id.editor_brush_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.editor_brush_confirm);
        confirmButton.setOnClickListener(this);
        brushDrawButton = view.findViewById(R.id.editor_brush_draw);
        brushDrawButton.setOnClickListener(this);
        brushDrawButton.setSelected(true);
        brushColorButton = view.findViewById(R.id.editor_brush_color);
        brushColorButton.setOnClickListener(this);
        brushSizeButton = view.findViewById(R.id.editor_brush_size);
        brushSizeButton.setOnClickListener(this);
        brushEraserButton = view.findViewById(R.id.editor_brush_eraser);
        magicButton = view.findViewById(R.id.editor_brush_magic);
        magicButton.setOnClickListener(this);
        cleanButton = view.findViewById(R.id.editor_brush_clean);
        cleanButton.setOnClickListener(this);
        brushSize_sb = view.findViewById(R.id.editor_brush_seekBar);
        brushSize_sb.setOnSeekBarChangeListener(this);
        text_et = view.findViewById(R.id.editor_brush_input_text);
        lastButton = view.findViewById(R.id.editor_brush_last);
        nextButton = view.findViewById(R.id.editor_brush_next);
        originalButton = view.findViewById(R.id.editor_brush_original);

        LinearLayout mainLayout = view.findViewById(R.id.editor_brush_bottom_tab);
        contentLayout = view.findViewById(R.id.editor_brush_layout);
        text_sb = view.findViewById(R.id.editor_brush_text_seekBar);
        brushLayout = view.findViewById(R.id.ll_editor_brush);

        //自定义
        customLayout = view.findViewById(R.id.editor_brush_custom_layout);
        customColorBtn = view.findViewById(R.id.editor_brush_custom_color);
        customColorSelectBorder = view.findViewById(R.id.editor_brush_custom_color_select_border);
        AppCompatImageView customColorSelect = view.findViewById(R.id.editor_brush_custom_color_select);
        absorbColorBtn = view.findViewById(R.id.editor_brush_absorb_color);
        customColorSelectBorder.setOnClickListener(this);
        customColorBtn.setOnClickListener(this);

        text_sb.setOnSeekBarChangeListener(this);
        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        originalButton.setOnClickListener(this);
        absorbColorBtn.setOnClickListener(this);

        colorListView = view.findViewById(R.id.editor_brush_color_recycler);
        colorAdapter.tag = this;

        if (containEraser == false) {
            brushEraserButton.setVisibility(View.GONE);
        }
        brushEraserButton.setOnClickListener(this);

        magicListView = view.findViewById(R.id.editor_brush_recycler);

        // The absorb-color button stays in its layout default state unless the host runs in single
        // edit mode.
        if (editorController != null && ((PhotoEditorActivity) editorController).editorMode == EditMode.Single) {
            absorbColorBtn.setVisibility(View.VISIBLE);
        }
        EditorUtils.dpToPx(getContext(), 5.0F);
        // The seek bars hold offsets rather than sizes: brushSize 10 becomes progress 5 and
        // textSize 35 becomes progress 15. onStopTrackingTouch adds the same 5 and 20 back.
        brushSize_sb.setProgress(brushSize - 5);
        text_sb.setProgress(textSize - 20);

        setupRecyclerView();
        setupAdapters();
        setupTextInput();
        setupTouchModes();

        // Undo and redo start disabled. Only the last and next branches of onClick enable them.
        lastButton.setEnabled(false);
        nextButton.setEnabled(false);

        // 初始缩放：根据默认模式设置放大倍数
        if (editorListener != null) {
            // magicMode is still -1 here unless something changed it earlier, so the brush branch
            // normally runs: (10 + 10) * 0.8 = 16, divided by the bar max, for example 0.16 for a
            // max of 100. The text branch would give 35 * 1.2 = 42 over the max.
            if (magicMode == 0) {
                textZoomScale = textSize * 1.2f / text_sb.getMax();
                editorListener.setZoomScale(textZoomScale, false);
            } else {
                float progress = brushSize + 10;
                brushZoomScale = progress * 0.8f / brushSize_sb.getMax();
                editorListener.setZoomScale(brushZoomScale, false);
            }
        }

        // Non-default themes recolor the panel background, the action icons, the undo, redo and
        // original icons, the text field, and both seek bars' thumbs and tracks. The draw button
        // is then tinted as the selected tab.
        if (themeMode != EditorTheme.DEFAULT) {
            brushLayout.setBackgroundColor(backgroundColor);
            magicListView.setBackgroundColor(backgroundColor);

            confirmButton.setColorFilter(mainColor);
            cancelButton.setColorFilter(mainColor);

            brushDrawButton.setColorFilter(mainColor);
            magicButton.setColorFilter(mainColor);
            cleanButton.setColorFilter(mainColor);
            brushEraserButton.setColorFilter(mainColor);

            originalButton.setImageResource(R.mipmap.ic_contrast_white);

            lastButton.setImageResource(R.drawable.editor_btn_undo_white);
            nextButton.setImageResource(R.drawable.editor_btn_redo_white);

            contentLayout.setBackgroundColor(backgroundColor);
            text_et.setTextColor(mainColor);
            text_et.setHintTextColor(mainColor);

            // getThumb and getProgressDrawable can return null, so each filter is applied only
            // when a drawable exists.
            Drawable brushThumb = brushSize_sb.getThumb();
            if (brushThumb != null) {
                brushThumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable brushProgress = brushSize_sb.getProgressDrawable();
            if (brushProgress != null) {
                brushProgress.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable textThumb = text_sb.getThumb();
            if (textThumb != null) {
                textThumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable textProgress = text_sb.getProgressDrawable();
            if (textProgress != null) {
                textProgress.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
            }
            applyButtonTint(brushDrawButton, true);
        }
    }

    /**
     * Both lists scroll horizontally (orientation 0) and are given a null context. The
     * requireContext calls throw IllegalStateException if the fragment is detached, so this must
     * run after attach.
     */
    private void setupRecyclerView() {

        requireContext();
        LinearLayoutManager colorManager = new LinearLayoutManager(null, 0, false);
        colorListView.setLayoutManager(colorManager);
        colorListView.setAdapter(colorAdapter);

        requireContext();
        LinearLayoutManager magicLayoutManager = new LinearLayoutManager(null, 0, false);
        magicListView.setLayoutManager(magicLayoutManager);
        // Turning off change animations keeps notifyDataSetChanged on the magic list from
        // cross-fading items. The cast relies on the recycler's item animator being a
        // SimpleItemAnimator.
        RecyclerView.ItemAnimator magicAnimator = magicListView.getItemAnimator();
        ((SimpleItemAnimator) magicAnimator).setSupportsChangeAnimations(false);

    }

    /**
     * The brush adapter is what magicListView shows first, which matches the draw tab being
     * selected in onViewCreated. The magic adapter only gets theme values here and is attached
     * later by the magic tab.
     */
    private void setupAdapters() {
        brushAdapter.themeMode = themeMode;
        brushAdapter.themeColor = mainColor;
        magicListView.setAdapter(brushAdapter);

        magicAdapter.themeMode = themeMode;
        magicAdapter.themeColor = mainColor;
    }

    /**
     * Two separate BrushTextListener instances, one watching text changes and one handling editor
     * actions on the same field.
     */
    private void setupTextInput() {
        text_et.addTextChangedListener(new BrushTextListener(this));

        text_et.setOnEditorActionListener(new BrushTextListener(this));
    }

    /**
     * The text field and the original button get TouchModeListener modes 0 and 1. The global
     * layout listener registered here removes itself after its first callback in onGlobalLayout.
     */
    private void setupTouchModes() {
        text_et.setOnTouchListener(new TouchModeListener(this, 0));
        originalButton.setOnTouchListener(new TouchModeListener(this, 1));
        text_et.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The first argument is used as the color value itself. Nothing changes when there is no
     * editorListener, and that includes leaving eyedropper mode on. In text mode the size sent is
     * textSize, otherwise brushSize. A pick ends eyedropper mode and restores the normal absorb
     * icon.
     */
    @Override
    public final void onColorPicked(int position, int index) {
        if (this.editorListener != null) {
            this.brushColor = position;
            if (this.magicMode == 0) {
                this.editorListener.setStickerParams(this.brushColor, this.brushType, this.textSize);
            } else {
                this.editorListener.setStickerParams(this.brushColor, this.brushType, this.brushSize);
            }

            if (absorbColor) {
                absorbColor = false;
                absorbColorBtn.setImageResource(R.drawable.pe_ic_color_absorption);
            }
        }
    }

    @Override
    public final void onColorNamed(String text, int color, int index) {

    }

    /**
     * Must be called before modeIndex is updated. Tapping the same tab again flips the list, so
     * with modeIndex 1 a second color tap hides it. Switching to another tab always shows the
     * list.
     */
    public final void toggleOptionsVisibility(int mode) {
        if (modeIndex == mode) {
            if (modeListVisible) {
                modeListVisible = false;
                magicListView.setVisibility(View.GONE);
            } else {
                modeListVisible = true;
                magicListView.setVisibility(View.VISIBLE);
            }
        } else {
            modeListVisible = true;
            magicListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * brushLayout's height is compared with the keyboard height in onGlobalLayout, and
     * contentLayout receives the resulting bottom margin.
     */
    public LinearLayout brushLayout;
    public LinearLayout contentLayout;
    public SeekBar text_sb;

    /**
     * Dispatches every button in the panel by view id. Tab buttons update modeIndex, brushType,
     * the shared list's adapter, selection and tint, and then push parameters to editorListener.
     * Clean, undo, redo, eraser, magic and absorb act directly on the current layer when it is a
     * composite BrushLayer.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Cancel and confirm behave the same: both set cancel, so onDestroyView skips the commit
        // step, hide the panel through the host, and restore text mode.
        if (id == R.id.editor_brush_cancel) {
            //当用户点击到取消按钮了，就不走onDestroy 方法了
            cancel = true;
            if (editorController != null) {
                ((PhotoEditorActivity) editorController).hidePanel(this);
            }
            if (editorListener != null) {
                editorListener.restoreTextMode();
            }
        } else {

            if (id == R.id.editor_brush_confirm) {
                cancel = true;
                if (editorController != null) {
                    ((PhotoEditorActivity) editorController).hidePanel(this);
                }
                if (editorListener != null) {
                    editorListener.restoreTextMode();
                }
            } else if (id == R.id.editor_brush_draw) {
                customLayout.setVisibility(View.VISIBLE);
                magicListView.setAdapter(brushAdapter);
                magicListView.setVisibility(View.VISIBLE);
                text_et.setVisibility(View.INVISIBLE);
                modeIndex = 0;
                brushType = defaultType;
                brushAdapter.iconMode = 0;
                brushAdapter.selectedPosition = brushAdapter.pendingPosition;
                brushAdapter.notifyDataSetChanged();

                brushDrawButton.setSelected(true);
                brushColorButton.setSelected(false);
                brushSizeButton.setSelected(false);
                brushEraserButton.setSelected(false);
                magicButton.setSelected(false);
                applyButtonTint(brushDrawButton, true);
                applyButtonTint(magicButton, false);
                applyButtonTint(brushEraserButton, false);
                if (editorListener != null) {
                    editorListener.setStickerParams(brushColor, brushType, brushSize);
                }
                text_sb.setVisibility(View.GONE);
                brushSize_sb.setVisibility(View.VISIBLE);

                brushAdapter.lastSelected = brushAdapter.selectedPosition = defaultStyle;
                brushAdapter.notifyDataSetChanged();

                if (magicMode == 0) {
                    magicMode = -1;
                }
                applyScale(false);  // 刷子模式
            } else if (id == R.id.editor_brush_color) {
                toggleOptionsVisibility(1);
                modeIndex = 1;
                magicListView.setAdapter(colorAdapter);

                brushDrawButton.setSelected(false);
                brushColorButton.setSelected(true);
                brushSizeButton.setSelected(false);
                brushEraserButton.setSelected(false);
                magicButton.setSelected(false);
                applyButtonTint(brushEraserButton, false);
                if (editorListener != null) {
                    editorListener.setStickerParams(brushColor, brushType, brushSize);
                }
            } else if (id == R.id.editor_brush_size) {
                magicListView.setAdapter(brushAdapter);
                toggleOptionsVisibility(2);
                modeIndex = 2;
                brushAdapter.iconMode = 2;
                brushAdapter.selectedPosition = brushAdapter.layoutMode;
                brushAdapter.notifyDataSetChanged();
                brushDrawButton.setSelected(false);
                brushColorButton.setSelected(false);
                if (magicListView.getVisibility() == View.GONE) {
                    brushSizeButton.setSelected(false);
                } else {
                    brushSizeButton.setSelected(true);
                }
                brushEraserButton.setSelected(false);
                applyButtonTint(brushEraserButton, false);
                magicButton.setSelected(false);
                if (editorListener != null) {
                    editorListener.setStickerParams(brushColor, brushType, brushSize);
                }
            } else if (id == R.id.editor_brush_eraser) {
                modeIndex = 3;
                brushType = 12;
                if (editorListener != null) {
                    float eraserWidth = brushSize * 2;
                    EditableLayer layer = editorListener.activity.layerManager.currentLayer;
                    if (layer instanceof app.editor.text.BrushLayer) {
                        for (BrushLayer brushLayer : (ArrayList<BrushLayer>) ((app.editor.text.BrushLayer) layer).children) {
                            brushLayer.shapeType = 12;
                            brushLayer.eraserSize = eraserWidth;
                            brushLayer.eraserPaint.setStrokeWidth(eraserWidth);
                            brushLayer.setState(32);
                        }
                    }
                }
                brushEraserButton.setSelected(true);
                applyButtonTint(brushEraserButton, true);
                magicAdapter.selectedPosition = -1;
                magicAdapter.previousBrush = -1;
                magicAdapter.notifyDataSetChanged();
                brushAdapter.selectedPosition = -1;
                brushAdapter.lastSelected = -1;
                brushAdapter.notifyDataSetChanged();
                text_sb.setVisibility(View.GONE);
                brushSize_sb.setVisibility(View.VISIBLE);

                if (magicMode == 0) {
                    magicMode = -1;
                }
                applyScale(false);  // 刷子模式
            } else if (id == R.id.editor_brush_magic) {
                magicListView.setAdapter(magicAdapter);
                magicListView.setVisibility(View.VISIBLE);
                if (modeIndex != 9) {
                    toggleOptionsVisibility(9);
                }
                modeIndex = 9;
                brushDrawButton.setSelected(false);
                brushColorButton.setSelected(false);
                brushSizeButton.setSelected(false);
                brushEraserButton.setSelected(false);
                applyButtonTint(brushEraserButton, false);
                applyButtonTint(brushDrawButton, false);
                applyButtonTint(magicButton, true);
                if (magicListView.getVisibility() == View.GONE) {
                    magicButton.setSelected(false);
                } else {
                    magicButton.setSelected(true);
                }
                if (magicMode == -1) {
                    magicMode = 0;
                }
                if (magicMode == 0) {
                    text_sb.setVisibility(View.VISIBLE);
                    brushSize_sb.setVisibility(View.GONE);
                } else {
                    text_sb.setVisibility(View.GONE);
                    brushSize_sb.setVisibility(View.VISIBLE);
                }

                applyScale(magicMode == 0);  // 魔法模式

                applyBrushMode(magicMode);
                // Only the values 0, 1 and 2 change customLayout. Any other currentFrame leaves it
                // as it was.
                int currentFrame = magicItems.get(magicMode).currentFrame;
                if (currentFrame != 0 && currentFrame != 1) {
                    if (currentFrame == 2) {
                        customLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    customLayout.setVisibility(View.GONE);
                }
                magicAdapter.previousBrush = magicAdapter.selectedPosition = magicMode;
                magicAdapter.notifyDataSetChanged();
                if (absorbColor) {
                    absorbColor = false;
                    absorbColorBtn.setImageResource(R.drawable.pe_ic_color_absorption);
                }
            } else if (id == R.id.editor_brush_clean) {
                cleanButton.setSelected(true);
                if (editorListener != null) {
                    EditableLayer layer = editorListener.activity.layerManager.currentLayer;
                    if (layer instanceof app.editor.text.BrushLayer) {
                        BrushLayer brushLayer = (BrushLayer) ((app.editor.text.BrushLayer) layer).activeChild;
                        if (brushLayer != null) {
                            brushLayer.setState(16);
                            brushLayer.clearAll(true);
                        }

                    }
                }

            } else if (id == R.id.editor_brush_last) {

                int layerState = -1;
                if (editorListener != null) {
                    EditableLayer layer = editorListener.activity.layerManager.currentLayer;
                    if (layer instanceof app.editor.text.BrushLayer) {
                        BrushLayer brushLayer = (BrushLayer) ((app.editor.text.BrushLayer) layer).activeChild;
                        if (brushLayer != null) {
                            brushLayer.setState(16);
                            brushLayer.strokeCount--;
                            if (brushLayer.strokeCount <= 0) {
                                brushLayer.strokeCount = 0;
                            }
                            brushLayer.strokes.clear();
                            for (int i = 0; i < brushLayer.strokeCount; i++) {
                                brushLayer.strokes.add((BrushLine) brushLayer.strokeSnapshot.get(i));
                            }

                            if (brushLayer.strokes.size() == 0) {
                                brushLayer.strokesEmpty = true;
                            }
                            // The bounds start inverted (top and left at the base rect's far
                            // edges, bottom and right at 0), so the min/max loop yields the union
                            // of all non-eraser lines. Eraser lines never widen the bounds.
                            RectF baseRect = brushLayer.baseRect;
                            brushLayer.boundTop = baseRect.bottom;
                            brushLayer.boundLeft = baseRect.right;
                            brushLayer.boundBottom = 0.0f;
                            brushLayer.boundRight = 0.0f;
                            for (BrushLine line : (ArrayList<BrushLine>) brushLayer.strokes) {
                                if (!line.isEraser()) {
                                    brushLayer.boundLeft = Math.min(line.getLeftMin(), brushLayer.boundLeft);
                                    brushLayer.boundTop = Math.min(line.getTopMin(), brushLayer.boundTop);
                                    brushLayer.boundBottom = Math.max(line.getBottomMax(), brushLayer.boundBottom);
                                    brushLayer.boundRight = Math.max(line.getRightMax(), brushLayer.boundRight);
                                }
                            }
                            //此处刷新
                            brushLayer.refresh();
                            // stateCommit means every snapshot is replayed and stateStart means
                            // none is; anything else gives 0. For example, with 3 snapshots and
                            // strokeCount going from 1 to 0, the result is stateStart, and undo is
                            // disabled only when that state equals 1.
                            layerState = brushLayer.strokeSnapshot.size() == brushLayer.strokeCount ? brushLayer.stateCommit : brushLayer.strokeCount == 0 ? brushLayer.stateStart : 0;
                        }

                    }

                    if (layerState == 1) {
                        lastButton.setEnabled(false);
                    }
                    nextButton.setEnabled(true);
                }

            } else if (id == R.id.editor_brush_next) {
                int layerState = -1;
                if (editorListener != null) {
                    EditableLayer layer = editorListener.activity.layerManager.currentLayer;
                    if (layer instanceof app.editor.text.BrushLayer) {
                        BrushLayer brushLayer = (BrushLayer) ((app.editor.text.BrushLayer) layer).activeChild;
                        if (brushLayer != null) {
                            brushLayer.setState(16);
                            brushLayer.strokeCount++;
                            if (brushLayer.strokeCount >= brushLayer.strokeSnapshot.size()) {
                                brushLayer.strokeCount = brushLayer.strokeSnapshot.size();
                            }
                            brushLayer.strokes.clear();
                            for (int i = 0; i < brushLayer.strokeCount; i++) {
                                brushLayer.strokes.add((BrushLine) brushLayer.strokeSnapshot.get(i));
                            }
                            for (BrushLine line : (ArrayList<BrushLine>) brushLayer.strokes) {
                                if (!line.isEraser()) {
                                    brushLayer.strokesEmpty = false;
                                    brushLayer.boundLeft = Math.min(line.getLeftMin(), brushLayer.boundLeft);
                                    brushLayer.boundTop = Math.min(line.getTopMin(), brushLayer.boundTop);
                                    brushLayer.boundBottom = Math.max(line.getBottomMax(), brushLayer.boundBottom);
                                    brushLayer.boundRight = Math.max(line.getRightMax(), brushLayer.boundRight);
                                }
                            }
                            //此处刷新
                            brushLayer.refresh();

                            // With 3 snapshots and strokeCount going from 2 to 3, the counts match
                            // and the result is stateCommit. Redo is disabled only when that state
                            // equals 2, while undo is always re-enabled.
                            layerState = brushLayer.strokeSnapshot.size() == brushLayer.strokeCount ? brushLayer.stateCommit : brushLayer.strokeCount == 0 ? brushLayer.stateStart : 0;
                        }
                    }

                    lastButton.setEnabled(true);
                    if (layerState == 2) {
                        nextButton.setEnabled(false);
                    }
                }

            } else if (id == R.id.editor_brush_custom_color || id == R.id.editor_brush_custom_color_select_border) {
                ColorPickerPopup colorPickerPopup = new ColorPickerPopup(getActivity(), colorModel, themeMode);
                colorPickerPopup.listener = new DetailActionDispatcher(1, this);
                // Gravity 80 is Gravity.BOTTOM, so the picker opens along the bottom edge.
                // DetailActionDispatcher with code 1 routes its result back to this fragment.
                colorPickerPopup.showAtLocation(colorPickerPopup.contentView, 80, 0, 0);
            } else if (id == R.id.editor_brush_absorb_color) {
                // Starts eyedropper mode: the color list is deselected with -1, the icon shows the
                // finish state, and only the active child gets cursorMode. The mode ends through
                // onColorPicked or the magic tab.
                if (editorListener != null) {
                    absorbColor = true;
                    colorAdapter.selectIndex(-1);
                    absorbColorBtn.setImageResource(R.drawable.pe_ic_color_absorption_finish);
                    // 获取当前正在编辑的画笔图层并进入吸色模式
                    EditableLayer layer = editorListener.activity.layerManager.currentLayer;
                    if (layer instanceof app.editor.text.BrushLayer) {
                        BrushLayer brushLayer = (BrushLayer) ((app.editor.text.BrushLayer) layer).activeChild;
                        if (brushLayer != null) {
                            brushLayer.cursorMode = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the magic item at index type. Types 0 to 4 map to brush codes 5, 6, 7, 10 and 9;
     * only type 0 shows the text field and sends text instead of a size. Types 5 and up use the
     * animated frames with code 11. The type must be below magicItems.size() (11), otherwise get
     * throws.
     */
    public final void applyBrushMode(final int type) {
        text_et.setVisibility(View.INVISIBLE);
        if (type < 5) {
            if (editorListener != null) {
                switch (type) {
                    case 0:
                        text_et.setVisibility(View.VISIBLE);
                        brushType = 5;
                        text = text_et.getText().toString();
                        // An empty or null input falls back to the default brush text, so the text
                        // sticker never gets an empty string.
                        if (TextUtils.isEmpty(text)) {
                            text = getContext().getString(R.string.editor_brush_default_text);
                        }
                        editorListener.setStickerText(brushColor, brushType, textSize, text);
                        break;
                    case 1:
                        brushType = 6;
                        editorListener.setStickerParams(brushColor, brushType, brushSize);
                        break;
                    case 2:
                        brushType = 7;
                        editorListener.setStickerParams(brushColor, brushType, brushSize);
                        break;
                    case 3:
                        brushType = 10;
                        editorListener.setStickerParams(brushColor, brushType, brushSize);
                        break;
                    case 4:
                        brushType = 9;
                        editorListener.setStickerParams(brushColor, brushType, brushSize);
                        break;
                    case 5:
                        brushType = 8;
                        editorListener.setStickerParams(brushColor, brushType, brushSize);
                        break;
                }
            }
        } else {
            // The frame set is applied to the active child when there is one. Otherwise a new
            // child is created with the host's brushLayerCount as its id, which is also stored as
            // the composite layer's layerIndex, and added to the composite layer.
            if (editorListener != null) {
                brushType = 11;
                int color = brushColor;
                int size = brushSize;
                FrameAnimation defaultImage = magicItems.get(type);
                Drawable[] drawables = defaultImage.frames;
                // 设置魔法画笔的贴图
                PhotoEditorActivity activity = editorListener.activity;
                EditableLayer layer = activity.layerManager.currentLayer;
                if (layer instanceof app.editor.text.BrushLayer) {
                    app.editor.text.BrushLayer compositeLayer = (app.editor.text.BrushLayer) layer;
                    BrushLayer activeBrushLayer = (BrushLayer) compositeLayer.activeChild;
                    if (activeBrushLayer != null) {
                        activeBrushLayer.setState(16);
                        activeBrushLayer.shapeType = 11;
                        activeBrushLayer.setBrushSize(size);
                        activeBrushLayer.defaultMagic = drawables;
                        if (drawables != null && drawables.length > 0) {
                            // magicWidth follows the first frame's intrinsic width times the
                            // layer's magicScale. An empty frame array leaves the previous width
                            // in place.
                            activeBrushLayer.magicWidth = drawables[0].getIntrinsicWidth() * activeBrushLayer.magicScale;
                        }
                        activeBrushLayer.magicPosition = type;
                        activeBrushLayer.setBrushColor(color);
                    } else {
                        // 创建新的画笔图层
                        int newId = compositeLayer.layerIndex = activity.brushLayerCount;
                        activeBrushLayer = new BrushLayer(compositeLayer, newId);
                        activeBrushLayer.shapeType = 11;
                        activeBrushLayer.setBrushSize(size);
                        activeBrushLayer.defaultMagic = drawables;
                        if (drawables != null && drawables.length > 0) {
                            activeBrushLayer.magicWidth = drawables[0].getIntrinsicWidth() * activeBrushLayer.magicScale;
                        }
                        activeBrushLayer.setBrushColor(color);
                        activeBrushLayer.magicPosition = type;

                        compositeLayer.addBrush(activeBrushLayer);

                    }
                }

            }
        }
    }

    /**
     * Previews the zoom while dragging; sizes are committed only on release. Both seek bars share
     * this formula, and magicMode (not which bar moved) decides the field. For example, progress
     * 15 on a bar with max 100 gives (15 + 10) * 0.8 / 100 = 0.2.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (editorListener != null) {
            float progress2 = (progress + 10) * 0.8f / seekBar.getMax();

            if (magicMode == 0) {
                textZoomScale = progress2;
            } else {
                brushZoomScale = progress2;
            }
            editorListener.setZoomScale(progress2, false);
        }
    }

    /**
     * Sends a zero scale with the flag true when a drag starts, in contrast to the false flag sent
     * by the live preview.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (editorListener != null) {
            editorListener.setZoomScale(0f, true);
        }
    }

    /**
     * Commits the size on release. Progress 15, for example, becomes textSize 35 in text mode or
     * brushSize 20 otherwise, and the new size goes to editorListener with the current color and
     * type.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (editorListener != null) {

            if (magicMode == 0) {
                textSize = seekBar.getProgress() + 20;
                editorListener.setStickerParams(brushColor, brushType, textSize);
            } else {
                brushSize = seekBar.getProgress() + 5;
                editorListener.setStickerParams(brushColor, brushType, brushSize);
            }

        }

    }

    /**
     * "input_method" is the input-method system service. The keyboard is hidden using the text
     * field's window token, and nothing happens when the fragment has no activity.
     */
    public final void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getApplication().getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(text_et.getWindowToken(), 0);
        }
    }

    /**
     * 根据当前主题模式为按钮设置选中/未选中状态的颜色滤镜。
     * 选中时使用主题色，未选中时使用主色。
     */
    public final void applyButtonTint(AppCompatImageButton button, boolean isSelected) {
        // In the DEFAULT theme this does nothing, so buttons keep whatever tint their layout gives
        // them.
        if (themeMode != EditorTheme.DEFAULT) {
            if (isSelected) {
                button.setColorFilter(getResources().getColor(R.color.editor_theme_color));
            } else {
                button.setColorFilter(mainColor);
            }
        }
    }

    // ==================== 统一缩放控制 ====================
    public final void applyScale(boolean isTextMode) {
        // Replays the stored zoom for the chosen mode without changing it. Before any seek bar
        // input, the stored value may still be 0.
        if (editorListener != null) {
            if (isTextMode) {
                editorListener.setZoomScale(textZoomScale, false);
            } else {
                editorListener.setZoomScale(brushZoomScale, false);
            }
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the decor
     * height. With a decor of 1800, for example, a visible bottom of 1000 is below the threshold
     * of 1200, so the keyboard height is 800. A brushLayout of 500 then gives contentLayout a
     * bottom margin of 300. The listener removes itself at the end, so this runs once per
     * registration.
     */
    @Override
    public final void onGlobalLayout() {
        if (getActivity() != null) {
            int decorHeight = getActivity().getWindow().getDecorView().getHeight();
            Rect rect = new Rect();

            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            boolean keyboardVisible = decorHeight * 2 / 3 > rect.bottom;
            int keyboardH = decorHeight - rect.bottom;
            if (keyboardVisible) {
                if (keyboardH > brushLayout.getHeight()) {
                    editTextBottomMargin = keyboardH - brushLayout.getHeight();
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 10, 0, editTextBottomMargin);
                    contentLayout.setLayoutParams(layoutParams);
                }
            } else if (editTextBottomMargin != 0) {
                editTextBottomMargin = 0;
                ViewGroup.MarginLayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                localLayoutParams.setMargins(0, 10, 0, 0);
                contentLayout.setLayoutParams(localLayoutParams);
            }

            text_et.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Commits the brush work when the panel closes without cancel or confirm. The composite layer
     * is hidden and released from editing, its children's smoothing bitmaps are recycled, and each
     * child moves to state 8 and is reattached without border or input. The layout listener is
     * removed in every case.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (editorListener != null && !cancel) {
            PhotoEditorActivity act = editorListener.activity;
            EditableLayer layer = act.layerManager.currentLayer;
            if (layer instanceof app.editor.text.BrushLayer) {
                app.editor.text.BrushLayer compositeLayer = (app.editor.text.BrushLayer) layer;
                compositeLayer.setVisibility(View.GONE);
                compositeLayer.pendingScroll = true;
                compositeLayer.disabled = false;
                compositeLayer.activeChild = null;
                // The layer manager is updated only when the host has an edit history.
                if (act.editHistory != null) {
                    act.layerManager.update(1);
                }
                ArrayList children = compositeLayer.children;
                for (Overlay overlay : (ArrayList<Overlay>) children) {
                    BrushLayer child = (BrushLayer) overlay;
                    if (child != null) {
                        Bitmap bitmap = child.sampleBitmap;
                        // Only children with smoothing enabled give up their sample bitmap.
                        // Already recycled or null bitmaps are skipped, and the field is set to
                        // null so it is not reused.
                        if (bitmap != null && !bitmap.isRecycled() && child.smoothingEnabled) {
                            child.sampleBitmap.recycle();
                            child.sampleBitmap = null;
                        }
                    }
                }

                for (BrushLayer child : (ArrayList<BrushLayer>) children) {
                    child.setState(8);
                    child.hasMagic = true;
                    // A child whose first transform value is still 0 gets its transform reset
                    // before it is reattached.
                    if (child.transformValues[0] == 0.0f) {
                        child.resetTransform();
                    }
                    //此处刷新
                    child.attachTo(compositeLayer);
                    child.enabled = false;
                    child.showBorder = false;
                    child.refresh();
                }
            }
            // The original-comparison view is shown only when the layer manager holds more than
            // two layers.
            if (act.layerManager.layers.size() > 2) {
                act.originalComparisonView.setVisibility(View.VISIBLE);
            }
        }
        if (text_et != null) {
            text_et.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
