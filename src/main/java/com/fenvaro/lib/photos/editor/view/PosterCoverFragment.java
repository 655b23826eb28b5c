/*
 * Drives a slide-up panel that lists poster templates horizontally, with a shop entry and a drag
 * handle. onCreate reads the arguments, the host's theme and whether the locale is Arabic, and
 * onCreateView inflates one of two layouts. onViewCreated binds the views, attaches the adapter
 * with this fragment as listener, and observes the downloaded poster stickers for groupName. It
 * also loads poster layouts from the view model, but only when the host has no cached
 * posterResult. Picking an item in the list, or a result returned from the shop, sends the chosen
 * layout and path to the bridge's applyEffectParams. expandPanel and togglePanel move the panel by
 * the background's height, with collapsed recording which way it last moved.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.mivarex.activity.PosterShopActivity;

import adapter.OnPosterSelectedListener;
import editor.adapter.PosterCoverAdapter;
import app.editor.PhotoEditorBridge;
import options.EditorHost;
import options.EditorTheme;
import app.shape.EffectSet;
import layouts.LayoutViewModel;
import androidx.lifecycle.ViewModelProvider;
import media.model.MediaModel;
import media.model.PdfModel;
import template.CutoutItem;
import template.LayoutDocument;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import app.viewmodel.ViewModelHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PosterCoverFragment extends Fragment implements View.OnClickListener, OnPosterSelectedListener {

    public static final int DEFAULT_INDEX = 0;
    public final ArrayList<CutoutItem> posterItems = new ArrayList<>();
    /**
     * -1 means nothing is selected, and applyPoster does nothing while it holds -1. onCreate
     * overwrites it with the argument value, which is 0 when the key is missing.
     */
    public int selectPosition = -1;
    public EditorHost editorHost;
    public RecyclerView posterRecycler;
    public AppCompatImageView posterShopButton;
    public DownloadDao posterManager;
    /**
     * Scanned by verifyDownloadedFiles: each entry with a non-empty path and pages == 2 must still
     * exist on disk, or it is downloaded again.
     */
    public final ArrayList<PdfModel> downloadedItems = new ArrayList<>();
    /**
     * Copied from the host in onViewCreated; a null value causes the layouts to be requested from
     * LayoutViewModel instead.
     */
    public EffectSet posterAssets = null;
    /**
     * Set to true after a shop result and never cleared in this class, so verifyDownloadedFiles
     * skips its scan on every later resume.
     */
    public boolean pendingLoad = false;
    public PhotoEditorBridge posterCallback;
    public LinearLayoutCompat posterMain;
    public LinearLayout posterBackground;
    public RelativeLayout coverTop;
    public LinearLayoutCompat shopLayout;

    public EditorTheme themeMode = EditorTheme.DEFAULT;
    /**
     * -1 is the ARGB value 0xFFFFFFFF, opaque white. Only the WHITE theme replaces it, but
     * onViewCreated paints it for any theme other than DEFAULT.
     */
    public int themeColor = -1;
    /**
     * True while the panel is in its resting state. expandPanel only animates when this is true,
     * and togglePanel reverses the slide otherwise.
     */
    public boolean collapsed = true;
    public AppCompatImageView dragHandle;
    public ValueAnimator slideAnimator;

    /**
     * Set when the shop returns only "selectPath" and no "posterPath".
     */
    public boolean usesLegacyPath = false;
    public boolean isRtl = false;
    public boolean layoutInitLoad = false;
    public boolean immersiveStatusBar = false;
    public boolean isNewMultiple = false;
    public boolean isDomestic = false;
    public String groupName;
    public int posterImageSize;
    public PosterCoverAdapter posterAdapter;
    public String selectedPath;
    /**
     * The shown methods never read this flag.
     */
    public boolean loadedOnce = false;

    /**
     * Runs only when selectPosition is between 1 and the download list size - 1 and no shop result
     * is pending. It starts one background thread for each missing file. For example, with
     * selectPosition 3, five downloads and one missing file, one redownload thread starts and the
     * selection falls back to item 0.
     */
    private void verifyDownloadedFiles() {
        if (downloadedItems != null && selectPosition < downloadedItems.size()) {
            if (!pendingLoad && selectPosition > 0) {
                boolean deleted = false;

                for(int i = 0; i < downloadedItems.size(); ++i) {
                    PdfModel model = (PdfModel)downloadedItems.get(i);
                    String path = model.path;
                    // Only entries with pages == 2 are checked; any other entry is skipped even if
                    // its file is gone.
                    if (!TextUtils.isEmpty(path) && model.pages == 2) {
                        File file = new File(path);
                        if (!file.exists()) {
                            Thread thread = new Thread(new StickerRedownloadTask(this, 14, model));
                            thread.start();
                            deleted = true;
                        }
                    }
                }

                if (deleted) {
                    // Falls back to the first item so the selection never points at a poster whose
                    // file was deleted.
                    selectPosition = 0;
                    if (posterAdapter != null) {
                        posterAdapter.selectedPosition = 0;
                        // The old lastSelected row is redrawn before lastSelected is overwritten.
                        // The border payload therefore reaches both the newly selected row 0 and
                        // the previously selected row.
                        posterAdapter.notifyItemChanged(0, photo.gallery.editor.R.id.editor_splicing_cover_border);
                        posterAdapter.notifyItemChanged(posterAdapter.lastSelected, photo.gallery.editor.R.id.editor_splicing_cover_border);
                        posterAdapter.lastSelected = posterAdapter.selectedPosition;
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeated on every resume, so files deleted while the app was in the background are
        // caught when the user returns.
        verifyDownloadedFiles();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        posterShopButton = view.findViewById(photo.gallery.editor.R.id.editor_poster_shop);
        posterRecycler = view.findViewById(photo.gallery.editor.R.id.editor_poster_recycler);
        // The shop button, the drag handle and the shop layout all share this fragment as click
        // listener; onClick tells them apart by view id.
        posterShopButton.setOnClickListener(this);

        posterMain = view.findViewById(photo.gallery.editor.R.id.poster_main);
        posterBackground = view.findViewById(photo.gallery.editor.R.id.ll_poster_bg);
        dragHandle = view.findViewById(photo.gallery.editor.R.id.iv_poster_drag);
        dragHandle.setOnClickListener(this);
        coverTop = view.findViewById(photo.gallery.editor.R.id.rl_poster_cover_top);
        shopLayout = view.findViewById(photo.gallery.editor.R.id.ll_poster_shop);
        shopLayout.setOnClickListener(this);

        requireContext();
        // Orientation 0 is horizontal; the context argument is passed as null.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
        posterRecycler.setLayoutManager(layoutManager);

        if (editorHost != null) {
            // Assumes the EditorHost is a PhotoEditorActivity; the bridge becomes posterCallback,
            // which applyPoster, selectItem and the drag handle depend on.
            PhotoEditorActivity activity = (PhotoEditorActivity) editorHost;
            PhotoEditorBridge bridge = activity.editorBridge;
            posterCallback = bridge;
            posterAssets = bridge.activity.posterResult;

            // Layouts are only fetched when the host holds no cached result. The observer is tied
            // to the view lifecycle and is keyed by posterImageSize and isDomestic, both set in
            // onCreate.
            if (posterAssets == null) {
                ViewModelProvider cache = new ViewModelProvider(this);
                LayoutViewModel viewModel = (LayoutViewModel)cache.get(LayoutViewModel.class);
                LiveData liveData = viewModel.getPosterLayouts(posterImageSize, isDomestic);
                androidx.lifecycle.LifecycleOwner owner = this.getViewLifecycleOwner();
                liveData.observe(owner, new ViewDataObserver(0, this));
            }
        }

        FragmentActivity activity = getActivity();
        // The adapter is given the same posterItems list that selectItem, applyPoster and
        // indexOfPath index into.
        posterAdapter = new PosterCoverAdapter(activity, posterItems, isNewMultiple);
        posterRecycler.setAdapter(posterAdapter);
        PosterCoverAdapter posterAdapter = this.posterAdapter;
        posterAdapter.listener = this;

        activity = getActivity();
        // The sticker DAO comes from the database holder keyed by the activity.
        posterManager = StickerDatabaseHolder.getInstance(activity).getDao();
        Application app = getActivity().getApplication();
        // The view model comes from a helper keyed by the Application. The query uses groupName,
        // which is only set when arguments were present in onCreate.
        StickerViewModel stickerViewModel = (StickerViewModel)ViewModelHelper.getInstance(app).get(StickerViewModel.class);
        stickerViewModel.getPosterStickers(groupName).observe(getViewLifecycleOwner(), new LiveDataObserver(2, this));

        // Every theme other than DEFAULT gets the themeColor background, the tinted shop icon and
        // the white drag handle.
        if (themeMode != EditorTheme.DEFAULT) {
            posterBackground.setBackgroundColor(themeColor);
            int iconColor = getResources().getColor(photo.gallery.editor.R.color.editor_white_mode_free_bg_color);
            posterShopButton.setColorFilter(iconColor);
            dragHandle.setImageResource(photo.gallery.editor.R.drawable.editor_drag_white);
        } else {
            dragHandle.setImageResource(photo.gallery.editor.R.drawable.editor_drag_default);
        }

        // The multiple-image layout swaps the top bar and shop button for shopLayout. onClick
        // handles both shop ids the same way, so either control opens the shop.
        if (isNewMultiple) {
            coverTop.setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            posterShopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Marks selectPosition as both the selected and the last-selected item and redraws the whole
     * list. The effect is applied only when the path is non-empty and the item has a layout. For
     * example, after a shop result that has only a legacy path, posterPath is empty, so the
     * selection is highlighted but no effect is applied.
     */
    public final void applyPoster(String path) {
        if (posterCallback != null && selectPosition != -1) {
            posterAdapter.selectedPosition = selectPosition;
            posterAdapter.lastSelected = selectPosition;
            posterAdapter.notifyDataSetChanged();
            if (posterItems != null && selectPosition < posterItems.size()) {
                CutoutItem item = (CutoutItem)posterItems.get(selectPosition);
                LayoutDocument layout = item.layout;
                if (!TextUtils.isEmpty(path) && layout != null) {
                    posterCallback.applyEffectParams(layout, path, selectPosition);
                }
            }
        }
    }

    /**
     * Returns the first item whose content.mimeType equals the target, or -1 when there is no
     * match. A null or empty target also gives -1.
     */
    public final int indexOfPath(String targetPath) {
        for(int i = 0; i < posterItems.size(); ++i) {
            CutoutItem item = (CutoutItem)posterItems.get(i);
            MediaModel model = item.content;
            if (!TextUtils.isEmpty(targetPath) && targetPath.equals(model.mimeType)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The position is stored before the range check, so an out-of-range position still becomes
     * selectPosition even though nothing is applied.
     */
    public final void selectItem(int position, CutoutItem item) {
        selectPosition = position;

        if (posterCallback != null && posterItems != null && position < posterItems.size()) {
            String path = item.content.mimeType;
            // Kept so the shop can open with this item marked, through the "selectPath" extra.
            selectedPath = path;
            LayoutDocument layout = item.layout;
            if (path != null && layout != null) {
                posterCallback.applyEffectParams(layout, path, position);
            }

            // Only in Arabic locales is the list scrolled so the previous item stays in view. For
            // example, selecting position 4 scrolls to position 3, and position 0 scrolls nothing.
            if (selectPosition >= 1) {
                boolean rtl = isRtl;
                if (rtl) {
                    posterRecycler.smoothScrollToPosition(selectPosition - 1);
                }
            }
        }
    }

    /**
     * Slides the panel from 0 to the background's height and blocks item selection while it is
     * moved. For example, a height of 300 px and a duration of 200 animate 0 to 300 over 200 ms.
     * The end listener calls removeFloatingFragment only when notify is true.
     */
    public final void expandPanel(int duration, boolean notify) {
        if (posterBackground != null && collapsed) {
            int height = posterBackground.getHeight();
            posterAdapter.selectable = false;
            slideAnimator = ValueAnimator.ofFloat(0.0F, (float)height * 1.0F);
            slideAnimator.setDuration((long)duration);
            TranslationUpdateListener listener = new TranslationUpdateListener(this, 0);
            slideAnimator.addUpdateListener(listener);
            AnimationEndListener endListener = new AnimationEndListener(0, this, notify);
            slideAnimator.addListener(endListener);
            slideAnimator.start();
            // Set as soon as the animation starts, not when it ends, so a second call during the
            // slide takes the else branch.
            collapsed = false;
            AppCompatImageView handle = dragHandle;
            boolean selected = !false;
            handle.setSelected(selected);
        } else {
            // When the panel is already expanded or has no view yet, a notify request removes the
            // fragment at once, without animating.
            PhotoEditorBridge bridge = posterCallback;
            if (bridge != null && notify) {
                bridge.removeFloatingFragment();
            }
        }
    }

    /**
     * Reverses whichever state the panel is in. The reverse slide always
     * lasts 500 ms, whatever duration is passed, and it has no end listener, so no removal
     * callback is sent.
     */
    public final void togglePanel(int duration) {
        if (collapsed) {
            // Passes notify false, so expanding through the toggle never removes the fragment.
            expandPanel(duration, false);
        } else {
            if (posterBackground != null) {
                int height = posterBackground.getHeight();
                // Selection is re-enabled as soon as the return slide starts, because collapsed is
                // reset in the same call.
                posterAdapter.selectable = true;
                slideAnimator = ValueAnimator.ofFloat((float)height * 1.0F, 0.0F);
                slideAnimator.setDuration(500L);
                TranslationUpdateListener listener = new TranslationUpdateListener(this, 1);
                slideAnimator.addUpdateListener(listener);
                slideAnimator.start();
                collapsed = true;
                AppCompatImageView handle = dragHandle;
                boolean selected = !true;
                handle.setSelected(selected);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Both shop ids open the shop. The drag handle toggles the panel held by the host
        // activity, which need not be this instance, and nothing happens while panelLocked is set.
        if (id != photo.gallery.editor.R.id.editor_poster_shop && id != photo.gallery.editor.R.id.ll_poster_shop) {
            if (id == photo.gallery.editor.R.id.iv_poster_drag) {
                PhotoEditorBridge bridge = posterCallback;
                if (bridge != null) {
                    PhotoEditorActivity activity = bridge.activity;
                    PosterCoverFragment fragment = activity.posterCoverFragment;
                    if (fragment != null && !activity.panelLocked) {
                        fragment.togglePanel(500);
                    }
                }
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(getActivity(), PosterShopActivity.class);
                // Passes the current selection and the theme flag so the shop can open in the same
                // state.
                intent.putExtra("selectPosition", selectPosition);
                intent.putExtra("groupName", groupName);
                intent.putExtra("selectPath", selectedPath);
                intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
                intent.putExtra("key_shop_style_type", com.bumptech.glide.e_2.n);
                // Request code 33 must match the check in onActivityResult, or the shop's result
                // is ignored.
                startActivityForResult(intent, 33, null);
                getActivity().overridePendingTransition(photo.gallery.editor.R.anim.editor_slide_right_in, photo.gallery.editor.R.anim.editor_fragment_none);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // -1 is Activity.RESULT_OK; cancelled results and other request codes leave all state
        // unchanged.
        if (resultCode == -1 && requestCode == 33) {
            String posterPath = data.getStringExtra("posterPath");
            String legacyPath = data.getStringExtra("selectPath");
            selectedPath = posterPath;
            // posterPath takes priority; the legacy "selectPath" is used only when posterPath is
            // empty.
            if (TextUtils.isEmpty(posterPath) && !TextUtils.isEmpty(legacyPath)) {
                usesLegacyPath = true;
                selectedPath = legacyPath;
            }

            // If the path is not in the list, this becomes -1, and then applyPoster does nothing
            // and the list is not scrolled.
            selectPosition = indexOfPath(selectedPath);
            pendingLoad = true;
            applyPoster(posterPath);
            if (selectPosition >= 0) {
                posterRecycler.scrollToPosition(selectPosition);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = (EditorHost) activity;
        }

        BaseBundle args = getArguments();
        if (args != null) {
            // getInt with no default gives 0 when the key is missing.
            selectPosition = args.getInt("layoutSelectPosition");
            selectedPath = args.getString("key_select_path");
            posterImageSize = args.getInt("posterImageSize");
            layoutInitLoad = args.getBoolean("layoutInitLoad");
            isNewMultiple = args.getBoolean("isNewMultiple");
            // For example, posterImageSize 3 gives "posterCollage3"; this name selects the sticker
            // group observed in onViewCreated.
            groupName = "posterCollage" + posterImageSize;
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            isDomestic = args.getBoolean("key_is_domestic", false);
        }

        if (editorHost != null) {
            PhotoEditorActivity editorActivity = (PhotoEditorActivity)editorHost;
            themeMode = editorActivity.editorTheme;
        }

        // Only the WHITE theme sets themeColor; every other theme keeps -1.
        if (themeMode == EditorTheme.WHITE) {
            int tint = getResources().getColor(photo.gallery.editor.R.color.editor_white_mode_color);
            themeColor = getResources().getColor(photo.gallery.editor.R.color.editor_white);
        } else {
            int tint = getResources().getColor(photo.gallery.editor.R.color.editor_colorPrimary);
        }

        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            language = language.trim();
            String rtl = "ar";
            // Only the Arabic language code turns on the RTL scroll behaviour in selectItem.
            if (language.equals(rtl)) {
                isRtl = true;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes;
        // onViewCreated looks up the same view ids whichever layout is chosen, so both layouts
        // must contain all of them.
        if (isNewMultiple) {
            layoutRes = photo.gallery.editor.R.layout.editor_fragment_poster_cover_multiple;
        } else {
            layoutRes = photo.gallery.editor.R.layout.editor_fragment_poster_cover;
        }

        return inflater.inflate(layoutRes, container, false);
    }
}
