/*
 * Displays one cutout background stencil for StencilAdapter and reacts when it is selected. A tap
 * moves the adapter's selection, then hands the stencil to the hosting CutoutBackgroundFragment.
 * The fragment's color and stroke pickers are reset and its absorb mode cleared. The stencil is
 * then either applied at once or first downloaded by a WorkManager job whose progress the fragment
 * observes. The adapter's listener must be that fragment, since the callback is cast to it
 * directly.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.CutoutStencilDownloadObserver;
import com.fenvaro.lib.photos.editor.view.FunctionObserver;

import config.CollageDebugFlags;

import editor.cutout.EditorOptionAdapter;

import media.model.VideoModel;

import photo.gallery.editor.R;

import checks.ParamChecks;

import java.util.HashMap;

public final class CutoutBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final StencilAdapter listener;
    public final AppCompatImageView backgroundImage;
    public final AppCompatImageView borderView;
    public final AppCompatImageView downloadIcon;
    public final AppCompatTextView progressText;

    public CutoutBackgroundViewHolder(StencilAdapter adapter, View view) {
        super(view);
        this.listener = adapter;
        backgroundImage = view.findViewById(R.id.iv_cutout_background_image);
        borderView = view.findViewById(R.id.editor_cutout_background_border);
        downloadIcon = view.findViewById(R.id.iv_cutout_background_download);
        progressText = view.findViewById(R.id.tv_cutout_download_progress);
        view.setOnClickListener(this);
        // The background image is clipped to the outline supplied by ClipOutlineProvider, which is
        // built with this holder and its adapter.
        backgroundImage.setOutlineProvider(new ClipOutlineProvider(1, adapter, this));
        backgroundImage.setClipToOutline(true);
    }

    @Override
    public final void onClick(View view) {
        int pos = getBindingAdapterPosition();
        if (pos != -1) {
            StencilAdapter adapter = this.listener;
            // previousPosition is only updated when the adapter is enabled, and tapping the
            // stencil that is already selected does nothing.
            if (adapter.enabled && (adapter.previousPosition = adapter.selectedPosition) != pos) {
                adapter.selectedPosition = pos;
                adapter.notifyItemChanged(pos);
                // There is no old row to redraw when none was selected before, which a negative
                // index signals.
                if (adapter.previousPosition >= 0) {
                    adapter.notifyItemChanged(adapter.previousPosition);
                }

                StencilClickListener stencilCallback = (StencilClickListener) adapter.listener;
                if (stencilCallback != null) {
                    VideoModel videoModel = (VideoModel) adapter.items.get(pos);
                    CutoutBackgroundFragment cutoutBackgroundFragment = (CutoutBackgroundFragment) stencilCallback;
                    ParamChecks.e("cutoutStencil", videoModel);
                    cutoutBackgroundFragment.lastSelectedIndex = pos;
                    ColorAdapter colorAdapter = cutoutBackgroundFragment.getMColorAdapter();
                    ParamChecks.b(colorAdapter);
                    // Picking a stencil clears any solid color choice (index -1) and puts the
                    // background and stroke selections back to their first entry.
                    colorAdapter.selectIndex(-1);
                    cutoutBackgroundFragment.selectedBackgroundIndex = 0;
                    EditorOptionAdapter strokeAdapter = cutoutBackgroundFragment.getMStrokeAdapter();
                    ParamChecks.b(strokeAdapter);
                    strokeAdapter.updateSelection(0);
                    cutoutBackgroundFragment.resetAbsorbMode();
                    // Stencils that still need downloading are fetched in the background
                    if (videoModel.width == 1) {
                        String fileName = videoModel.title;
                        ParamChecks.d("cutoutStencil.fileName", fileName);
                        // The stencil's title is recorded on the fragment as lastStencilName, and
                        // its likeCount is set to 1 before the job is queued.
                        cutoutBackgroundFragment.lastStencilName = fileName;
                        videoModel.likeCount = 1;
                        Context context = cutoutBackgroundFragment.requireContext();
                        String downloadUri;
                        String cdnUri;
                        // CollageDebugFlags.useAlternateServer picks between two sets of base
                        // addresses. In both branches the album name is appended to form the
                        // primary and CDN download addresses.
                        if (CollageDebugFlags.useAlternateServer) {
                            downloadUri = "https://assets-a.example/res/" + videoModel.albumName;
                            cdnUri = "https://assets-a.example/res/" + videoModel.albumName;
                        } else {
                            downloadUri = "https://assets-b.example/res/" + videoModel.albumName;
                            cdnUri = "https://cdn-b.example/res/" + videoModel.albumName;
                        }
                        Context applicationContext = context.getApplicationContext();
                        // The job only runs while a network connection is available; WorkManager
                        // holds it until then.
                        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder().setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build();
                        HashMap map = new HashMap<>();
                        map.put("key-uri", downloadUri);
                        map.put("downloadPathCdn", cdnUri);
                        map.put("downloadPath", videoModel.albumName);
                        map.put("downloadType", videoModel.path);
                        // These are passed to DownLoadMultipleFileWork as its input data: the
                        // primary address, the CDN address, the album name as the download path
                        // and the model's path as the download type.
                        androidx.work.Data inputData = new androidx.work.Data.Builder().putAll(map).build();
                        androidx.work.OneTimeWorkRequest.Builder requestBuilder = new androidx.work.OneTimeWorkRequest.Builder(DownLoadMultipleFileWork.class).setConstraints(constraints);
                        requestBuilder.setInputData(inputData);
                        // The album name also serves as the work tag, so all jobs for one album
                        // can be looked up or cancelled by that tag.
                        androidx.work.OneTimeWorkRequest request = requestBuilder.addTag(videoModel.albumName).build();
                        androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(applicationContext);
                        workManager.enqueue(request);
                        androidx.lifecycle.LiveData workInfo = workManager.getWorkInfoByIdLiveData(request.getId());
                        androidx.lifecycle.LifecycleOwner lifecycleOwner = cutoutBackgroundFragment.getViewLifecycleOwner();
                        CutoutStencilDownloadObserver observer = new CutoutStencilDownloadObserver(cutoutBackgroundFragment, videoModel, pos);
                        // Observing with the fragment's view lifecycle owner stops updates once
                        // the fragment's view is destroyed. CutoutStencilDownloadObserver receives
                        // the fragment, the stencil and its position.
                        workInfo.observe(lifecycleOwner, new FunctionObserver(observer, 1));
                    } else {
                        // Stencils that are already available are applied straight away, without
                        // any download.
                        cutoutBackgroundFragment.selectStencil(videoModel);
                    }

                }
            }
        }
    }

}
