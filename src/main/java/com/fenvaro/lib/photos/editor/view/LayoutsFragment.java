/*
 * Builds the editor's layouts panel: a top row of four layout categories, a bottom row of four
 * tool tabs, and a content area that shows either a child fragment or a horizontal list for the
 * current category. onCreate maps the host activity's edit mode to layoutType (0 poster, 1
 * collage, 2 free, 3 splicing). onViewCreated binds the views and adapters and ends with
 * showCurrentPage(true), and switchTab swaps the child fragment under the tool tabs after
 * committing the previous tab's work. Splicing choices arrive through selectSplicing or the shop
 * activity's result; both push the chosen layout to PhotoEditorActivity and move the splicing
 * list's highlight.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import request.GlideOptions;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.ContextScope;
import com.fenvaro.lib.photos.mivarex.activity.SplicingShopActivity;

import java.util.ArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import photo.gallery.editor.R;
import checks.ParamChecks;

/**
 * Serves as the callback target for its adapters and its two buttons, and as a coroutine scope
 * whose context comes from scopeHolder. View fields are assigned in onViewCreated and are null
 * before it, so any method that touches them must run after the view exists. The null checks
 * throughout stop the call instead of continuing with a missing view.
 */
public final class LayoutsFragment extends Fragment implements editor.adapter.OnCategorySelectListener, editor.adapter.OnTabSelectListener, View.OnClickListener, editor.adapter.OnFreeLayoutSelectListener, editor.adapter.OnSplicingSelectListener, CoroutineScope {
    public static final int NO_SPLICING = 0;
    public final String tag = "LayoutsFragment";
    /**
     * Combines a SupervisorJob with the main dispatcher, so coroutines launched in this scope run
     * on the main thread and one child's failure does not cancel its siblings; getCoroutineContext
     * hands out this context.
     */
    public final ContextScope scopeHolder;
    /**
     * Horizontal category row; its adapter's selected index is kept equal to layoutType by
     * showCurrentPage, so row position and category number are the same.
     */
    public RecyclerView layoutTop;
    public RecyclerView layoutBottom;
    /**
     * Horizontal list shared by the free (2) and splicing (3) categories; showCurrentPage swaps
     * its adapter between centerAdapter and splicingAdapter each time one of them is shown.
     */
    public RecyclerView layoutCenter;
    public editor.adapter.ColorAdapter topAdapter;
    public editor.adapter.LayoutAdapter bottomAdapter;
    public editor.adapter.EditorLayoutAdapter centerAdapter;
    /**
     * Filled in onViewCreated with the four string resource ids of topTitles, in order, and then
     * copied into topAdapter's colors list; the order matches the layoutType numbers used
     * everywhere else.
     */
    public final ArrayList topItems;
    public final int[] topTitles;
    /**
     * Filled from bottomTitles and passed to bottomAdapter.setItems. The resource order matches
     * switchTab's cases: index 1 opens the fx fragment, 2 the tune fragment and 3 the sticker
     * fragment.
     */
    public final ArrayList bottomItems;
    public final int[] bottomTitles;
    /**
     * Listener read from the PhotoEditorActivity host in onCreate; when it is null, mode reports,
     * mask display and splicing layout application are all skipped rather than failing.
     */
    public app.editor.PhotoEditorListener editorHost;
    /**
     * Set in onCreate only when the hosting activity implements options.EditorHost; otherwise it
     * stays null and editorHost is never resolved.
     */
    public options.EditorHost host;
    /**
     * Category shown in the content area: 0 poster, 1 collage, 2 free, 3 splicing, as named by the
     * modes showCurrentPage reports. Set once in onCreate; a missing or unmatched edit mode leaves
     * it at 0.
     */
    public int layoutType;
    /**
     * Tab picked by the latest switchTab call, 0 to 3; an out-of-range index passed to switchTab
     * leaves it unchanged.
     */
    public int selectedTab;
    /**
     * Tab that switchTab showed on its previous call; it decides which child fragment must commit
     * its pending work before the next tab replaces it.
     */
    public int lastTab;
    public FrameLayout layoutFragment;
    /**
     * Most recent child-fragment transaction; every showCurrentPage and switchTab call overwrites
     * it with a fresh one from the child fragment manager.
     */
    public androidx.fragment.app.FragmentTransaction transaction;
    /**
     * Created anew each time tab 1 opens and kept so switchTab can commit its filters when the
     * user leaves that tab.
     */
    public MultipleFxFragment categoryFxFragment;
    /**
     * TuneFragment for tab 2, kept so its edits can be committed when the user leaves the tab.
     */
    public TuneFragment categoryFragment;
    /**
     * True until the first poster page is built; showCurrentPage passes it to PosterCoverFragment
     * as "layoutInitLoad" and then clears it.
     */
    public boolean initialLoad;
    public LinearLayoutCompat llLayoutsMain;
    /**
     * Latest slide animation; slideLayouts assigns a new animator here on every animated call.
     */
    public ValueAnimator animator;
    /**
     * Image path handed to the poster page; read from the "key_select_path" argument, and replaced
     * with the first splicing asset for imageSize whenever the poster category is shown again
     * later.
     */
    public String selectPath;
    /**
     * Poster layout position passed to PosterCoverFragment; read from the arguments and reset to 0
     * together with selectPath.
     */
    public int layoutSelectPosition;
    public boolean isNewMultiple;
    /**
     * Number of images being edited. It picks the poster asset folder, the free and splicing data
     * requested from the ViewModel, and hides the category row when a poster has one image.
     */
    public int imageSize;
    public FrameLayout layoutContent;
    public LinearLayoutCompat llLayoutCenterLayout;
    /**
     * Position sent to MultipleCollageFragment as "layoutSelectPosition"; fixed at 3 in the
     * constructor.
     */
    public final int defaultPosition;
    /**
     * List given to the SplicingAdapter constructor in onViewCreated, which displays its contents
     * in the center row.
     */
    public final ArrayList splicingItems;
    public editor.adapter.SplicingAdapter splicingAdapter;
    public app.shape.EffectSet splicingState;
    /**
     * Path of the current splicing layout; set by selectSplicing or by the shop result, and sent
     * to the shop as its "selectPath" extra.
     */
    public String splicingPath;
    /**
     * Index into splicingItemList of the applied splicing layout; becomes -1 when a shop result
     * names a path that no entry holds.
     */
    public int splicingPosition;
    /**
     * Entries searched by selectSplicing and onActivityResult; each entry supplies a settings path
     * and an EditorLayout to apply.
     */
    public final ArrayList splicingItemList;
    public String groupName;
    /**
     * Request code for the splicing shop; onActivityResult acts only on results carrying it.
     */
    public final int splicingRequestCode;
    public LinearLayoutCompat llLayoutShop;
    public LinearLayoutCompat llLayoutBackground;
    /**
     * Copied from the "isImmersiveStatusBar" argument and forwarded to the shop activity.
     */
    public boolean isImmersiveStatusBar;
    /**
     * Copied from "key_is_domestic" and forwarded to the poster page.
     */
    public boolean isDomestic;
    public final CoroutineErrorHandler callbacks;

