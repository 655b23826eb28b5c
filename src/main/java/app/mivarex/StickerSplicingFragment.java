/*
 * Shows one category of splicing templates in a two-column staggered grid and returns the chosen
 * template's path to the host activity. Settings come from the newInstance arguments or, on
 * recreation, from the saved bundle through restoreArguments; onCreateView then picks the white or
 * black layout from backgroundType. onViewCreated wires up the adapter, database access, download
 * manager and a connectivity receiver, then calls loadStickers to subscribe the shared
 * StickerListObserver to the category's LiveData, and that observer fills stickers.
 */
package app.mivarex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d0_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.y_2;
import androidx.lifecycle.LiveData;

import settings.DatabaseBuilderFactory;
import app.db.migration.DownloadManager;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import app.sticker.ui.SplicingShopListener;
import app.sticker.ui.StickerAdapter;
import app.viewmodel.ViewModelHelper;
import photo.gallery.editor.R;

import com.fenvaro.lib.photos.mivarex.view.RawYRecyclerView;

import java.util.ArrayList;

public class StickerSplicingFragment extends androidx.fragment.app.Fragment implements SplicingShopListener {
    public RawYRecyclerView shopRecycler;
    /**
     * List shown by shopAdapter; StickerListObserver clears and refills it and passes it to
     * shopAdapter.setItems.
     */
    public final ArrayList stickers = new ArrayList<>();
    public final ArrayList pendingStickers = new ArrayList<>();
    /**
     * Only activity results carrying this code are handled; it is -1 when the argument is missing.
     */
    public int requestCode;
    public StickerAdapter shopAdapter;
    public boolean applied = false;
    /**
     * -1 means nothing is selected. StickerListObserver compares it with item index plus 1.
     */
    public int selectPosition = -1;

    public int shopImageRowCount = 0;
    public int backgroundType;
    public boolean fromEditor = false;
    public boolean fromEditorFlag = false;
    /**
     * -1 leaves the layout's own background; any other value is painted onto splicingBgLayout.
     */
    public int backgroundColor;
    public int shopImageSize = 2;
    public String styleType;
    public boolean setLocation = false;
    public String groupName;
    public DownloadDao splicingStyleStore;
    public boolean immersiveStatusBar = false;
    /**
     * Scroll target after each list update; loadStickers resets it to 0.
     */
    public int position = 0;
    public d0_2 networkReceiver;
    public boolean followSystem = false;
    public boolean showDownloadIcon = true;
    public DownloadManager downloadManager;
    public LinearLayout splicingBgLayout;
    public com.bumptech.glide.RequestManager imageRequests;
    /**
     * When true, StickerListObserver shuffles the list instead of putting read-only items first.
     */
    public boolean loadingFlag = false;
    public LiveData stickerLiveData;

    /**
     * Sent in the result extras; it is not assigned anywhere in this class, so it stays 0.
     */
    public int posterPosition = 0;

    /**
     * Created once per fragment, so loadStickers can detach this same instance from the old
     * LiveData.
     */
    public final StickerListObserver stickerObserver = new StickerListObserver(this, 0);

