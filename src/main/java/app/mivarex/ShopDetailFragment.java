/*
 * Shows one sticker's preview with a download or apply control, for the poster, splicing or free
 * editor type chosen by the arguments. onViewCreated observes that type's record through a
 * DetailObserver, which stores it in the matching public field and calls loadImage and
 * updateDownloadState. A download click enqueues a single-file work request whose WorkInfo goes to
 * another DetailObserver, sharing progress and the downloading flag with it. Once the record is
 * marked hidden, a click on the progress view runs applySticker. That call either returns the
 * local path to the caller or opens the gallery through MultiModeHelper.
 */
package app.mivarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.d0_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.mivarex.view.DownLoadProgressView;
import com.fenvaro.lib.photos.mivarex.view.DrawableCenterTextView;

import app.cache.CacheHolder;
import util.AppPaths;
import util.DatabaseBuilderFactory;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import app.db.migration.DownloadManager;
import app.editor.util.MultiModeHelper;
import androidx.work.WorkInfo;

import media.model.DocumentModel;
import media.model.MediaModel;
import media.model.PdfModel;
import media.model.TextModel;

import photo.gallery.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailFragment extends Fragment implements View.OnClickListener {

    private AppCompatImageView previewImage;
    public DownLoadProgressView progressView;
    private DrawableCenterTextView downloadButton;
    private AppCompatImageView closeButton;
    public ConstraintLayout rootLayout;
    /**
     * Only the field matching editorType is filled and read; the other two stay null.
     */
    public DocumentModel freeSticker;
    public TextModel splicingSticker;
    public PdfModel posterSticker;
    public final List<DocumentModel> stickerList = new ArrayList<>();
    /**
     * Replaced with every free-sticker list emission; selectPosition indexes into it.
     */
    public final List<DocumentModel> stickerItems = new ArrayList<>();
    public int selectPosition = -1;
    /**
     * Set by DetailObserver to the record's mimeType when the record is hidden.
     */
    public String localPath;
    public int progress = 0;
    /**
     * True from startDownload until the work succeeds or fails; while set, download clicks, apply
     * clicks and updateDownloadState calls are ignored.
     */
    public boolean downloading = false;
    public String editorType = "free";
    public String styleType = "default";
    public int imageSize = 0;
    private MultiModeHelper galleryLauncher;
    /**
     * Filled in onViewCreated and shown on the progress view once the sticker can be applied.
     */
    public String downloadLabel = "";
    public int requestCode = -1;
    public boolean immersiveStatusBar = false;
    public String fileName;
    public boolean fromEditor = false;
    private d0_2 connectivityReceiver;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean needUpdate = sharedPreferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);

        // Only arguments are read; saved state is not, so a recreated fragment starts again from
        // the same arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int backgroundType = bundle.getInt("key-background-type", 0);
            // Defaults to 0 here, unlike the -1 in the field declaration.
            selectPosition = bundle.getInt("shop_select_position", 0);
            String groupName = bundle.getString("groupName");
            String imagePath = bundle.getString("shop_image_path");
            TextUtils.isEmpty(imagePath);
            // Bundle.getString returns null for a missing key, which replaces the "free" and
            // "default" defaults and makes onViewCreated observe nothing.
            editorType = bundle.getString("shop_editor_type");
            styleType = bundle.getString("shop_style_type");
            imageSize = bundle.getInt("shop_image_size", 2);
            requestCode = bundle.getInt("shop_request_code", -1);
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            fileName = bundle.getString("shop_file_name");
            fromEditor = bundle.getBoolean("key_is_from_editor", fromEditor);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_fragment_shop_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        previewImage = view.findViewById(R.id.shop_detail_image);
        closeButton = view.findViewById(R.id.shop_detail_close);
        progressView = view.findViewById(R.id.shop_detail_download_progress);
        downloadButton = view.findViewById(R.id.shop_detail_download);
        rootLayout = view.findViewById(R.id.shop_detail_main);
        // Without an immersive status bar the root layout is padded for system windows.
        if (!immersiveStatusBar) rootLayout.setFitsSystemWindows(true);
        closeButton.setOnClickListener(this);
        progressView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        if ("default".equals(styleType))
            rootLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
        else if ("white".equals(styleType))
            rootLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
        if (getActivity() != null) {
            StickerDatabaseHolder.getInstance(getActivity()).getDao();
            DownloadManager.getInstance(getActivity());
            if (getActivity() != null) {
                connectivityReceiver = new d0_2(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getActivity().registerReceiver(connectivityReceiver, intentFilter);
            }
            // galleryLauncher stays null when no cache holder exists, and applySticker then falls
            // back to showing the download button.
            CacheHolder shopCache = AppPaths.getCacheHolder();
            if (shopCache != null) {
                galleryLauncher = shopCache.imageCache;
            }

            // Set before any observer is attached, since updateDownloadState writes this label to
            // the progress view.
            downloadLabel = getResources().getString(R.string.fenvaro_apply);
            if ("poster".equals(editorType)) {
                StickerViewModel stickerViewModel = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()).create(StickerViewModel.class);
                // Poster and splicing observe a single record by fileName; free observes the whole
                // list and DetailObserver picks by selectPosition.
                stickerViewModel.getDao().getPosterSticker(fileName).observe(getViewLifecycleOwner(), new DetailObserver(this, 1));
            } else if ("splicing".equals(editorType)) {
                StickerViewModel stickerViewModel = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()).create(StickerViewModel.class);
                stickerViewModel.getDao().getSplicingSticker(fileName).observe(getViewLifecycleOwner(), new DetailObserver(this, 0));
            } else if ("free".equals(editorType)) {
                StickerViewModel stickerViewModel = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()).create(StickerViewModel.class);
                stickerViewModel.getFreeStickers().observe(getViewLifecycleOwner(), new DetailObserver(this, 2));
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
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Null or empty paths are skipped, so the preview keeps its current image; the placeholder
     * shows while Glide loads.
     */
    public static void loadImage(ShopDetailFragment fragment, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(fragment)
                    .load(imagePath)
                    .placeholder(R.drawable.ic_no_date)
                    .into(fragment.previewImage);
        }
    }

    //设置贴纸下载按钮的显示状态
    public static void updateDownloadState(ShopDetailFragment fragment, boolean hidden) {
        // hidden true means the sticker is ready: the progress view shows full with the apply
        // label and the download button is hidden, while false shows the download button. Both
        // branches do nothing during a download, so database emissions never overwrite live
        // progress.
        if (hidden) {
            if (!fragment.downloading) {
                fragment.downloadButton.setVisibility(View.GONE);
                fragment.progressView.setProgress(100);
                fragment.progressView.setText(fragment.downloadLabel);
                fragment.progressView.setBackground(fragment.getResources().getDrawable(R.drawable.sticker_download_ripple));
                fragment.progressView.setVisibility(View.VISIBLE);
            }
        } else if (!fragment.downloading) {
            fragment.downloadButton.setVisibility(View.VISIBLE);
            fragment.progressView.setVisibility(View.GONE);
            fragment.progressView.setProgress(0);
            fragment.progressView.setBackground(fragment.getResources().getDrawable(R.drawable.sticker_download_ripple));
            fragment.progressView.setText(fragment.downloadLabel);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.shop_detail_download) {
            // Repeat clicks while a download runs are dropped.
            if (downloading) return;
            if (DatabaseBuilderFactory.isNetworkAvailable(getActivity())) {
                progressView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                progressView.setText(progress + "%");
                if (getActivity() != null) {
                    // likeCount is passed as startDownload's groupId; a value of 1 only shows a
                    // toast.
                    if ("poster".equals(editorType) && posterSticker != null) {
                        startDownload(posterSticker.likeCount, posterSticker);
                    } else if ("splicing".equals(editorType) && splicingSticker != null) {
                        startDownload(splicingSticker.likeCount, splicingSticker);
                    } else if ("free".equals(editorType) && freeSticker != null) {
                        startDownload(freeSticker.likeCount, freeSticker);
                    }
                }
            } else
                Toast.makeText(getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.shop_detail_close) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.shop_detail_download_progress) {
            if (downloading) {
                return;
            }
            // Applies only when isFastClick(500) returns false.
            if (!DatabaseBuilderFactory.isFastClick(500)) {
                applySticker();
            }
        }
    }

    /**
     * A null sticker field for the current editorType counts as not downloaded.
     */
    protected void applySticker() {
        // Starting from false means a missing sticker for editorType falls to the else branch and
        // restores the download button.
        boolean hidden = false;
        String imagePath = "";
        if ("poster".equals(editorType) && posterSticker != null) {
            hidden = posterSticker.hidden;
            imagePath = posterSticker.mimeType;
        } else if ("free".equals(editorType) && freeSticker != null) {
            hidden = freeSticker.hidden;
            imagePath = freeSticker.mimeType;
        } else if ("splicing".equals(editorType) && splicingSticker != null) {
            hidden = splicingSticker.hidden;
            imagePath = splicingSticker.mimeType;
        }
        if (galleryLauncher != null && getActivity() != null && hidden) {
            // From the editor, the path goes back as key_local_path and the activity closes;
            // otherwise the gallery opens with requestCode so the caller's onActivityResult sees
            // the outcome.
            if (fromEditor) {
                Intent intent = new Intent();
                intent.putExtra("key_local_path", imagePath);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else galleryLauncher.startPhotos(getActivity(), editorType, imageSize, requestCode);
        } else {
            progressView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    public void startDownload(int groupId, MediaModel splicingSticker) {
        // groupId 1 shows a toast, leaves downloading false and starts no work.
        if (groupId == 1) {
            Toast.makeText(getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
        } else {
            // Set before enqueueing so clicks during the request are ignored; DetailObserver
            // clears it on SUCCEEDED or FAILED.
            downloading = true;
            if (splicingSticker != null) {
                LiveData<WorkInfo> fileResult = DownLoadSingleFileWork.enqueueSingleFile(getActivity(), splicingSticker);
                fileResult.observe(getViewLifecycleOwner(), new DetailObserver(this, 3));
            }
        }
    }

}
