/*
 * Shows the recycle-bin media grid and lets the user select items to recover or permanently
 * delete, each confirmed through a dialog whose listener does the work. onCreate creates the
 * SelectionManager and reads any forwarded package intent from the arguments. onViewCreated then
 * creates the adapter, binds it to that manager, and wires the four-column grid, the
 * drag-selection touch listener and a RecycleBinObserver on the view model's recycle-bin items, so
 * it depends on onCreate having run. Select mode lives in the SelectionManager and is mirrored by
 * the bottom and select bars. Item clicks open CGalleryDetailActivity with action code 6.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.lib.core.R;
import app.gallery.lib.core.SelectionManager;
import app.gallery.lib.core.adapter.MediaGridAdapter;
import app.gallery.lib.core.adapter.OnMediaClickListener;
import app.gallery.lib.core.viewmodel.MediaViewModel;
import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.datas.bean.MediaBean;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.widget.MediaTouchListener;
import com.fenvaro.lib.cgallery.widget.SelectedControllerTopView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RecycleBinFragment extends DocumentFileFragment implements SelectionManager.SelectionCallback, SelectionManager.CountCallback, BackPressListener, OnMediaClickListener
        , View.OnClickListener {
    Toolbar toolbar;
    MediaGridAdapter adapter;
    private RecyclerView recyclerView;
    SelectionManager manager;
    /**
     * Stays -1 unless onViewCreated finds saved state, where it is read back with restored = true.
     */
    int firstVisibleItem = -1;
    boolean restored = false;
    private MediaTouchListener touchListener;
    private Toolbar selectBar;
    private SelectedControllerTopView selectedController;
    TextView hintView;
    TextView noPhotosView;
    private LinearLayout bottomBar;
    private TextView recoverButton;
    private TextView deleteButton;
    /**
     * Starts at 0, so the first item click always passes the one-second check.
     */
    private long lastClickTime;
    GridLayoutManager layoutManager;
    /**
     * Read in onCreate from "intent-package-action"; when present, onItemClick forwards it with
     * its editor extras.
     */
    private Intent packageIntent;

    private androidx.recyclerview.widget.t.c_2<MediaItem> itemCallback = new RecycleBinItemCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cgallery_fragment_recycle_bin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.cgallery_recycleBin_toolbar);
        toolbar.setTitle(R.string.cgallery_title_recycleBin);
        toolbar.setNavigationIcon(R.mipmap.common_btn_back);
        toolbar.setNavigationOnClickListener(new RecycleBinNavigationListener(this));
        toolbar.setOnMenuItemClickListener(new RecycleBinMenuListener(this));
        recyclerView = view.findViewById(R.id.cgallery_recycleBin_recyclerView);

        // The adapter is created per view here, unlike the manager from onCreate, so each new view
        // gets a fresh adapter that is rebound to the manager below.
        adapter = new MediaGridAdapter(B(), itemCallback);
        adapter.setOnMediaClickListener((OnMediaClickListener) this);

        layoutManager = new GridLayoutManager(B(), 4);
        layoutManager.l(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        MediaTouchListener.Builder builder = new MediaTouchListener.Builder(B());
        builder.setAdapter(adapter);
        touchListener = builder.build();
        // Drag selection started in onMediaItemSelected uses positions from this same adapter.
        recyclerView.addOnItemTouchListener(touchListener);

        // RecycleBinObserver holds this fragment so it can update the grid and views when the
        // recycle-bin items arrive.
        ViewModelProviders.of(this).get(MediaViewModel.class).getRecycleBinItems(null).a(this, new RecycleBinObserver(this));

        // Must follow adapter creation; the manager itself was built in onCreate.
        manager.setAdapter(adapter);

        selectBar = view.findViewById(R.id.cgallery_recycleBin_select_bar);
        selectedController = view.findViewById(R.id.cgallery_recycleBin_top_selected);
        hintView = view.findViewById(R.id.cgallery_recycleBin_hint);
        noPhotosView = view.findViewById(R.id.cgallery_recycleBin_no_photos);

        bottomBar = view.findViewById(R.id.cgallery_recycleBin_bottomBar);
        recoverButton = view.findViewById(R.id.cgallery_recycleBin_recover);
        deleteButton = view.findViewById(R.id.cgallery_recycleBin_delete);
        recoverButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        selectedController.setCallback(new RecycleBinSelectedCallback(this));
        // Reads back the key written by onSaveInstanceState; a missing key yields 0.
        if (savedInstanceState != null){
            restored = true;
            firstVisibleItem = savedInstanceState.getInt(KEY_FIRST_VISIBLE_ITEM);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, because onViewCreated binds the adapter to it.
        manager = new SelectionManager(this);
        Bundle bundle = z();
        if (bundle != null){
            packageIntent = z().getParcelable("intent-package-action");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers with the host activity only when it implements FragmentHostListener; the
        // matching unregister follows the super call below.
        FragmentActivity activity = u();
        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener) activity).registerFragment(this);
        }
    }

    @Override
    public void oa() {
        super.oa();
        FragmentActivity activity = u();
        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener) activity).unregisterFragment(this);
        }
    }


    @Override
    public void la() {
        super.la();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the grid's position under the key that onViewCreated reads back.
        outState.putInt("firstVisibleItem", layoutManager.H());
    }

    @Override
    public void pa() {
        super.pa();
    }

    @Override
    public void qa() {

        super.qa();
    }

    @Override
    public void ra() {

        super.ra();
    }

    @Override
    public void sa() {

        super.sa();
    }

    @Override
    public void onMediaItemSelected(MediaItem item, int pos) {
        // In select mode, starts a drag selection from pos; otherwise only enters select mode.
        if (manager.isSelectMode()) {
            touchListener.startDragSelection(pos);
        } else {
            toggleSelectionMode();
        }
    }

    /**
     * The bottom bar and select bar are visible exactly while the manager is in select mode.
     */
    final void toggleSelectionMode() {
        if (!manager.isSelectMode()) {
            manager.setSelectMode(true);
            bottomBar.setVisibility(View.VISIBLE);
            selectBar.setVisibility(View.VISIBLE);
        } else {
            manager.setSelectMode(false);
            bottomBar.setVisibility(View.GONE);
            selectBar.setVisibility(View.GONE);

        }
    }

    @Override
    public void onItemClick(View view, MediaBean... beans) {
        // Ignore clicks that follow the previous one within a second
        long time = System.currentTimeMillis();
        // Ignored clicks don't move lastClickTime: at 5000 ms and then 5400 ms the gap is 400, so
        // the second click is dropped.
        if (time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;
        Intent intent = new Intent(B(), CGalleryDetailActivity.class);
        Bundle bundle = new Bundle();
        // Action code 6 marks the recycle bin, where PrivateFragment sends 5.
        bundle.putInt("args-detail-action", 6);
        // Editor extras are copied only when present, while both light flags are always copied and
        // default to false.
        if (packageIntent != null) {
            packageIntent.setAction("cgallery.intent.action.Default");
            bundle.putParcelable("intent-package-action", packageIntent);
            Bundle extras = packageIntent.getExtras();
            if (extras != null) {
                if (extras.getParcelable("intent-image-editor") != null) {
                    bundle.putParcelable("intent-image-editor", extras.getParcelable("intent-image-editor"));
                }
                if (extras.getParcelable("intent-video-editor") != null) {
                    bundle.putParcelable("intent-video-editor", extras.getParcelable("intent-video-editor"));
                }
                if (extras.get("key-media-type") != null) {
                    bundle.putInt("key-media-type", extras.getInt("key-media-type"));
                }
                bundle.putBoolean("key-status-light", extras.getBoolean("key-status-light"));
                bundle.putBoolean("key-navigation-light", extras.getBoolean("key-navigation-light"));
            }
        }
        // Only a MediaItem gets the args-item entry and the shared-element transition named after
        // its id, and only then is a result requested; other beans open the detail screen with
        // startActivity.
        if (beans[0] instanceof MediaItem) {
            bundle.putParcelable("args-item", (MediaItem) beans[0]);
            View itemThumb = view;
            ActivityOptionsCompat activityOptionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(u(), Pair.create(itemThumb, String.valueOf(((MediaItem) beans[0]).getId())));
            intent.putExtra("args", bundle);
            startActivityForResult(intent, PHOTO_REQUEST_CODE, activityOptionsCompat.toBundle());
        } else {
            intent.putExtra("args", bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed: it leaves select mode if active, otherwise it takes the G().y()
        // path.
        if (manager.isSelectMode()) {
            toggleSelectionMode();
            return true;
        } else {
            G().y();
            return true;
        }
    }


    @Override
    public void onSelectionChanged(int totalCount, int selectedCount) {
        selectedController.setCount(totalCount, selectedCount);
    }

    @Override
    public void onSelectionCountChanged() {
        // Uses the selected count for both values, unlike onSelectionChanged.
        int size = manager.getSelectedItems().size();
        selectedController.setCount(size, size);
    }

    /**
     * Each button only shows a dialog; recovery or deletion runs in RecoverListener or
     * RecycleBinDeleteListener on confirm, while cancel has a null listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        MaterialAlertDialogBuilder builder;
        DialogInterface.OnClickListener listener;
        if (id == R.id.cgallery_recycleBin_recover){
            builder = new MaterialAlertDialogBuilder(B(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);
            builder.a(R.string.cgallery_if_recover);
            builder.a(R.string.cgallery_cancel, null);
            listener = new RecoverListener(this);
            builder.b(R.string.cgallery_ok, listener).a().show();
        }
        else if (id == R.id.cgallery_recycleBin_delete){
            builder = new MaterialAlertDialogBuilder(B(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);
            // The prompt includes the number of selected items, e.g. 2 selected gives 2 in the
            // message.
            builder.a(B().getString(R.string.cgallery_if_deleteSelectedPermanently, manager.getSelectedItems().size()));
            builder.a(R.string.cgallery_cancel, null);
            listener = new RecycleBinDeleteListener(this);
            builder.b(R.string.cgallery_delete, listener).a().show();
        }
    }

    /**
     * The key matches the literal used in onSaveInstanceState.
     */
    private static final String KEY_FIRST_VISIBLE_ITEM = "firstVisibleItem";
    private static final int PHOTO_REQUEST_CODE = 1;
}
