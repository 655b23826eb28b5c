/*
 * Runs the photo editor's background panel, where the user picks one of four backgrounds: a colour
 * row (entry 0 of imageList), a listed background image, a gallery image with a blur radius, or a
 * custom HSV colour. Each choice goes straight to EditorCallbacks so the editor previews it.
 * onViewCreated reads the starting state from the arguments and copies it into a ShapeStyle, which
 * Cancel hands to restoreState. OK, or any destruction without Cancel, stores the current fields
 * in the activity's FreeBackgroundParams so the panel reopens on them. The host activity is cast
 * to PhotoEditorActivity throughout.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.ColorAdapter;
import editor.adapter.ColorPickListener;
import editor.adapter.FreeAdapter;
import editor.adapter.FreeSelectListener;
import app.cache.CacheHolder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.mivarex.activity.FreeBackgroundActivity;
import app.editor.EditorCallbacks;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import media.model.DocumentModel;
import app.editor.util.MultiModeHelper;
import options.CustomModeListener;
import options.EditorHost;
import options.EditorTheme;
import app.editor.model2.FloatTriple;
import app.editor.model2.ShapeStyle;
import photo.gallery.editor.R;
import util.AppPaths;
import app.viewmodel.ViewModelHelper;

import java.io.File;
import java.util.ArrayList;

public class FreeBackgroundFragment extends Fragment implements View.OnClickListener, FreeSelectListener, ColorPickListener,
        SeekBar.OnSeekBarChangeListener, CustomModeListener {
    public AppCompatImageView dragIcon;
    public RecyclerView colorRecycler;
    public LinearLayout bottomLayout;
    public AppCompatTextView titleText;
    public LinearLayout blurLayout;
    public AppCompatSeekBar radiusSeekBar;
    public AppCompatTextView textLabel;
    public AppCompatTextView valueText;
    public AppCompatImageView blurButton;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public LinearLayout colorLayout;
    public AppCompatImageView customColorButton;
    public AppCompatImageView customColorSelect;
    public AppCompatTextView customColorBorder;
    public EditorHost editorHost;
    public FreeAdapter freeAdapter;
    public EditorCallbacks editorController;
    public ColorAdapter colorAdapter;
    /**
     * True while the colour entry is the active background; the colour row is shown only then.
     */
    public boolean showColor;
    public DownloadDao shopSource;
    /**
     * Receives a shop path that could not be found in imageList; this class never reads it back.
     */
    public String pendingPath;
    /**
     * Path of the chosen background; onSelected fills it from the entry's mimeType field and the
     * shop result from its path extra.
     */
    public String freePath;
    public ValueAnimator dragAnimator;
    /**
     * Snapshot taken in onViewCreated and passed to restoreState by Cancel; later changes do not
     * update it.
     */
    public ShapeStyle freeState;
    /**
     * z holds hue, x saturation and y value, the order used by every HSVToColor call here.
     */
    public FloatTriple hsvColor;
    public LinearLayout topLayout;
    public LinearLayout topBarLayout;
    public LinearLayout backgroundLayout;
    public AppCompatImageView shopButton;
    public AppCompatImageView customButton;
    public RecyclerView backgroundRecycler;
    public boolean dragExpanded = true;
    /**
     * Holds a colour int rather than a position, and applyColorSelection receives it. -1 is the
     * reset value, which as ARGB is 0xFFFFFFFF, the same as Color.WHITE.
     */
    public int selectedPosition = -1;
    public final ArrayList<DocumentModel> imageList = new ArrayList<>();
    /**
     * Index into imageList. 0 is the colour entry and -1 means nothing is selected.
     */
    public int imagePosition = -1;
    /**
     * Index into the colour adapter, with 1 as the default preset; -1 marks the custom picker
     * colour, which has no row.
     */
    public int colorPosition = 1;
    /**
     * Set by Cancel so onDestroyView skips saving the choices over the restored state.
     */
    public boolean cancelled = false;
    /**
     * Set when the shop returns an image, so the next onResume skips its missing-file scan once;
     * that resume then clears it.
     */
    public boolean returnedFromShop = false;
    public boolean customImage = false;
    /**
     * Blur radius, which is the seek bar's progress.
     */
    public int radius = 5;
    public boolean customColor = false;
    public EditorTheme theme = EditorTheme.DEFAULT;
    public int themeColor = Color.BLACK;
    public int themeBgColor = Color.WHITE;
    public boolean immersiveStatusBar = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_free_background, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read here, before any view exists, because onViewCreated and both adapters
        // need it.
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = (EditorHost) activity;
        }

        if (editorHost != null) {
            theme = ((PhotoEditorActivity) editorHost).editorTheme;
        }

        // white mode colors
        if (theme == EditorTheme.WHITE) {
            themeColor = getResources().getColor(R.color.editor_white_mode_color);
            themeBgColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.topLayout = view.findViewById(R.id.free_main);
        topBarLayout = view.findViewById(R.id.ll_free_top);
        backgroundLayout = view.findViewById(R.id.ll_free_bg);
        shopButton = view.findViewById(R.id.editor_free_shop);
        customButton = view.findViewById(R.id.editor_free_custom);
        backgroundRecycler = view.findViewById(R.id.editor_free_recycler);
        dragIcon = view.findViewById(R.id.iv_free_drag);
        colorRecycler = view.findViewById(R.id.editor_free_color_recycler);
        bottomLayout = view.findViewById(R.id.editor_free_bottom);
        titleText = view.findViewById(R.id.editor_free_title);
        blurLayout = view.findViewById(R.id.ll_free_blur);
        radiusSeekBar = view.findViewById(R.id.editor_free_seekBar);
        textLabel = view.findViewById(R.id.editor_free_text);
        valueText = view.findViewById(R.id.editor_free_value);
        blurButton = view.findViewById(R.id.editor_free_blur);
        View bottomCover = view.findViewById(R.id.rl_free_cover_top);
        cancelButton = view.findViewById(R.id.editor_freeCancel);
        okButton = view.findViewById(R.id.editor_freeOk);
        colorLayout = view.findViewById(R.id.editor_free_color_layout);
        customColorButton = view.findViewById(R.id.editor_free_custom_color);
        customColorSelect = view.findViewById(R.id.editor_free_custom_color_select);
        customColorBorder = view.findViewById(R.id.editor_free_custom_color_select_border);
        shopButton.setOnClickListener(this);
        customButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        dragIcon.setOnClickListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        blurButton.setOnClickListener(this);
        customColorButton.setOnClickListener(this);
        customColorBorder.setOnClickListener(this);
        // Without arguments every field keeps its declared default, and hsvColor stays null.
        if (getArguments() != null) {
            freePath = getArguments().getString("freePath");
            colorPosition = getArguments().getInt("freeColorPosition");
            // This finds a match only if imageList already holds entries; otherwise it gives -1.
            imagePosition = findImagePosition(freePath);
            showColor = getArguments().getBoolean("isShowColor");
            customImage = getArguments().getBoolean("isCustomImage");
            radius = getArguments().getInt("freeRadius", 5); // Get the saved radius or default to 5
            immersiveStatusBar = getArguments().getBoolean("isImmersiveStatusBar", false);
            // A gallery image has no path in the list, so the path is dropped and imagePosition
            // keeps its lookup result.
            if (customImage) {
                freePath = null;
            }

            customColor = getArguments().getBoolean("isCustomColor", false);
            // The defaults are saturation 0 and value 1 (hue 360), and HSVToColor turns them into
            // opaque white.
            float moveX = getArguments().getFloat("moveX", 0);
            float moveY = getArguments().getFloat("moveY", 1);
            float hue = getArguments().getFloat("hue", 360);

            hsvColor = new FloatTriple();
            hsvColor.z = hue;
            hsvColor.y = moveY;
            hsvColor.x = moveX;
        }

        // 初始化横向滚动
        getActivity();
        // Orientation 0 is horizontal and the layout is not reversed.
        LinearLayoutManager freeLayoutManager = new LinearLayoutManager(null, 0, false);
        backgroundRecycler.setLayoutManager(freeLayoutManager);
        freeAdapter = new FreeAdapter(getActivity(), imageList);
        freeAdapter.theme = theme;
        freeAdapter.textColor = themeColor;
        backgroundRecycler.setAdapter(freeAdapter);
        freeAdapter.listener = this;

        if (editorHost != null) {
            PhotoEditorActivity activity = (PhotoEditorActivity) editorHost;
            editorController = activity.editorCallbacks;
        }

        // The observer is bound to the view's lifecycle, so its updates stop when the view is
        // destroyed.
        ViewModelHelper.getInstance(getActivity().getApplication())
                .get(StickerViewModel.class)
                .getFreeStickers()
                .observe(getViewLifecycleOwner(), new ViewDataObserver(2, this));
        shopSource = StickerDatabaseHolder.getInstance(getActivity()).getDao();

        // 初始化颜色选择
        getActivity();
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(null, 0, false);
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorAdapter = new ColorAdapter(getActivity());
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.tag = this;
        // The position may be -1, in which case no background row is marked.
        freeAdapter.select(imagePosition);
        // The colour row stays hidden for -1 as well as for any image entry; only the colour entry
        // shows it.
        if (imagePosition != 0) {
            colorLayout.setVisibility(View.GONE);
        }
        // Ensure customColor is reflected in colorPosition
        if (customColor) {
            colorPosition = -1;
        }
        colorAdapter.selectIndex(colorPosition);

        // 设置seekbar
        valueText.setText(radius + "");
        radiusSeekBar.setProgress(radius);

        if (customImage) {
            blurButton.setSelected(true);
            blurLayout.setVisibility(View.VISIBLE);
        }

        setCustomColorVisible(customColor);

        // snapshot of the current state, restored on cancel
        freeState = new ShapeStyle();
        freeState.rotation = radius;
        freeState.fontName = freePath;
        freeState.locked = customImage;
        freeState.width = imagePosition;
        freeState.selected = showColor;
        freeState.height = colorPosition;
        freeState.padding = colorAdapter.getColorAt(freeState.height);
        // A custom colour (-1, no row of the list) is the picker's, kept as its hue, saturation and value.
        if (customColor && hsvColor != null) {
            // selectedPosition is also seeded here, so tapping the colour entry later re-applies
            // the picker colour instead of a preset.
            freeState.padding = selectedPosition = Color.HSVToColor(new float[]{hsvColor.z, hsvColor.x, hsvColor.y});
        }

        // Apply white theme colors to UI elements
        if (theme != EditorTheme.DEFAULT) {
            int wGray = getResources().getColor(R.color.editor_white_mode_free_bg_color);

            okButton.setColorFilter(themeColor);
            cancelButton.setColorFilter(themeColor);
            shopButton.setColorFilter(wGray);
            customButton.setColorFilter(wGray);

            bottomLayout.setBackgroundColor(themeBgColor);
            titleText.setTextColor(themeColor);
            backgroundLayout.setBackgroundColor(themeBgColor);
            topBarLayout.setBackgroundColor(themeBgColor);
            colorRecycler.setBackgroundColor(themeBgColor);
            textLabel.setTextColor(themeColor);
            valueText.setTextColor(themeColor);

            // Apply theme color to SeekBar
            Drawable thumb = radiusSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progress = radiusSeekBar.getProgressDrawable();
            if (progress != null) {
                progress.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }

            // The blur icon starts in the highlighted tint only when a gallery image is active.
            tintIcon(blurButton, customImage);

            dragIcon.setImageResource(R.drawable.editor_drag_white);
        } else {
            dragIcon.setImageResource(R.drawable.editor_drag_default);

        }

    }

    public final void setColorLayoutVisible(boolean visible) {
        // GONE matters to the drag toggle, which adds this row's height to the slide distance only
        // while it is VISIBLE.
        if (visible) {
            colorLayout.setVisibility(View.VISIBLE);
        } else {
            colorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A linear scan that returns the first match, so duplicate paths resolve to the lower index. A
     * null or empty path always gives -1.
     */
    public final int findImagePosition(String path) {
        int index;
        for (index = 0; index < this.imageList.size(); ++index) {
            if (!TextUtils.isEmpty(path) && path.equals(this.imageList.get(index).path)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Does nothing in the DEFAULT theme. Otherwise a selected icon gets the theme colour and an
     * unselected one gets the grey used for the shop and custom buttons.
     */
    public final void tintIcon(AppCompatImageView view, boolean selected) {
        if (theme != EditorTheme.DEFAULT) {
            if (selected) {
                view.setColorFilter(getResources().getColor(R.color.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                view.setColorFilter(getResources().getColor(R.color.editor_white_mode_free_bg_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public final void onColorPicked(int currentColor, int index) {
        colorPosition = index;
        // A colour makes the background the colour entry's, as the editor's layer now is; OK keeps it so.
        showColor = true;
        imagePosition = 0;
        selectedPosition = currentColor;
        if (editorController != null) {
            editorController.applyColorSelection(currentColor, index);
        }
        // This clears the custom flag on every pick; onCustomColorPicked sets it again afterwards,
        // so its call to this method must come first.
        customColor = false;
        setCustomColorVisible(false);
    }

    /** The colour picker's OK (opened by Custom): its colour becomes the background, as the custom colour. */
    public final void onCustomColorPicked(float hue, float saturation, float value) {
        // For example, hue 0, saturation 1 and value 1 give 0xFFFF0000, which is applied with
        // index -1.
        onColorPicked(Color.HSVToColor(new float[]{hue, saturation, value}), -1);
        hsvColor = new FloatTriple();
        hsvColor.z = hue;
        hsvColor.x = saturation;
        hsvColor.y = value;
        customColor = true;
        setCustomColorVisible(true);
    }

    /**
     * Swaps the Custom button for the swatch and its border. The border shares the button's click
     * handling, so tapping it reopens the picker.
     */
    public final void setCustomColorVisible(boolean visible) {
        if (visible) {
            customColorButton.setVisibility(View.GONE);
            customColorSelect.setVisibility(View.VISIBLE);
            customColorBorder.setVisibility(View.VISIBLE);
        } else {
            customColorButton.setVisibility(View.VISIBLE);
            customColorSelect.setVisibility(View.GONE);
            customColorBorder.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onColorNamed(String colorName, int color, int position) {
    }

    @Override
    public final void onResume() {
        // The scan runs only when a listed image (index above 0 and inside the list) is active and
        // the shop did not just return.
        super.onResume();
        if (imageList != null && imagePosition < imageList.size() && !returnedFromShop && imagePosition > 0) {
            boolean needReselect = false;
            for (int i = 0; i < imageList.size(); i++) {
                DocumentModel model = imageList.get(i);
                String str = model.path;
                // Every entry is checked, not just the selected one. Each entry with pageCount 2
                // whose file is gone gets its own download thread.
                if (!TextUtils.isEmpty(str) && model.pageCount == 2 && !new File(str).exists()) {
                    new Thread(new StickerRedownloadTask(this, 17, model)).start();
                    needReselect = true;
                }
            }
            // After any re-download the background falls back to the colour entry with preset 1,
            // unless a gallery image is active. The custom colour is kept in selectedPosition if
            // there is one.
            if (needReselect && !customImage) {
                imagePosition = 0;
                if (editorController != null) {
                    if (!customColor) {
                        selectedPosition = -1;
                    }
                    colorPosition = 1;
                    editorController.applyColorSelection(selectedPosition, colorPosition);
                    if (colorAdapter != null) {
                        colorAdapter.selectIndex(colorPosition);
                    }

                    showColor = true;
                    if (colorRecycler != null) {
                        setColorLayoutVisible(true);
                    }
                    if (freeAdapter != null) {
                        freeAdapter.select(imagePosition);
                    }
                }
            }
        } else {
            // Any resume that skips the scan clears the shop flag, so the skip lasts for one
            // resume only.
            returnedFromShop = false;
        }

    }

    @Override
    public final void onSelected(int position) {
        customImage = false;

        imagePosition = position;
        blurLayout.setVisibility(View.GONE);
        blurButton.setSelected(false);
        tintIcon(blurButton, false);

        if (imageList != null && imageList.size() > 0 && position < imageList.size()) {
            if (position == 0) {
                if (customColor) {
                    colorPosition = -1;
                }
                showColor = true;
                setColorLayoutVisible(true);
                // At the default preset 1, the adapter is not re-synced and the current
                // selectedPosition is applied as it is.
                if (colorPosition != 1) {
                    if (colorAdapter != null) {
                        if (!customColor) {
                            selectedPosition = colorAdapter.getColorAt(colorPosition);
                        }
                        colorAdapter.selectIndex(colorPosition);
                    }
                }
                if (editorController != null) {
                    editorController.applyColorSelection(selectedPosition, colorPosition);
                }
            } else {
                showColor = false;
                setColorLayoutVisible(false);
                if (editorController != null) {
                    // The path is taken from the entry's mimeType field and updated only when a
                    // controller exists.
                    freePath = imageList.get(position).mimeType;
                    editorController.applyStyleSelection(position, freePath);
                }

            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The editor shows changes live, so Cancel must hand the snapshot back. Setting cancelled
        // first stops onDestroyView from saving the abandoned choices.
        if (id == R.id.editor_freeCancel) {
            cancelled = true;
            if (editorHost != null) {
                ((PhotoEditorActivity) editorHost).hidePanel(this);
            }
            if (editorController != null) {
                editorController.restoreState(freeState);
                PhotoEditorActivity activity = editorController.activity;
                activity.removeFragment(activity.backgroundFragment);
                activity.panelDismissed = true;
            }
        } else if (id == R.id.editor_freeOk) {
            cancelled = false;
            if (editorHost != null) {
                ((PhotoEditorActivity) editorHost).hidePanel(this);
            }
            if (editorController != null) {
                PhotoEditorActivity activity = editorController.activity;
                activity.removeFragment(activity.backgroundFragment);
                activity.panelDismissed = true;
            }
        } else if (id == R.id.editor_free_shop) {
            if (getActivity() != null) {
                // Request code 33 is the one onActivityResult matches. The current index lets the
                // shop mark the active background.
                Intent intent = new Intent(getActivity(), FreeBackgroundActivity.class);
                intent.putExtra("selectPosition", imagePosition);
                intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
                intent.putExtra("key_shop_style_type", com.bumptech.glide.e_2.n);
                this.startActivityForResult(intent, 33, null);
                getActivity().overridePendingTransition(R.anim.editor_slide_right_in, R.anim.editor_fragment_none);
            }
        } else if (id == R.id.editor_free_custom) {
            // customImage is set whether or not the gallery opens; the gallery opens only when the
            // cache holder and its image cache exist.
            colorLayout.setVisibility(View.GONE);
            if (editorController != null) {
                CacheHolder cacheHolder = AppPaths.getCacheHolder();
                if (cacheHolder != null && cacheHolder.imageCache != null) {
                    MultiModeHelper.showSimpleGallery(editorController.activity, null, 7);
                }
            }
            customImage = true;
        } else if (id == R.id.iv_free_drag) {
            if (dragExpanded) {
                if (backgroundLayout != null) {
                    // The slide distance is the list's height plus the colour row's height, or the
                    // blur row's if the colour row is hidden. For example, 300 px and 120 px give
                    // a 420 px slide over 500 ms.
                    int offset = this.backgroundLayout.getHeight();
                    if (colorLayout.getVisibility() == View.VISIBLE) {
                        offset += colorLayout.getHeight();
                    } else if (blurLayout.getVisibility() == View.VISIBLE) {
                        offset += blurLayout.getHeight();
                    }

                    // Collapsing also turns off the adapters and buttons, so nothing off screen
                    // can be tapped. Expanding turns them back on.
                    this.colorAdapter.enabled = false;
                    this.freeAdapter.selectable = false;
                    this.shopButton.setClickable(false);
                    this.customButton.setClickable(false);
                    float distance = ((float) offset) * 1f;
                    (this.dragAnimator = ValueAnimator.ofFloat(0f, distance)).setDuration(500L);
                    this.dragAnimator.addUpdateListener(new SlideAnimationListener(this, 0));
                    this.dragAnimator.start();
                    // If backgroundLayout is null the flag is left as it was, so the next tap
                    // tries the same direction again.
                    this.dragExpanded = false;
                }
            } else if (backgroundLayout != null) {
                int offset = this.backgroundLayout.getHeight();
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    offset += colorLayout.getHeight();
                } else if (blurLayout.getVisibility() == View.VISIBLE) {
                    offset += blurLayout.getHeight();
                }


                this.colorAdapter.enabled = true;
                this.freeAdapter.selectable = true;
                this.shopButton.setClickable(true);
                this.customButton.setClickable(true);
                float distance = ((float) offset) * 1f;
                (this.dragAnimator = ValueAnimator.ofFloat(distance, 0f)).setDuration(500L);
                this.dragAnimator.addUpdateListener(new SlideAnimationListener(this, 1));
                this.dragAnimator.start();
                this.dragExpanded = true;
            }

            // The drag icon shows its selected state while the panel is collapsed.
            this.dragIcon.setSelected(!this.dragExpanded);
        } else if (id == R.id.editor_free_blur) {
            // Turning blur on also hides the colour row and clears the list selection with -1.
            // Either way the editor is told the radius.
            if (blurButton.isSelected()) {
                this.blurButton.setSelected(false);
                this.blurLayout.setVisibility(View.GONE);
                tintIcon(blurButton, false);
            } else {
                this.blurButton.setSelected(true);
                tintIcon(blurButton, true);
                this.blurLayout.setVisibility(View.VISIBLE);
                this.colorLayout.setVisibility(View.GONE);
                freeAdapter.select(-1);
            }

            if (editorController != null) {
                editorController.onSelectionModeChanged(radius);
            }
        } else if (id == R.id.editor_free_custom_color || id == R.id.editor_free_custom_color_select_border) {
            // The picker opens on the stored hue, saturation and value, which are null when the
            // fragment had no arguments.
            ColorPickerPopup popup = new ColorPickerPopup(getActivity(), hsvColor, theme);
            popup.listener = new DetailActionDispatcher(4, this);
            popup.showAtLocation(popup.contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs on every change, including the setProgress in onViewCreated, so radius and its
        // label stay in step with the bar.
        radius = progress;
        valueText.setText(progress + "");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The editor is told the radius only when the drag ends, not on each step.
        if (editorController != null) {
            editorController.onSelectionModeChanged(radius);
        }
    }

    @Override
    public final void onCustomModeChanged(boolean isCustomImage) {
        this.customImage = isCustomImage;
        if (isCustomImage) {
            this.blurButton.setSelected(true);
            this.blurLayout.setVisibility(View.VISIBLE);
            tintIcon(blurButton, true);
        } else {
            this.blurButton.setSelected(false);
            this.blurLayout.setVisibility(View.GONE);
            tintIcon(blurButton, false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.getActivity();
        // -1 is Activity.RESULT_OK. The result arrives before this fragment's onResume, so the
        // flag set below is already in place when onResume checks it.
        if (resultCode == -1 && requestCode == 33) {
            this.freePath = data.getStringExtra("freePath");
            int selectedPos = data.getIntExtra("freePosition", 0);
            // When the shop returns no position and no path, the panel falls back to the colour
            // entry with preset 1, keeping a custom colour in selectedPosition.
            if (selectedPos == -1 && TextUtils.isEmpty(freePath)) {
                this.returnedFromShop = false;
                this.imagePosition = 0;
                this.freeAdapter.select(0);
                this.colorPosition = 1;
                if (!customColor) {
                    this.selectedPosition = -1;
                }

                this.colorAdapter.selectIndex(1);
                this.showColor = true;
                this.setColorLayoutVisible(true);
                if (this.editorController != null) {
                    this.editorController.applyColorSelection(this.selectedPosition, this.colorPosition);
                }

            } else {
                blurButton.setSelected(false);
                blurLayout.setVisibility(View.GONE);
                customImage = false;
                returnedFromShop = true;
                imagePosition = this.findImagePosition(freePath);
                // An unknown path, or index 0, is stored in pendingPath and the selection moves to
                // entry 0. The colour row still stays hidden because showColor is false.
                if (imagePosition <= 0) {
                    pendingPath = freePath;
                    imagePosition = 0;
                }

                if (freeAdapter != null && imagePosition < imageList.size()) {
                    freeAdapter.select(imagePosition);
                    backgroundRecycler.smoothScrollToPosition(imagePosition);
                }

                this.showColor = false;
                if (this.imagePosition == 0) {
                    this.colorPosition = 1;
                    if (!customColor) {
                        this.selectedPosition =  -1;
                    }
                    if (this.colorAdapter != null) {
                        this.colorAdapter.selectIndex(this.colorPosition);
                    }
                }

                this.setColorLayoutVisible(this.showColor);
                if (this.editorController != null) {
                    // The editor gets the shop path together with the resolved index, which may be
                    // 0.
                    this.editorController.applyStyleSelection(this.imagePosition, this.freePath);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {

        super.onDestroyView();
        // A running slide is stopped so its update listener no longer moves views that are being
        // torn down.
        if (this.dragAnimator != null && this.dragAnimator.isRunning()) {
            this.dragAnimator.cancel();
            this.dragAnimator = null;
        }

        // Skipped after Cancel, so the restored state is not overwritten with the abandoned
        // choices.
        if (!this.cancelled) {
            if (this.editorHost != null) {
                PhotoEditorActivity activity = (PhotoEditorActivity) this.editorHost;
                activity.hidePanel(this);
                // The kept choices: the panel reopens on them, and its Cancel comes back to them.
                PhotoEditorActivity.FreeBackgroundParams params = new PhotoEditorActivity.FreeBackgroundParams();
                params.freeBgPosition = imagePosition;
                params.freeColorPosition = colorPosition;
                params.freePath = freePath;
                params.isShowColor = showColor;
                params.isCustomImage = customImage;
                params.freeRadius = radius;
                params.isCustomColor = customColor;
                params.hsvColor = hsvColor;
                activity.freeParams = params;
            }

            if (this.editorController != null) {
                PhotoEditorActivity activity = this.editorController.activity;
                activity.removeFragment(activity.backgroundFragment);
                activity.panelDismissed = true;
            }
        }
    }
}
