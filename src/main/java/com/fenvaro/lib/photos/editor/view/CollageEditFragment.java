/*
 * Runs the collage edit panel: border sliders for outer width, inner width and fillet, a
 * horizontal strip of tool titles and a horizontal strip of aspect ratios. onCreate takes the
 * theme, the callbacks and the border and background layers from the hosting PhotoEditorActivity.
 * onViewCreated, which the fragment lifecycle calls later, binds the views, tints them for
 * non-DEFAULT themes and seeds the sliders from the border layer. User slider moves write straight
 * into the activity's collage layer, and the end of each drag may mark the layout panel as
 * customized. Close and OK both flag the collage as edited when a layer exists, then ask the
 * activity to hide this panel.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

import editor.adapter.AspectRatioAdapter;
import editor.adapter.CollageCallback;
import editor.adapter.EditorLayoutAdapter;
import editor.adapter.ItemClickListener;
import editor.adapter.LayoutAdapter;
import app.editor.EditorCallbacks;
import checks.ParamChecks;
import compat.ActivityHolder;
import colors.ColorResolver;
import app.crop.ElementStore;
import app.editor.text.BackgroundLayer;
import app.editor.text.BorderSettings;
import options.EditorHost;
import options.EditorTheme;
import options.LayoutCustomizer;
import photo.gallery.editor.R;
import app.collage.CropRatio;

/**
 * A fragment for editing collages.
 * <br>
 *提供背景、边框功能
 */
public final class CollageEditFragment extends Fragment implements View.OnClickListener, CollageCallback, SeekBar.OnSeekBarChangeListener, ItemClickListener {

    /**
     * String resource ids of the three tool tabs; onViewCreated copies them into toolItems one by
     * one, so this order is the order the edit strip receives them.
     */
    public final int[] toolTitleIds = {R.string.editor_text_color_border, R.string.editor_background, R.string.editor_aspectRatio};
    /**
     * Raw list that receives the autoboxed ids from toolTitleIds and is handed to editAdapter as
     * its items.
     */
    public final ArrayList toolItems = new ArrayList<>();
    public RecyclerView editRecycler;
    public LayoutAdapter editAdapter;
    /**
     * onProgressChanged tells these three sliders apart by reference, so they must be three
     * distinct views.
     */
    public SeekBar borderOuterSeekBar, borderInnerSeekBar, borderFilletSeekBar;
    public BackgroundFragment collageHelper;
    /**
     * When set, the end of a drag may switch that panel's first layout entry to the customize
     * item; it is cast to MultipleCollageFragment, so only that type may be assigned here.
     */
    public LayoutCustomizer layoutCustomizer;
    public TextView borderOuterValue, borderInnerValue, borderFilletValue;
    public AppCompatImageButton closeButton, okButton;
    public AppCompatImageView borderOuterIcon, borderInnerIcon, borderFilletIcon;
    public LinearLayoutCompat llBorder;
    public FrameLayout editContent;
    public LinearLayout innerLayout, filletLayout;
    /**
     * Theme and tint start as DEFAULT and black in the constructor; onCreate replaces them from
     * the host, and onViewCreated tints the border controls only when the theme is not DEFAULT.
     */
    public EditorTheme editorStyle;
    /**
     * Used for the icon filters, the label text color and tintSeekBar; resolved from a color
     * resource when the theme is WHITE.
     */
    public int tintColor;
    /**
     * Copy of the activity's collage layer reference taken in onCreate and read only to seed the
     * sliders; slider changes go to whatever collage layer the activity holds at that moment.
     */
    public BorderSettings borderSettings;
    /**
     * Taken from the activity in onCreate together with borderSettings.
     */
    public BackgroundLayer backgroundLayer;

