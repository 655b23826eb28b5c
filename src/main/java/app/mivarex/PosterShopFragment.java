/*
 * Shows a two-column staggered grid of poster stickers from the sticker database, either the hot
 * list or one named group, and hands an applied poster back to the hosting activity. Settings
 * arrive through newInstance arguments, are read by restoreFromBundle and written back in
 * onSaveInstanceState. onViewCreated builds the grid and starts observing, and
 * observePosterStickers and loadGroup later swap the LiveData source. A single
 * DownloadProgressObserver copies every emission into items, the list the adapter shares. When a
 * child screen started with requestCode returns a local path, onActivityResult passes it on as
 * posterPath and finishes the activity.
 */
package app.mivarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.d0_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.y_2;

import settings.DatabaseBuilderFactory;
import app.db.migration.DownloadManager;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import app.sticker.ui.PosterShopListener;
import app.sticker.ui.StickerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.mivarex.view.RawYRecyclerView;

import java.util.ArrayList;
import java.util.List;

import media.model.MediaModel;
import photo.gallery.editor.R;

public class PosterShopFragment extends Fragment implements PosterShopListener {

    private DownloadManager configManager;
    /**
     * The LiveData currently feeding downloadProgressObserver; replaced each time the source
     * changes.
     */
    private LiveData stickerLiveData;
    private RawYRecyclerView recyclerView;
    public StickerAdapter adapter;
    /**
     * The same list instance is handed to StickerAdapter, so clearing and refilling it changes the
     * adapter's data before setItems is called.
     */
    public final List<MediaModel> items = new ArrayList<>();
    private RequestManager glideManager;

    /**
     * 0 selects the white layout and 1 the dark layout in onCreateView.
     */
    public int backgroundType;
    /**
     * -1 means no override; any other value is pushed to the adapter when data arrives.
     */
    public int backgroundColor;
    /**
     * Scroll target after data loads; only values above 0 cause a scroll to it.
     */
    public int selectPosition = -1;
    private DownloadDao stickerRepository;
    private String groupName;
    private final List<MediaModel> stickerList = new ArrayList<>();
    private final List<MediaModel> pendingItems = new ArrayList<>();
    public boolean fromEditor = false;
    /**
     * Set once onActivityResult has reported a poster, so finishWithResult does not overwrite that
     * result.
     */
    public boolean isApplied = false;
    public int imageSize = 2;
    public String styleType;
    public int requestCode;
    private boolean recycleSetLocation = false;
    public boolean hotPoster = false;
    public boolean immersiveStatusBar = false;
    private boolean showDownloadIcon = true;
    public int position = 0;
    public boolean followSystem = false;
    private d0_2 connectivityReceiver;
    public int posterPosition = 0;
    /** Progress of the row whose download DownloadStatusObserver follows. */
    public int loadState;