    /**
     * Builds the fixed title arrays and empty lists only; views and adapters stay null until
     * onViewCreated, and layoutType stays 0 unless onCreate finds a matching edit mode.
     */
    public LayoutsFragment() {
        super();
        this.scopeHolder = new ContextScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getMain()));
        this.topItems = new ArrayList();
        this.topTitles = new int[]{R.string.editor_poster, R.string.editor_collage, R.string.editor_free, R.string.intl_function_name_filmstrip};
        this.bottomItems = new ArrayList();
        this.bottomTitles = new int[]{R.string.editor_layouts, R.string.editor_fx, R.string.fenvaro_adjust, R.string.editor_sticker};
        this.layoutType = 0;
        this.selectedTab = 0;
        this.lastTab = 0;
        this.defaultPosition = 3;
        this.splicingItems = new ArrayList();
        this.splicingState = new app.shape.EffectSet();
        this.splicingItemList = new ArrayList();
        this.splicingRequestCode = 33;
        this.initialLoad = true;
        this.callbacks = new CoroutineErrorHandler(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Reads the launch arguments, binds the views, wires three horizontal lists to their adapters,
     * fills the category and tab rows, starts observing layout data and finally shows the page for
     * layoutType. It relies on onCreate having set layoutType first, which the fragment lifecycle
     * ensures because onCreate runs before the view is created.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("view", view);
        // Without arguments, imageSize and layoutSelectPosition stay 0, the flags stay false and
        // selectPath stays null, so the poster page then receives a null path.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.imageSize = arguments.getInt("imageSize");
            this.isNewMultiple = arguments.getBoolean("isNewMultiple");
            this.selectPath = arguments.getString("key_select_path");
            this.layoutSelectPosition = arguments.getInt("layoutSelectPosition");
            this.isImmersiveStatusBar = arguments.getBoolean("isImmersiveStatusBar");
            this.isDomestic = arguments.getBoolean("key_is_domestic");
        }
        // Each lookup is checked for null and then cast; a layout lacking one of these ids stops
        // the call here, and a view of another type throws ClassCastException at the cast.
        View view1 = view.findViewById(R.id.editor_layout_top);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_layout_top)", view1);
        this.layoutTop = (RecyclerView) view1;
        View view2 = view.findViewById(R.id.editor_layout_bottom);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_layout_bottom)", view2);
        this.layoutBottom = (RecyclerView) view2;
        View view3 = view.findViewById(R.id.editor_layout_center);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_layout_center)", view3);
        this.layoutCenter = (RecyclerView) view3;
        View view4 = view.findViewById(R.id.ll_layout_shop);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.ll_layout_shop)", view4);
        this.llLayoutShop = (LinearLayoutCompat) view4;
        View view5 = view.findViewById(R.id.ll_layout_background);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.ll_layout_background)", view5);
        this.llLayoutBackground = (LinearLayoutCompat) view5;
        View view6 = view.findViewById(R.id.editor_layouts_main);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_layouts_main)", view6);
        this.llLayoutsMain = (LinearLayoutCompat) view6;
        View view7 = view.findViewById(R.id.editor_layout_content);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_layout_content)", view7);
        this.layoutContent = (FrameLayout) view7;
        View view8 = view.findViewById(R.id.ll_layout_center_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.ll_layout_center_layout)", view8);
        this.llLayoutCenterLayout = (LinearLayoutCompat) view8;
        View view9 = view.findViewById(R.id.editor_layout_fragment);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.editor_layout_fragment)", view9);
        this.layoutFragment = (FrameLayout) view9;
        // Each field is re-read and checked before use. throwUninitializedProperty names the
        // missing property, and the throw null after it ensures the path never continues past a
        // missing view.
        LinearLayoutCompat load1 = this.llLayoutShop;
        if (load1 == null) {
            ParamChecks.throwUninitializedProperty("llLayoutShop");
            throw null;
        } else {
            load1.setOnClickListener(this);
            LinearLayoutCompat load2 = this.llLayoutBackground;
            if (load2 == null) {
                ParamChecks.throwUninitializedProperty("llLayoutBackground");
                throw null;
            } else {
                load2.setOnClickListener(this);
                // One bitmap request with no transformation is built here and passed to the
                // EditorLayoutAdapter constructor for the free-layout list.
                RequestBuilder load = Glide.with(this).asBitmap().apply(GlideOptions.noTransformation());
                ParamChecks.checkNotNullExpressionValue("with(this)\n            .\u2026tions.noTransformation())", load);
                // The returned activity is dropped; requireActivity throws IllegalStateException
                // when the fragment is not attached, so the call only checks attachment before the
                // list is set up.
                this.requireActivity();
                // Orientation 0 is LinearLayoutManager.HORIZONTAL with no reversal, so the
                // category row scrolls sideways; the other two lists below use the same settings.
                LinearLayoutManager load3 = new LinearLayoutManager(null, 0, false);
                RecyclerView layoutTop1 = this.layoutTop;
                if (layoutTop1 == null) {
                    ParamChecks.throwUninitializedProperty("layoutTop");
                    throw null;
                } else {
                    layoutTop1.setLayoutManager(load3);
                    // A single-image poster has no category row to show.
                    boolean shouldShowCovers = (this.layoutType == 0 && this.imageSize == 1) ? false : true;
                    Context holder = this.requireContext();
                    // Example: a poster with imageSize 1 gives false; a poster with two or more
                    // images, or any other layoutType, gives true, and the flag goes to the
                    // ColorAdapter constructor.
                    this.topAdapter = new editor.adapter.ColorAdapter(holder, shouldShowCovers);
                    RecyclerView layoutTop2 = this.layoutTop;
                    if (layoutTop2 == null) {
                        ParamChecks.throwUninitializedProperty("layoutTop");
                        throw null;
                    } else {
                        layoutTop2.setAdapter(this.topAdapter);
                        editor.adapter.ColorAdapter currentTopAdapter = this.topAdapter;
                        if (currentTopAdapter != null) {
                            // Hands this fragment to the adapter through its tag field, right
                            // after the adapter is attached to the row.
                            currentTopAdapter.tag = this;
                        }

                        this.requireActivity();
                        LinearLayoutManager currentTopManager = new LinearLayoutManager(null, 0, false);
                        RecyclerView layoutBottom1 = this.layoutBottom;
                        if (layoutBottom1 == null) {
                            ParamChecks.throwUninitializedProperty("layoutBottom");
                            throw null;
                        } else {
                            layoutBottom1.setLayoutManager(currentTopManager);
                            Context holder2 = requireContext();
                            // The tab row's adapter is created with 0, and its items are supplied
                            // later through setItems.
                            this.bottomAdapter = new editor.adapter.LayoutAdapter(holder2, 0);
                            RecyclerView currentBottomRecycler = this.layoutBottom;
                            if (currentBottomRecycler == null) {
                                ParamChecks.throwUninitializedProperty("layoutBottom");
                                throw null;
                            } else {
                                currentBottomRecycler.setAdapter(this.bottomAdapter);
                                editor.adapter.LayoutAdapter currentBottomAdapter = this.bottomAdapter;
                                if (currentBottomAdapter != null) {
                                    currentBottomAdapter.tag = this;
                                }

                                this.requireActivity();
                                LinearLayoutManager centerManager = new LinearLayoutManager(null, 0, false);
                                RecyclerView layoutCenterRecycler = this.layoutCenter;
                                if (layoutCenterRecycler == null) {
                                    ParamChecks.throwUninitializedProperty("layoutCenter");
                                    throw null;
                                } else {
                                    layoutCenterRecycler.setLayoutManager(centerManager);
                                    Context holder3 = requireContext();
                                    this.centerAdapter = new editor.adapter.EditorLayoutAdapter(holder3, load, 0);
                                    RecyclerView layoutCenterRecycler2 = this.layoutCenter;
                                    if (layoutCenterRecycler2 == null) {
                                        ParamChecks.throwUninitializedProperty("layoutCenter");
                                        throw null;
                                    } else {
                                        layoutCenterRecycler2.setAdapter(this.centerAdapter);
                                        editor.adapter.EditorLayoutAdapter centerAdapterRef = this.centerAdapter;
                                        if (centerAdapterRef != null) {
                                            // showCurrentPage sets this listener again each time
                                            // it reattaches the adapter for the free category.
                                            centerAdapterRef.listener = this;
                                        }
                                        Context holder4 = requireContext();
                                        // Built now but attached to layoutCenter only when
                                        // showCurrentPage runs for the splicing category.
                                        this.splicingAdapter = new editor.adapter.SplicingAdapter(holder4, this.splicingItems);

                                        // Copies the four resource ids, boxed as Integer because
                                        // the list is raw.
                                        for (int i = 0, length = this.topTitles.length; i < length; i++) {
                                            this.topItems.add(this.topTitles[i]);
                                        }

                                        editor.adapter.ColorAdapter currentColorAdapter = this.topAdapter;
                                        if (currentColorAdapter != null && this.topItems != null) {
                                            ArrayList items = currentColorAdapter.colors;
                                            ParamChecks.checkNotNull(items);
                                            // Clearing first leaves the adapter's list with
                                            // exactly the entries of topItems;
                                            // notifyDataSetChanged then redraws every row.
                                            items.clear();
                                            currentColorAdapter.colors.addAll(this.topItems);
                                            currentColorAdapter.notifyDataSetChanged();
                                        }

                                        for (int j = 0, length = this.bottomTitles.length; j < length; j++) {
                                            this.bottomItems.add(this.bottomTitles[j]);
                                        }

                                        editor.adapter.LayoutAdapter currentLayoutAdapter = this.bottomAdapter;
                                        if (currentLayoutAdapter != null) {
                                            // The tab row receives all four tab titles in
                                            // bottomTitles order.
                                            currentLayoutAdapter.setItems(this.bottomItems);
                                        }

                                        ((layouts.LayoutViewModel) new androidx.lifecycle.ViewModelProvider(this).get(layouts.LayoutViewModel.class)).getFreeLayouts(this.imageSize)
                                                .observe(this.getViewLifecycleOwner(), new LayoutObserver(this, 1));
                                        ((layouts.LayoutViewModel) new androidx.lifecycle.ViewModelProvider(this).get(layouts.LayoutViewModel.class)).getSplicingItems(this.imageSize)
                                                .observe(this.getViewLifecycleOwner(), new LayoutObserver(this, 0));
                                        // The ViewModelProvider lookups above return one
                                        // LayoutViewModel for this fragment, and their observers
                                        // follow the view lifecycle, so they stop once the view is
                                        // destroyed; LayoutObserver variant 1 receives free
                                        // layouts and variant 0 splicing items for imageSize.
                                        // Showing the page comes last because it needs every view
                                        // and adapter bound above, and passing true keeps the
                                        // launch selectPath.
                                        this.showCurrentPage(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows the panel when isBottom is true, otherwise hides it. Showing makes the activity's mask
     * view visible and animates from the panel height down to 0, or with duration 0 sets
     * translationY to 0 at once. Hiding always animates from 0 up to the height, even for duration
     * 0, and adds an end listener. Example: a 480-pixel panel shown over 300 ms delivers values
     * from 480 down to 0 to LayoutsTranslateListener variant 0.
     */
    public final void slideLayouts(int duration, boolean isBottom) {
        if (isBottom) {
            app.editor.PhotoEditorListener currentEditorHost = this.editorHost;
            if (currentEditorHost != null) {
                // 0 is View.VISIBLE; with no editorHost the mask view is left as it was.
                currentEditorHost.activity.maskView.setVisibility(0);
            }

            LinearLayoutCompat mainLayout = this.llLayoutsMain;
            if (mainLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutsMain");
                throw null;
            }

            // getHeight returns 0 before the panel has been laid out, in which case the animation
            // runs from 0 to 0.
            int layoutHeight = mainLayout.getHeight();
            if (duration == 0) {
                LinearLayoutCompat better = this.llLayoutsMain;
                if (better == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutsMain");
                    throw null;
                }

                better.setTranslationY(0.0F);
            } else {
                // Multiplying by 1.0F leaves the height unchanged; the float form is what ofFloat
                // needs.
                this.animator = ValueAnimator.ofFloat((float) layoutHeight * 1.0F, 0.0F);
                ValueAnimator showAnimator = this.animator;
                ParamChecks.checkNotNull(showAnimator);
                showAnimator.setDuration((long) duration);
                showAnimator = this.animator;
                ParamChecks.checkNotNull(showAnimator);
                showAnimator.addUpdateListener(new LayoutsTranslateListener(this, 0));
                showAnimator = this.animator;
                ParamChecks.checkNotNull(showAnimator);
                showAnimator.start();
            }
        } else {
            LinearLayoutCompat worse = this.llLayoutsMain;
            if (worse == null) {
                ParamChecks.throwUninitializedProperty("llLayoutsMain");
                throw null;
            }

            // Hiding runs the reverse range, 0 up to the current height, with
            // LayoutsTranslateListener variant 1 receiving each value.
            this.animator = ValueAnimator.ofFloat(0.0F, (float) worse.getHeight() * 1.0F);
            ValueAnimator hideAnimator = this.animator;
            ParamChecks.checkNotNull(hideAnimator);
            hideAnimator.setDuration((long) duration);
            hideAnimator = this.animator;
            ParamChecks.checkNotNull(hideAnimator);
            hideAnimator.addUpdateListener(new LayoutsTranslateListener(this, 1));
            hideAnimator = this.animator;
            ParamChecks.checkNotNull(hideAnimator);
            // EditorAnimatorListener variant 5 is given this fragment and receives the hide
            // animator's lifecycle events.
            hideAnimator.addListener((Animator.AnimatorListener) (new app.editor.EditorAnimatorListener(5, this)));
            hideAnimator = this.animator;
            ParamChecks.checkNotNull(hideAnimator);
            hideAnimator.start();
        }

    }

    /**
     * Commits the tab being left, then rearranges the content views for the new tab, and for tabs
     * 1 to 3 replaces the child in editor_layout_fragment with a new fragment instance. lastTab is
     * updated at the end for any index, but selectedTab only for 0 to 3, so an out-of-range index
     * changes nothing else.
     */
    public final void switchTab(int tabIndex) {
        // Commit the pending work of the tab being left.
        int previousTab = this.lastTab;
        // Leaving tab 0 or tab 3 commits nothing; only the fx tab (commitFilters(true)) and the
        // tune tab (commitEdits) have pending work handled here. Example: moving from tab 2 to tab
        // 0 commits the TuneFragment's edits before its container is hidden.
        if (previousTab != 0) {
            if (previousTab == 1) {
                MultipleFxFragment lastFxFragment = this.categoryFxFragment;
                if (lastFxFragment != null) {
                    lastFxFragment.commitFilters(true);
                }
            } else if (previousTab == 2) {
                TuneFragment lastTuneFragment = this.categoryFragment;
                if (lastTuneFragment != null) {
                    lastTuneFragment.commitEdits();
                }
            }
        }

        // Tab 0 hides the child-fragment container and restores the category views with the same
        // per-type visibility showCurrentPage sets, without rebuilding the content fragment.
        if (tabIndex == 0) {
            this.selectedTab = 0;
            View tunedFragment = this.layoutFragment;
            if (tunedFragment == null) {
                ParamChecks.throwUninitializedProperty("layoutFragment");
                throw null;
            }

            tunedFragment.setVisibility(8);
            View topList = this.layoutTop;
            if (topList == null) {
                ParamChecks.throwUninitializedProperty("layoutTop");
                throw null;
            }

            // Shown first, then hidden again below for a single-image poster, so the final state
            // for type 0 depends on imageSize.
            topList.setVisibility(0);
            int type = this.layoutType;
            // Visibility per type, with 0 meaning View.VISIBLE and 8 View.GONE: types 0 and 1 show
            // layoutContent and hide the shop, background and center rows; type 2 shows the
            // background button and the center list; type 3 shows the shop button and the center
            // list.
            if (type == 0) {
                if (this.imageSize == 1) {
                    View hiddenTop = this.layoutTop;
                    if (hiddenTop == null) {
                        ParamChecks.throwUninitializedProperty("layoutTop");
                        throw null;
                    }

                    hiddenTop.setVisibility(8);
                }

                View shopLayout = this.llLayoutShop;
                if (shopLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutShop");
                    throw null;
                }

                shopLayout.setVisibility(8);
                View backgroundLayout = this.llLayoutBackground;
                if (backgroundLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutBackground");
                    throw null;
                }

                backgroundLayout.setVisibility(8);
                View contentLayout = this.layoutContent;
                if (contentLayout == null) {
                    ParamChecks.throwUninitializedProperty("layoutContent");
                    throw null;
                }

                contentLayout.setVisibility(0);
                View centerView = this.llLayoutCenterLayout;
                if (centerView == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                    throw null;
                }

                centerView.setVisibility(8);
            } else if (type == 1) {
                View shopLayout = this.llLayoutShop;
                if (shopLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutShop");
                    throw null;
                }

                shopLayout.setVisibility(8);
                View backgroundLayout = this.llLayoutBackground;
                if (backgroundLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutBackground");
                    throw null;
                }

                backgroundLayout.setVisibility(8);
                View contentLayout = this.layoutContent;
                if (contentLayout == null) {
                    ParamChecks.throwUninitializedProperty("layoutContent");
                    throw null;
                }

                contentLayout.setVisibility(0);
                View centerView = this.llLayoutCenterLayout;
                if (centerView == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                    throw null;
                }

                centerView.setVisibility(8);
            } else if (type == 2) {
                View shopLayout = this.llLayoutShop;
                if (shopLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutShop");
                    throw null;
                }

                shopLayout.setVisibility(8);
                View backgroundLayout = this.llLayoutBackground;
                if (backgroundLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutBackground");
                    throw null;
                }

                backgroundLayout.setVisibility(0);
                View contentLayout = this.layoutContent;
                if (contentLayout == null) {
                    ParamChecks.throwUninitializedProperty("layoutContent");
                    throw null;
                }

                contentLayout.setVisibility(8);
                View centerView = this.llLayoutCenterLayout;
                if (centerView == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                    throw null;
                }

                centerView.setVisibility(0);
            } else if (type == 3) {
                View shopLayout = this.llLayoutShop;
                if (shopLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutShop");
                    throw null;
                }

                shopLayout.setVisibility(0);
                View backgroundLayout = this.llLayoutBackground;
                if (backgroundLayout == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutBackground");
                    throw null;
                }

                backgroundLayout.setVisibility(8);
                View contentLayout = this.layoutContent;
                if (contentLayout == null) {
                    ParamChecks.throwUninitializedProperty("layoutContent");
                    throw null;
                }

                contentLayout.setVisibility(8);
                View centerView = this.llLayoutCenterLayout;
                if (centerView == null) {
                    ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                    throw null;
                }

                centerView.setVisibility(0);
            }
        } else if (tabIndex == 1) {
            this.selectedTab = 1;
            View tuneLayersFragment = this.layoutFragment;
            if (tuneLayersFragment == null) {
                ParamChecks.throwUninitializedProperty("layoutFragment");
                throw null;
            }

            tuneLayersFragment.setVisibility(0);
            View adjustFragment = this.layoutTop;
            if (adjustFragment == null) {
                ParamChecks.throwUninitializedProperty("layoutTop");
                throw null;
            }

            adjustFragment.setVisibility(8);
            View centerView = this.llLayoutCenterLayout;
            if (centerView == null) {
                ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                throw null;
            }

            centerView.setVisibility(8);
            View contentLayout = this.layoutContent;
            if (contentLayout == null) {
                ParamChecks.throwUninitializedProperty("layoutContent");
                throw null;
            }

            contentLayout.setVisibility(8);
            // Calling getClass throws NullPointerException on a null manager; its result is
            // unused.
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.getClass();
            this.transaction = fragmentManager.beginTransaction();
            // A new fragment replaces the old one on every visit, so the fx tab starts from an
            // empty Bundle each time.
            this.categoryFxFragment = new MultipleFxFragment();
            Bundle adjustBundle = new Bundle();
            Fragment mFragment = this.categoryFxFragment;
            if (mFragment != null) {
                mFragment.setArguments(adjustBundle);
            }

            FragmentTransaction fxTransaction = this.transaction;
            ParamChecks.checkNotNull(fxTransaction);
            MultipleFxFragment fxFragment = this.categoryFxFragment;
            ParamChecks.checkNotNull(fxFragment);
            // replace removes whatever child occupies editor_layout_fragment; commit schedules the
            // transaction rather than running it at once.
            fxTransaction.replace(R.id.editor_layout_fragment, fxFragment, "CategoryFxFragment");
            androidx.fragment.app.FragmentTransaction fxCommit = this.transaction;
            ParamChecks.checkNotNull(fxCommit);
            fxCommit.commit();
        } else if (tabIndex == 2) {
            this.selectedTab = 2;
            View fragmentContainer = this.layoutFragment;
            if (fragmentContainer == null) {
                ParamChecks.throwUninitializedProperty("layoutFragment");
                throw null;
            }

            fragmentContainer.setVisibility(0);
            View topList = this.layoutTop;
            if (topList == null) {
                ParamChecks.throwUninitializedProperty("layoutTop");
                throw null;
            }

            topList.setVisibility(8);
            View centerView = this.llLayoutCenterLayout;
            if (centerView == null) {
                ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                throw null;
            }

            centerView.setVisibility(8);
            View contentLayout = this.layoutContent;
            if (contentLayout == null) {
                ParamChecks.throwUninitializedProperty("layoutContent");
                throw null;
            }

            contentLayout.setVisibility(8);
            FragmentManager tuneManager = getChildFragmentManager();
            tuneManager.getClass();
            this.transaction = tuneManager.beginTransaction();
            // The tune tab, like the fx tab, gets a new instance and an empty Bundle on every
            // visit.
            this.categoryFragment = new TuneFragment();
            Bundle adjustBundle = new Bundle();
            Fragment mFragment = this.categoryFragment;
            if (mFragment != null) {
                mFragment.setArguments(adjustBundle);
            }

            FragmentTransaction tuneTransaction = this.transaction;
            ParamChecks.checkNotNull(tuneTransaction);
            TuneFragment tuneFragment = this.categoryFragment;
            ParamChecks.checkNotNull(tuneFragment);
            tuneTransaction.replace(R.id.editor_layout_fragment, tuneFragment, "CategoryFxFragment");
            androidx.fragment.app.FragmentTransaction tuneCommit = this.transaction;
            ParamChecks.checkNotNull(tuneCommit);
            tuneCommit.commit();
        } else if (tabIndex == 3) {
            this.selectedTab = 3;
            View fragmentContainer = this.layoutFragment;
            if (fragmentContainer == null) {
                ParamChecks.throwUninitializedProperty("layoutFragment");
                throw null;
            }

            fragmentContainer.setVisibility(0);
            View topList = this.layoutTop;
            if (topList == null) {
                ParamChecks.throwUninitializedProperty("layoutTop");
                throw null;
            }

            topList.setVisibility(8);
            View centerView = this.llLayoutCenterLayout;
            if (centerView == null) {
                ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                throw null;
            }

            centerView.setVisibility(8);
            View contentLayout = this.layoutContent;
            if (contentLayout == null) {
                ParamChecks.throwUninitializedProperty("layoutContent");
                throw null;
            }

            contentLayout.setVisibility(8);
            // Only the sticker tab guards its transaction. commit throws IllegalStateException
            // once the host's state has been saved, and here that is logged so the tab switch
            // still completes without the replacement.
            try {
                FragmentManager stickerManager = getChildFragmentManager();
                stickerManager.getClass();
                this.transaction = stickerManager.beginTransaction();
                Fragment multipleStickerFragment = new MultipleStickerFragment();
                multipleStickerFragment.setArguments(new Bundle());
                FragmentTransaction stickerTransaction = this.transaction;
                ParamChecks.checkNotNull(stickerTransaction);
                stickerTransaction.replace(R.id.editor_layout_fragment, multipleStickerFragment, "MultipleStickerFragment");
                androidx.fragment.app.FragmentTransaction stickerCommit = this.transaction;
                ParamChecks.checkNotNull(stickerCommit);
                stickerCommit.commit();
            } catch (IllegalStateException exception) {
                Log.e("LayoutsFragment", "error  =" + exception.getMessage());
            }
        }

        // Recorded even when the sticker commit failed or tabIndex lies outside 0 to 3.
        this.lastTab = tabIndex;
    }

    /**
     * Sets the category views' visibility for layoutType and fills the content: poster and collage
     * replace the child in editor_layout_content, while free and splicing attach an adapter to
     * layoutCenter. With onCreate true, as called from onViewCreated, the editor host is not told
     * the mode and the poster keeps the launch path and position. It ends by moving the category
     * row's highlight to layoutType.
     */
    public final void showCurrentPage(boolean onCreate) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // Started for every type, but only the poster and collage branches add a replace step and
        // commit it.
        this.transaction = fragmentManager.beginTransaction();
        int type = this.layoutType;
        if (type == 0) {
            if (this.imageSize == 1) {
                View topList = this.layoutTop;
                if (topList == null) {
                    ParamChecks.throwUninitializedProperty("layoutTop");
                    throw null;
                }

                topList.setVisibility(8);
            }

            View shopLayout = this.llLayoutShop;
            if (shopLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutShop");
                throw null;
            }

            shopLayout.setVisibility(8);
            View backgroundLayout = this.llLayoutBackground;
            if (backgroundLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutBackground");
                throw null;
            }

            backgroundLayout.setVisibility(8);
            View contentLayout = this.layoutContent;
            if (contentLayout == null) {
                ParamChecks.throwUninitializedProperty("layoutContent");
                throw null;
            }

            contentLayout.setVisibility(0);
            View centerView = this.llLayoutCenterLayout;
            if (centerView == null) {
                ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                throw null;
            }

            centerView.setVisibility(8);
            if (!onCreate) {
                app.editor.PhotoEditorListener listener = this.editorHost;
                if (listener != null) {
                    listener.setEditorMode("poster");
                }

                this.selectPath = "file:///android_asset/editor_splicings/splicingCollage" + this.imageSize + "/highRes/splicing_" + this.imageSize + "_1.webp";
                this.layoutSelectPosition = 0;
            }

            // imageSize goes under the key "posterImageSize" here, while the other values keep the
            // key names the launch arguments used.
            Fragment posterCoverFragment = new PosterCoverFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("posterImageSize", this.imageSize);
            bundle.putBoolean("isNewMultiple", this.isNewMultiple);
            bundle.putString("key_select_path", this.selectPath);
            bundle.putInt("layoutSelectPosition", this.layoutSelectPosition);
            bundle.putBoolean("key_is_domestic", this.isDomestic);
            bundle.putBoolean("layoutInitLoad", this.initialLoad);
            posterCoverFragment.setArguments(bundle);
            FragmentTransaction posterTransaction = this.transaction;
            ParamChecks.checkNotNull(posterTransaction);
            posterTransaction.replace(R.id.editor_layout_content, posterCoverFragment, "CategoryPosterCoverFragment");
            androidx.fragment.app.FragmentTransaction posterCommit = this.transaction;
            ParamChecks.checkNotNull(posterCommit);
            posterCommit.commit();
            // Cleared after the first poster commit so later poster pages receive layoutInitLoad
            // false; a first page of another type leaves it true.
            if (this.initialLoad) {
                this.initialLoad = false;
            }
        } else if (type == 1) {
            View shopLayout = this.llLayoutShop;
            if (shopLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutShop");
                throw null;
            }

            shopLayout.setVisibility(8);
            View backgroundLayout = this.llLayoutBackground;
            if (backgroundLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutBackground");
                throw null;
            }

            backgroundLayout.setVisibility(8);
            View contentLayout = this.layoutContent;
            if (contentLayout == null) {
                ParamChecks.throwUninitializedProperty("layoutContent");
                throw null;
            }

            contentLayout.setVisibility(0);
            View centerView = this.llLayoutCenterLayout;
            if (centerView == null) {
                ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                throw null;
            }

            centerView.setVisibility(8);
            if (!onCreate) {
                app.editor.PhotoEditorListener listener = this.editorHost;
                if (listener != null) {
                    listener.setEditorMode("collage");
                }
            }

            Fragment multipleCollageFragment = new MultipleCollageFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("imageSize", this.imageSize);
            // Collage always starts at defaultPosition 3, whatever layoutSelectPosition came from
            // the arguments.
            bundle1.putInt("layoutSelectPosition", this.defaultPosition);
            multipleCollageFragment.setArguments(bundle1);
            FragmentTransaction collageTransaction = this.transaction;
            ParamChecks.checkNotNull(collageTransaction);
            collageTransaction.replace(R.id.editor_layout_content, multipleCollageFragment, "MultipleCollageFragment");
            androidx.fragment.app.FragmentTransaction collageCommit = this.transaction;
            ParamChecks.checkNotNull(collageCommit);
            collageCommit.commit();
        } else if (type == 2) {
            View shopLayout = this.llLayoutShop;
            if (shopLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutShop");
                throw null;
            }

            shopLayout.setVisibility(8);
            View backgroundLayout = this.llLayoutBackground;
            if (backgroundLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutBackground");
                throw null;
            }

            backgroundLayout.setVisibility(0);
            View contentLayout = this.layoutContent;
            if (contentLayout == null) {
                ParamChecks.throwUninitializedProperty("layoutContent");
                throw null;
            }

            contentLayout.setVisibility(8);
            View centerView = this.llLayoutCenterLayout;
            if (centerView == null) {
                ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                throw null;
            }

            centerView.setVisibility(0);
            if (!onCreate) {
                app.editor.PhotoEditorListener listener = this.editorHost;
                if (listener != null) {
                    listener.setEditorMode("free");
                }
            }

            RecyclerView centerList = this.layoutCenter;
            if (centerList == null) {
                ParamChecks.throwUninitializedProperty("layoutCenter");
                throw null;
            }

            // Reattaching is needed because the splicing category may have put splicingAdapter in
            // this row; the highlight returns to position 0 each time the free category is shown.
            centerList.setAdapter(this.centerAdapter);
            editor.adapter.EditorLayoutAdapter freeAdapter = this.centerAdapter;
            if (freeAdapter != null) {
                freeAdapter.listener = this;
            }

            if (freeAdapter != null) {
                freeAdapter.setSelectedPosition(0);
            }
        } else if (type == 3) {
            View shopLayout = this.llLayoutShop;
            if (shopLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutShop");
                throw null;
            }

            shopLayout.setVisibility(0);
            View backgroundLayout = this.llLayoutBackground;
            if (backgroundLayout == null) {
                ParamChecks.throwUninitializedProperty("llLayoutBackground");
                throw null;
            }

            backgroundLayout.setVisibility(8);
            View contentLayout = this.layoutContent;
            if (contentLayout == null) {
                ParamChecks.throwUninitializedProperty("layoutContent");
                throw null;
            }

            contentLayout.setVisibility(8);
            View centerView = this.llLayoutCenterLayout;
            if (centerView == null) {
                ParamChecks.throwUninitializedProperty("llLayoutCenterLayout");
                throw null;
            }

            centerView.setVisibility(0);
            if (!onCreate) {
                app.editor.PhotoEditorListener listener = this.editorHost;
                if (listener != null) {
                    listener.setEditorMode("splicing");
                }
            }

            RecyclerView centerList = this.layoutCenter;
            if (centerList == null) {
                ParamChecks.throwUninitializedProperty("layoutCenter");
                throw null;
            }

            // Puts the splicing list into the shared center row and makes this fragment its
            // listener; no default selection is set here.
            centerList.setAdapter(this.splicingAdapter);
            editor.adapter.SplicingAdapter sticker = this.splicingAdapter;
            if (sticker != null) {
                sticker.listener = this;
            }
        }

        // Moves the category highlight: previousIndex keeps the old selection and both rows are
        // redrawn. Example: going from collage (1) to free (2) sets selectedIndex 2 and notifies
        // rows 2 and 1; an unchanged index notifies the same row twice.
        editor.adapter.ColorAdapter current = this.topAdapter;
        if (current != null) {
            int newPos = this.layoutType;
            current.previousIndex = current.selectedIndex;
            current.selectedIndex = newPos;
            current.notifyItemChanged(newPos);
            current.notifyItemChanged(current.previousIndex);
        }

    }

    /**
     * Applies the splicing at position when it lies inside splicingItemList; negative or too-large
     * positions are ignored without any state change. It stores position and path, asks
     * PhotoEditorActivity to apply the layout with the final flag true, moves the adapter
     * highlight and scrolls the list, while the shop-result path applies with false.
     */
    public final void selectSplicing(int position) {
        if (position >= 0 && position < this.splicingItemList.size()) {
            this.splicingPosition = position;
            // Both the entry's path and its layout are checked for null before the path is stored
            // or anything is applied.
            String localPath = ((splicing.LayoutEntry) this.splicingItemList.get(position)).settings.path;
            ParamChecks.checkNotNullExpressionValue("splicingItemList[positio\u2026splicingSticker.localPath", localPath);
            splicing.EditorLayout splicingLayout = ((splicing.LayoutEntry) this.splicingItemList.get(position)).layout;
            ParamChecks.checkNotNullExpressionValue("splicingItemList[position].splicingLayout", splicingLayout);
            this.splicingPath = localPath;
            app.editor.PhotoEditorListener listener = this.editorHost;
            if (listener != null) {
                PhotoEditorActivity.applySplicingLayout(listener.activity, splicingLayout, localPath, position, true);
            }

            editor.adapter.SplicingAdapter bgAdapter2 = this.splicingAdapter;
            if (bgAdapter2 != null) {
                // Same highlight move as the category row: going from row 2 to row 5 notifies rows
                // 5 and 2.
                bgAdapter2.previousPos = bgAdapter2.selectedPos;
                bgAdapter2.selectedPos = position;
                bgAdapter2.notifyItemChanged(position);
                bgAdapter2.notifyItemChanged(bgAdapter2.previousPos);
            }

            // position was range-checked above and stored in splicingPosition, so this check holds
            // here and the list always scrolls to the chosen row.
            if (this.splicingPosition != -1 && this.splicingPosition < this.splicingItemList.size()) {
                RecyclerView scrollPosition = this.layoutCenter;
                if (scrollPosition == null) {
                    ParamChecks.throwUninitializedProperty("layoutCenter");
                    throw null;
                }

                scrollPosition.smoothScrollToPosition(this.splicingPosition);
            }
        }

    }

    /**
     * Handles the two buttons. The shop button acts only in the splicing category: its condition
     * chain reduces to layoutType being 3 with an attached activity. The background button acts
     * only in the free category (2).
     */
    @Override
    public final void onClick(View view) {
        ParamChecks.checkNotNull(view);
        int id = view.getId();
        if (id == R.id.ll_layout_shop) {
            int type = this.layoutType;
            int typeValue = LayoutTypes.value;
            if (type != 0 && type != 1 && type != 2 && type == 3 && this.getActivity() != null) {
                // The extras carry the current splicing selection to the shop; its answer comes
                // back through onActivityResult under splicingRequestCode.
                Intent shopIntent = new Intent(this.getActivity(), SplicingShopActivity.class);
                shopIntent.putExtra("selectPosition", this.splicingPosition);
                shopIntent.putExtra("groupName", this.groupName);
                shopIntent.putExtra("selectPath", this.splicingPath);
                shopIntent.putExtra("isImmersiveStatusBar", this.isImmersiveStatusBar);
                shopIntent.putExtra("key_shop_style_type", com.bumptech.glide.e_2.n);
                // Starting from the fragment routes the result to this fragment's onActivityResult
                // rather than only to the activity's.
                this.startActivityForResult(shopIntent, this.splicingRequestCode, (Bundle) null);
                // Called right after the start so the shop slides in from the right instead of
                // using the default transition.
                this.requireActivity().overridePendingTransition(R.anim.editor_slide_right_in, R.anim.editor_fragment_none);
            }
        } else if (id == R.id.ll_layout_background) {
            int type = this.layoutType;
            int typeValue = LayoutTypes.value;
            if (type == 2) {
                app.editor.PhotoEditorListener listener = this.editorHost;
                if (listener != null) {
                    PhotoEditorActivity can = listener.activity;
                    // When the activity already has its layout fragment, refreshBottomPanel(false)
                    // runs before the background panel is shown.
                    if (can.editorLayoutFragment != null) {
                        can.refreshBottomPanel(false);
                    }

                    Fragment backgroundFragment = new FreeBackgroundFragment();
                    // Without freeParams the new background fragment gets no arguments at all;
                    // with them, the current free background state and the activity's selection
                    // are copied so the panel opens in that state.
                    if (can.freeParams != null) {
                        Bundle cas = new Bundle();
                        cas.putInt("freeBgPosition", can.freeParams.freeBgPosition);
                        cas.putInt("freeColorPosition", can.freeParams.freeColorPosition);
                        cas.putString("freePath", can.freeParams.freePath);
                        cas.putBoolean("isShowColor", can.freeParams.isShowColor);
                        cas.putBoolean("isCustomImage", can.freeParams.isCustomImage);
                        cas.putInt("layoutSelectPosition", can.selectPosition);
                        cas.putInt("freeRadius", can.freeParams.freeRadius);
                        cas.putBoolean("isCustomColor", can.freeParams.isCustomColor);
                        cas.putBoolean("isImmersiveStatusBar", can.immersiveStatusBar);
                        // When present, the hsvColor triple's x, y and z go under "moveX", "moveY"
                        // and "hue"; when absent those keys are simply left out.
                        app.editor.model2.FloatTriple offset = can.freeParams.hsvColor;
                        if (offset != null) {
                            cas.putFloat("moveX", offset.x);
                            cas.putFloat("moveY", offset.y);
                            cas.putFloat("hue", offset.z);
                        }

                        backgroundFragment.setArguments(cas);
                    }

                    can.showPanel(backgroundFragment);
                }
            }
        }

    }

    /**
     * Acts only on RESULT_OK (-1) from the splicing shop. It chooses the returned path, finds its
     * entry in splicingItemList by linear search and, when the index differs from
     * splicingPosition, moves the highlight, applies the layout and scrolls. An index equal to the
     * current one changes nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == this.splicingRequestCode) {
            // An OK shop result must carry an intent; a null one stops the call here.
            ParamChecks.checkNotNull(data);
            String splicingPath = data.getStringExtra("splicingPath");
            String selectPath = data.getStringExtra("selectPath");
            // A non-empty "splicingPath" extra wins, otherwise a non-empty "selectPath" is used;
            // if both are empty the earlier splicingPath is kept and searched for again.
            if (!TextUtils.isEmpty(splicingPath)) {
                this.splicingPath = splicingPath;
            }

            if (TextUtils.isEmpty(splicingPath) && !TextUtils.isEmpty(selectPath)) {
                this.splicingPath = selectPath;
            }

            // Find the returned splicing in the list.
            String path = this.splicingPath;
            int index = -1;

            media.model.MediaModel splicingSticker;
            // The first matching entry wins, and an empty path matches nothing, leaving index at
            // -1. Example: entries with paths a, b and c and a returned b give index 1.
            for (int i = 0; i < this.splicingItemList.size(); ++i) {
                splicingSticker = ((splicing.LayoutEntry) this.splicingItemList.get(i)).settings;
                ParamChecks.checkNotNullExpressionValue("splicingItemList[i].splicingSticker", splicingSticker);
                if (!TextUtils.isEmpty(path) && ParamChecks.areEqual(path, splicingSticker.path)) {
                    index = i;
                    break;
                }
            }

            // When the path is not found, splicingPosition becomes -1 while the adapter's
            // highlight stays where it was.
            if (index != this.splicingPosition) {
                this.splicingPosition = index;
                if (this.splicingPosition != -1) {
                    editor.adapter.SplicingAdapter layoutPos = this.splicingAdapter;
                    if (layoutPos != null) {
                        layoutPos.previousPos = layoutPos.selectedPos;
                        layoutPos.selectedPos = index;
                        layoutPos.notifyItemChanged(index);
                        layoutPos.notifyItemChanged(layoutPos.previousPos);
                    }

                    if (this.splicingPosition < this.splicingItemList.size()) {
                        splicing.EditorLayout splicingLayout = ((splicing.LayoutEntry) this.splicingItemList.get(this.splicingPosition)).layout;
                        ParamChecks.checkNotNullExpressionValue("splicingItemList[splicingPosition].splicingLayout", splicingLayout);
                        // The layout is applied only when the shop returned a "splicingPath"
                        // extra; a result carrying only "selectPath" moves the highlight without
                        // reapplying. The final argument here is false, unlike in selectSplicing.
                        if (!TextUtils.isEmpty(splicingPath)) {
                            app.editor.PhotoEditorListener listener = this.editorHost;
                            if (listener != null) {
                                int position = this.splicingPosition;
                                PhotoEditorActivity.applySplicingLayout(listener.activity, splicingLayout, splicingPath, position, false);
                            }
                        }
                    }
                }

                // index comes from within the loop's bounds, so this holds whenever the path was
                // found; the list scrolls to the row and the method returns.
                if (this.splicingPosition != -1 && this.splicingPosition < this.splicingItemList.size()) {
                    RecyclerView centerList = this.layoutCenter;
                    if (centerList == null) {
                        ParamChecks.throwUninitializedProperty("layoutCenter");
                        throw null;
                    }

                    centerList.smoothScrollToPosition(this.splicingPosition);
                    return;
                }

            }
        }
    }

    /**
     * Resolves the host before any view exists. layoutType comes from the activity's editorMode
     * through ModeSwitchMap.MODE_CASES, which turns the enum ordinal into a case number; a null
     * mode gives -1, and any case other than 1 to 4 leaves layoutType at its constructor value 0.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = this.getActivity();
        if (activity instanceof options.EditorHost) {
            this.host = (options.EditorHost) activity;
        }

        options.EditorHost currentHost = this.host;
        if (currentHost != null) {
            // This cast assumes every options.EditorHost here is a PhotoEditorActivity. Any other host
            // type would throw ClassCastException.
            PhotoEditorActivity editorActivity = (PhotoEditorActivity) currentHost;
            // editorHost is taken from the activity's photoEditorListener field; later calls all
            // check it for null before use.
            this.editorHost = editorActivity.photoEditorListener;
            options.EditMode mode = editorActivity.editorMode;
            int modeIndex;
            if (mode == null) {
                modeIndex = -1;
            } else {
                modeIndex = ModeSwitchMap.MODE_CASES[mode.ordinal()];
            }

            // Case mapping: 1 gives layoutType 0, 2 gives 1, 3 gives 2 and 4 gives 3.
            if (modeIndex != 1) {
                if (modeIndex != 2) {
                    if (modeIndex != 3) {
                        if (modeIndex == 4) {
                            int typeValue = LayoutTypes.value;
                            this.layoutType = 3;
                        }
                    } else {
                        int typeValue = LayoutTypes.value;
                        this.layoutType = 2;
                    }
                } else {
                    int typeValue = LayoutTypes.value;
                    this.layoutType = 1;
                }
            } else {
                int typeValue = LayoutTypes.value;
                this.layoutType = 0;
            }
        }

    }

    /**
     * Inflates without attaching to container, as a fragment must; the fragment manager adds the
     * returned view itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("inflater", inflater);
        return inflater.inflate(R.layout.editor_fragment_layouts, container, false);
    }

    /**
     * Coroutines launched with this fragment as their scope run in scopeHolder's main-thread
     * supervisor context.
     */
    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scopeHolder.coroutineContext;
    }
}
