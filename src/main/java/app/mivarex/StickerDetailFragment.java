/*
 * Shows the details of one sticker group, named in the arguments, and lets the user download or
 * use it. newInstance packs the arguments and onCreate unpacks the background type and group name.
 * onCreateView picks a white or black layout, and onViewCreated wires the buttons. It also starts
 * three observations tied to the view lifecycle: two Room LiveData queries for the group's
 * StickerGroup row and the WorkManager infos tagged with the group name. A download tap enqueues
 * DownLoadStickerWork tagged with that name, which is how the work observer finds it. A network
 * receiver is registered in onAttach and unregistered in onDestroy.
 */
package app.mivarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.d0_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;
import com.fenvaro.lib.photos.editor.view.LiveDataObserver;
import com.fenvaro.lib.photos.editor.view.ViewDataObserver;
import com.fenvaro.lib.photos.mivarex.activity.StickerShowActivity;
import com.fenvaro.lib.photos.mivarex.view.DownLoadProgressView;
import com.fenvaro.photos.gallery.simple.GallerySelector;

import app.cache.CacheHolder;
import config.CollageDebugFlags;
import app.download.db.DownloadDao;
import app.download.db.MaterialQueryCallable;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import app.editor.EditorBuilder;
import callbacks.StickerDetailListener;
import util.AppPaths;
import util.DatabaseBuilderFactory;
import app.viewmodel.ViewModelHelper;

import java.util.ArrayList;

import photo.gallery.editor.R;

