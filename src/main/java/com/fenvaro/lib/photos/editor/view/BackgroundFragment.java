/*
 * Shows a panel for choosing the editor's background as an image from a grouped list, a preset or
 * picked colour, or the blurred original with an adjustable radius. onViewCreated restores the
 * mode flags and selection indices from the arguments, builds three horizontal lists (colours,
 * background items, group tabs) and observes the BackgroundGroup table through Room LiveData. Each
 * mode switch updates the fields here and copies selections onto the host's BackgroundLayer, which
 * it reaches by casting editorListener to PhotoEditorActivity. Confirm copies the layer's live
 * values into its pending and saved fields, while cancel, and a view teardown without either
 * button, reopen the category panel.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import editor.adapter.MultiTypeAdapter;
import editor.adapter.ColorAdapter;
import editor.adapter.ColorPickListener;
import editor.adapter.ItemClickListener;
import adapter.ItemSelectListener;
import app.backgrounds.BackgroundCallback;
import app.backgrounds.BackgroundItem;
import app.editor.PhotoEditorBridge;
import app.consent.AppViewModel;
import database.BackgroundDao;
import app.consent.BackgroundQueryTask;
import app.consent.EditorDatabaseProvider;
import image.ImageOptions;
import app.editor.text.BackgroundLayer;
import androidx.lifecycle.ViewModelProvider;
import app.editor.model2.FloatTriple;
import app.editor.model2.ItemGroup;
import options.CustomModeListener;
import options.EditorHost;
import options.EditorTheme;
import photo.gallery.editor.R;
import editor.cutout.CutoutAdapter;
import app.editor.util.EditorUtils;
import app.editor.util.MultiModeHelper;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ItemClickListener, ItemSelectListener, CustomModeListener,
        ColorPickListener {
    public static final int INITIAL_SELECTION = 0;
    public RelativeLayout mainLayout;
    public ImageView cancelButton;
    public ImageView confirmButton;
    public AppCompatSeekBar blurSeekBar;
    public AppCompatTextView blurValueText;
    public LinearLayout blurLayout;
    public AppCompatTextView backgroundText;
    public AppCompatImageView blurButton;
    public LinearLayout colorLayout;
    public RelativeLayout bottomTab;
    public RecyclerView backgroundTabRecycler;
    public RecyclerView backgroundRecycler;
    public AppCompatTextView titleText;

    /**
     * Index of the selected group tab in tabAdapter; -1 means no tab is highlighted, which blur
     * and colour modes set.
     */
    public int selectPosition = 0;


    /**
     * Set by both cancel and confirm so onDestroyView knows the panel was closed by a button and
     * skips its own removal.
     */
    public boolean confirmed = false;
    /**
     * True while the blurred-original mode is active; mutually exclusive with a preset colour in
     * onColorPicked and the colour button.
     */
    public boolean isCustomImage = false;
    /**
     * Seek bar value handed to setBackgroundBlur; defaults to 5 and is overwritten by the argument
     * of the same name.
     */
    public int blurRadius = 5;
    public List colorItems;
    public boolean isShowColor = false;
    /**
     * Groups scanned by clearColorSelection; only entries whose name matches customColorName are
     * touched.
     */
    public final ArrayList colorItemList = new ArrayList<>();
    public ColorAdapter colorAdapter;
    public MultiTypeAdapter imageAdapter;
    public EditorHost editorListener;
    public BackgroundCallback pathListener;
    public CutoutAdapter tabAdapter;
    public com.bumptech.glide.RequestBuilder glideManager;
    public AppViewModel viewModel;
    /**
     * Selected position inside imageAdapter; -1 means nothing selected on the current page.
     */
    public int pageSelectPosition = -1;
    public EditorTheme theme = EditorTheme.DEFAULT;
    public AppCompatImageView colorButton;
    public AppCompatImageView customColorSelectView;
    public AppCompatImageView customColorButton;
    public AppCompatTextView customColorBorder;
    /**
     * Swatch index in colorAdapter; -1 marks a colour that came from the picker popup, which the
     * colour button turns into isCustomColor.
     */
    public int colorPosition = 1;
    /**
     * Last applied colour as an ARGB int; the colour button re-sends it to the layer even before
     * any pick.
     */
    public int selectColor = -1;
    /** Name of the background group whose page keeps the selection. */
    public String selectedColorKey;
    public RecyclerView colorRecycler;
    public AppCompatImageView customImageButton;
    /**
     * Picker seed: x holds moveX, y holds moveY and z holds the hue; stays null when the fragment
     * has no arguments.
     */
    public FloatTriple customColorState;

    public String customColorName;
    public int themeColor = Color.BLACK;
    public int themeBackgroundColor = Color.WHITE;

    @Override
    public final void onCustomModeChanged(boolean custom) {

        // The flag can only be switched on here: custom true sets it, while custom false with the
        // flag already true leaves it true.
        if (custom || !isCustomImage) {
            isCustomImage = custom;
        }
        // Blur mode: show the slider, drop the tab highlight to -1 and clear the matching colour
        // group selection.
        if (isCustomImage) {
            isShowColor = false;
            blurLayout.setVisibility(View.VISIBLE);
            blurButton.setSelected(true);
            tintIcon(blurButton, true);
            selectPosition = -1;
            if (tabAdapter != null) {
                tabAdapter.selectItem(-1);
            }
            clearColorSelection();
        } else {
            if (isShowColor) {
                // toggleVisibility flips the row, so an already visible colour row would be hidden
                // by this call.
                toggleVisibility(colorLayout);
                backgroundRecycler.setVisibility(View.GONE);
                colorButton.setSelected(true);
                tintIcon(colorButton, true);
                colorAdapter.selectIndex(colorPosition);
            } else {
                MultiTypeAdapter adapter = imageAdapter;
                int pageSelectPosition = this.pageSelectPosition;
                // The old position must be saved before overwriting selectedPosition so both rows
                // can be refreshed to redraw their highlight.
                adapter.previousPosition = adapter.selectedPosition;
                adapter.selectedPosition = pageSelectPosition;
                adapter.refreshItem(pageSelectPosition);
                adapter.refreshItem(adapter.previousPosition);
                backgroundRecycler.setVisibility(View.VISIBLE);
                tabAdapter.selectItem(selectPosition);
            }

            blurLayout.setVisibility(View.GONE);
            blurButton.setSelected(false);
            tintIcon(blurButton, false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the first returned path is used; an empty or missing list, a non-OK result or
            // null data leave the background unchanged.
            ArrayList paths = data.getStringArrayListExtra("key-select-paths");
            if (paths != null && !paths.isEmpty()) {
                String path = (String) paths.get(0);
                // The path fills both the second and last constructor slots and the item is typed
                // "photo"; delivery needs pathListener to be a PhotoEditorActivity.
                BackgroundItem item = new BackgroundItem(0, path, null, null, null, "photo", path);
                if (pathListener != null) {
                    ((PhotoEditorActivity) pathListener).onBackgroundPicked(item);
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the theme and its colours are ready when the views are
        // tinted there.
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost)
            editorListener = (EditorHost) activity;
        if (activity instanceof BackgroundCallback)
            pathListener = (BackgroundCallback) activity;
        if (editorListener != null) {
            theme = ((PhotoEditorActivity) editorListener).editorTheme;
            ((PhotoEditorActivity) editorListener).backgroundLoadListener = this;
        }

        // Only the WHITE theme replaces the black-on-white defaults, with the white-mode
        // foreground and white background resources.
        if (theme == EditorTheme.WHITE) {
            themeColor = getResources().getColor(R.color.editor_white_mode_color);
            themeBackgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_background, container, false);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        // initialize views
        cancelButton = (ImageView) view.findViewById(R.id.editor_bg_cancel);
        confirmButton = (ImageView) view.findViewById(R.id.editor_bg_confirm);
        colorButton = (AppCompatImageView) view.findViewById(R.id.editor_background_color);
        backgroundTabRecycler = view.findViewById(R.id.editor_backgroundTab);
        backgroundRecycler = view.findViewById(R.id.editor_background_recycler);
        colorRecycler = view.findViewById(R.id.editor_background_color_recycler);
        customImageButton = view.findViewById(R.id.editor_background_custom);
        mainLayout = view.findViewById(R.id.editor_collage_background_main);
        titleText = view.findViewById(R.id.editor_collage_background_title);
        blurSeekBar = view.findViewById(R.id.editor_background_seekBar);
        blurValueText = view.findViewById(R.id.editor_background_value);
        blurLayout = view.findViewById(R.id.ll_background_blur);

        backgroundText = view.findViewById(R.id.editor_background_text);
        blurButton = view.findViewById(R.id.editor_background_blur);
        colorLayout = view.findViewById(R.id.editor_background_color_layout);
        customColorButton = view.findViewById(R.id.editor_background_custom_color);
        customColorSelectView = view.findViewById(R.id.editor_background_custom_color_select);
        customColorBorder = view.findViewById(R.id.editor_background_custom_color_select_border);
        bottomTab = view.findViewById(R.id.editor_bg_bottom_tab);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        customImageButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        blurButton.setOnClickListener(this);
        customColorButton.setOnClickListener(this);
        customColorBorder.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Without arguments the fields keep their declared defaults, e.g. selectPosition stays 0,
        // whereas a bundle lacking the key gives -1.
        if (bundle != null) {
            blurRadius = bundle.getInt("blurRadius", 5);
            isCustomImage = bundle.getBoolean("isCustomImage");
            selectPosition = bundle.getInt("selectPosition", -1);
            isShowColor = bundle.getBoolean("isShowColor");
            pageSelectPosition = bundle.getInt("pageSelectPosition", -1);
            colorPosition = bundle.getInt("colorPosition", 1);
            selectColor = bundle.getInt("selectColor", -1);
            isCustomColor = bundle.getBoolean("isCustomColor", false);
            float moveX = bundle.getFloat("moveX", 0);
            // Missing picker keys default to moveX 0, moveY 1 and hue 360 before being packed into
            // customColorState.
            float moveY = bundle.getFloat("moveY", 1);
            float hue = bundle.getFloat("hue", 360);
            FloatTriple state = new FloatTriple();
            customColorState = state;
            state.z = hue;
            state.y = moveY;
            state.x = moveX;
        }

        // In newMultiple mode the bottom tab is collapsed to zero height and the main panel is
        // fixed at 106 dp.
        if (editorListener != null && ((PhotoEditorActivity) editorListener).newMultiple) {
            if (bottomTab != null && mainLayout != null) {
                ViewGroup.LayoutParams layoutParams = bottomTab.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.height = 0;
                    bottomTab.setLayoutParams(params);
                }

                layoutParams = mainLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.height = EditorUtils.dpToPx(requireContext(), 106);
                    mainLayout.setLayoutParams(params);
                }
            }
        }

        // ViewModelProvider keyed on this fragment returns the same AppViewModel instance, so the
        // lookup further down reuses it for its Application.
        AppViewModel viewModel = (AppViewModel) new ViewModelProvider(this).get(AppViewModel.class);
        this.viewModel = viewModel;

        blurSeekBar.setProgress(blurRadius);
        blurValueText.setText(blurRadius + "");


        // using Glide for Image
        androidx.fragment.app.FragmentActivity context = getActivity();
        // One bitmap request builder with the default image options is shared by the image adapter
        // and the tab adapter.
        glideManager = com.bumptech.glide.Glide.with(context).asBitmap().apply(ImageOptions.defaultOptions());

        androidx.fragment.app.FragmentActivity aContext = getActivity();

        colorAdapter = new ColorAdapter(aContext);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(requireContext());
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(colorLayoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) colorRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.tag = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        androidx.fragment.app.FragmentActivity ctx = getActivity();
        imageAdapter = new MultiTypeAdapter(ctx, glideManager);
        backgroundRecycler.setLayoutManager(layoutManager);
        backgroundRecycler.setAdapter(imageAdapter);
        imageAdapter.fontResources = this;


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(requireContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        androidx.fragment.app.FragmentActivity ctx2 = getActivity();
        tabAdapter = new CutoutAdapter(ctx2, glideManager);
        backgroundTabRecycler.setLayoutManager(layoutManager2);
        backgroundTabRecycler.setAdapter(tabAdapter);
        tabAdapter.listener = this;


        Application application = ((AppViewModel) new ViewModelProvider(this).get(AppViewModel.class)).getApplication();
        // The database provider is created once with the Application context and reused by later
        // panels.
        if (EditorDatabaseProvider.instance == null) {
            EditorDatabaseProvider.instance = new EditorDatabaseProvider(application);
        }
        BackgroundDao backgroundDao = EditorDatabaseProvider.instance.backgroundDao();
        // observe the background groups table
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BackgroundGroup", 0);
        ((androidx.room.RoomDatabase) backgroundDao.database).getInvalidationTracker().createLiveData(new String[]{"BackgroundGroup"}, false,
                        new BackgroundQueryTask(backgroundDao, query, 1))
                .observe(getViewLifecycleOwner(), new LiveDataObserver(0, this));


        androidx.fragment.app.FragmentActivity activity = getActivity();
        // The image adapter gets the activity as its BackgroundCallback only when the activity
        // implements that interface.
        if (activity instanceof BackgroundCallback) {
            imageAdapter.extra = (BackgroundCallback) activity;
        }

        // Restores the visible mode: blurred original shows the slider and hides the image list
        // while still highlighting the saved tab and page item.
        if (isCustomImage) {
            backgroundRecycler.setVisibility(View.GONE);
            blurLayout.setVisibility(View.VISIBLE);
            blurButton.setSelected(true);
            tabAdapter.selectItem(selectPosition);
            MultiTypeAdapter adapter = imageAdapter;
            int pageSelectPosition = this.pageSelectPosition;
            adapter.previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = pageSelectPosition;
            adapter.refreshItem(pageSelectPosition);
            adapter.refreshItem(adapter.previousPosition);
            colorLayout.setVisibility(View.GONE);
        } else {
            tabAdapter.selectItem(selectPosition);
            backgroundRecycler.setVisibility(View.VISIBLE);
            blurLayout.setVisibility(View.GONE);
            blurButton.setSelected(false);
        }

        // DEFAULT theme keeps the layout's own colours; any other theme repaints panel, text and
        // icons with themeColor and themeBackgroundColor.
        if (theme != EditorTheme.DEFAULT) {

            mainLayout.setBackgroundColor(themeBackgroundColor);
            cancelButton.setColorFilter(themeColor);
            confirmButton.setColorFilter(themeColor);
            titleText.setTextColor(themeColor);
            colorLayout.setBackgroundColor(themeBackgroundColor);
            backgroundText.setTextColor(themeColor);
            blurValueText.setTextColor(themeColor);
            colorButton.setColorFilter(themeColor);

            // Thumb and progress drawables are tinted separately with SRC_ATOP, and each is
            // checked for null because a seek bar may have neither.
            Drawable thumb = blurSeekBar.getThumb();
            if (null != thumb) {
                thumb.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable drawable = blurSeekBar.getProgressDrawable();
            if (null != drawable) {
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }

            // Highlights the blur icon only when blur mode was restored.
            tintIcon(blurButton, isCustomImage);

            Drawable mipmap = getResources().getDrawable(R.mipmap.ic_origin);
            if (null != mipmap) {
                mipmap.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
                customImageButton.setImageDrawable(mipmap);
            }
        }

        // Colour mode overrides the list visibility set above; a restored custom colour forces
        // colorPosition to -1 so no preset swatch is highlighted and the custom swatch is shown.
        if (isShowColor) {
            toggleVisibility(colorLayout);
            backgroundRecycler.setVisibility(View.GONE);
            colorButton.setSelected(true);
            colorButton.setVisibility(View.VISIBLE);
            tintIcon(colorButton, true);
            if (isCustomColor)
                colorPosition = -1;
            colorAdapter.selectIndex(colorPosition);
            setCustomColorVisibility(isCustomColor);
        }

    }


    /**
     * Only VISIBLE counts as shown: GONE and INVISIBLE both become VISIBLE.
     */
    public static void toggleVisibility(LinearLayout layout) {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always hides the blur slider; true switches to the colour row (toggled, not forced visible)
     * and false back to the image list.
     */
    public final void updateBlurMode(boolean z) {
        blurLayout.setVisibility(View.GONE);
        blurButton.setSelected(false);
        tintIcon(blurButton, false);
        if (z) {
            // Both branches amount to setCustomColorVisibility(isCustomColor).
            if (isCustomColor) {
                setCustomColorVisibility(true);
            } else {
                setCustomColorVisibility(false);
            }
            toggleVisibility(colorLayout);
            backgroundRecycler.setVisibility(View.GONE);
            colorButton.setSelected(true);
            tintIcon(colorButton, true);
            colorAdapter.selectIndex(colorPosition);
        } else {
            colorLayout.setVisibility(View.GONE);
            backgroundRecycler.setVisibility(View.VISIBLE);
            tintIcon(colorButton, false);
            colorButton.setSelected(false);
            setCustomColorVisibility(false);
        }
    }

    /**
     * No effect under the DEFAULT theme; otherwise a selected icon gets the editor theme colour
     * and an unselected one gets themeColor.
     */
    public final void tintIcon(AppCompatImageView iv, boolean z) {
        if (theme != EditorTheme.DEFAULT) {
            if (z) {
                iv.setColorFilter(getResources().getColor(R.color.editor_theme_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                iv.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public final void setCustomColorVisibility(boolean z) {
        // The add button and the selected custom swatch with its border are shown alternately,
        // never together.
        if (z) {
            customColorButton.setVisibility(View.GONE);
            customColorSelectView.setVisibility(View.VISIBLE);
            customColorBorder.setVisibility(View.VISIBLE);
        } else {
            customColorButton.setVisibility(View.VISIBLE);
            customColorSelectView.setVisibility(View.GONE);
            customColorBorder.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onColorNamed(String name, int position, int color) {

    }

    /**
     * Reached from the swatch list and from the picker popup, which passes position -1; that -1
     * later makes the colour button set isCustomColor.
     */
    @Override
    public final void onColorPicked(int color, int position) {
        colorPosition = position;
        selectColor = color;
        isCustomImage = false;
        // Nothing reaches the layer until the activity has an editor view; with no layer yet the
        // activity is asked to create one instead of being given this colour.
        if (editorListener != null
                && ((PhotoEditorActivity) editorListener).editorView != null) {
            BackgroundLayer layer = ((PhotoEditorActivity) editorListener).backgroundLayer;
            if (layer != null) {
                // Colour mode is exclusive, so the blur, custom-image and image flags are cleared
                // before the colour is applied and the layer refreshed.
                layer.colorMode = true;
                layer.blurMode = false;
                layer.customImageMode = false;
                layer.imageMode = false;
                layer.color = color;
                layer.refresh();
                ((PhotoEditorActivity) editorListener).backgroundLayer.colorPosition = position;
            } else {
                ((PhotoEditorActivity) editorListener).initBackgroundLayer();
            }
        }
        clearColorSelection();
        setCustomColorVisibility(false);

    }

    public final void clearColorSelection() {
        for (ItemGroup next : (ArrayList<ItemGroup>) colorItemList) {
            // Every group with the matching name is reset, duplicates included; a null
            // customColorName matches nothing because String.equals(null) is false.
            if (next.name.equals(customColorName)) {
                next.selectedIndex = -1;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_bg_cancel) {
            // Marking the panel confirmed before hiding it stops onDestroyView from removing it a
            // second time.
            confirmed = true;
            if (editorListener != null) {
                ((PhotoEditorActivity) editorListener).hidePanel(this);
                PhotoEditorBridge bridge =
                        ((PhotoEditorActivity) editorListener).editorBridge;
                if (bridge != null)
                    bridge.openCategoryPanel();
            }
        } else if (id == R.id.editor_bg_confirm) {
            confirmed = true;
            if (editorListener != null) {
                ((PhotoEditorActivity) editorListener).hidePanel(this);
                PhotoEditorBridge bridge =
                        ((PhotoEditorActivity) editorListener).editorBridge;
                if (bridge != null) {
                    final PhotoEditorActivity activity = bridge.activity;
                    BackgroundLayer layer = activity.backgroundLayer;
                    if (layer != null) {
                        // Confirm commits the layer's live values into its pending and saved
                        // fields, which is the state kept after the panel closes.
                        layer.pendingPath = layer.imagePath;
                        layer.pendingColor = layer.color;
                        layer.pendingShowColor = layer.showColor;
                        layer.pendingCustomImage = layer.customImage;
                        layer.savedColorPosition = layer.colorPosition;
                        layer.savedPageSelectPosition = layer.pageSelectPosition;
                        layer.savedSelectPosition = layer.selectPosition;
                    }
                    if (!activity.keepVisible) {
                        activity.originalComparisonView.setVisibility(View.GONE);
                        activity.keepVisible = false;
                    }
                    // Category items are refreshed so they reflect the committed background.
                    activity.categoryFragment.refreshItems();
                }
            }
        } else if (id == R.id.editor_background_color) {
            isShowColor = true;
            isCustomImage = false;
            // colorPosition -1 means the last colour came from the picker, so the colour row opens
            // with the custom swatch rather than a preset.
            if (colorPosition == -1) {
                isCustomColor = true;
            }
            updateBlurMode(true);
            // Cleared before being copied to the layer, so the layer records no selected tab while
            // in colour mode.
            selectPosition = -1;
            if (editorListener != null) {
                int i = selectPosition;
                int i2 = pageSelectPosition;
                BackgroundLayer layer = ((PhotoEditorActivity) editorListener).backgroundLayer;
                if (layer != null) {
                    layer.selectPosition = i;
                    layer.pageSelectPosition = i2;
                }
            }
            tabAdapter.selectItem(-1);
            // Re-applies the last chosen colour and swatch index to the layer exactly as
            // onColorPicked does, without waiting for a new pick.
            int color = selectColor;
            int position = colorPosition;
            PhotoEditorActivity activity = (PhotoEditorActivity) editorListener;
            if (activity.editorView != null) {
                BackgroundLayer layer = activity.backgroundLayer;
                if (layer != null) {
                    layer.colorMode = true;
                    layer.blurMode = false;
                    layer.customImageMode = false;
                    layer.imageMode = false;
                    layer.color = color;
                    layer.refresh();
                    activity.backgroundLayer.colorPosition = position;
                } else {
                    activity.initBackgroundLayer();
                }
            }
            clearColorSelection();
        } else if (id == R.id.editor_background_custom) {

            PhotoEditorActivity activity;
            if (editorListener != null && (activity =
                    (PhotoEditorActivity) editorListener).homeConfig != null)
                MultiModeHelper.showSimpleGallery(activity, null, 5);
            backgroundRecycler.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            if (colorAdapter != null)
                colorAdapter.selectIndex(-1);
            blurButton.setSelected(true);
            tintIcon(blurButton, true);
            colorButton.setSelected(false);
            tintIcon(colorButton, false);
            if (editorListener != null) {
                int selectPosition = this.selectPosition;
                int pageSelectPosition = this.pageSelectPosition;
                BackgroundLayer layer = ((PhotoEditorActivity) editorListener).backgroundLayer;
                if (layer != null) {
                    layer.selectPosition = selectPosition;
                    layer.pageSelectPosition = pageSelectPosition;
                }
            }
        } else if (id == R.id.editor_background_blur) {
            isShowColor = false;
            selectPosition = -1;
            // The button toggles the slider, but both branches leave the fragment in blur mode and
            // re-apply the current radius below.
            if (blurButton.isSelected()) {
                blurButton.setSelected(false);
                blurLayout.setVisibility(View.GONE);
                tintIcon(blurButton, false);
            } else {
                blurButton.setSelected(true);
                blurLayout.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                colorButton.setSelected(false);
                tintIcon(colorButton, false);
                tintIcon(blurButton, true);
            }
            if (editorListener != null) {
                int selectPosition = this.selectPosition;
                int pageSelectPosition = this.pageSelectPosition;
                BackgroundLayer layer = ((PhotoEditorActivity) editorListener).backgroundLayer;
                if (layer != null) {
                    layer.selectPosition = selectPosition;
                    layer.pageSelectPosition = pageSelectPosition;
                }
                int i = blurRadius;
                ((PhotoEditorActivity) editorListener).setBackgroundBlur(i);
            }
            // selectPosition is -1 at this point, so this removes the tab highlight.
            tabAdapter.selectItem(selectPosition);
            isCustomImage = true;
            clearColorSelection();

        } else if (id == R.id.editor_background_custom_color ||
                id == R.id.editor_background_custom_color_select_border) {
            // Dispatcher type 0 makes the popup's OK call onColorPicked with the HSV colour and
            // position -1.
            ColorPickerPopup picker = new ColorPickerPopup(getActivity(), customColorState, theme);
            picker.listener = new DetailActionDispatcher(0, this);
            picker.showAtLocation(picker.contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        // Only the field and label change on each step; the blur itself is applied in
        // onStopTrackingTouch.
        blurRadius = progress;
        blurValueText.setText(progress + "");

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Applying the radius once the drag ends avoids re-blurring the background for every
        // intermediate value.
        if (editorListener != null) {
            int i = blurRadius;
            ((PhotoEditorActivity) editorListener).setBackgroundBlur(i);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // When neither button closed the panel, the fragment removes itself and reopens the
        // category panel, except in newMultiple mode.
        if (!confirmed) {
            if (editorListener != null && !((PhotoEditorActivity) editorListener).newMultiple) {
                ((PhotoEditorActivity) editorListener).removeFragment(this);
                PhotoEditorBridge bridge = ((PhotoEditorActivity) editorListener).editorBridge;
                if (bridge != null) {
                    bridge.openCategoryPanel();
                }
            }
        }

    }

    /**
     * True when the colour row's current choice is the picker colour; restored from arguments and
     * set by the colour button when colorPosition is -1.
     */
    public boolean isCustomColor = false;
}