    /**
     * Builds the arguments read by restoreFromBundle on first creation; fromEditor is fixed to
     * false, backgroundColor to -1 (no override) and recycleSetLocation to false.
     */
    public static PosterShopFragment newInstance(int bgType, String bgStyleType, int requestCode, boolean isHotPoster, boolean isImmersiveStatusBar, boolean isShowDownloadIcon, String group, int imageSize, boolean followSystemSetting) {
        PosterShopFragment fragment = new PosterShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", bgType);
        bundle.putBoolean("key_is_from_editor", false);
        bundle.putInt("key_background_color", -1);
        bundle.putString("shop_style_type", bgStyleType);
        bundle.putInt("shop_request_code", requestCode);
        bundle.putBoolean("isRecycleSetLocation", false);
        bundle.putBoolean("isHotPoster", isHotPoster);
        bundle.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        bundle.putBoolean("key_is_show_download_icon", isShowDownloadIcon);
        bundle.putString("key-group-name", group);
        bundle.putInt("key_image_size", imageSize);
        bundle.putBoolean("key_is_follow_system", followSystemSetting);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean needUpdate = sharedPreferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        // Saved state exists only on recreation; a fresh instance reads its arguments instead and
        // keeps the style they carry.
        if (state != null) {
            restoreFromBundle(state);
            //如果跟随系统
            if (followSystem) {
                // When following the system theme, night mode selects the "default" style and day
                // mode "white"; otherwise the editor-wide theme from AppConfig is used.
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    styleType = "default";
                } else {
                    styleType = "white";
                }
            } else styleType = config.AppConfig.editorTheme;
            // Maps style to layout: "white" gives backgroundType 0 and "default" gives 1; any
            // other style leaves the restored value.
            if (styleType == "white") {
                backgroundType = 0;
            } else if (styleType == "default") {
                backgroundType = 1;
            }
        } else {
            Bundle bundle = getArguments();
            restoreFromBundle(bundle);
        }
    }

    private void restoreFromBundle(Bundle bundle) {
        // A null bundle leaves every field at its declared value; missing keys fall back to the
        // listed defaults, with fromEditor defaulting to true.
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            // onSaveInstanceState never writes this key, so after recreation it comes back as -1.
            selectPosition = bundle.getInt("selectPosition", -1);
            groupName = bundle.getString("key-group-name");
            fromEditor = bundle.getBoolean("key_is_from_editor", true);
            backgroundColor = bundle.getInt("key_background_color", -1);
            imageSize = bundle.getInt("shop_image_size", 2);
            styleType = bundle.getString("shop_style_type", "default");
            requestCode = bundle.getInt("shop_request_code", -1);
            recycleSetLocation = bundle.getBoolean("isRecycleSetLocation", false);
            hotPoster = bundle.getBoolean("isHotPoster", false);
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            showDownloadIcon = bundle.getBoolean("key_is_show_download_icon", showDownloadIcon);
            position = bundle.getInt("key_position", position);
            // Taken from a global flag rather than the bundle, so the saved key_is_follow_system
            // value is not read back here.
            followSystem = DatabaseBuilderFactory.followSystemTheme;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any backgroundType other than 0 or 1 returns null, leaving the fragment without a view.
        if (backgroundType == 0) { //白色
            return inflater.inflate(R.layout.sticker_poster_fragment_shop_layout_white_bg, container, false);
        } else if (backgroundType == 1) { //默认深色
            return inflater.inflate(R.layout.sticker_poster_fragment_shop_layout_black_bg, container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.poster_shop_recycler);
        glideManager = Glide.with(this);

        LinearLayout bg = view.findViewById(R.id.ll_poster_bg);
        recyclerView.addOnScrollListener(new y_2(4, this));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickerAdapter(getActivity(), glideManager, items, showDownloadIcon, 1);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;
        recyclerView.setSetLocation(recycleSetLocation);
        if (getActivity() != null) {
            stickerRepository = StickerDatabaseHolder.getInstance(getActivity()).getDao();
            configManager = DownloadManager.getInstance(getActivity());
            if (getActivity() != null) {
                // A new receiver is registered every time the view is created and unregistered in
                // onDestroyView, keeping the two calls paired per view.
                connectivityReceiver = new d0_2(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getActivity().registerReceiver(connectivityReceiver, intentFilter);
            }
            // Picks the initial source: the hot list, or the group given in the arguments.
            if (hotPoster) observePosterStickers();
            else loadGroup(imageSize, groupName);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Uses the keys restoreFromBundle reads, so a recreated instance resumes with the same
        // group, style and flags.
        outState.putInt("key-background-type", backgroundType);
        outState.putString("key-group-name", groupName);
        outState.putInt("shop_image_size", imageSize);
        outState.putBoolean("key_is_from_editor", fromEditor);
        outState.putInt("key_background_color", backgroundColor);
        outState.putString("shop_style_type", styleType);
        outState.putInt("shop_request_code", requestCode);
        outState.putBoolean("isRecycleSetLocation", recycleSetLocation);
        outState.putBoolean("isHotPoster", hotPoster);
        outState.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        outState.putBoolean("key_is_show_download_icon", showDownloadIcon);
        outState.putInt("key_position", position);
        outState.putBoolean("key_is_follow_system", followSystem);
    }

    /**
     * The result is set only when no poster was applied yet and restart is true; the activity
     * finishes in either case while attached.
     */
    public void finishWithResult(String path, boolean restart) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            if (!isApplied && restart) {
                intent.putExtra("selectPath", path);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    public void observePosterStickers() {
        hotPoster = true;
        if (items != null && items.size() > 0) recyclerView.smoothScrollToPosition(0);
        // The adapter exists only after onViewCreated, which matters because observers are bound
        // to the view lifecycle owner.
        if (adapter != null) {
            // Detaches the previous source first so only one LiveData feeds the shared observer at
            // a time.
            if (stickerLiveData != null && downloadProgressObserver != null) {
                stickerLiveData.removeObservers(getViewLifecycleOwner());
                stickerLiveData.removeObserver(downloadProgressObserver);
            }
            DownloadDao repository = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()).create(StickerViewModel.class).getDao();
            stickerLiveData = repository.getStickers();
            stickerLiveData.observe(getViewLifecycleOwner(), downloadProgressObserver);

        }
    }

    /**
     * Records the group and resets position even when the group is empty; an empty group leaves
     * the current source in place.
     */
    public void loadGroup(int imageSize, String group) {
        this.imageSize = imageSize;
        this.groupName = group;
        hotPoster = false;
        position = 0;
        if (items != null && items.size() > 0) recyclerView.smoothScrollToPosition(0);
        if (!TextUtils.isEmpty(group) && adapter != null) {
            if (stickerLiveData != null && downloadProgressObserver != null) {
                stickerLiveData.removeObservers(getViewLifecycleOwner());
                stickerLiveData.removeObserver(downloadProgressObserver);
            }
            StickerViewModel viewModel = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()).create(StickerViewModel.class);
            stickerLiveData = viewModel.getPosterStickers(group);
            stickerLiveData.observe(getViewLifecycleOwner(), downloadProgressObserver);
        }
    }

    /**
     * Initialized with the instance, before any lifecycle callback, so both source-switching
     * methods can use it.
     */
    private final DownloadProgressObserver downloadProgressObserver = new DownloadProgressObserver(this);

    /**
     * Mirrors the latest list into items and refreshes the adapter; a null list is ignored and the
     * grid keeps its data.
     */
    private static class DownloadProgressObserver implements Observer {
        private final PosterShopFragment fragment;

        DownloadProgressObserver(PosterShopFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(@Nullable Object objects) {
            if (fragment != null && fragment.adapter != null) {
                List<MediaModel> mediaModels = (List<MediaModel>) objects;
                if (mediaModels != null) {
                    // Clearing and refilling keeps the same list instance the adapter was built
                    // with.
                    fragment.items.clear();
                    for (int i = 0; i < mediaModels.size(); i++) {
                        MediaModel materialDb = mediaModels.get(i);
                        fragment.items.add(materialDb);
                    }
                    if (fragment.backgroundColor != -1) {
                        fragment.adapter.setBackgroundColor(fragment.backgroundColor);
                    }
                    // Scrolls to the top first, then to selectPosition when it is above 0; for
                    // example selectPosition 5 ends at item 5.
                    if (fragment.items != null && fragment.items.size() > 0)
                        fragment.recyclerView.smoothScrollToPosition(0);
                    fragment.adapter.setItems(fragment.items);
                    if (fragment.selectPosition > 0)
                        fragment.recyclerView.smoothScrollToPosition(fragment.selectPosition);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only results for this fragment's own requestCode count; the path is read under
            // key_local_path, the same key ShopDetailFragment.applySticker uses for its result.
            if (requestCode == this.requestCode) {
                String filePath = data.getStringExtra("key_local_path");
                if (getActivity() != null) {
                    // Marks the poster as applied so a later finishWithResult leaves this result
                    // untouched.
                    isApplied = true;

                    Intent intent = new Intent();
                    intent.putExtra("posterPath", filePath);
                    intent.putExtra("posterPosition", posterPosition);
                    //设置返回数据
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    Toast.makeText(getActivity().getApplication(), getActivity().getResources().getString(R.string.sticker_shop_is_apply), Toast.LENGTH_SHORT).show();
                    //关闭Activity
                    getActivity().finish();
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, once per created view.
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }
}
