/*
 * Shows the private media grid behind a four-digit PIN screen and lets the user select items to
 * decrypt or permanently delete them, each after a confirmation dialog. onAttach builds the grid
 * adapter and a SelectionManager bound to it, and reads the stored password and the launch
 * arguments. onViewCreated then wires the toolbar, bars, grid, drag-selection listener,
 * private-items observer and PIN keyboard, so it relies on onAttach having run first. Selection
 * mode is one flag held by the SelectionManager, mirrored by the bottom and select bars through
 * toggleSelectionMode. The retrieve-password link opens an EmailFragment, whose confirmation is
 * handled according to the just-sign argument.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.lib.core.R;
import app.gallery.lib.core.SelectionManager;
import app.gallery.lib.core.adapter.BaseMediaAdapter;
import app.gallery.lib.core.adapter.MediaGridAdapter;
import app.gallery.lib.core.adapter.OnMediaClickListener;
import app.gallery.lib.core.viewmodel.MediaViewModel;
import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.datas.bean.MediaBean;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.widget.MediaTouchListener;
import com.fenvaro.lib.cgallery.widget.NumberKeyBoard;
import com.fenvaro.lib.cgallery.widget.SelectedControllerTopView;
import com.fenvaro.pinview.pin.IndicatorDots;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PrivateFragment extends DocumentFileFragment implements SelectionManager.SelectionCallback, SelectionManager.CountCallback, SelectionHost, OnMediaClickListener
        , View.OnClickListener, BackPressListener, EmailFragment.EmailConfirmListener {
    Toolbar toolbar;
    private TextView deleteButton, decryptionButton;
    private LinearLayout bottomBar;
    private Toolbar selectBar;
    TextView noPhotosView;
    private SelectedControllerTopView selectedController;
    private TextView setPinCodeView, retrievePasswordView;
    ConstraintLayout hideLayer;
    FrameLayout emailContainer;
    MediaGridAdapter adapter;
    SelectionManager selectionManager;
    /**
     * Stays -1 unless onViewCreated finds saved state, where it is read back together with
     * restored = true.
     */
    int firstVisibleItem = -1;
    boolean restored = false;
    private MediaTouchListener touchListener;
    /**
     * Read from the arguments in onAttach, defaulting to false; newInstance always sets it to
     * true. It chooses the branch taken in onEmailConfirmed.
     */
    private boolean justSign;
    private SharedPreferences prefs;
    /**
     * Null when no PIN has been stored under key_prefs_private_password; a non-null value switches
     * the PIN prompt to input mode and shows the retrieve-password link.
     */
    String password;
    /**
     * Starts at 0, so the first item click always passes the one-second check in onItemClick.
     */
    private long lastClickTime;
    GridLayoutManager layoutManager;
    /**
     * Taken from the "intent-package-action" argument; when present, onItemClick forwards it and
     * its editor extras to the detail screen.
     */
    private Intent packageIntent;

    private androidx.recyclerview.widget.t.c_2<MediaItem> itemCallback = new PrivateItemCallback(this);

    /**
     * Every instance built here carries ARGS_JUST_SIGN = true, so e-mail confirmation ends with a
     * transaction on this fragment rather than revealing the grid.
     */
    public static PrivateFragment newInstance(){
        PrivateFragment fragment = new PrivateFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_JUST_SIGN, true);

        fragment.m(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cgallery_fragment_private, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        toolbar = v.findViewById(R.id.cgallery_private_toolbar);
        toolbar.setTitle(R.string.cgallery_action_private);
        toolbar.setNavigationIcon(R.mipmap.common_btn_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        toolbar.setOnMenuItemClickListener(new MenuItemListener(this));
        noPhotosView = v.findViewById(R.id.cgallery_private_no_photos);
        bottomBar = v.findViewById(R.id.cgallery_private_bottomBar);
        decryptionButton = v.findViewById(R.id.cgallery_private_decryption);
        deleteButton = v.findViewById(R.id.cgallery_private_delete);
        decryptionButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectBar = v.findViewById(R.id.cgallery_private_select_bar);
        selectedController = v.findViewById(R.id.cgallery_private_top_selected);
        emailContainer = v.findViewById(R.id.cgallery_private_emailFragment);

        selectedController.setCallback(new SelectedControllerCallback(this));

        RecyclerView recyclerView = v.findViewById(R.id.cgallery_private_recyclerView);
        // Four-column grid whose span sizes come from the adapter; the adapter already exists
        // because onAttach created it before the view.
        layoutManager = new GridLayoutManager(B(), 4);
        layoutManager.l(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The touch listener is built on the same adapter as the grid, so positions passed to
        // startDragSelection refer to this adapter's items.
        MediaTouchListener.Builder builder = new MediaTouchListener.Builder(B());
        builder.setAdapter(adapter);
        touchListener = builder.build();

        recyclerView.addOnItemTouchListener(touchListener);
        // Subscribes to the view model's private items, with MediaViewModelObserver holding this
        // fragment so it can update the grid and views.
        ViewModelProviders.of(this).get(MediaViewModel.class).getPrivateItems(null).a(this, new MediaViewModelObserver(this));

        hideLayer = v.findViewById(R.id.cgallery_private_hide_layer);
        hideLayer.setOnClickListener(this);
        setPinCodeView = v.findViewById(R.id.cgallery_private_setPinCode);
        retrievePasswordView = v.findViewById(R.id.cgallery_retrievePassword);
        // A stored password means a PIN already exists: the prompt changes to entering the PIN and
        // the retrieve-password link becomes visible; otherwise both keep their layout defaults.
        if (password != null) {
            setPinCodeView.setText(R.string.cgallery_private_inputPinCode);
            retrievePasswordView.setVisibility(View.VISIBLE);
        }
        retrievePasswordView.setOnClickListener(this);

        IndicatorDots mIndicatorDots = v.findViewById(R.id.cgallery_private_pin_dot);
        // Dots and keyboard are both set to a length of 4 and linked, so each digit typed fills
        // one dot; PinLockListener receives the finished PIN.
        mIndicatorDots.setPinLength(4);
        mIndicatorDots.setIndicatorType(0);

        NumberKeyBoard mPinLockView = v.findViewById(R.id.cgallery_private_pinLockView);
        mPinLockView.setPinLength(4);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(new PinLockListener(this));

        // The key matches the literal "firstVisibleItem" written in onSaveInstanceState; a missing
        // key reads back as 0.
        if (savedInstanceState != null){
            restored = true;
            firstVisibleItem = savedInstanceState.getInt(KEY_FIRST_VISIBLE_ITEM);
        }

    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttachFragment(FragmentActivity childFragment) {
    }

    @Override
    public void la() {
        super.la();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the grid's position under the same key that onViewCreated reads back.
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
    public void oa() {
        // Undoes the registration made in onAttach, only when the host activity implements
        // FragmentHostListener.
        FragmentActivity activity = u();
        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener)activity).unregisterFragment(this);
        }
        super.oa();
    }

    /**
     * The bottom action bar and select bar are visible exactly while the SelectionManager is in
     * select mode; each call flips both together.
     */
    final void toggleSelectionMode(){
        if (!selectionManager.isSelectMode()){
            selectionManager.setSelectMode(true);
            bottomBar.setVisibility(View.VISIBLE);
            selectBar.setVisibility(View.VISIBLE);
        }else {
            selectionManager.setSelectMode(false);
            bottomBar.setVisibility(View.GONE);
            selectBar.setVisibility(View.GONE);

        }
    }


    /**
     * Each button only opens a confirmation dialog; decryption or deletion runs in
     * DecryptionListener or PermanentDeleteListener on the confirm button, while cancel has a null
     * listener and only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        MaterialAlertDialogBuilder builder;
        DialogInterface.OnClickListener listener;
        if (id == R.id.cgallery_private_decryption){
            builder = new MaterialAlertDialogBuilder(B(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);
            builder.a(R.string.cgallery_if_decryption);
            builder.a(R.string.cgallery_cancel, null);
            listener = new DecryptionListener(this);
            builder.b(R.string.cgallery_ok, listener).a().show();
        }
        else if (id == R.id.cgallery_private_delete){
            builder = new MaterialAlertDialogBuilder(B(), R.style.cgallery_MaterialComponents_MaterialAlertDialog);
            // The message is formatted with the current selection size, e.g. 3 selected items puts
            // 3 into the delete prompt.
            builder.a(B().getString(R.string.cgallery_if_deleteSelectedPermanently, selectionManager.getSelectedItems().size()));
            builder.a(R.string.cgallery_cancel, null);
            listener = new PermanentDeleteListener(this);
            builder.b(R.string.cgallery_delete, listener).a().show();
        }else if (id == R.id.cgallery_retrievePassword){
            // Shows the container before placing a new EmailFragment into it under the name
            // "private2Email"; onBackPressed hides the container again.
            emailContainer.setVisibility(View.VISIBLE);
            FragmentTransaction beginTransaction = A().b();
            EmailFragment emailFragment = EmailFragment.newInstance();
            beginTransaction.a(R.id.cgallery_private_emailFragment, emailFragment);
            beginTransaction.a("private2Email");
            beginTransaction.b();
        }
    }


    @Override
    public void onMediaItemSelected(MediaItem item, int pos) {
        if (selectionManager.isSelectMode()){
            touchListener.startDragSelection(pos);
        }else {
            toggleSelectionMode();
        }
    }

    @Override
    public void onItemClick(View view, MediaBean... beans) {
        // Ignore clicks that follow the previous one within a second
        long time = System.currentTimeMillis();
        // Ignored clicks don't update lastClickTime: clicks at 10000 ms and 10600 ms give a gap of
        // 600, so the second is dropped, while a third at 11100 ms passes because 1100 is at least
        // 1000.
        if (time - lastClickTime < 1000) {
            return ;
        }
        lastClickTime = time;
        Intent intent = new Intent(B(), CGalleryDetailActivity.class);
        Bundle bundle = new Bundle();
        // Action code 5 distinguishes this screen from the recycle bin, which sends 6.
        bundle.putInt("args-detail-action", 5);
        if (beans[0] instanceof MediaItem) {
            bundle.putParcelable("args-item", (MediaItem) beans[0]);
        }
        // The forwarded intent's action is overwritten on every click. Editor extras are copied
        // only when present, but both light flags are always copied and read as false when absent.
        if (packageIntent != null){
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
                // Copied only when the key exists, because getInt would otherwise supply 0.
                if (extras.get("key-media-type") != null) {
                    bundle.putInt("key-media-type", extras.getInt("key-media-type"));
                }
                bundle.putBoolean("key-status-light", extras.getBoolean("key-status-light"));
                bundle.putBoolean("key-navigation-light", extras.getBoolean("key-navigation-light"));
            }
        }
        intent.putExtra("args", bundle);
        View itemThumb = view;
        // Pairs the clicked view with the item's id as text, e.g. id 42 becomes "42", as the
        // shared-element name for the transition.
        ActivityOptionsCompat activityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(u(), Pair.create(itemThumb, String.valueOf(((MediaItem) beans[0]).getId())));
        // The result comes back under PHOTO_REQUEST_CODE (1).
        startActivityForResult(intent, PHOTO_REQUEST_CODE, activityOptionsCompat.toBundle());
    }

    @Override
    public androidx.core.app.r getSharedElementCallback() {
        return null;
    }


    @Override
    public boolean onBackPressed() {
        // Back is always consumed. In select mode it only leaves select mode. Otherwise, with the
        // e-mail panel visible, the first press just hides the panel and a later press takes the
        // G().y() path.
        if (selectionManager.isSelectMode()){
            toggleSelectionMode();
            return true;
        }else {
            // Leave only when the e-mail panel is already hidden; otherwise just hide it
            if (emailContainer.getVisibility() == View.GONE) {
                G().y();
            }
            emailContainer.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    public void onSelectionChanged(int totalCount, int selectedCount) {
        selectedController.setCount(totalCount, selectedCount);
    }

    @Override
    public void onSelectionCountChanged() {
        // Passes the selected count as both values, unlike onSelectionChanged, which gets separate
        // total and selected counts.
        int size = selectionManager.getSelectedItems().size();
        selectedController.setCount(size, size);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter and the SelectionManager bound to it are created here so they are ready when
        // onViewCreated attaches them to the grid.
        adapter = new MediaGridAdapter(B(), itemCallback);
        adapter.setOnMediaClickListener((OnMediaClickListener)this);
        selectionManager = new SelectionManager(this);
        selectionManager.setAdapter(adapter);
        prefs = PreferenceManager.getDefaultSharedPreferences(B());
        // A missing preference leaves password null, which keeps the PIN screen in set-PIN mode.
        password = prefs.getString("key_prefs_private_password", null);
        FragmentActivity activity = u();
        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener)activity).registerFragment(this);
        }

        // Without arguments, justSign stays false and packageIntent stays null.
        Bundle bundle = z();
        if (bundle != null){
            justSign = bundle.getBoolean(ARGS_JUST_SIGN, false);
            packageIntent = z().getParcelable("intent-package-action");
        }
    }

    @Override
    public void onEmailConfirmed() {
        // When justSign is false, the cover layer is hidden and the toolbar menu is added only if
        // the adapter holds at least one item. When it is true, a transaction naming this fragment
        // runs instead.
        if (!justSign){
            hideLayer.setVisibility(View.GONE);
            BaseMediaAdapter adapter = this.adapter;
            if (adapter != null && adapter.getDataCount() > 0) {
                toolbar.a(R.menu.cgallery_menu_private_toolbar);
            }
        }else {
            FragmentTransaction beginTransaction = G().b();
            beginTransaction.c(this);
            beginTransaction.a();
        }
    }

    /**
     * KEY_FIRST_VISIBLE_ITEM equals the literal that onSaveInstanceState writes.
     */
    private static final int PHOTO_REQUEST_CODE = 1;
    private static final String KEY_FIRST_VISIBLE_ITEM = "firstVisibleItem";
    private static final String ARGS_JUST_SIGN = "args-just-sign";
}
