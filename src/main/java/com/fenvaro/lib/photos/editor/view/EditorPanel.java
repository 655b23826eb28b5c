/*
 * Fragment that shows a horizontal strip of splicing covers and tracks which one is selected. It
 * pushes the selected cover's layout and path into the host PhotoEditorActivity through its static
 * applySplicingLayout. onCreate sets the initial selection and group name from the arguments, and
 * onViewCreated wires the views and an adapter over the shared covers list. Later the shop
 * screen's result (request 33) or a call to applyInitialCover moves the selection. The drag button
 * slides the cover background with a ValueAnimator, and isCoverHidden records which way the next
 * toggle goes. Selection is kept in step between selectPosition and the adapter's selectedPosition
 * and pendingPosition.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.ImageCallback;
import editor.adapter.SplicingCoverAdapter;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.mivarex.activity.SplicingShopActivity;
import options.EditorHost;
import options.EditorTheme;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import app.shape.EffectSet;
import app.editor.text.SplicingLayer;
import splicing.EditorLayout;
import splicing.LayoutEntry;
import app.editor.PhotoEditorListener;
import media.model.MediaModel;
import media.model.TextModel;
import photo.gallery.editor.R;
import app.viewmodel.ViewModelHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class EditorPanel extends Fragment implements View.OnClickListener, ImageCallback {
    public EditorHost editorListener;
    public RelativeLayout mainLayout;
    public LinearLayout backgroundLayout;
    public AppCompatImageView shopButton;
    public AppCompatImageView dragButton;
    public RecyclerView coverRecycler;
    public SplicingCoverAdapter coverAdapter;
    /**
     * Holds LayoutEntry items; this same list instance is handed to the adapter in onViewCreated,
     * so its contents are what the strip displays once notified.
     */
    public final ArrayList covers = new ArrayList();
    /**
     * -1 means no cover is selected; indexOfPath returns -1 for a path not in covers, and
     * applySplicingCover does nothing while it stays -1.
     */
    public int selectPosition = -1;
    public PhotoEditorListener editorHost;
    public String groupName;
    public EffectSet coverSource;
    public final ArrayList photoList = new ArrayList();
    public DownloadDao shopRepository;
    public int splicingImageSize;
    public ValueAnimator slideAnimator;
    /**
     * Set once the shop result moves the selection; after that, onResume no longer checks
     * photoList for missing files.
     */
    public boolean isSelectionChanged = false;
    public boolean isFromPath = false;
    public String selectPath;
    public EditorTheme editorTheme = EditorTheme.DEFAULT;
    public int themeBgColor = -1;
    /**
     * True while the background sits where the show animation starts; showCoverPanel only animates
     * when it is true, and toggleCoverPanel uses it to choose a direction.
     */
    public boolean isCoverHidden = true;
    public boolean isRtl = false;
    public int lastSelectPosition = 0;
    public android.os.Handler handler;
    public boolean isRestored = true;
    /**
     * Set from the layoutInitLoad argument or the shop result; applyInitialCover clears it when it
     * applies the cover, so each setting leads to at most one application.
     */
    public boolean splicingClicked = false;
    public boolean isImmersiveStatusBar = false;

    /**
     * Linear scan that returns the first index whose entry path equals path, e.g. covers with
     * paths a, b, b and path b gives 1; a null or empty path always yields -1.
     */
    public final int indexOfPath(String path) {
        for (int i = 0; i < this.covers.size(); i++) {
            MediaModel mediaModel = ((LayoutEntry) this.covers.get(i)).settings;
            if (!TextUtils.isEmpty(path) && path.equals(mediaModel.path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With record true, the old selection is first kept in lastSelectPosition. selectPosition is
     * stored even when position is past the end of covers, but the layout is only pushed for an
     * index inside the list, and only while the strip exists and cannot scale.
     */
    public final void selectCover(final int position, boolean record) {
        if (record) {
            this.lastSelectPosition = this.selectPosition;
        }
        this.selectPosition = position;
        if (this.editorHost != null && this.covers != null && position < this.covers.size()) {
            this.selectPath = ((LayoutEntry) this.covers.get(position)).settings.path;
            EditorLayout layout2 = ((LayoutEntry) this.covers.get(position)).layout;
            if (!(this.selectPath == null || layout2 == null)) {
                PhotoEditorActivity activity = this.editorHost.activity;
                SplicingLayer splicingLayer = activity.splicingLayer;
                if (splicingLayer != null && !splicingLayer.canScale) {
                    // Passes true here, while applySplicingCover passes false to the same call.
                    PhotoEditorActivity.applySplicingLayout(activity, layout2, this.selectPath, position, true);
                }
            }
            int i = this.selectPosition;
            // right-to-left layouts keep the previous cover in view
            if (i >= 1 && this.isRtl) {
                this.coverRecycler.smoothScrollToPosition(i - 1);
            }
        }
    }

    /**
     * When the background is missing or has already left its hidden state, nothing animates; with
     * hide set, the host is asked to remove its overlay fragment instead. Otherwise the
     * translation runs from 0 to the background height, e.g. a height of 300 px animates 0 to 300
     * over duration ms, and hide is passed to the end listener.
     */
    public final void showCoverPanel(int duration, final boolean hide) {
        if (this.backgroundLayout == null || !this.isCoverHidden) {
            PhotoEditorListener listener = this.editorHost;
            if (listener != null && hide) {
                listener.removeOverlayFragment();
                return;
            }
            return;
        }
        int height = this.backgroundLayout.getHeight();
        // The adapter's showSelection flag is cleared here and set again when toggleCoverPanel
        // reverses the slide.
        this.coverAdapter.showSelection = false;
        this.slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f * height);
        this.slideAnimator.setDuration((long) duration);
        this.slideAnimator.addUpdateListener(new DetailTranslateListener(this, 0));
        this.slideAnimator.addListener(new AnimationEndListener(1, this, hide));
        this.slideAnimator.start();
        this.isCoverHidden = false;
        this.dragButton.setSelected(!false);
    }

    /**
     * count is only used as the duration when opening; the reverse slide from height back to 0
     * always lasts 500 ms.
     */
    public final void toggleCoverPanel(int count) {
        if (this.isCoverHidden) {
            showCoverPanel(count, false);
            return;
        }
        LinearLayout linearLayout = this.backgroundLayout;
        if (linearLayout != null) {
            int height = linearLayout.getHeight();
            this.coverAdapter.showSelection = true;
            this.slideAnimator = ValueAnimator.ofFloat(1.0f * height, 0.0f);
            this.slideAnimator.setDuration(500);
            this.slideAnimator.addUpdateListener(new DetailTranslateListener(this, 1));
            this.slideAnimator.start();
            this.isCoverHidden = true;
            this.dragButton.setSelected(!true);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Any id other than the shop button and the drag button falls through without effect.
        if (id != R.id.editor_splicing_shop) {
            if (id == R.id.iv_splicing_drag && this.editorHost != null) {
                PhotoEditorActivity activity = this.editorHost.activity;
                // If delayHideEnabled is set but the activity has no uiHandler, the click falls
                // through and the toggle below is still skipped, so nothing happens.
                boolean layersHidden = activity.delayHideEnabled;
                if (layersHidden) {
                    Handler mainHandler = activity.uiHandler;
                    if (mainHandler != null) {
                        // message 5 is rescheduled instead of toggling right away
                        mainHandler.removeMessages(5);
                        activity.uiHandler.sendEmptyMessageDelayed(5, 500L);
                        return;
                    }
                }
                // The toggle goes through the activity's editorPanel reference rather than through
                // this instance.
                EditorPanel panel = activity.editorPanel;
                if (panel != null && !layersHidden) {
                    panel.toggleCoverPanel(500);
                }
            }
        } else if (getActivity() != null) {
            // The current selection and group are sent to the shop, and its reply comes back to
            // onActivityResult under request code 33.
            Intent intent = new Intent(getActivity(), SplicingShopActivity.class);
            intent.putExtra("selectPosition", this.selectPosition);
            intent.putExtra("groupName", this.groupName);
            intent.putExtra("selectPath", this.selectPath);
            intent.putExtra("isImmersiveStatusBar", this.isImmersiveStatusBar);
            intent.putExtra("key_shop_style_type", com.bumptech.glide.e_2.n);
            startActivityForResult(intent, 33, null);
            getActivity().overridePendingTransition(R.anim.editor_slide_right_in, R.anim.editor_fragment_none);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            this.editorListener = (EditorHost) activity;
        }

        final BaseBundle bundle = getArguments();
        if (bundle != null) {
            this.isRestored = true;
            // lastSelectPosition is set to this same value below, so a recorded selectCover starts
            // from the restored selection.
            this.selectPosition = bundle.getInt("layoutSelectPosition");
            boolean layoutInitLoad = bundle.getBoolean("layoutInitLoad");
            this.selectPath = bundle.getString("initSelectPath");
            bundle.getInt("deviceLevel");
            this.isImmersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            if (layoutInitLoad) {
                this.splicingClicked = true;
            }
            this.lastSelectPosition = this.selectPosition;
            this.splicingImageSize = bundle.getInt("splicingImageSize");
            // Group key for the sticker query in onViewCreated, e.g. a splicingImageSize of 4
            // gives splicingCollage4; without arguments it stays null.
            this.groupName = "splicingCollage" + this.splicingImageSize;
        }
        if (this.editorListener != null) {
            this.editorTheme = ((PhotoEditorActivity) this.editorListener).editorTheme;
        }
        // Only the WHITE theme sets themeBgColor. Other non-default themes keep -1, which as an
        // ARGB int is opaque white, and onViewCreated uses it for the background.
        if (this.editorTheme == EditorTheme.WHITE) {
            getResources().getColor(R.color.editor_white_mode_color);
            this.themeBgColor = getResources().getColor(R.color.editor_white);
        } else {
            getResources().getColor(R.color.editor_colorPrimary);
        }
        // Right-to-left handling is turned on only for the language code ar; selectCover then
        // scrolls to the previous cover.
        if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) {
            this.isRtl = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.editor_fragment_splicing_cover, container, false);
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The check runs only for a selection past the first cover that is still within photoList
        // and has not been changed by the shop result.
        if (this.photoList != null && this.selectPosition < this.photoList.size() && !this.isSelectionChanged && this.selectPosition > 0) {
            // restart the download of entries whose file has gone missing
            boolean found = false;
            for (int i = 0; i < this.photoList.size(); i++) {
                TextModel mediaModel = (TextModel) this.photoList.get(i);
                String path = mediaModel.path;
                // An entry qualifies when it has a non-empty path, lines equal to 2 and no file at
                // that path; each qualifying entry gets its own thread.
                if (!TextUtils.isEmpty(path) && mediaModel.lines == 2 && !new File(path).exists()) {
                    new Thread(new StickerRedownloadTask(this, 15, mediaModel)).start();
                    found = true;
                }
            }
            if (found) {
                // Falling back to the first cover: item 0 and the previously pending item are
                // notified with the border id as payload. pendingPosition is then moved to 0, so
                // the next change clears the right border.
                this.selectPosition = 0;
                if (this.coverAdapter != null) {
                    SplicingCoverAdapter adapter = this.coverAdapter;
                    adapter.selectedPosition = 0;
                    Integer payload = R.id.editor_splicing_cover_border;
                    adapter.notifyItemChanged(0, payload);
                    adapter.notifyItemChanged(adapter.pendingPosition, payload);
                    adapter.pendingPosition = adapter.selectedPosition;
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.shopButton = (AppCompatImageView) view.findViewById(R.id.editor_splicing_shop);
        this.coverRecycler = (RecyclerView) view.findViewById(R.id.editor_splicing_recycler);
        this.shopButton.setOnClickListener(this);
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.splicing_main);
        this.backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_splicing_bg);
        this.dragButton = (AppCompatImageView) view.findViewById(R.id.iv_splicing_drag);
        this.dragButton.setOnClickListener(this);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_splicing_cover_top);
        // Main-looper handler whose pending work is cleared in onDestroyView.
        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        requireContext();
        // Orientation 0 is horizontal, which gives a sideways cover strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 0, false);
        this.coverRecycler.setLayoutManager(linearLayoutManager);
        if (this.editorListener != null) {
            this.editorHost = ((PhotoEditorActivity) this.editorListener).photoEditorListener;
            // Mode 0 takes the activity's splicing result as cover source; any other mode takes
            // the poster result.
            this.coverSource = this.editorHost.mode == 0 ? this.editorHost.activity.splicingResult : this.editorHost.activity.posterResult;
        }
        // The adapter reports back to this fragment through ImageCallback.
        this.coverAdapter = new SplicingCoverAdapter(getActivity(), this.covers);
        this.coverRecycler.setAdapter(this.coverAdapter);
        this.coverAdapter.imageCallback = this;
        this.shopRepository = StickerDatabaseHolder.getInstance(getActivity()).getDao();
        ((StickerViewModel) ViewModelHelper.getInstance(getActivity().getApplication()).create(StickerViewModel.class)).getSplicingStickers(this.groupName).observe(getViewLifecycleOwner(), new ViewDataObserver(1, this));
        if (this.editorTheme != EditorTheme.DEFAULT) {
            this.backgroundLayout.setBackgroundColor(this.themeBgColor);
            this.shopButton.setColorFilter(getResources().getColor(R.color.editor_white_mode_free_bg_color));
            this.dragButton.setImageResource(R.drawable.editor_drag_white);
        } else {
            this.dragButton.setImageResource(R.drawable.editor_drag_default);
        }
        this.dragButton.setSelected(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // -1 is Activity.RESULT_OK; any other result leaves the selection untouched.
        if (resultCode == -1) {
            switch (requestCode) {
                case 33:
                    String retPath = data.getStringExtra("splicingPath");
                    String returnedSelectPath = data.getStringExtra("selectPath");
                    this.splicingClicked = data.getBooleanExtra("splicingClick", false);
                    // A returned splicingPath wins. The shop's selectPath is used only when
                    // splicingPath is empty, and that case also sets isFromPath.
                    if (!TextUtils.isEmpty(retPath)) {
                        this.selectPath = retPath;
                    }
                    if (TextUtils.isEmpty(retPath) && !TextUtils.isEmpty(returnedSelectPath)) {
                        this.isFromPath = true;
                        this.selectPath = returnedSelectPath;
                    }
                    int indexOfPath = indexOfPath(this.selectPath);
                    // Nothing happens when the path resolves to the current selection. A path not
                    // in covers sets selectPosition to -1, which makes applySplicingCover return
                    // early and skips the scroll.
                    if (indexOfPath != this.selectPosition) {
                        this.selectPosition = indexOfPath;
                        this.isSelectionChanged = true;
                        // Called with splicingPath, so when only selectPath came back the adapter
                        // highlight moves but no layout is pushed, because applySplicingCover
                        // needs a non-empty path.
                        applySplicingCover(retPath);
                        if (this.selectPosition != -1 && this.selectPosition < this.covers.size()) {
                            this.coverRecycler.smoothScrollToPosition(this.selectPosition);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.handler != null) {
            // Drops anything still queued on the handler so it cannot run against a destroyed
            // view.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * As the poster panel's first list: the strip opens on the cover it was started with (as the Create tab's pick), once both
     * the cover list and the laid-out strip are there (the list's load and the strip's layout call this).
     */
    public final void applyInitialCover() {
        // The lookup is skipped unless splicingClicked is set and a host exists; a path missing
        // from covers gives -1 and leaves everything unchanged.
        int cover = this.splicingClicked && this.editorHost != null ? indexOfPath(this.selectPath) : -1;
        SplicingLayer strip = cover >= 0 ? this.editorHost.activity.splicingLayer : null;
        if (strip != null && !strip.canScale) {
            // Cleared only once the strip is ready, so an early call that finds no strip, or one
            // that can scale, leaves the flag set for a later call.
            this.splicingClicked = false;
            this.selectPosition = cover;
            applySplicingCover(this.selectPath);
        }
    }

    /**
     * Moves both adapter positions to selectPosition and redraws every item. It then pushes the
     * cover's layout with path str only when str is non-empty, the entry has a layout, and the
     * strip exists and cannot scale.
     */
    public final void applySplicingCover(final String str) {
        if (this.editorHost != null && this.selectPosition != -1) {
            SplicingCoverAdapter adapter = this.coverAdapter;
            adapter.selectedPosition = this.selectPosition;
            adapter.pendingPosition = this.selectPosition;
            adapter.notifyDataSetChanged();
            if (this.covers != null && this.selectPosition < this.covers.size()) {
                EditorLayout editorLayout = ((LayoutEntry) this.covers.get(this.selectPosition)).layout;
                if (!TextUtils.isEmpty(str) && editorLayout != null) {
                    int i = this.selectPosition;
                    PhotoEditorActivity activity = this.editorHost.activity;
                    SplicingLayer splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null && !splicingLayer.canScale) {
                        PhotoEditorActivity.applySplicingLayout(activity, editorLayout, str, i, false);
                    }
                }
            }
        }
    }
}
