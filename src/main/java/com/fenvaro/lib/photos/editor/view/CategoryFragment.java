/*
 * Builds the horizontal strip of editing tools for the photo editor. onCreate reads the beauty and
 * multi-photo flags from the arguments and takes the host activity's edit mode. From those it
 * picks an item width from the screen width and fills categoryItems in display order.
 * onViewCreated then hands that list to an EditorItemAdapter and wires the beauty button to a
 * ClickDispatcher, so onCreate must run first. setSelection and refreshItems keep a selected
 * position and flag on the fragment and redraw the adapter after changing them.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.EditorCallbacks;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import options.EditMode;
import options.EditorHost;
import options.EditorTheme;
import photo.gallery.editor.R;

import java.util.ArrayList;

public final class CategoryFragment extends Fragment {
    public LinearLayoutCompat categoryLayout;
    public RecyclerView recyclerView;
    public EditorItemAdapter categoryAdapter;
    /**
     * Tool entries in display order, filled once in onCreate; it stays empty when the host
     * activity is not an EditorHost.
     */
    public ArrayList categoryItems;
    /**
     * Comes from the "key_go_beauty" argument; in Single mode it decides whether the beauty button
     * is shown or removed from the layout.
     */
    public boolean goBeauty = false;
    /**
     * Comes from the "key_new_multiple" argument; when set, the list holds only the four
     * multiple-photo entries, items take a quarter of the screen, and refreshItems reapplies the
     * stored selection instead of clearing it.
     */
    public boolean newMultiple = false;
    public EditorHost editorHost;
    public EditorCallbacks editorSettings;
    public AppCompatRadioButton beautyButton;
    /**
     * Screen width divided by 3, 4 or 5 depending on mode and API level; stays 0 when no
     * EditorHost was found.
     */
    public int itemWidth;
    /**
     * -1 means nothing selected; refreshItems puts it back to -1 outside multiple mode.
     */
    public int selectedPosition = -1;
    public boolean selectedFlag = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.editor_categoryRecyclerView);
        this.beautyButton = (AppCompatRadioButton) view.findViewById(R.id.editor_go_beauty);
        this.categoryLayout = (LinearLayoutCompat) view.findViewById(R.id.ll_category_main);
        this.getContext();
        // Built vertical and then switched to horizontal, so the tools scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
        layoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(layoutManager);
        // Theme and mode are read through the host set in onCreate, which must be a
        // PhotoEditorActivity for these casts to hold.
        if (((PhotoEditorActivity) this.editorHost).editorTheme == EditorTheme.WHITE) {
            this.categoryLayout.setBackgroundColor(this.getResources().getColor(R.color.editor_white));
        }

        // The adapter receives the fragment itself and the list that onCreate already built.
        this.categoryAdapter = new EditorItemAdapter(this, this.getContext(), this.categoryItems);
        this.recyclerView.setAdapter(this.categoryAdapter);
        // ClickDispatcher kind 0 routes taps on the beauty button back to this fragment.
        this.beautyButton.setOnClickListener(new ClickDispatcher(0, this));
        // Only Single mode changes the button's visibility; other modes keep whatever the layout
        // declares.
        if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Single) {
            this.beautyButton.setVisibility(this.goBeauty ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Outside multiple mode it redraws every row and clears the selection; with no adapter yet, it
     * does nothing. In multiple mode it redraws through setSelection with the stored values, so
     * the highlight survives the refresh.
     */
    public final void refreshItems() {
        if (this.categoryAdapter != null && !this.newMultiple) {
            this.categoryAdapter.notifyDataSetChanged();
            this.selectedPosition = -1;
        } else if (this.newMultiple) {
            this.setSelection(this.selectedPosition, this.selectedFlag);
        }

    }

    /**
     * Stores the selection and redraws all rows. Before onViewCreated has created the adapter, the
     * call is ignored and the stored values stay unchanged.
     */
    public final void setSelection(int position, boolean flag) {
        if (this.categoryAdapter != null) {
            this.selectedFlag = flag;
            this.selectedPosition = position;
            this.categoryAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as false, so a fragment without arguments keeps both flags
            // false.
            this.goBeauty = arguments.getBoolean("key_go_beauty");
            this.newMultiple = arguments.getBoolean("key_new_multiple");
        }

        FragmentActivity host = this.getActivity();
        if (host instanceof EditorHost) {
            this.editorHost = (EditorHost) host;
            // The editor callbacks are taken from the activity only when it is an EditorHost;
            // otherwise editorHost and editorSettings stay null.
            this.editorSettings = ((PhotoEditorActivity) this.editorHost).editorCallbacks;
        }

        // "window" is the window service name; getContext must be non-null here, which holds once
        // the fragment is attached.
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // For a 1080 px wide screen, integer division gives 270 in multiple mode, 360 for Splicing
        // on API 24 or lower, and 216 otherwise.
        if (this.editorHost != null) {
            if (this.newMultiple) {
                this.itemWidth = widthPixels / 4;
            } else if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Splicing) {
                if (Build.VERSION.SDK_INT <= 24) {
                    this.itemWidth = widthPixels / 3;
                } else {
                    this.itemWidth = widthPixels / 5;
                }
            } else {
                this.itemWidth = widthPixels / 5;
            }
        }

        this.categoryItems = new ArrayList();
        // Each entry pairs an id with a label and an icon. Layout (1) and free layout (25) share
        // label and icon but differ in id, as do background (19) and free background (32).
        CoverInsets layoutItem = new CoverInsets(1, R.string.layout_text, R.drawable.editor_ic_layouts);
        CoverInsets aspectRatioItem = new CoverInsets(2, R.string.editor_aspectRatio, R.drawable.editor_ic_aspect_ratio);
        CoverInsets borderItem = new CoverInsets(3, R.string.editor_text_color_border, R.drawable.editor_ic_border);
        CoverInsets backgroundItem = new CoverInsets(19, R.string.editor_background, R.drawable.editor_ic_background);
        CoverInsets stickerItem = new CoverInsets(5, R.string.fenvaro_stickers, R.drawable.pe_ic_sticker);
        CoverInsets cropItem = new CoverInsets(6, R.string.fenvaro_crop, R.drawable.pe_ic_clip);
        CoverInsets drawItem = new CoverInsets(7, R.string.imageDraw, R.drawable.pe_ic_draw);
        CoverInsets textItem = new CoverInsets(8, R.string.fenvaro_text, R.drawable.pe_ic_text);
        CoverInsets adjustItem = new CoverInsets(9, R.string.fenvaro_adjust, R.drawable.photo_ic_adjust);
        CoverInsets curvesItem = new CoverInsets(16, R.string.curvesRGB, R.drawable.pe_ic_curves);
        CoverInsets filterItem = new CoverInsets(17, R.string.fenvaro_filters, R.drawable.pe_ic_filters);
        CoverInsets whiteBalanceItem = new CoverInsets(18, R.string.editor_wb, R.drawable.pe_ic_wb);
        CoverInsets focusItem = new CoverInsets(20, R.string.focus_text, R.drawable.pe_ic_vignette);
        CoverInsets blurItem = new CoverInsets(21, R.string.blur_text, R.drawable.pe_ic_focus);
        CoverInsets smoothItem = new CoverInsets(22, R.string.smoother, R.drawable.ic_beauty_smooth);
        CoverInsets skinItem = new CoverInsets(23, R.string.editor_skin_whiten_rosy, R.drawable.pe_ic_beauty);
        CoverInsets dualExposureItem = new CoverInsets(24, R.string.editor_dual_exposure, R.drawable.pe_ic_dualexpose);
        CoverInsets freeLayoutItem = new CoverInsets(25, R.string.layout_text, R.drawable.editor_ic_layouts);
        CoverInsets freeBackgroundItem = new CoverInsets(32, R.string.editor_background, R.drawable.editor_ic_background);
        CoverInsets posterItem = new CoverInsets(33, R.string.editor_poster, R.drawable.editor_ic_poster_theme);
        CoverInsets splicingItem = new CoverInsets(34, R.string.intl_function_name_filmstrip, R.drawable.editor_ic_splicing_theme);
        CoverInsets cutoutItem = new CoverInsets(35, R.string.editor_cutout, R.drawable.pe_ic_cutout);
        CoverInsets mosaicItem = new CoverInsets(36, R.string.editor_mosaic, R.drawable.pe_mosaic);
        CoverInsets multipleLayoutItem = new CoverInsets(37, R.string.layout_text, R.drawable.editor_multiple_fold_selector);
        CoverInsets multipleFilterItem = new CoverInsets(38, R.string.fenvaro_filters, R.drawable.editor_multiple_fold_selector);
        CoverInsets multipleAdjustItem = new CoverInsets(39, R.string.fenvaro_adjust, R.drawable.editor_multiple_fold_selector);
        CoverInsets multipleStickerItem = new CoverInsets(40, R.string.fenvaro_stickers, R.drawable.editor_multiple_fold_selector);
        // Display order follows the add calls below. Collage gives layout, border, background,
        // adjust, filter, aspect ratio, sticker, draw and text (nine items). Single gives adjust,
        // filter, crop, sticker, draw, text and then the nine Single-only tools (fifteen items).
        if (this.editorHost != null) {
            if (this.newMultiple) {
                this.categoryItems.add(multipleLayoutItem);
                this.categoryItems.add(multipleFilterItem);
                this.categoryItems.add(multipleAdjustItem);
                this.categoryItems.add(multipleStickerItem);
            } else {
                if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Collage) {
                    this.categoryItems.add(layoutItem);
                    this.categoryItems.add(borderItem);
                    this.categoryItems.add(backgroundItem);
                } else if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Free) {
                    this.categoryItems.add(freeLayoutItem);
                    this.categoryItems.add(freeBackgroundItem);
                } else if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Poster) {
                    this.categoryItems.add(posterItem);
                } else if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Splicing) {
                    this.categoryItems.add(splicingItem);
                }

                // Adjust and filter appear in every mode that is not multiple, right after any
                // mode-specific entries.
                this.categoryItems.add(adjustItem);
                this.categoryItems.add(filterItem);
                if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Single) {
                    this.categoryItems.add(cropItem);
                }

                if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Collage) {
                    this.categoryItems.add(aspectRatioItem);
                }

                // Splicing never gets draw, and on API 24 or lower it also drops sticker and text.
                // That leaves splicing, adjust and filter, matching the one-third item width
                // chosen above.
                if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Splicing) {
                    if (Build.VERSION.SDK_INT > 24) {
                        this.categoryItems.add(stickerItem);
                        this.categoryItems.add(textItem);
                    }
                } else {
                    this.categoryItems.add(stickerItem);
                    this.categoryItems.add(drawItem);
                    this.categoryItems.add(textItem);
                }

                if (((PhotoEditorActivity) this.editorHost).editorMode == EditMode.Single) {
                    this.categoryItems.add(cutoutItem);
                    this.categoryItems.add(mosaicItem);
                    this.categoryItems.add(smoothItem);
                    this.categoryItems.add(skinItem);
                    this.categoryItems.add(dualExposureItem);
                    this.categoryItems.add(blurItem);
                    this.categoryItems.add(focusItem);
                    this.categoryItems.add(curvesItem);
                    this.categoryItems.add(whiteBalanceItem);
                }
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.editor_fragment_category, container, false);
        return view;
    }
}