public class StickerDetailFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * 0 selects the white layout, 1 the black one; any other value leaves the fragment without a
     * view.
     */
    public int backgroundType = 0;
    public String groupName;
    public DownLoadProgressView progressView;
    public WorkManager workManager;
    /**
     * Registered on the attaching context in onAttach and unregistered in onDestroy.
     */
    public d0_2 networkReceiver;
    /**
     * A download can only start from 0 or 3; onClick sets it to 1 as soon as the work is enqueued,
     * so repeat taps do nothing.
     */
    public int downloadState;
    public StickerDetailListener detailListener;
    public int downloadProgress = 0;

    public AppCompatTextView downloadButton;
    public AppCompatTextView useButton;


    /**
     * The group name is the key for both the StickerGroup query on fileName and the download work
     * tag.
     */
    public static StickerDetailFragment newInstance(int backgroundType, String groupName, boolean fromEditor, boolean isImmersive) {
        StickerDetailFragment fragment = new StickerDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putString("key-group-name", groupName);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putBoolean("isImmersiveStatusBar", isImmersive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 0, the white layout, when the key is absent.
            backgroundType = bundle.getInt("key-background-type", DEFAULT_FLAG);
            groupName = bundle.getString("key-group-name");
            bundle.getBoolean("key_is_from_editor");
            bundle.getBoolean("isImmersiveStatusBar");

        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = null;
        if (backgroundType == 0) {
            view = layoutInflater.inflate(R.layout.sticker_fragment_detail_layout_white_bg, viewGroup, false);
        } else if (backgroundType == 1) {
            view = layoutInflater.inflate(R.layout.sticker_fragment_detail_layout_black_bg, viewGroup, false);
        }
        if (view != null) {
            view.setOnClickListener(this);
        }
        // Returns null for any background type other than 0 or 1, and a fragment whose view is
        // null never gets onViewCreated.
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The warning does not stop setup; the views are still bound and the queries still
        // observe.
        if (!isNetworkAvailable()) {
            Toast.makeText(view.getContext(), R.string.sticker_network_tips, Toast.LENGTH_SHORT).show();
        }
        AppCompatTextView titleView = view.findViewById(R.id.sticker_detail_title);
        AppCompatTextView introView = view.findViewById(R.id.sticker_detail_introduction);
        ImageView displayImage = view.findViewById(R.id.sticker_group_display);
        ImageView modelImage = view.findViewById(R.id.sticker_group_model);
        AppCompatImageView closeButton = view.findViewById(R.id.sticker_detail_close);
        downloadButton = view.findViewById(R.id.sticker_detail_download);
        downloadButton.setOnClickListener(this);
        progressView = view.findViewById(R.id.sticker_detail_download_progress);
        closeButton.setOnClickListener(this);
        useButton = view.findViewById(R.id.sticker_detail_use);
        useButton.setOnClickListener(this);
        // Without a context no query runs and the title falls back to the raw group name.
        Context context = getContext();
        if (context != null) {
            RequestBuilder requestBuilder = Glide.with(context).asDrawable();
            // The close button does nothing unless the context implements StickerDetailListener,
            // since detailListener stays null otherwise.
            if (context instanceof StickerDetailListener) {
                this.detailListener = (StickerDetailListener) context;
            }
            androidx.window.layout.d0_2 map = androidx.window.layout.d0_2.k(context, CollageDebugFlags.DEFAULT_CONFIG);
            DownloadDao dao = StickerDatabaseHolder.getInstance(context).getDao();
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
            // A null name binds SQL NULL, and fileName = NULL matches no row in SQL.
            if (groupName == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, groupName);
            }
            StickerDetailObserver subtitleModelObserver = new StickerDetailObserver(this, map, titleView, introView, requestBuilder, displayImage, modelImage);
            // Room re-runs the query whenever StickerGroup is invalidated, and the view lifecycle
            // owner stops delivery once the view is destroyed, so the observer never writes to
            // dead views.
            dao.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new MaterialQueryCallable(dao, query, 0))
                    .observe(this.getViewLifecycleOwner(), subtitleModelObserver);
        } else {
            titleView.setText(this.groupName);
        }

        Activity activity = this.getActivity();
        if (activity != null) {
            // A second query for the same row, built and bound the same way, feeds
            // LiveDataObserver through the view model's DAO.
            StickerViewModel viewModel = (StickerViewModel) ViewModelHelper.getInstance(activity.getApplication()).get(StickerViewModel.class);
            DownloadDao dao = viewModel.getDao();
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
            if (groupName == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, groupName);
            }
            LiveDataObserver observer = new LiveDataObserver(3, this);
            dao.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new MaterialQueryCallable(dao, query, 1))
                    .observe(this.getViewLifecycleOwner(), observer);
        }
        // workManager is set in onAttach, so it is normally present here; the observer receives
        // the infos of all work tagged with this group name.
        if (workManager != null) {
            this.workManager.getWorkInfosByTagLiveData(groupName).observe(this.getViewLifecycleOwner(), new ViewDataObserver(3, this));
        }
    }


    /**
     * With no context it reports a network as available so callers are not blocked, with no
     * ConnectivityManager it reports none, and otherwise it needs an active network that reports
     * isAvailable.
     */
    public final boolean isNetworkAvailable() {
        Context context = getContext();
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            } else {
                NetworkInfo activeInfo = manager.getActiveNetworkInfo();
                return activeInfo != null && activeInfo.isAvailable();
            }
        } else {
            return true;
        }

    }

    @Override
    public final void onClick(View v) {
        // Three ids are handled: close calls back the listener, download enqueues work, and use
        // either opens the gallery or returns the group to the caller.
        int viewId = v.getId();
        if (viewId == R.id.sticker_detail_close) {
            if (detailListener != null) {
                detailListener.onBack();
            }
        } else if (viewId == R.id.sticker_detail_download) {
            if (!DatabaseBuilderFactory.isFastClick(500)) {
                Context context = getContext();
                if (context != null) {
                    if (isNetworkAvailable()) {
                        // The button is hidden and the progress view shown at 0% before the work
                        // is queued, so the UI reflects the new state right away.
                        if (downloadState == 0 || downloadState == 3) {
                            downloadState = 1;
                            downloadButton.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setText("0%");
                            String groupName = this.groupName;
                            Context applicationContext = context.getApplicationContext();
                            // WorkManager holds the request until a network is connected, so a
                            // connection lost after the check above only delays the download.
                            Constraints constraints = new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build();
                            // The group name travels both as input under the groupName key and as
                            // the tag that getWorkInfosByTagLiveData matches.
                            Data inputData = new Data.Builder().putString("groupName", groupName).build();
                            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadStickerWork.class)
                                    .setConstraints(constraints)
                                    .addTag(groupName)
                                    .setInputData(inputData)
                                    .build();
                            WorkManager.getInstance(applicationContext).enqueue(request);
                            if (workManager != null) {
                                workManager.getWorkInfosByTagLiveData(this.groupName).observe(getViewLifecycleOwner(), new ViewDataObserver(3, this));
                            }
                        }
                    } else {
                        Toast.makeText(context, R.string.sticker_network_tips, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        } else if (viewId == R.id.sticker_detail_use) {
            if (!DatabaseBuilderFactory.isFastClick(500)) {
                Activity activity = this.getActivity();
                if (activity == null) return;
                // Inside StickerShowActivity the user picks an image, whose result returns to this
                // fragment's onActivityResult; nothing happens unless the cache holder and its
                // imageCache exist.
                if (activity instanceof StickerShowActivity) {
                    CacheHolder holder = AppPaths.getCacheHolder();
                    if (holder != null && holder.imageCache != null) {
                        FragmentActivity context = this.getActivity();
                        if (context != null) {
                            GallerySelector.startSelectFragment(this, 1, 1);
                        }
                    } else {
                        return;
                    }

                } else {
                    // From any other activity the group name is handed back with RESULT_OK and
                    // that activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("key-group-name", groupName);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }

            }
        }

    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only an OK result with data, a cache holder with
        // imageCache and at least one selected Uri opens the editor.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            CacheHolder holder = AppPaths.getCacheHolder();
            if (holder != null && holder.imageCache != null) {
                FragmentActivity context = this.getActivity();
                if (context == null) return;
                String groupName = this.groupName;
                GallerySelector.Companion gallery = GallerySelector.Companion;
                ArrayList<Uri> list = gallery.getSelectedUris(data);
                if (list.isEmpty()) return;
                // Only the first Uri is used, and the editor gets it together with this group
                // name.
                Uri firstImageUri = list.get(0);
                EditorBuilder builder = new EditorBuilder(context);
                builder.firstImageUri = firstImageUri;
                builder.stickerGroupName = groupName;
                builder.build().start();
            }

        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Set here so it is ready before onViewCreated observes the work infos.
        this.workManager = WorkManager.getInstance(context);
        networkReceiver = new d0_2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        if (context != null) {
            // getContext still returns the attached context here because onDetach runs after
            // onDestroy, so the receiver from onAttach is removed.
            context.unregisterReceiver(networkReceiver);
        }
    }


}
