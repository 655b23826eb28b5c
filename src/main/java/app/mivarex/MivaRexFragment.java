/*
 * Shows free sticker packs in a two-column grid and keeps them in step with their downloads. Setup
 * comes from newInstance arguments on first creation or from saved state afterwards, and a
 * saved-state restore also re-derives the style and layout type from the theme settings.
 * onViewCreated builds the adapter over the shared items list and observes the free sticker list
 * through DownloadListObserver in mode 0, which replaces items and attaches per-download
 * observers. It also registers a connectivity receiver that onDestroyView unregisters. When an
 * activity result for requestCode comes back OK, the chosen local path becomes the host activity's
 * result and the activity finishes.
 */
package app.mivarex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d0_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.y_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import app.db.migration.DownloadManager;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import app.sticker.ui.ShopActionListener;
import app.sticker.ui.StickerAdapter;
import settings.DatabaseBuilderFactory;
import media.model.DocumentModel;
import photo.gallery.editor.R;
import app.viewmodel.ViewModelHelper;

/**
 * Grid of free sticker packs; the view, receiver and observers are tied to the host activity
 * returned by requireActivity().
 */
public class MivaRexFragment extends Fragment implements ShopActionListener {
    public StickerAdapter adapter;
    public boolean applied;
    /**
     * -1 means no custom color; newInstance always stores -1.
     */
    public int backgroundColor;
    public LinearLayout backgroundLayout;
    /**
     * 0 picks the white-background layout and 1 the black one; any other value gives no view.
     */
    public int backgroundType;
    public boolean fromEditor;
    public RequestManager glideManager;
    public int imageSize;
    public boolean immersiveStatusBar;
    /**
     * The adapter holds this same list, and DownloadListObserver clears and refills it in place.
     */
    public final ArrayList<DocumentModel> items;
    public DownloadManager downloadManager;
    /**
     * Progress value written by DownloadStatusObserver in mode 0.
     */
    public int downloadProgress;
    public DownloadDao shopDataManager;
    public d0_2 networkReceiver;
    public RecyclerView recyclerView;
    public int requestCode;
    public int resultPosition;
    public final ArrayList requestCodeList;
    public boolean showDownloadIcon;
    public String styleType;
    public boolean followSystem = false;
    /**
     * Scroll target used after each list refresh; it is saved and restored under key_position.
     */
    public int position = 0;
    /**
     * -1 means none; DownloadListObserver compares it with the list index plus one.
     */
    public int selectPosition = -1;
    /**
     * Set by DownloadListObserver when the selected item's file is gone.
     */
    public boolean needRefresh = false;

    public MivaRexFragment() {
        new ArrayList();
        this.requestCodeList = new ArrayList<>();
        this.applied = false;
        this.items = new ArrayList<>();
        this.downloadProgress = 0;
        this.fromEditor = false;
        this.imageSize = 2;
        this.immersiveStatusBar = false;
        this.showDownloadIcon = true;
        this.resultPosition = 0;
    }