    public RecyclerView radioRecycler;
    public AspectRatioAdapter radioAdapter;
    /**
     * Nine ratios in the order the ratio strip lists them; AspectRatioAdapter is built from this
     * array, so its rows follow this order.
     */
    public final CropRatio[] ratios = new CropRatio[]{
            CropRatio.OneToOne, CropRatio.TwoToThree, CropRatio.ThreeToTwo, CropRatio.ThreeToFour,
            CropRatio.FourToThree, CropRatio.FourToFive, CropRatio.FiveToFour, CropRatio.NineToSixteen, CropRatio.SixteenToNine,
    };

    /**
     * Gives access to the PhotoEditorActivity through its activity field; it is null when the host
     * is not an EditorHost, and onProgressChanged then ignores every change.
     */
    public EditorCallbacks editorHost;
    /**
     * The hosting activity when it implements EditorHost; the code here casts it to
     * PhotoEditorActivity, so any other EditorHost would fail with ClassCastException.
     */
    public EditorHost callback;

    /**
     * These defaults stay in force when the host is not an EditorHost: the DEFAULT theme skips
     * tinting and the tint stays black.
     */
    public CollageEditFragment() {
        editorStyle = EditorTheme.DEFAULT;
        tintColor = Color.BLACK;
    }

    /**
     * Binds every control by id, wires listeners, applies the theme tint, seeds the sliders and
     * builds both strips, in that order. Controls read through the nested null checks end in an
     * exception when their id is absent from the inflated layout, so the layout must keep all of
     * them.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("view", view);
        View findViewById = view.findViewById(R.id.editor_collage_edit_close);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_collage_edit_close)", findViewById);
        closeButton = (AppCompatImageButton) findViewById;
        View findViewById2 = view.findViewById(R.id.editor_collage_edit_recycler);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.e…or_collage_edit_recycler)", findViewById2);
        editRecycler = (RecyclerView) findViewById2;
        View findViewById3 = view.findViewById(R.id.editor_collage_edit_ok);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_collage_edit_ok)", findViewById3);
        okButton = (AppCompatImageButton) findViewById3;
        View findViewById4 = view.findViewById(R.id.editor_collage_edit_content);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.e…tor_collage_edit_content)", findViewById4);
        editContent = (FrameLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.editor_borderOuterSeekBar);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderOuterSeekBar)", findViewById5);
        borderOuterSeekBar = (SeekBar) findViewById5;
        View findViewById6 = view.findViewById(R.id.editor_borderInnerSeekBar);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderInnerSeekBar)", findViewById6);
        borderInnerSeekBar = (SeekBar) findViewById6;
        View findViewById7 = view.findViewById(R.id.editor_borderFilletSeekBar);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderFilletSeekBar)", findViewById7);
        borderFilletSeekBar = (SeekBar) findViewById7;
        Group group = (Group) view.findViewById(R.id.editor_borderInnerGroup);
        View findViewById8 = view.findViewById(R.id.editor_borderOuterValue);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderOuterValue)", findViewById8);
        borderOuterValue = (TextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.editor_borderInnerValue);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderInnerValue)", findViewById9);
        borderInnerValue = (TextView) findViewById9;
        View findViewById10 = view.findViewById(R.id.editor_borderFilletValue);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderFilletValue)", findViewById10);
        borderFilletValue = (TextView) findViewById10;
        View findViewById11 = view.findViewById(R.id.ll_border_fillet);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.ll_border_fillet)", findViewById11);
        filletLayout = (LinearLayout) findViewById11;
        View findViewById12 = view.findViewById(R.id.ll_border_inner);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.ll_border_inner)", findViewById12);
        innerLayout = (LinearLayout) findViewById12;
        View findViewById13 = view.findViewById(R.id.editor_borderOuter);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderOuter)", findViewById13);
        borderOuterIcon = (AppCompatImageView) findViewById13;
        View findViewById14 = view.findViewById(R.id.editor_borderInner);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderInner)", findViewById14);
        borderInnerIcon = (AppCompatImageView) findViewById14;
        View findViewById15 = view.findViewById(R.id.editor_borderFillet);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_borderFillet)", findViewById15);
        borderFilletIcon = (AppCompatImageView) findViewById15;
        View findViewById16 = view.findViewById(R.id.ll_collage_edit_border);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.ll_collage_edit_border)", findViewById16);
        llBorder = (LinearLayoutCompat) findViewById16;
        View findViewById17 = view.findViewById(R.id.editor_collage_edit_radio_recycler);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.e…lage_edit_radio_recycler)", findViewById17);
        radioRecycler = (RecyclerView) findViewById17;
        // Listeners are attached before the sliders are seeded below; setProgress from code
        // reports fromUser false, which onProgressChanged ignores, so seeding does not write back
        // into the layer.
        AppCompatImageButton appCompatImageButton = closeButton;
        if (appCompatImageButton != null) {
            appCompatImageButton.setOnClickListener(this);
            AppCompatImageButton appCompatImageButton2 = okButton;
            if (appCompatImageButton2 != null) {
                appCompatImageButton2.setOnClickListener(this);
                SeekBar seekBar = borderOuterSeekBar;
                if (seekBar != null) {
                    seekBar.setOnSeekBarChangeListener(this);
                    SeekBar seekBar2 = borderInnerSeekBar;
                    if (seekBar2 != null) {
                        seekBar2.setOnSeekBarChangeListener(this);
                        SeekBar seekBar3 = borderFilletSeekBar;
                        if (seekBar3 != null) {
                            seekBar3.setOnSeekBarChangeListener(this);
                            // Themes other than DEFAULT recolor the three icons, their value
                            // labels and the three sliders with tintColor, which onCreate has
                            // already resolved.
                            if (this.editorStyle != EditorTheme.DEFAULT) {
                                AppCompatImageView appCompatImageView = this.borderOuterIcon;
                                if (appCompatImageView != null) {
                                    appCompatImageView.setColorFilter(this.tintColor);
                                    TextView textView = this.borderOuterValue;
                                    if (textView != null) {
                                        textView.setTextColor(this.tintColor);
                                        AppCompatImageView appCompatImageView2 = this.borderInnerIcon;
                                        if (appCompatImageView2 != null) {
                                            appCompatImageView2.setColorFilter(this.tintColor);
                                            TextView textView2 = this.borderInnerValue;
                                            if (textView2 != null) {
                                                textView2.setTextColor(this.tintColor);
                                                AppCompatImageView appCompatImageView3 = this.borderFilletIcon;
                                                if (appCompatImageView3 != null) {
                                                    appCompatImageView3.setColorFilter(this.tintColor);
                                                    TextView textView3 = this.borderFilletValue;
                                                    if (textView3 != null) {
                                                        textView3.setTextColor(this.tintColor);
                                                        SeekBar seekBar4 = this.borderFilletSeekBar;
                                                        if (seekBar4 != null) {
                                                            tintSeekBar(seekBar4);
                                                            SeekBar seekBar5 = this.borderInnerSeekBar;
                                                            if (seekBar5 != null) {
                                                                tintSeekBar(seekBar5);
                                                                SeekBar seekBar6 = this.borderOuterSeekBar;
                                                                if (seekBar6 != null) {
                                                                    tintSeekBar(seekBar6);
                                                                } else {
                                                                    ParamChecks.throwUninitializedProperty("borderOuterSeekBar");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                ParamChecks.throwUninitializedProperty("mBorderInnerSeekBar");
                                                                throw null;
                                                            }
                                                        } else {
                                                            ParamChecks.throwUninitializedProperty("mBorderFilletSeekBar");
                                                            throw null;
                                                        }
                                                    } else {
                                                        ParamChecks.throwUninitializedProperty("mBorderFilletValue");
                                                        throw null;
                                                    }
                                                } else {
                                                    ParamChecks.throwUninitializedProperty("mBorderFillet");
                                                    throw null;
                                                }
                                            } else {
                                                ParamChecks.throwUninitializedProperty("mBorderInnerValue");
                                                throw null;
                                            }
                                        } else {
                                            ParamChecks.throwUninitializedProperty("mBorderInner");
                                            throw null;
                                        }
                                    } else {
                                        ParamChecks.throwUninitializedProperty("mBorderOuterValue");
                                        throw null;
                                    }
                                } else {
                                    ParamChecks.throwUninitializedProperty("mBorderOuter");
                                    throw null;
                                }
                            }
                            // Without a border layer the sliders keep the progress values from the
                            // layout, and the fillet and inner rows keep their layout visibility.
                            BorderSettings borderSettings2 = borderSettings;
                            if (borderSettings2 != null) {
                                int outerProgress = borderSettings2.outerBorderWidth;
                                int innerProgress = borderSettings2.innerBorderWidth;
                                int filletProgress = borderSettings2.filletWidth;
                                // The fillet and inner rows apply only to QUADRANGLE shapes; for
                                // any other shape both are set to GONE, so they take no space
                                // either.
                                boolean isInner = borderSettings2.getShapeType() == app.crop.ShapeType.QUADRANGLE;
                                SeekBar seekBar7 = borderOuterSeekBar;
                                if (seekBar7 != null) {
                                    seekBar7.setProgress(outerProgress);
                                    TextView textView4 = borderOuterValue;
                                    if (textView4 != null) {
                                        // The outer and fillet labels show the raw progress value.
                                        textView4.setText("" + outerProgress);
                                        SeekBar seekBar8 = borderInnerSeekBar;
                                        if (seekBar8 != null) {
                                            seekBar8.setProgress(innerProgress);
                                            TextView textView5 = borderInnerValue;
                                            if (textView5 != null) {
                                                // The inner label shows progress scaled by 100/37
                                                // with integer division: 37 gives 100 and 18 gives
                                                // 1800/37 = 48. onProgressChanged uses the same
                                                // formula, so the label reads the same after a drag.
                                                textView5.setText(String.valueOf((innerProgress * 100) / 37));
                                                SeekBar seekBar9 = borderFilletSeekBar;
                                                if (seekBar9 != null) {
                                                    seekBar9.setProgress(filletProgress);
                                                    TextView textView6 = borderFilletValue;
                                                    if (textView6 != null) {
                                                        textView6.setText("" + filletProgress);
                                                        LinearLayout linearLayout = filletLayout;
                                                        if (linearLayout != null) {
                                                            linearLayout.setVisibility((isInner ? 1 : 0) != 0 ? View.VISIBLE : View.GONE);
                                                            LinearLayout linearLayout2 = innerLayout;
                                                            if (linearLayout2 != null) {
                                                                linearLayout2.setVisibility((isInner ? 1 : 0) != 0 ? View.VISIBLE : View.GONE);
                                                            } else {
                                                                ParamChecks.throwUninitializedProperty("llBorderInner");
                                                                throw null;
                                                            }
                                                        } else {
                                                            ParamChecks.throwUninitializedProperty("llBorderFillet");
                                                            throw null;
                                                        }
                                                    } else {
                                                        ParamChecks.throwUninitializedProperty("mBorderFilletValue");
                                                        throw null;
                                                    }
                                                } else {
                                                    ParamChecks.throwUninitializedProperty("mBorderFilletSeekBar");
                                                    throw null;
                                                }
                                            } else {
                                                ParamChecks.throwUninitializedProperty("mBorderInnerValue");
                                                throw null;
                                            }
                                        } else {
                                            ParamChecks.throwUninitializedProperty("mBorderInnerSeekBar");
                                            throw null;
                                        }
                                    } else {
                                        ParamChecks.throwUninitializedProperty("mBorderOuterValue");
                                        throw null;
                                    }
                                } else {
                                    ParamChecks.throwUninitializedProperty("borderOuterSeekBar");
                                    throw null;
                                }
                            }
                            // requireActivity throws IllegalStateException when the fragment has
                            // no activity; its return value is not kept.
                            requireActivity();
                            // Orientation 0 is horizontal and false means not reversed, so the
                            // tool strip scrolls sideways from the start.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 0, false);
                            RecyclerView recyclerView = editRecycler;
                            if (recyclerView != null) {
                                recyclerView.setLayoutManager(linearLayoutManager);
                                // The adapter is stored in editAdapter before the fragment is
                                // placed in its tag field; its items are set only at the end of
                                // this method.
                                LayoutAdapter layoutAdapter = new LayoutAdapter(requireContext(), 1);
                                editAdapter = layoutAdapter;
                                RecyclerView recyclerView2 = editRecycler;
                                if (recyclerView2 != null) {
                                    recyclerView2.setAdapter(layoutAdapter);
                                    LayoutAdapter layoutAdapter2 = editAdapter;
                                    if (layoutAdapter2 != null) {
                                        layoutAdapter2.tag = this;
                                    }
                                    requireActivity();
                                    // The ratio strip gets its own manager because one
                                    // LayoutManager cannot be attached to two RecyclerViews.
                                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(null, 0, false);
                                    RecyclerView recyclerView3 = radioRecycler;
                                    if (recyclerView3 != null) {
                                        recyclerView3.setLayoutManager(linearLayoutManager2);
                                        AspectRatioAdapter aspectRatioAdapter = new AspectRatioAdapter(requireContext(), this.ratios);
                                        radioAdapter = aspectRatioAdapter;
                                        RecyclerView recyclerView4 = radioRecycler;
                                        if (recyclerView4 != null) {
                                            recyclerView4.setAdapter(aspectRatioAdapter);
                                            AspectRatioAdapter aspectRatioAdapter2 = radioAdapter;
                                            if (aspectRatioAdapter2 != null) {
                                                // Row clicks in the ratio strip are reported to this
                                                // fragment through its ItemClickListener role.
                                                aspectRatioAdapter2.listener = this;
                                            }
                                            int[] array = toolTitleIds;
                                            ArrayList arrayList = toolItems;
                                            // Each int id is autoboxed into the raw list, one
                                            // entry per title.
                                            for (int obj : array) {
                                                arrayList.add(obj);
                                            }
                                            LayoutAdapter layoutAdapter3 = editAdapter;
                                            if (layoutAdapter3 != null) {
                                                // setItems runs last, after both strips have their
                                                // managers and adapters.
                                                layoutAdapter3.setItems(arrayList);
                                                return;
                                            }
                                            return;
                                        }
                                        ParamChecks.throwUninitializedProperty("radioRecycler");
                                        throw null;
                                    }
                                    ParamChecks.throwUninitializedProperty("radioRecycler");
                                    throw null;
                                }
                                ParamChecks.throwUninitializedProperty("editRecycler");
                                throw null;
                            }
                            ParamChecks.throwUninitializedProperty("editRecycler");
                            throw null;
                        }
                        ParamChecks.throwUninitializedProperty("mBorderFilletSeekBar");
                        throw null;
                    }
                    ParamChecks.throwUninitializedProperty("mBorderInnerSeekBar");
                    throw null;
                }
                ParamChecks.throwUninitializedProperty("borderOuterSeekBar");
                throw null;
            }
            ParamChecks.throwUninitializedProperty("ibOk");
            throw null;
        }
        ParamChecks.throwUninitializedProperty("ibClose");
        throw null;
    }

    /**
     * Tints the thumb and the track with tintColor using SRC_ATOP, which keeps each drawable's own
     * alpha so only its painted pixels change color. A seek bar without a thumb or progress
     * drawable skips that part.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Close and OK run the same steps. When the activity has a collage layer, isCollageChanged and
     * hasEdited are both set, then the activity is asked to hide this panel. Views with other ids
     * are ignored, and with no EditorCallbacks or no EditorHost the matching step is skipped.
     */
    @Override
    public final void onClick(View view) {
        ParamChecks.checkNotNull(view);
        int viewId = view.getId();

        if (viewId == R.id.editor_collage_edit_close) {
            EditorCallbacks editorCallbacks = this.editorHost;
            if (editorCallbacks != null) {
                PhotoEditorActivity editorActivity = editorCallbacks.activity;
                if (editorActivity.collageLayer != null) {
                    editorActivity.isCollageChanged = true;
                    editorActivity.hasEdited = true;
                }
            }
            EditorHost editorHost = this.callback;
            if (editorHost != null) {
                ((PhotoEditorActivity) editorHost).hidePanel(this);
            }
        } else if (viewId == R.id.editor_collage_edit_ok) {
            EditorCallbacks editorCallbacks2 = this.editorHost;
            if (editorCallbacks2 != null) {
                PhotoEditorActivity editorActivity2 = editorCallbacks2.activity;
                if (editorActivity2.collageLayer != null) {
                    editorActivity2.isCollageChanged = true;
                    editorActivity2.hasEdited = true;
                }
            }
            EditorHost editorHost2 = this.callback;
            if (editorHost2 != null) {
                ((PhotoEditorActivity) editorHost2).hidePanel(this);
            }
        }
    }

