/*
 * Hosts the text-styling panel of the photo editor: tabs, seek bars, palettes and buttons that
 * edit the text item of the current layer. Input arrives through the listener interfaces this
 * fragment implements. Each handler either forwards a value to the shared PhotoEditorListener
 * controller, or reaches through controller.activity.layerManager.currentLayer to change the
 * TextItem's paints and style directly and then refreshes it. Every setting is also kept in int
 * fields, which createTextParams packs into a TextStyle for the copy action and applyTextParams
 * unpacks to repaint the controls. The mode field, set by the color tabs, decides which of four
 * color targets the palette, custom picker, eyedropper and shared seek bar act on. Lifecycle order
 * matters: onAttach builds the lists and color adapter that onViewCreated fills, and onCreate
 * resolves the host, controller and theme colors before any view is tinted.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BackgroundPickListener;
import editor.adapter.ColorAdapter;
import editor.adapter.ColorPickListener;
import adapter.FontPickListener;
import editor.adapter.MultiTypeAdapter;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.ProgressListener;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import options.EditMode;
import options.EditorHost;
import options.EditorTheme;
import common.TaskListener;
import app.editor.PhotoEditorListener;
import app.collage.EditableLayer;
import app.editor.model2.FloatTriple;
import app.editor.model2.TextStyle;
import editor.cutout.EditorOptionAdapter;
import app.editor.transform.Overlay;
import app.editor.transform.TextItem;
import photo.gallery.editor.R;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import app.cutout.MultiTask;
import app.editor.text.TextLayerController;

import java.util.ArrayList;

/**
 * Serves as its own listener for clicks, seek bars, tabs, palette picks, progress views and task
 * callbacks. Every handler compares the source view or id against fields assigned in
 * onViewCreated, so those handlers depend on that method having run.
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnTabSelectedListener,
        ColorPickListener, FontPickListener, BackgroundPickListener, ProgressListener, TaskListener {

    /**
     * Drawable ids of the background choices, copied from bgSelectors in onAttach and handed to
     * bgAdapter. The list is final, so it is cleared and refilled rather than replaced.
     */
    public final ArrayList<Integer> bgColors = new ArrayList<>();
    public AppCompatImageView colorDisable;
    public AppCompatTextView customColorBorder;
    public RecyclerView bgRecycler;
    /**
     * One ViewSlot per color tab, in tab order. onTabSelected looks up the slot whose primaryView
     * is the selected tab's custom view and reads its type into mode.
     */
    public ArrayList<ViewSlot> tabItems;
    public TabLayout colorTabs;
    public MultiTypeAdapter fontAdapter;
    public EditorOptionAdapter bgAdapter;
    /**
     * Panels switched by showPanel: the font list, the color layout and the adjust layout. Entries
     * are added in onViewCreated, so the list itself must already exist from onAttach.
     */
    public ArrayList<View> panelViews;

    /**
     * Selected background choice, carried in the style's maxLines slot. The disable button sets it
     * to 0, and applyTextParams shows it in bgAdapter as bgIndex - 1, so 0 becomes -1.
     */
    public int bgIndex = 0;

    /**
     * The alignment button currently marked selected. selectAlignButton moves the selection away
     * from it, so it must be set in onViewCreated before any align click.
     */
    public AppCompatImageButton selectedAlign;

    /**
     * Index of the selected color tab, 0 to 3, in the order of tabIcons. Mode 0 drives fill color
     * and opacity, and mode 1 stroke color and width. Mode 2 drives a color plus blur and offsets,
     * with shadowLayout shown. Mode 3 drives a color, an opacity and the background list.
     */
    public int mode;
    /**
     * Offset levels from the two TextProgressViews, 0 to 10 once onViewCreated sets their max.
     * They are shown raw and travel in the style's shadowRadius and shadowDx slots.
     */
    public int shadowXLevel = 0;
    public int shadowYLevel = 0;
    /**
     * Fill alpha for mode 0, 0 to 255 on colorSeek; 255 starts the text fully opaque.
     */
    public int opacity = 255;
    /**
     * Stroke width for mode 1. colorSeek's max is baseTextSize in that mode, so the width ranges 0
     * to 25.
     */
    public int strokeWidth = 0;
    /**
     * Alpha set through colorSeek in mode 3, with a max of 255.
     */
    public int strokeOpacity = 0x96;
    /**
     * Blur for mode 2, 0 to 25. The text paint gets a radius one larger, so progress 0 still
     * yields radius 1.
     */
    public int shadowBlur = 0;
    /**
     * Last palette colors per mode. In onTabSelected, fontColor, strokeColor and bgColor select a
     * swatch only when nonzero, while shadowColor is selected unconditionally.
     */
    public int fontColor = 0xFFFFFFFF;
    public int strokeColor = 0xFF000000;
    public int shadowColor = 0xFF12EFFF;
    public int bgColor = 0xFFFFFFFF;
    /**
     * 1 for the horizontal button and 2 for the vertical one. The value is passed as is to
     * controller.setLineCount and carried in the style's lineCount.
     */
    public int alignMode = 1;


    public TextView offsetText;
    public LinearLayout shadowLayout;
    public LinearLayout colorLayout;
    public RecyclerView colorRecycler;
    /**
     * Single seek bar shared by all four modes. Its max switches between 255 and baseTextSize
     * whenever the mode changes.
     */
    public SeekBar colorSeek;
    public TextView shadowXValue;
    /**
     * Progress views with max 10 that report through updateProgress. They are separate from the 0
     * to 20 shadow seek bars.
     */
    public TextProgressView shadowXProgress;
    public TextProgressView shadowYProgress;
    public TextView shadowYValue;
    public SeekBar shadowXSeek;
    public SeekBar shadowYSeek;
    public TextView seekTitle;
    public TextView seekValue;

    public LinearLayout mainLayout;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton confirmButton;
    public AppCompatImageButton keyboardButton;
    public AppCompatRadioButton fontRadio;
    public AppCompatRadioButton copyRadio;
    public AppCompatRadioButton colorRadio;
    public AppCompatRadioButton spacingRadio;
    public LinearLayout adjustLayout;
    public LinearLayout operateTab;
    public RecyclerView fontList;
    /**
     * spacingSeek feeds the lineSpacing field and lineSpacingSeek feeds letterSpacing.
     * transparencySeek drives the text size offset described at textSizeProgress.
     */
    public SeekBar spacingSeek;
    public SeekBar lineSpacingSeek;
    public SeekBar transparencySeek;
    public TextView spacingValue;
    public TextView lineSpacingValue;
    public TextView transparencyValue;

    public TextView spacingLabel;
    public TextView lineLabel;
    public AppCompatImageButton alignLeft;
    public AppCompatImageButton alignCenter;
    public AppCompatImageButton alignRight;
    public AppCompatImageButton alignHorizontal;
    public AppCompatImageButton alignVertical;

    /**
     * Max of colorSeek in modes 1 and 2, so stroke width and blur both run 0 to 25.
     */
    public final int baseTextSize = 25;
    /**
     * Raw progress of transparencySeek, which sets text size: the offset added to the item's base
     * size is progress minus baseTextOffset. The default 50 gives an offset of 0.
     */
    public int textSizeProgress = 50;
    /**
     * Midpoint subtracted from textSizeProgress. createTextParams stores progress - 50 and
     * applyTextParams adds 50 back, so 60 travels as 10 and returns as 60.
     */
    public final int baseTextOffset = 50;
    /**
     * Current alignment. applyTextParams maps ALIGN_NORMAL to the left button, ALIGN_CENTER to the
     * center button, and anything else to the right button.
     */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String fontName = "default";
    /**
     * Final and equal to center, so onViewCreated always takes its center branch.
     */
    public final String alignName = "center";
    public int lineSpacing = 0;
    public int letterSpacing = 0;


    /**
     * Four icons, one tab each. The loop index that goes with each icon is passed to its ViewSlot.
     */
    public final int[] tabIcons = new int[]{
            R.drawable.editor_ic_text_text,
            R.drawable.editor_ic_text_stroke,
            R.drawable.editor_ic_text_shadow,
            R.drawable.editor_ic_text_bg
    };

    /**
     * Eyedropper button. It is made visible only when the host is in Single mode, and its circle
     * color follows the default color of the current mode.
     */
    public CircleImageView absorbButton;

    /**
     * Five background drawables, copied into bgColors on each attach.
     */
    public final int[] bgSelectors = new int[]{
            R.drawable.editor_text_bg_one_selector,
            R.drawable.editor_text_bg_two_selector,
            R.drawable.editor_text_bg_three_selector,
            R.drawable.editor_text_bg_four_selector,
            R.drawable.editor_text_bg_five_selector,
    };

    /**
     * Host activity when it implements EditorHost. It is cleared in onDestroy, after which cancel
     * and confirm skip removeFragment.
     */
    public EditorHost listener;
    /**
     * Controller taken from the host in onCreate. Handlers check it for null and skip the text
     * changes when it is absent, though most still update their labels.
     */
    public PhotoEditorListener controller;
    public ColorAdapter colorAdapter;
    public AppCompatImageView customColor;

    public AssetManager assets;

    // Color settings handed to the custom color picker, one per color mode
    public FloatTriple fontColorConfig;
    public FloatTriple strokeColorConfig;
    public FloatTriple shadowColorConfig;
    public FloatTriple blurColorConfig;

    /**
     * Theme from the host. DEFAULT keeps the stock drawables; any other theme tints icons, bars
     * and labels with themeColor.
     */
    public EditorTheme theme = EditorTheme.DEFAULT;
    /**
     * These two colors and the seek bar colors below get the white-mode resources only when theme
     * is WHITE. Any other non-default theme keeps these black and white defaults.
     */
    public int themeColor = Color.BLACK;
    public int panelBackground = Color.WHITE;

    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;

    public final ArrayList<Object> pendingItems = new ArrayList<>();

    /**
     * When either of a mode's two flags is true, onTabSelected clears the palette highlight with
     * selectIndex(-1). A palette pick clears both flags, and arming the eyedropper clears the Set
     * flag and sets the Absorbed one.
     */
    public boolean fontColorSet = false;
    public boolean strokeColorSet = false;
    public boolean shadowColorSet = false;
    public boolean shadowBlurSet = false;
    /**
     * True while the eyedropper is armed; resetAbsorb reads it to decide whether there is anything
     * to undo.
     */
    public boolean absorbing = false;

    /**
     * The Absorbed flags are not cleared by resetAbsorb, so a mode stays unhighlighted in the
     * palette until a palette color is picked for it.
     */
    public boolean fontAbsorbed = false;
    public boolean strokeAbsorbed = false;
    public boolean shadowAbsorbed = false;
    public boolean blurAbsorbed = false;

    /**
     * Colors applied when the eyedropper is armed and painted on its circle. Field initializers
     * run in declaration order, so strokeDefaultColor and shadowDefaultColor copy the starting
     * strokeColor and shadowColor.
     */
    public int fontDefaultColor = 0xFF000000;
    public int strokeDefaultColor = strokeColor;
    public int shadowDefaultColor = shadowColor;
    public int blurDefaultColor = 0xFF000000;

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onColorNamed(String name, int id, int index) {
    }

    @Override
    public final void onColorPicked(int color, int selector) {
        if (mode == 0) {
            if (controller != null) {
                fontColorSet = false;
                fontAbsorbed = false;
                fontColor = color;
                controller.setFillColor(color);
            }
        } else if (mode == 1) {
            if (controller != null) {
                strokeColorSet = false;
                strokeAbsorbed = false;
                strokeColor = color;
                controller.setStrokeColor(color);
            }
        } else if (mode == 3) {
            if (controller != null) {
                shadowColorSet = false;
                shadowAbsorbed = false;
                shadowColor = color;
                controller.setTextColor(color);
            }
        } else if (mode == 2) {
            if (controller != null) {
                shadowBlurSet = false;
                blurAbsorbed = false;
                bgColor = color;
                controller.setShadowColor(color);
            }
        }
        // Any palette pick ends an armed eyedropper, restoring the icon and the layer's
        // selectability.
        resetAbsorb();

    }

    @Override
    public final void onNext() {
        resetAbsorb();
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_text_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        mainLayout = view.findViewById(R.id.ll_text_main);
        operateTab = view.findViewById(R.id.ll_text_operate_tab);

        cancelButton = view.findViewById(R.id.editor_text_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.editor_text_confirm);
        confirmButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.editor_text_keyboard);
        keyboardButton.setOnClickListener(this);

        fontRadio = view.findViewById(R.id.editor_text_font);
        fontRadio.setOnClickListener(this);

        colorRadio = view.findViewById(R.id.editor_text_color);
        colorRadio.setOnClickListener(this);

        spacingRadio = view.findViewById(R.id.editor_text_spacing);
        spacingRadio.setOnClickListener(this);

        copyRadio = view.findViewById(R.id.editor_text_copy);
        copyRadio.setOnClickListener(this);

        fontList = view.findViewById(R.id.editor_text_font_list);
        // These three registrations are the whole set showPanel toggles; a panel never added here
        // is never hidden by it.
        panelViews.add(fontList);

        colorLayout = view.findViewById(R.id.editor_text_color_layout);

        colorTabs = view.findViewById(R.id.editor_text_color_tab);
        // The listener is registered before the tabs are added, so the first tab's selection in
        // the loop below already runs onTabSelected with mode 0.
        colorTabs.addOnTabSelectedListener(this);

        colorRecycler = view.findViewById(R.id.editor_text_color_recycler_view);

        offsetText = view.findViewById(R.id.tv_offset);

        shadowXSeek = view.findViewById(R.id.editor_text_shadowx_seek);
        shadowXSeek.setOnSeekBarChangeListener(this);

        shadowYSeek = view.findViewById(R.id.editor_text_shadowy_seek);
        shadowYSeek.setOnSeekBarChangeListener(this);


        shadowXValue = view.findViewById(R.id.tv_text_shadow_x_value);
        shadowYValue = view.findViewById(R.id.tv_text_shadow_y_value);

        seekTitle = view.findViewById(R.id.editor_text_seek_title);
        colorSeek = view.findViewById(R.id.editor_text_color_seek);
        colorSeek.setOnSeekBarChangeListener(this);

        seekValue = view.findViewById(R.id.editor_text_seek_value);

        shadowLayout = view.findViewById(R.id.ll_shadow);
        LinearLayout preview = view.findViewById(R.id.ll_text_color);

        colorDisable = view.findViewById(R.id.editor_text_color_disable);
        colorDisable.setOnClickListener(this);

        bgRecycler = view.findViewById(R.id.editor_text_bg_recycler);

        shadowXProgress = view.findViewById(R.id.text_shadowx_seek);
        shadowXProgress.setSeekBarProgressClickListener(this);
        shadowYProgress = view.findViewById(R.id.text_shadowy_seek);
        shadowYProgress.setSeekBarProgressClickListener(this);

        panelViews.add(colorLayout);

        LinearLayout lineLayout = view.findViewById(R.id.editor_text_spacing_linear);

        spacingSeek = view.findViewById(R.id.editor_text_spacing_seekbar);
        spacingSeek.setOnSeekBarChangeListener(this);

        spacingValue = view.findViewById(R.id.tv_text_spacing_value);

        lineSpacingSeek = view.findViewById(R.id.editor_text_line_spacing_seekbar);
        lineSpacingSeek.setOnSeekBarChangeListener(this);

        lineSpacingValue = view.findViewById(R.id.tv_text_line_spacing_value);

        transparencySeek = view.findViewById(R.id.editor_text_transparency_seekbar);
        transparencySeek.setOnSeekBarChangeListener(this);

        transparencyValue = view.findViewById(R.id.tv_text_transparency_value);

        alignLeft = view.findViewById(R.id.editor_text_align_left);
        alignLeft.setOnClickListener(this);

        alignCenter = view.findViewById(R.id.editor_text_align_center);
        alignCenter.setOnClickListener(this);

        alignRight = view.findViewById(R.id.editor_text_align_right);
        alignRight.setOnClickListener(this);

        alignHorizontal = view.findViewById(R.id.editor_text_align_horizontal);
        alignHorizontal.setOnClickListener(this);

        alignVertical = view.findViewById(R.id.editor_text_align_vertical);
        alignVertical.setOnClickListener(this);

        RelativeLayout adjustTop = view.findViewById(R.id.ll_adjust_top);
        LinearLayout adjustLeft = view.findViewById(R.id.ll_adjust_bottom);
        adjustLayout = view.findViewById(R.id.ll_adjust);
        panelViews.add(adjustLayout);


        spacingLabel = view.findViewById(R.id.editor_text_spacing_text);
        lineLabel = view.findViewById(R.id.tv_text_line);

        customColor = view.findViewById(R.id.editor_text_custom_color);
        AppCompatImageView customColorBg = view.findViewById(R.id.editor_text_custom_color_select);
        customColorBorder = view.findViewById(R.id.editor_text_custom_color_select_border);

        customColor.setOnClickListener(this);
        customColorBorder.setOnClickListener(this);
        absorbButton = view.findViewById(R.id.editor_text_absorb_color);
        absorbButton.setOnClickListener(this);

        // getActivity() is dereferenced directly, so this must run while the fragment is attached.
        assets = getActivity().getAssets();

        fontAdapter = new MultiTypeAdapter(getActivity(), assets);
        fontAdapter.data = this;

        // Builds one tab per icon. Non-default themes set the icon, tinted with themeColor, as the
        // image, while DEFAULT sets the raw icon as the view background.
        for (int i = 0; i < tabIcons.length; ++i) {
            final Tab tab = colorTabs.newTab();

            View tabItem = LayoutInflater.from(getContext())
                    .inflate(R.layout.editor_new_text_tab_color_item, null);
            ImageView iconImage = tabItem.findViewById(R.id.editor_text_tab_img);


            if (theme != EditorTheme.DEFAULT) {
                Drawable drawable = getResources().getDrawable(tabIcons[i]);
                if (drawable != null) {
                    drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
                    iconImage.setImageDrawable(drawable);
                }
            } else {
                iconImage.setBackgroundResource(tabIcons[i]);
            }

            // Only the first icon starts selected, matching the one tab added as selected below.
            if (i == 0) {
                iconImage.setSelected(true);
            }

            View tabPoint = tabItem.findViewById(R.id.editor_new_text_tab_point);
            // The slot gets the index, the tab view and its indicator point. onTabSelected matches
            // slots by primaryView and toggles secondaryView.
            final ViewSlot tabData = new ViewSlot(i, tabItem, tabPoint);
            tabItems.add(tabData);
            tab.setCustomView(tabItem);


            // getTabCount() is 0 only on the first pass, so only tab 0 is added as selected.
            colorTabs.addTab(tab, colorTabs.getTabCount() == 0);
        }


        getActivity();
        // LinearLayoutManager accepts the null context here; orientation 0 is horizontal and false
        // keeps normal item order.
        LinearLayoutManager colorLinearLayoutManager = new LinearLayoutManager(null, 0, false);

        colorRecycler.setLayoutManager(colorLinearLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setNestedScrollingEnabled(false);

        // Runs after the first tab's selection in the loop, so this highlight replaces whatever
        // that selection chose.
        colorAdapter.selectIndex(1);


        getActivity();
        // Orientation 1 is vertical, so fonts are listed top to bottom.
        LinearLayoutManager textLinearLayoutManager = new LinearLayoutManager(null, 1, false);

        fontList.setLayoutManager(textLinearLayoutManager);
        fontList.setAdapter(fontAdapter);

        getActivity();
        LinearLayoutManager bgLinearLayoutManager = new LinearLayoutManager(null, 0, false);
        bgRecycler.setLayoutManager(bgLinearLayoutManager);
        bgAdapter = new EditorOptionAdapter(getActivity(), bgColors);

        bgAdapter.setListener(theme);
        bgAdapter.setPreviousPosition(themeColor);
        bgRecycler.setAdapter(bgAdapter);
        bgAdapter.host = this;


        // Shadow seek bars run 0 to 20 and, once dragged, label progress minus 10, giving -10 to
        // 10. At setup the labels show the raw level instead.
        shadowXSeek.setMax(20);
        shadowXSeek.setProgress(shadowXLevel);
        shadowXValue.setText(shadowXLevel + "");

        shadowYSeek.setMax(20);
        shadowYSeek.setProgress(shadowYLevel);
        shadowYValue.setText(shadowYLevel + "");

        // Starts in the mode 0 range at full value.
        colorSeek.setMax(0xFF);
        colorSeek.setProgress(colorSeek.getMax());
        // Progress 50 is labelled 0, its offset from baseTextOffset.
        transparencySeek.setProgress(textSizeProgress);
        transparencyValue.setText((textSizeProgress - baseTextOffset) + "");

        if (alignName.equals("center")) {
            alignCenter.setSelected(true);
            selectedAlign = alignCenter;

        } else if (alignName.equals("left")) {
            alignLeft.setSelected(true);
            selectedAlign = alignLeft;
        } else {
            alignRight.setSelected(true);
            selectedAlign = alignRight;
        }
        alignVertical.setSelected(false);
        alignHorizontal.setSelected(true);

        // The progress views cap at 10, half the range of the shadow seek bars.
        shadowXProgress.setMax(10);
        shadowXProgress.setProgress(shadowXLevel);

        shadowYProgress.setMax(10);
        shadowYProgress.setProgress(shadowYLevel);


        fontAdapter.extra = theme;
        fontAdapter.selectedPosition = themeColor;
        fontAdapter.previousPosition = panelBackground;

        // The host is cast to PhotoEditorActivity. Outside Single mode the eyedropper keeps the
        // visibility set by the layout.
        if (listener != null) {
            PhotoEditorActivity editorActivity = (PhotoEditorActivity) listener;
            if (editorActivity.editorMode == EditMode.Single) {
                absorbButton.setVisibility(View.VISIBLE);
            }
        }

        // Tinting runs only for non-default themes. colorRadio gets the white background selector
        // like fontRadio and spacingRadio, but unlike fontRadio, spacingRadio and copyRadio its
        // icon is not tinted.
        if (theme != EditorTheme.DEFAULT) {
            mainLayout.setBackgroundColor(panelBackground);

            cancelButton.setColorFilter(themeColor);
            confirmButton.setColorFilter(themeColor);
            keyboardButton.setColorFilter(themeColor);

            tintRadioIcon(fontRadio);
            tintRadioIcon(spacingRadio);
            tintRadioIcon(copyRadio);

            fontRadio.setBackgroundResource(R.drawable.editor_text_adjust_white_bg_selector);
            spacingRadio.setBackgroundResource(R.drawable.editor_text_adjust_white_bg_selector);
            colorRadio.setBackgroundResource(R.drawable.editor_text_adjust_white_bg_selector);

            colorDisable.setColorFilter(themeColor);

            offsetText.setTextColor(themeColor);

            shadowXValue.setTextColor(themeColor);
            shadowYValue.setTextColor(themeColor);

            tintProgressView(shadowXProgress);
            tintProgressView(shadowYProgress);

            seekTitle.setTextColor(themeColor);
            seekValue.setTextColor(themeColor);
            tintSeekBar(colorSeek);

            alignHorizontal.setColorFilter(themeColor);

            spacingLabel.setTextColor(themeColor);
            alignCenter.setColorFilter(themeColor);
            alignLeft.setColorFilter(themeColor);
            alignRight.setColorFilter(themeColor);

            tintSeekBar(spacingSeek);
            tintSeekBar(lineSpacingSeek);

            lineLabel.setTextColor(themeColor);

            spacingValue.setTextColor(themeColor);
            lineSpacingValue.setTextColor(themeColor);

            // Center is the starting alignment, so it gets the selected tint.
            tintAlignButton(alignCenter, true);

        }

        // This fragment is the task's listener: onNext disarms the eyedropper and onCompleted does
        // nothing.
        new MultiTask(5, this).execute(new String[0]);
    }

    @Override
    public final void onTabUnselected(Tab tab) {
        View tabItem = tab.getCustomView();
        if ((tabItem != null) && (theme != EditorTheme.DEFAULT)) {
            ImageView iconImage = tabItem.findViewById(R.id.editor_text_tab_img);
            if (iconImage != null) {
                iconImage.setColorFilter(themeColor);
            }
        }
    }

    @Override
    public final void onTabReselected(Tab tab) {
    }

    @Override
    public final void onTabSelected(Tab tab) {
        View tabItem = tab.getCustomView();
        // Tabs without a custom view are ignored entirely.
        if (tabItem == null) {
            return;
        }
        ImageView iconImage = tabItem.findViewById(R.id.editor_text_tab_img);
        if ((iconImage != null) && (theme != EditorTheme.DEFAULT)) {
            iconImage.setColorFilter(getResources().getColor(R.color.editor_theme_color));
        }


        for (ViewSlot tabData : tabItems) {
            if (tabItem == tabData.primaryView) {
                mode = tabData.type;
                if (mode == 0) {
                    if (fontColor != 0) {
                        colorAdapter.selectColor(fontColor);
                    }

                    // Max is set before progress because SeekBar clamps progress to its max: 255
                    // set while the max is still 25 would land at 25.
                    colorSeek.setMax(0xFF);
                    absorbButton.setCircleBackgroundColor(fontDefaultColor);

                    colorSeek.setProgress(opacity);
                    seekValue.setText(opacity + "");
                    seekTitle.setText(R.string.font_alpha);

                    shadowLayout.setVisibility(View.GONE);
                    offsetText.setVisibility(View.GONE);
                    colorDisable.setVisibility(View.GONE);
                    bgRecycler.setVisibility(View.GONE);

                    // A custom or absorbed color has no palette swatch, so no swatch stays
                    // highlighted.
                    if (fontColorSet || fontAbsorbed) {
                        colorAdapter.selectIndex(-1);
                    }
                } else if (mode == 1) {
                    if (strokeColor != 0) {

                        // The stroke tab's highlight depends on shadowColor: when that equals
                        // opaque white, index 0 is selected instead of strokeColor.
                        if (shadowColor == 0xFFFFFFFF) {
                            colorAdapter.selectIndex(0);
                        } else {
                            colorAdapter.selectColor(strokeColor);
                        }
                    }
                    absorbButton.setCircleBackgroundColor(strokeDefaultColor);
                    // Width and blur share the 0 to 25 range from baseTextSize.
                    colorSeek.setMax(baseTextSize);
                    colorSeek.setProgress(strokeWidth);
                    seekValue.setText(strokeWidth + "");
                    seekTitle.setText(R.string.width);
                    shadowLayout.setVisibility(View.GONE);
                    offsetText.setVisibility(View.GONE);

                    bgRecycler.setVisibility(View.GONE);
                    colorDisable.setVisibility(View.VISIBLE);

                    if (strokeColorSet || strokeAbsorbed) {
                        colorAdapter.selectIndex(-1);
                    }

                } else if (mode == 2) {
                    if (bgColor != 0) {
                        colorAdapter.selectColor(bgColor);
                    }
                    absorbButton.setCircleBackgroundColor(blurDefaultColor);

                    seekTitle.setText(R.string.editor_text_shadow_seek_title);
                    colorSeek.setMax(baseTextSize);
                    colorSeek.setProgress(shadowBlur);
                    seekValue.setText(shadowBlur + "");
                    shadowLayout.setVisibility(View.VISIBLE);

                    offsetText.setVisibility(View.VISIBLE);
                    colorDisable.setVisibility(View.VISIBLE);

                    bgRecycler.setVisibility(View.GONE);
                    if (shadowBlurSet || blurAbsorbed) {
                        colorAdapter.selectIndex(-1);
                    }

                } else if (mode == 3) {
                    absorbButton.setCircleBackgroundColor(shadowDefaultColor);
                    colorAdapter.selectColor(shadowColor);

                    colorSeek.setMax(0xFF);
                    colorSeek.setProgress(strokeOpacity);
                    seekValue.setText(strokeOpacity + "");
                    seekTitle.setText(R.string.font_alpha);
                    shadowLayout.setVisibility(View.GONE);
                    offsetText.setVisibility(View.GONE);
                    colorDisable.setVisibility(View.VISIBLE);
                    bgRecycler.setVisibility(View.VISIBLE);

                    if (shadowColorSet || shadowAbsorbed) {
                        colorAdapter.selectIndex(-1);
                    }
                }
                // Shows the indicator point only under the active tab. INVISIBLE keeps the hidden
                // points' space, so the tab layout does not shift.
                for (ViewSlot tabData1 : tabItems) {
                    View colorView = tabData1.secondaryView;
                    if (tabData1.type == mode) {
                        colorView.setVisibility(View.VISIBLE);
                    } else {
                        colorView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
        }
        // Switching tabs also ends an armed eyedropper.
        resetAbsorb();

    }

    @Override
    public final void updateProgress(TextProgressView progressView, int level) {
        if (progressView == shadowXProgress) {
            shadowXLevel = level;

            if (controller != null) {
                controller.setShadowRadius(level);
            }

            shadowXValue.setText(level + "");
        } else if (progressView == shadowYProgress) {
            shadowYLevel = level;
            if (controller != null) {
                controller.setShadowOffsetY(level);
            }
            shadowYValue.setText(level + "");
        }

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if ((seekBar == spacingSeek) && fromUser) {
            lineSpacing = progress;
            if (controller != null) {
                // Progress 100 gives letter spacing 100 / 500 = 0.2 on both paints and a
                // spacingFactor of 100 / 350, about 0.29. The raw value goes to
                // style.lineMultiplier.
                float value = progress;
                EditableLayer layer = controller.activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextItem item = ((TextLayerController) layer).findTextLayer();
                    if (item != null) {
                        item.style.lineMultiplier = value;
                        float spacing = item.letterSpacing = value / 500.0F;
                        item.spacingFactor = value / 350.0F;
                        item.textPaint.setLetterSpacing(spacing);
                        item.strokePaint.setLetterSpacing(item.letterSpacing);
                        // Letter spacing changes the text width, so the layout is rebuilt before
                        // refresh draws it.
                        item.updateLayout();
                        item.refresh();
                    }
                }
            }
            spacingValue.setText(progress + "");
        } else if ((seekBar == lineSpacingSeek) && fromUser) {
            // lineSpacingSeek writes its raw progress to both style.letterSpacing and
            // item.lineSpacing, without scaling.
            letterSpacing = progress;
            if (controller != null) {
                float value = progress;
                EditableLayer layer = controller.activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextItem item = ((TextLayerController) layer).findTextLayer();
                    if (item != null) {
                        item.style.letterSpacing = value;
                        item.lineSpacing = value;
                        item.updateLayout();
                        item.refresh();
                    }
                }
            }
            lineSpacingValue.setText(progress + "");
        } else if ((seekBar == transparencySeek) && fromUser) {
            if (controller != null) {
                textSizeProgress = progress;
                int offset = progress - baseTextOffset;
                EditableLayer layer = controller.activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextItem item = ((TextLayerController) layer).findTextLayer();
                    if (item != null) {
                        float value = offset;
                        // Layout is refreshed after the new size is set, and item.refresh follows
                        // the size change.
                        // Size equals the item's base size plus the offset, so progress 40 gives
                        // baseTextSize - 10.
                        float size = item.textSize = item.baseTextSize + value;
                        // The same offset is kept in style.strokeWidth, which matches what
                        // createTextParams rebuilds as textSizeProgress - baseTextOffset.
                        item.style.strokeWidth = value;
                        item.textPaint.setTextSize(size);
                        item.strokePaint.setTextSize(item.textSize);
                        item.updateLayout();
                        item.refresh();
                    }
                }
            }
            // Label shows the offset, so progress 50 reads 0 and 100 reads 50.
            transparencyValue.setText((progress - baseTextOffset) + "");
        } else if ((seekBar == colorSeek) && fromUser) {
            if (mode == 0) {
                if (controller != null) {
                    opacity = progress;
                    EditableLayer layer = controller.activity.layerManager.currentLayer;
                    if (layer instanceof TextLayerController) {
                        TextItem item = ((TextLayerController) layer).findTextLayer();
                        if (item != null) {
                            // Mode 0 alpha is set on textPaint only; the stroke paint keeps its
                            // alpha.
                            TextStyle style = item.style;
                            item.textAlpha = progress;
                            style.alpha = progress;
                            item.textPaint.setAlpha(progress);
                            item.refresh();
                        }
                    }
                }
                seekValue.setText(opacity + "");
            } else if (mode == 1) {
                if (controller != null) {
                    strokeWidth = progress;
                    // Mode 1 width goes through the controller rather than the item.
                    controller.setStrokeWidthValue(progress);
                }
                seekValue.setText(strokeWidth + "");
            } else if (mode == 3) {
                if (controller != null) {
                    strokeOpacity = progress;
                    EditableLayer layer = controller.activity.layerManager.currentLayer;
                    if (layer instanceof TextLayerController) {
                        TextItem item = ((TextLayerController) layer).findTextLayer();
                        if (item != null) {
                            item.style.shadowAlpha = progress;
                            // The background paint changes only when the item has text; for empty
                            // text only style.shadowAlpha is updated.
                            if (item.text.length() > 0) {
                                item.backgroundAlphaChanged = true;
                                item.backgroundAlpha = progress;
                                item.backgroundPaint.setAlpha(progress);
                                item.refresh();
                            }
                        }
                    }
                }
                seekValue.setText(strokeOpacity + "");
            } else if (mode == 2) {
                if (controller != null) {
                    shadowBlur = progress;
                    EditableLayer layer = controller.activity.layerManager.currentLayer;
                    if (layer instanceof TextLayerController) {
                        TextItem item = ((TextLayerController) layer).findTextLayer();
                        if (item != null) {
                            float value = progress;
                            item.style.shadowDy = value;
                            item.shadowChanged = true;
                            // Progress 5 gives shadowRadius 6; the item's current dx, dy and
                            // shadow color are reused.
                            float radius = item.shadowRadius = value + 1.0F;
                            item.textPaint.setShadowLayer(radius, item.shadowDx, item.shadowDy, item.shadowColor);
                            item.refresh();
                        }
                    }
                }
                seekValue.setText(shadowBlur + "");
            }
        } else if ((seekBar == shadowXSeek) && fromUser) {
            if (controller != null) {
                controller.setShadowRadius(progress);
            }

            // The bar runs 0 to 20, so progress 13 reads 3 and 0 reads -10, while the controller
            // gets the raw progress.
            shadowXValue.setText((progress - 10) + "");
        } else if ((seekBar == shadowYSeek) && fromUser) {
            if (controller != null) {
                controller.setShadowOffsetY(progress);
            }

            shadowYValue.setText((progress - 10) + "");
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Touching any seek bar ends an armed eyedropper before the drag applies.
        resetAbsorb();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Cancel and confirm run the same steps. Each detaches this fragment, clears the host's
        // text-editing state, and re-enables scrolling in Splicing mode unless the scroll view is
        // locked. Each then ends editing on the current text item and shows the host's pending
        // panel.
        if (id == R.id.editor_text_cancel) {
            if (listener != null) {
                ((PhotoEditorActivity) listener).removeFragment(this);
            }
            if (controller != null) {
                PhotoEditorActivity activity = controller.activity;
                activity.textEditing = false;
                activity.activeTextItem = null;
                if (activity.editorMode == EditMode.Splicing) {
                    EditorScrollView scrollView = activity.scrollView;
                    if (!scrollView.scrollLocked) {
                        scrollView.setCanScroll(true);
                    }
                }
                EditableLayer layer = activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextItem item = ((TextLayerController) layer).findTextLayer();
                    if (item != null) {
                        item.setEditState(16);
                    }
                }
                activity.switchPanel(activity.pendingFragment);
            }
        } else if (id == R.id.editor_text_confirm) {
            if (listener != null) {
                ((PhotoEditorActivity) listener).removeFragment(this);
            }
            if (controller != null) {
                PhotoEditorActivity activity = controller.activity;
                activity.textEditing = false;
                activity.activeTextItem = null;
                if (activity.editorMode == EditMode.Splicing) {
                    EditorScrollView scrollView = activity.scrollView;
                    if (!scrollView.scrollLocked) {
                        scrollView.setCanScroll(true);
                    }
                }
                EditableLayer layer = activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextItem item = ((TextLayerController) layer).findTextLayer();
                    if (item != null) {
                        item.setEditState(16);
                    }
                }
                activity.switchPanel(activity.pendingFragment);
            }
        } else if (id == R.id.editor_text_keyboard) {
            // Opens the host's text input. It fills the input with the current item's text, puts
            // the cursor at the end, focuses it and asks the input method to show the keyboard.
            if (controller != null) {
                PhotoEditorActivity activity = controller.activity;
                activity.textInputShowing = true;
                activity.editTextFromPanel = true;
                activity.textInputLayout.setAlpha(1.0F);
                activity.textInputLayout.setVisibility(View.VISIBLE);
                EditableLayer layer = activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextItem item = ((TextLayerController) layer).findTextLayer();
                    if (item != null) {
                        String content = item.text.toString();
                        activity.textInputEdit.setText(content);
                        // A selection past the field's length throws IndexOutOfBoundsException,
                        // which is logged so the keyboard request still goes ahead.
                        try {
                            activity.textInputEdit.setSelection(content.length());
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("PhotoEditorActivity", "onKeyBordClick e=" + e.getMessage());
                        }
                    }
                }
                activity.textInputEdit.setFocusable(true);
                activity.textInputEdit.setFocusableInTouchMode(true);
                activity.textInputEdit.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.textInputEdit, 0);
            }
            resetAbsorb();
        } else if (id == R.id.editor_text_font) {
            // The three radios are checked and unchecked by hand, and showPanel hides the other
            // panels.
            fontRadio.setChecked(true);
            colorRadio.setChecked(false);
            spacingRadio.setChecked(false);
            showPanel(fontList);
            resetAbsorb();
        } else if (id == R.id.editor_text_color) {
            colorRadio.setChecked(true);
            spacingRadio.setChecked(false);
            fontRadio.setChecked(false);
            showPanel(colorLayout);
            // Other modes leave colorSeek at max 25, so mode 0's max and progress are restored
            // when the color panel reopens.
            if (mode == 0) {
                colorSeek.setMax(0xFF);
                colorSeek.setProgress(opacity);
            }
            resetAbsorb();
        } else if (id == R.id.editor_text_spacing) {
            spacingRadio.setChecked(true);
            fontRadio.setChecked(false);
            colorRadio.setChecked(false);
            showPanel(adjustLayout);
            // Syncs the size bar to the stored progress, which applyTextParams may have changed.
            transparencySeek.setProgress(textSizeProgress);
            resetAbsorb();
        } else if (id == R.id.editor_text_copy) {
            if (controller != null) {
                // The copy takes its style from this fragment's fields, not from the item. It then
                // ends editing of the current item and asks the host to add new text with the same
                // content.
                TextStyle style = createTextParams();
                PhotoEditorActivity activity = controller.activity;
                EditableLayer layer = activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextItem item = ((TextLayerController) layer).findTextLayer();
                    if (item != null) {
                        item.setEditState(16);
                        SpannableStringBuilder content = item.text;
                        item.refresh();
                        activity.addText(content, style);
                    }
                }
            }
            resetAbsorb();
        } else if (id == R.id.editor_text_align_horizontal) {
            // alignMode 1 and 2 go straight to setLineCount, and the two buttons keep opposite
            // selected states.
            alignMode = 1;
            if (controller != null) {
                controller.setLineCount(1);
            }
            alignVertical.setSelected(false);
            alignHorizontal.setSelected(true);
            resetAbsorb();
        } else if (id == R.id.editor_text_align_vertical) {
            alignMode = 2;
            if (controller != null) {
                controller.setLineCount(2);
            }
            alignVertical.setSelected(true);
            alignHorizontal.setSelected(false);
            resetAbsorb();
        } else if (id == R.id.editor_text_align_left) {
            // ALIGN_NORMAL is the left choice and ALIGN_OPPOSITE the right. Each align button
            // tints itself as selected and the other two as not, which changes colors only under
            // non-default themes.
            alignment = Layout.Alignment.ALIGN_NORMAL;
            if (controller != null) {
                controller.setTextAlignment(alignment);
            }
            tintAlignButton(alignLeft, true);
            tintAlignButton(alignRight, false);
            tintAlignButton(alignCenter, false);
            selectAlignButton(alignLeft);
            resetAbsorb();
        } else if (id == R.id.editor_text_align_center) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            if (controller != null) {
                controller.setTextAlignment(alignment);
            }
            tintAlignButton(alignLeft, false);
            tintAlignButton(alignRight, false);
            tintAlignButton(alignCenter, true);
            selectAlignButton(alignCenter);
            resetAbsorb();
        } else if (id == R.id.editor_text_align_right) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            if (controller != null) {
                controller.setTextAlignment(alignment);
            }
            tintAlignButton(alignLeft, false);
            tintAlignButton(alignRight, true);
            tintAlignButton(alignCenter, false);
            selectAlignButton(alignRight);
            resetAbsorb();
        } else if (id == R.id.iv_text_keyboard_ok) {
            operateTab.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.VISIBLE);
            colorRadio.setChecked(true);
            resetAbsorb();
        } else if (id == R.id.editor_text_color_disable) {
            // Disable resets the current mode's effect. Mode 0 only refreshes the label and keeps
            // the fill.
            if (mode == 0) {
                seekValue.setText(opacity + "");
            } else if (mode == 1) {
                strokeWidth = 0;
                colorSeek.setProgress(0);
                seekValue.setText(strokeWidth + "");
                if (controller != null) {
                    controller.setStrokeWidthValue(strokeWidth);
                }
            } else if (mode == 2) {
                // Mode 2 zeroes blur and both offsets. The item gets dx and dy of 0 and
                // shadowRadius 1, but the paint's shadow layer gets radius 0, which Paint treats
                // as removing the shadow.
                shadowBlur = 0;
                shadowXLevel = 0;
                shadowYLevel = 0;
                colorSeek.setProgress(0);
                seekValue.setText(shadowBlur + "");
                shadowXProgress.setProgress(shadowXLevel);
                shadowYProgress.setProgress(shadowYLevel);
                shadowYValue.setText(shadowXLevel + "");
                shadowXValue.setText(shadowYLevel + "");
                if (controller != null) {
                    EditableLayer layer = controller.activity.layerManager.currentLayer;
                    if (layer instanceof TextLayerController) {
                        TextItem item = ((TextLayerController) layer).findTextLayer();
                        if (item != null) {
                            float dx = item.shadowDx = shadowXLevel * 2;
                            float dy = item.shadowDy = shadowYLevel * 2;
                            float blur = shadowBlur;
                            item.shadowRadius = 1.0F + blur;
                            TextStyle style = item.style;
                            style.shadowAlpha = 0;
                            style.shadowRadius = 0.0F;
                            style.shadowDx = 0.0F;
                            style.shadowDy = blur;
                            item.textPaint.setShadowLayer(blur, dx, dy, item.shadowColor);
                            item.refresh();
                        }
                    }
                }
            } else if (mode == 3) {
                // Mode 3 returns to background index 0. The adapter's itemSize -1 is the same
                // value applyTextParams derives from bgIndex 0.
                bgIndex = 0;
                bgAdapter.itemSize = -1;
                bgAdapter.notifyDataSetChanged();
                if (controller != null) {
                    int index = bgIndex;
                    EditableLayer layer = controller.activity.layerManager.currentLayer;
                    if (layer instanceof TextLayerController) {
                        TextItem item = ((TextLayerController) layer).findTextLayer();
                        if (item != null) {
                            item.style.maxLines = index;
                            item.backgroundIndex = index;
                            item.applyBackground(index);
                            item.refresh();
                        }
                    }
                }
            }
        } else if (id == R.id.editor_text_custom_color
                || id == R.id.editor_text_custom_color_select_border) {
            // Picks the color config for the current mode; a mode outside 0 to 3 passes null to
            // the popup. 80 is Gravity.BOTTOM, so the popup opens at the bottom of the window.
            FloatTriple colorConfig = null;
            if (mode == 0) {
                colorConfig = fontColorConfig;
            } else if (mode == 1) {
                colorConfig = strokeColorConfig;
            } else if (mode == 2) {
                colorConfig = blurColorConfig;
            } else if (mode == 3) {
                colorConfig = shadowColorConfig;
            }
            ColorPickerPopup colorPopup = new ColorPickerPopup(getActivity(), colorConfig, theme);
            colorPopup.listener = new DetailActionDispatcher(2, this);
            colorPopup.showAtLocation(colorPopup.contentView, 80, 0, 0);
            resetAbsorb();
        } else if (id == R.id.editor_text_absorb_color) {
            // Arms the eyedropper. It marks the current mode as absorbed, applies that mode's
            // default color through the controller, clears the palette highlight and swaps in the
            // finish icon. The current text layer becomes selectable, and its item gets
            // pickingColor true and pickingMode equal to mode. Without a controller nothing
            // happens.
            if (controller != null) {
                absorbing = true;
                if (mode == 0) {
                    fontColorSet = false;
                    fontAbsorbed = true;
                    controller.setFillColor(fontDefaultColor);
                } else if (mode == 1) {
                    strokeColorSet = false;
                    strokeAbsorbed = true;
                    controller.setStrokeColor(strokeDefaultColor);
                } else if (mode == 3) {
                    shadowColorSet = false;
                    shadowAbsorbed = true;
                    controller.setTextColor(shadowDefaultColor);
                } else if (mode == 2) {
                    shadowBlurSet = false;
                    blurAbsorbed = true;
                    controller.setShadowColor(blurDefaultColor);
                }
                colorAdapter.selectIndex(-1);
                absorbButton.setImageResource(R.drawable.pe_ic_color_absorption_finish);
                int pickMode = mode;
                EditableLayer layer = controller.activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextLayerController text = (TextLayerController) layer;
                    text.setSelectable(true);
                    TextItem item = text.findTextLayer();
                    if (item != null) {
                        item.pickingColor = true;
                        item.pickingMode = pickMode;
                    }
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        tabItems = new ArrayList<>();
        panelViews = new ArrayList<>();
        colorAdapter = new ColorAdapter(context);
        colorAdapter.tag = this;
        getResources()
                .getDimensionPixelSize(R.dimen.editor_text_color_top_size);

        bgColors.clear();
        for (int item : bgSelectors) {
            bgColors.add(item);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            listener = (EditorHost) activity;
            controller = ((PhotoEditorActivity) listener).editorListener7;
        }
        if (listener != null) {
            theme = ((PhotoEditorActivity) listener).editorTheme;
        }
        if (theme == EditorTheme.WHITE) {
            themeColor = getResources().getColor(R.color.editor_white_mode_color);
            panelBackground = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }

    }

    @Override
    public final void onDestroy() {
        // Only the host reference is dropped here; controller stays set.
        super.onDestroy();
        listener = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (controller != null) {
            controller.recycleBitmaps();
        }
    }


    /**
     * Shows each registered panel whose id equals panel's id and hides the rest. A null panel
     * changes nothing.
     */
    public final void showPanel(ViewGroup panel) {
        if ((panel == null)) {
            return;
        }
        for (View item : panelViews) {
            if (item.getId() == panel.getId()) {
                item.setVisibility(View.VISIBLE);
            } else {
                item.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Packs the fields into a new TextStyle, using the same slots the live handlers write into
     * item.style. shadowXLevel goes to shadowRadius, strokeWidth to lineSpacing, strokeColor to
     * shadowColor, shadowColor to strokeColor, bgIndex to maxLines, and the size offset to
     * strokeWidth. applyTextParams reads the same pairs back, so a round trip keeps each value.
     */
    public final TextStyle createTextParams() {
        TextStyle params = new TextStyle();
        params.fontName = fontName;
        params.shadowRadius = shadowXLevel;
        params.shadowDx = shadowYLevel;
        params.alpha = opacity;
        params.lineSpacing = strokeWidth;
        params.shadowAlpha = strokeOpacity;
        params.shadowDy = shadowBlur;
        params.fillColor = fontColor;
        params.shadowColor = strokeColor;
        params.strokeColor = shadowColor;
        params.backgroundColor = bgColor;
        params.lineCount = alignMode;
        params.alignment = alignment;
        params.letterSpacing = letterSpacing;
        params.lineMultiplier = lineSpacing;
        // textSizeProgress 60 is stored as 10, the offset actually added to the item's size.
        params.strokeWidth = textSizeProgress - baseTextOffset;
        params.maxLines = bgIndex;
        return params;
    }

    /**
     * Undoes the eyedropper when armed. It clears the flag, makes the current text layer
     * unselectable, clears colorPicked and pickingColor on each child and restores the icon. When
     * not armed it does nothing, so it can be called after every interaction.
     */
    public final void resetAbsorb() {
        if (absorbing) {
            absorbing = false;

            if (controller != null) {
                EditableLayer layer = controller.activity.layerManager.currentLayer;
                if (layer instanceof TextLayerController) {
                    TextLayerController text = (TextLayerController) layer;
                    text.setSelectable(false);

                    // Null children are skipped.
                    for (Object child : text.children) {
                        TextItem item = (TextItem) child;
                        if (item != null) {
                            item.colorPicked = false;
                            item.pickingColor = false;
                        }
                    }
                }
            }
            absorbButton.setImageResource(R.drawable.pe_ic_color_absorption);
        }
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above the
     * label. A radio with no top icon is left as is.
     */
    public final void tintRadioIcon(AppCompatRadioButton radioButton) {
        Drawable[] drawables = radioButton.getCompoundDrawables();
        Drawable top = drawables[1];
        if (top != null) {
            top.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Tints thumb and track with the theme's seek colors; either drawable may be absent and is
     * then skipped.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            progress.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Progress and thumb use the fixed editor theme color; only the background follows themeColor.
     */
    public final void tintProgressView(TextProgressView progressView) {
        progressView.setProgressColor(getResources().getColor(R.color.editor_theme_color));
        progressView.setBgColor(themeColor);
        progressView.setThumbColor(getResources().getColor(R.color.editor_theme_color));
    }

    /**
     * Under DEFAULT nothing is tinted and the buttons rely on their selected state alone.
     * Otherwise the selected button gets the select color and the rest get themeColor.
     */
    public final void tintAlignButton(AppCompatImageButton button, boolean selected) {
        if (theme != EditorTheme.DEFAULT) {
            if (selected) {
                button.setColorFilter(getResources().getColor(R.color.editor_text_top_icon_select_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                button.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Moves the selected state from selectedAlign to button, and returns early when they are the
     * same. If selectedAlign is null nothing changes at all, which is why onViewCreated sets it
     * first.
     */
    public final void selectAlignButton(AppCompatImageButton button) {
        if (selectedAlign == button) {
            return;
        }
        if (selectedAlign != null) {
            selectedAlign.setSelected(false);
            button.setSelected(true);
            selectedAlign = button;
        }
    }

    /**
     * Loads a TextStyle into the fields with the inverse of createTextParams' mapping, then pushes
     * the values into the controls without touching the text item. Only the colorSeek values of
     * the current mode are refreshed; other modes catch up when onTabSelected runs. It writes to
     * views directly, so it needs onViewCreated to have run.
     */
    public final void applyTextParams(TextStyle params) {
        fontName = params.fontName;
        shadowXLevel = (int) params.shadowRadius;
        shadowYLevel = (int) params.shadowDx;
        opacity = params.alpha;
        strokeWidth = (int) params.lineSpacing;
        strokeOpacity = params.shadowAlpha;
        shadowBlur = (int) params.shadowDy;
        fontColor = params.fillColor;
        strokeColor = params.shadowColor;
        shadowColor = params.strokeColor;
        bgColor = params.backgroundColor;
        alignMode = params.lineCount;
        alignment = params.alignment;
        letterSpacing = (int) params.letterSpacing;
        lineSpacing = (int) params.lineMultiplier;
        textSizeProgress = (int) params.strokeWidth + baseTextOffset;
        bgIndex = params.maxLines;
        // Index 0 becomes -1 here, the same value the disable button sets.
        bgAdapter.itemSize = bgIndex - 1;
        bgAdapter.notifyDataSetChanged();
        shadowXProgress.setProgress(shadowXLevel);
        shadowYProgress.setProgress(shadowYLevel);
        shadowXValue.setText(shadowXLevel + "");
        shadowYValue.setText(shadowYLevel + "");
        spacingValue.setText(lineSpacing + "");
        lineSpacingValue.setText(letterSpacing + "");
        transparencyValue.setText(opacity + "");
        if (mode == 0) {
            colorSeek.setProgress(opacity);
            colorAdapter.selectColor(fontColor);
            seekValue.setText(opacity + "");
        } else if (mode == 1) {
            colorSeek.setProgress(strokeWidth);
            colorAdapter.selectColor(strokeColor);
            seekValue.setText(strokeWidth + "");
        } else if (mode == 3) {
            colorSeek.setProgress(strokeOpacity);
            colorAdapter.selectColor(shadowColor);
            seekValue.setText(strokeOpacity + "");
        } else if (mode == 2) {
            colorSeek.setProgress(shadowBlur);
            colorAdapter.selectColor(bgColor);
            seekValue.setText(shadowBlur + "");
        }
        // selectedAlign is assigned again after each call because selectAlignButton skips the
        // assignment when selectedAlign is null.
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            selectAlignButton(alignLeft);
            selectedAlign = alignLeft;
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            selectAlignButton(alignCenter);
            selectedAlign = alignCenter;
        } else {
            selectAlignButton(alignRight);
            selectedAlign = alignRight;
        }

        // These setProgress calls report fromUser as false, so onProgressChanged does not write
        // them back into the text.
        spacingSeek.setProgress(lineSpacing);
        lineSpacingSeek.setProgress(letterSpacing);
        transparencySeek.setProgress(textSizeProgress);
        // Written after the opacity label above, so this label ends up showing the size offset.
        transparencyValue.setText((textSizeProgress - baseTextOffset) + "");
        // Any alignMode other than 1 selects the vertical button.
        if (alignMode == 1) {
            alignVertical.setSelected(false);
            alignHorizontal.setSelected(true);
        } else {
            alignVertical.setSelected(true);
            alignHorizontal.setSelected(false);
        }
    }

}