    /**
     * The background color is always stored as -1, so no custom color is applied from here.
     */
    public static MivaRexFragment newInstance(int backgroundType, int selectPosition, boolean fromEditor, int imageSize, String styleType, int requestCode, boolean immersiveStatusBar, boolean showDownloadIcon, boolean followSystem) {
        MivaRexFragment fragment = new MivaRexFragment();
        Bundle args = new Bundle();
        args.putInt("key-background-type", backgroundType);
        args.putInt("selectPosition", selectPosition);
        args.putBoolean("key_is_from_editor", fromEditor);
        args.putInt("key_background_color", -1);
        args.putInt("shop_image_size", imageSize);
        args.putString("shop_style_type", styleType);
        args.putInt("shop_request_code", requestCode);
        args.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        args.putBoolean("key_is_show_download_icon", showDownloadIcon);
        args.putBoolean("key_is_follow_system", followSystem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // selectPosition is not saved, so after recreation restoreArguments falls back to -1.
        bundle.putInt("key-background-type", this.backgroundType);
        bundle.putBoolean("key_is_from_editor", this.fromEditor);
        bundle.putInt("key_background_color", this.backgroundColor);
        bundle.putInt("shop_image_size", this.imageSize);
        bundle.putString("shop_style_type", this.styleType);
        bundle.putInt("shop_request_code", this.requestCode);
        bundle.putBoolean("isImmersiveStatusBar", this.immersiveStatusBar);
        bundle.putBoolean("key_is_show_download_icon", this.showDownloadIcon);
        bundle.putBoolean("key_is_follow_system", this.followSystem);
        bundle.putInt("key_position", this.position);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null return for other types means no view, and Android then skips onViewCreated.
        int i = this.backgroundType;
        if (i == 0) {
            return inflater.inflate(R.layout.sticker_free_fragment_shop_layout_white_bg, container, false);
        }
        if (i == 1) {
            return inflater.inflate(R.layout.sticker_free_fragment_shop_layout_black_bg, container, false);
        }
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.free_shop_recycler);
        this.recyclerView = recyclerView;
        this.glideManager = Glide.with(this);
        this.backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_free_bg);
        recyclerView.addOnScrollListener(new y_2(3, this));
        requireActivity();
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        FragmentActivity activity = requireActivity();
        RequestManager requestManager = this.glideManager;
        ArrayList<DocumentModel> arrayList = this.items;
        boolean z = this.showDownloadIcon;
        StickerAdapter stickerAdapter = new StickerAdapter(activity, requestManager, arrayList, z, 0);
        this.adapter = stickerAdapter;
        recyclerView.setAdapter(stickerAdapter);
        // The fragment receives the adapter's shop actions as its ShopActionListener.
        this.adapter.listener = this;
        // Observers use getViewLifecycleOwner() as the lifecycle owner so updates stop once the view is destroyed.
        if (requireActivity() != null) {
            ((StickerViewModel) ViewModelHelper.getInstance(requireActivity().getApplication()).create(StickerViewModel.class)).getFreeStickers().observe(getViewLifecycleOwner(), new DownloadListObserver(this, 0));
        }
        // If this has not run yet, DownloadListObserver fetches the manager itself when it needs
        // one.
        this.shopDataManager = StickerDatabaseHolder.getInstance(requireActivity()).getDao();
        this.downloadManager = DownloadManager.getInstance(requireActivity());
        if (requireActivity() != null) {
            this.networkReceiver = new d0_2(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on every view creation; onDestroyView pairs it with an unregister.
            requireActivity().registerReceiver(this.networkReceiver, intentFilter);
        }
        // Skipped for the -1 default.
        if (this.backgroundColor != -1 && this.backgroundLayout != null) {
            this.backgroundLayout.setBackgroundColor(this.backgroundColor);
        }
    }

    /**
     * A null bundle leaves every field as it is. Missing keys fall back to defaults, except that
     * showDownloadIcon and position keep their current values; fromEditor defaults to true here
     * although the constructor sets false.
     */
    public final void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            this.backgroundType = bundle.getInt("key-background-type", 0);
            this.selectPosition = bundle.getInt("selectPosition", -1);
            this.fromEditor = bundle.getBoolean("key_is_from_editor", true);
            this.backgroundColor = bundle.getInt("key_background_color", -1);
            this.imageSize = bundle.getInt("shop_image_size", 2);
            this.styleType = bundle.getString("shop_style_type", "default");
            this.requestCode = bundle.getInt("shop_request_code", -1);
            this.immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            this.showDownloadIcon = bundle.getBoolean("key_is_show_download_icon", this.showDownloadIcon);
            this.position = bundle.getInt("key_position", this.position);
        }
    }

    @Override
    public final void onActivityResult(int i, int i3, Intent intent) {
        super.onActivityResult(i, i3, intent);
        // Only RESULT_OK (-1) with data and a matching request code is handled.
        if (i3 != -1 || intent == null || i != this.requestCode) {
            return;
        }
        String stringExtra = intent.getStringExtra("key_local_path");
        if (requireActivity() == null) {
            return;
        }
        this.applied = true;
        Intent intent2 = new Intent();
        int i5 = this.resultPosition;
        // The host receives the local path and resultPosition under freePath and freePosition.
        intent2.putExtra("freePath", stringExtra);
        intent2.putExtra("freePosition", i5);
        requireActivity().setResult(-1, intent2);
        Toast.makeText(requireActivity().getApplication(), requireActivity().getResources().getString(R.string.sticker_shop_is_apply), 0).show();
        // Finishing the host closes the shop right after the toast.
        requireActivity().finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            restoreArguments(bundle);
            // On recreation the style follows the current theme settings rather than the saved
            // style.
            this.followSystem = DatabaseBuilderFactory.followSystemTheme;
            if (this.followSystem) {
                // follow the system night mode
                if ((getResources().getConfiguration().uiMode & 48) == 32) {
                    this.styleType = "default";
                } else {
                    this.styleType = "white";
                }
            } else {
                this.styleType = config.AppConfig.editorTheme;
            }
            String str = this.styleType;
            // white maps to the white layout (0) and default to the black layout (1); otherwise
            // the restored backgroundType stays.
            if (str == "white") {
                this.backgroundType = 0;
            } else if (str == "default") {
                this.backgroundType = 1;
            }
        } else {
            // First creation reads the newInstance arguments.
            restoreArguments(getArguments());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the next view can register a fresh
        // receiver.
        if (this.networkReceiver != null && requireActivity() != null) {
            requireActivity().unregisterReceiver(this.networkReceiver);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        context.getSharedPreferences(context.getPackageName(), 0).getBoolean("needUpdate", false);
    }
}