    /**
     * Pushes a user drag into the activity's current collage layer and refreshes the matching
     * label. The seek bar is identified by comparing references against the outer bar, then the
     * inner bar, then the fillet bar.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        
            // Continues only when fromUser is true and editorHost is set, which drops programmatic
            // changes such as the seeding in onViewCreated.
            if (!(!fromUser || this.editorHost == null)) {
                SeekBar seekBar2 = this.borderOuterSeekBar;
                if (seekBar2 != null) {
                    if (seekBar == seekBar2) {
                        TextView borderOuterValue2 = this.borderOuterValue;
                        if (borderOuterValue2 != null) {
                            borderOuterValue2.setText("" + progress);
                            EditorCallbacks borderSettings2 = this.editorHost;
                            if (borderSettings2 != null) {
                                BorderSettings borderSettings3 = borderSettings2.activity.collageLayer;
                                if (borderSettings3 != null) {
                                    // Written to the layer the activity holds now, not to the
                                    // borderSettings copy; if the activity has no collage layer,
                                    // only the label moves.
                                    borderSettings3.setOuterBorderWidth(progress);
                                }
                            }
                        } else {
                            ParamChecks.throwUninitializedProperty("mBorderOuterValue");
                            throw null;
                        }
                    } else {
                        SeekBar seekBar3 = this.borderInnerSeekBar;
                        if (seekBar3 != null) {
                            if (seekBar == seekBar3) {
                                TextView borderInnerValue2 = this.borderInnerValue;
                                if (borderInnerValue2 != null) {
                                    // Same scaling as onViewCreated: progress 74 shows 7400/37 =
                                    // 200, while the layer receives the raw 74.
                                    borderInnerValue2.setText(String.valueOf((progress * 100) / 37));
                                    EditorCallbacks borderSettings4 = this.editorHost;
                                    if (borderSettings4 != null) {
                                        BorderSettings borderSettings5 = borderSettings4.activity.collageLayer;
                                        if (borderSettings5 != null) {
                                            borderSettings5.setInnerBorderWidth(progress);
                                        }
                                    }
                                } else {
                                    ParamChecks.throwUninitializedProperty("mBorderInnerValue");
                                    throw null;
                                }
                            } else {
                                SeekBar seekBar4 = this.borderFilletSeekBar;
                                if (seekBar4 != null) {
                                    // A seek bar that matches none of the three gets no update.
                                    if (seekBar == seekBar4) {
                                        TextView borderFilletValue2 = this.borderFilletValue;
                                        if (borderFilletValue2 != null) {
                                            borderFilletValue2.setText("" + progress);
                                            EditorCallbacks borderSettings6 = this.editorHost;
                                            if (borderSettings6 != null) {
                                                BorderSettings borderSettings7 = borderSettings6.activity.collageLayer;
                                                if (borderSettings7 != null) {
                                                    borderSettings7.setFilletBorderWidth(progress);
                                                }
                                            }
                                        } else {
                                            ParamChecks.throwUninitializedProperty("mBorderFilletValue");
                                            throw null;
                                        }
                                    }
                                } else {
                                    ParamChecks.throwUninitializedProperty("mBorderFilletSeekBar");
                                    throw null;
                                }
                            }
                        } else {
                            ParamChecks.throwUninitializedProperty("mBorderInnerSeekBar");
                            throw null;
                        }
                    }
                } else {
                    ParamChecks.throwUninitializedProperty("borderOuterSeekBar");
                    throw null;
                }
            }
        
    }

    /**
     * Nothing happens at the start of a drag; the layout switch waits for onStopTrackingTouch.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs after a drag on any of the three sliders without checking which one; nothing happens
     * while layoutCustomizer is null.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
            if (this.layoutCustomizer != null) {
                MultipleCollageFragment customizeFragment = (MultipleCollageFragment) layoutCustomizer;
                // The first border change turns the selected layout entry into the "customize" item
                if (!customizeFragment.layoutChanged) {
                    // layoutChanged makes this block run once per MultipleCollageFragment, so
                    // later drags leave its list untouched.
                    customizeFragment.layoutChanged = true;
                    // Selection moves to position 0, the row that is replaced below.
                    customizeFragment.layoutSelectPosition = 0;
                    // The replacement entry is built from a drawable resource with fromUri false,
                    // and its name comes from collageLabels[0]; when collageAdapter is null, only
                    // the two flags change.
                    ElementStore layoutItem = new ElementStore(R.drawable.ic_layout_customize);
                    layoutItem.fromUri = false;
                    layoutItem.name = customizeFragment.requireContext().getString(customizeFragment.collageLabels[0]);
                    EditorLayoutAdapter layoutAdapter = customizeFragment.collageAdapter;
                    if (layoutAdapter != null) {
                        layoutAdapter.updateItem(0, layoutItem);
                    }
                }
        }
    }

    /**
     * Reads the host state before any view exists, so onViewCreated can rely on editorStyle,
     * tintColor and borderSettings.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity requireActivity = getActivity();
        // getActivity may return null or an activity that is not an EditorHost; in both cases
        // callback stays null and the constructor defaults remain.
        if (requireActivity instanceof EditorHost) {
            this.callback = (EditorHost) requireActivity;
        }
        EditorHost editorHost2 = this.callback;
        if (editorHost2 != null) {
            // The host is assumed to be PhotoEditorActivity; the theme, the callbacks, the collage
            // layer and the background layer are all read from its fields at this moment.
            PhotoEditorActivity editorActivity = (PhotoEditorActivity) editorHost2;
            EditorTheme editorTheme = editorActivity.editorTheme;

            ParamChecks.checkNotNullExpressionValue("it.typeStyle", editorTheme);
            this.editorStyle = editorTheme;
            this.editorHost = editorActivity.editorCallbacks;
            this.borderSettings = editorActivity.collageLayer;
            this.backgroundLayer = editorActivity.backgroundLayer;
        }
        // Only the WHITE theme changes tintColor; any other non-DEFAULT theme still tints the
        // controls in onViewCreated, but with black.
        if (this.editorStyle == EditorTheme.WHITE) {
            Context context = requireContext();
            Object lock = ActivityHolder.lock;
            this.tintColor = ColorResolver.getColor(context, R.color.editor_white_mode_color);
            ColorResolver.getColor(requireContext(), R.color.editor_white);
        }
    }

    /**
     * Inflates the panel without attaching it to the container; the fragment manager adds the
     * returned view.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("inflater", layoutInflater);
        return layoutInflater.inflate(R.layout.editor_fragment_multiple_collage_edit, viewGroup, false);
    }

}