    /**
     * Packs the arguments under the keys restoreArguments reads. The background colour is always
     * -1 here, and follow-system and position are not passed, so they take restoreArguments'
     * fallbacks.
     */
    public static StickerSplicingFragment newInstance(int backgroundType, String groupName, boolean fromEditor, int shopImageSize, String styleType, int requestCode, boolean isImmersiveStatusBar, boolean show) {
        StickerSplicingFragment mivaRexFragment = new StickerSplicingFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("key-background-type", backgroundType);
       arguments.putString("key-group-name", groupName);
        arguments.putBoolean("key_is_from_editor", fromEditor);
        arguments.putInt("key_background_color", -1);
        arguments.putInt("shop_image_size", shopImageSize);
        arguments.putString("shop_style_type", styleType);
        arguments.putInt("shop_request_code", requestCode);
        arguments.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        arguments.putBoolean("key_is_show_download_icon", show);
        mivaRexFragment.setArguments(arguments);
        return mivaRexFragment;
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        SharedPreferences preferences;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        preferences.getBoolean("needUpdate", false);
    }
    /**
     * On recreation the saved bundle is read, then the theme is worked out from
     * DatabaseBuilderFactory's follow-system flag or AppConfig; a new instance reads only its
     * arguments.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (null != savedInstanceState) {
        restoreArguments(savedInstanceState);
        followSystem =  DatabaseBuilderFactory.followSystemTheme;
        if (followSystem) {
            //跟随系统时根据夜间模式选择样式
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                styleType = "default";
            } else {
                styleType = "white";
            }
        } else {
            styleType =  config.AppConfig.editorTheme;
        }
        if (styleType == "white") {
            backgroundType = 0;
        } else if (styleType == "default") {
            backgroundType = 1;
        }

    }else {
        restoreArguments(getArguments());
    }

}
    /**
     * Writes the keys restoreArguments reads, including setLocation, position and followSystem,
     * which newInstance does not supply; selectPosition is not written, so it comes back as -1.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("key-background-type", backgroundType);
        outState.putString("key-group-name", groupName);
        outState.putBoolean("key_is_from_editor", fromEditorFlag);
        outState.putInt("key_background_color", backgroundColor);
        outState.putInt("shop_image_size", shopImageSize);
        outState.putString("shop_style_type", styleType);
        outState.putInt("shop_request_code", requestCode);
        outState.putBoolean("isRecycleSetLocation", setLocation);
        outState.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        outState.putBoolean("key_is_show_download_icon", showDownloadIcon);
        outState.putInt("key_position", position);
        outState.putBoolean("key_is_follow_system", followSystem);
    }

    /**
     * backgroundType 0 selects the white-background layout and 1 the black one.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (backgroundType == 0) {
            rootView = inflater.inflate(R.layout.sticker_splicing_fragment_shop_layout_white_bg, container, false);
        }else if (backgroundType == 1) {
            rootView = inflater.inflate(R.layout.sticker_splicing_fragment_shop_layout_black_bg, container, false);
        }else {
           rootView=null;
        }

        return rootView;

    }

    /**
     * The adapter is set up before loadStickers runs, because loadStickers only subscribes when
     * shopAdapter is non-null.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        shopRecycler = view.findViewById(R.id.splicing_shop_recycler);
        imageRequests = com.bumptech.glide.Glide.with(this);
        splicingBgLayout=view.findViewById(R.id.ll_splicing_bg);
        shopRecycler.addOnScrollListener(new y_2(5, this));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        shopRecycler.setLayoutManager(layoutManager);
        shopAdapter = new StickerAdapter(requireActivity(), imageRequests, stickers, showDownloadIcon, 2);
        shopRecycler.setAdapter(shopAdapter);
        shopAdapter.listener = this;
        // Passes the restored setLocation flag to the recycler.
        shopRecycler.setSetLocation(setLocation);
        if (requireActivity() == null) {
            return;
        }
        splicingStyleStore =  StickerDatabaseHolder.getInstance(requireActivity()).getDao();
        downloadManager = DownloadManager.getInstance(requireActivity());
        if (requireActivity() != null) {
            // Listens for connectivity changes until onDestroyView unregisters it.
            networkReceiver = new d0_2(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            requireActivity().registerReceiver(networkReceiver, filter);
        }
     // Loads the category given in the arguments with isLoading false, so read-only items come
     // first.
     loadStickers(groupName, shopImageSize, false);
        if (backgroundColor != -1 && splicingBgLayout != null) {
            splicingBgLayout.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * A null bundle leaves every field as it is. Missing keys fall back to backgroundType 0,
     * fromEditor true, backgroundColor -1, shopImageSize 2, style "default", requestCode -1,
     * showDownloadIcon true, position 0 and selectPosition -1, while followSystem keeps its
     * current value.
     */
    public final void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            groupName = bundle.getString("key-group-name");
            fromEditorFlag = bundle.getBoolean("key_is_from_editor", true);
            fromEditor = fromEditorFlag;
            backgroundColor = bundle.getInt("key_background_color", -1);
            shopImageSize = bundle.getInt("shop_image_size", 2);
            styleType = bundle.getString("shop_style_type", "default");
            requestCode = bundle.getInt("shop_request_code", -1);
            setLocation = bundle.getBoolean("isRecycleSetLocation", false);
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            showDownloadIcon = bundle.getBoolean("key_is_show_download_icon", true);
            followSystem = bundle.getBoolean("key_is_follow_system", followSystem);
            position = bundle.getInt("key_position");
            selectPosition=bundle.getInt("selectPosition", -1);
        }
    }

    /**
     * Because && binds tighter than ||, fromEditor alone sets the result. Otherwise it needs
     * splicingClick with applied still false: applied false and splicingClick true sets the
     * result, but applied true finishes with no result. The activity finishes in every case.
     */
    public final void finishWithPath(String localPath, boolean splicingClick) {
        if (requireActivity() != null) {
            Intent intent = new Intent();
            if (!applied && splicingClick || fromEditor) {
                intent.putExtra("selectPath", localPath);
                intent.putExtra("splicingClick", false);
                requireActivity().setResult(-1, intent);
            }
            requireActivity().finish();
        }
    }
    /**
     * Switches the shown category. It stores the settings, resets the scroll target, scrolls a
     * non-empty list to the top, and moves stickerObserver from the old LiveData to the one
     * StickerViewModel returns for the category. An empty name or a missing adapter keeps the old
     * subscription.
     */
    public final void loadStickers(String categoryName, int imageSize, boolean isLoading) {
        loadingFlag = isLoading;
        shopImageSize = imageSize;
        this.groupName = categoryName;
        position = 0;
        if (stickers != null && stickers.size() > 0) {
            shopRecycler.smoothScrollToPosition(0);
        }
        if (!TextUtils.isEmpty(categoryName) && shopAdapter != null) {
            // Detaching first keeps a single source feeding stickerObserver, so an older category
            // cannot overwrite the new list.
            if (stickerLiveData != null && stickerObserver != null) {
                stickerLiveData.removeObservers(getViewLifecycleOwner());
                stickerLiveData.removeObserver(stickerObserver);
            }
          stickerLiveData = ((StickerViewModel) ViewModelHelper.getInstance(requireActivity().getApplication()).get(StickerViewModel.class)).getSplicingStickers(categoryName);
            stickerLiveData.observe(getViewLifecycleOwner(), stickerObserver);
        }
    }

    /**
     * Handles only results with code -1 (Activity.RESULT_OK), non-null data and this fragment's
     * requestCode. It returns the local path as splicingPath with splicingClick true, shows a
     * confirmation toast and finishes the activity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1 && intent != null) {
            if (requestCode == this.requestCode) {
                String localPath = intent.getStringExtra("key_local_path");
                if (requireActivity() != null) {
                    applied = true;
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("splicingPath", localPath);
                    resultIntent.putExtra("posterPosition", posterPosition);
                    resultIntent.putExtra("splicingClick", applied);
                    requireActivity().setResult(-1, resultIntent);
                    Toast.makeText(requireActivity().getApplication(), requireActivity().getResources().getString(R.string.sticker_shop_is_apply), Toast.LENGTH_SHORT).show();
                    requireActivity().finish();
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    /**
     * Unregisters the receiver that onViewCreated registered, matching the view's lifetime.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (networkReceiver != null && requireActivity() != null) {
            requireActivity().unregisterReceiver(networkReceiver);
        }
    }

}
