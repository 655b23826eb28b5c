/*
 * Holds the views of one mosaic brush tile and, on tap, switches the mosaic editor to that brush.
 * The adapter's pendingHolder is treated as the MosaicEditFragment, and the tapped entry is read
 * from two of its lists at the same position. The tap forces brush mode over eraser mode and sets
 * the fragment's effect selection group. An entry whose entryCount is 1 starts a single download
 * observed on the fragment's view lifecycle; any other entry configures the selection and asks the
 * image layer to load the overlay. The adapter's selected and previous positions are updated last
 * so both rows redraw.
 */
package editor.adapter;

import adapter.MosaicAdapterListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.editor.view.FunctionObserver;
import com.fenvaro.lib.photos.editor.view.MosaicDownloadObserver;
import com.fenvaro.lib.photos.editor.view.MosaicEditFragment;

import app.editor.PhotoEditorListener;
import media.model.ArchiveModel;
import params.BlurParams;
import app.editor.text.SingleImageLayer;

import photo.gallery.editor.R;

public final class MosaicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MosaicAdapter adapter;
    public final AppCompatImageView borderView;
    public final AppCompatImageView downloadView;
    public final AppCompatImageView imageView;
    public final AppCompatTextView progressView;

    public MosaicViewHolder(MosaicAdapter mosaicAdapter, View view) {
        super(view);
        this.adapter = mosaicAdapter;
        this.imageView = view.findViewById(R.id.iv_adapter_mosaic_image);
        this.progressView = view.findViewById(R.id.tv_adapter_mosaic_download_progress);
        this.downloadView = view.findViewById(R.id.iv_adapter_mosaic_download);
        this.borderView = view.findViewById(R.id.iv_adapter_mosaic_border);
        RelativeLayout mainLayout = view.findViewById(R.id.editor_adapter_mosaic_main);
        view.setOnClickListener(this);
        // Clipping uses the outline from ClipOutlineProvider, so the image is cut to whatever
        // shape that provider reports.
        this.imageView.setOutlineProvider(new ClipOutlineProvider(this, mosaicAdapter));
        this.imageView.setClipToOutline(true);
    }

    @Override
    public final void onClick(View view) {
        int position = getBindingAdapterPosition();
        if (position != -1) {
            MosaicAdapter adapter = this.adapter;
            // Tapping the already selected tile does nothing, including no new download.
            if (position != adapter.selectedPosition) {
                MosaicAdapterListener listener = adapter.pendingHolder;
                // Without a listener, only the selection highlight moves.
                if (listener != null) {
                    MosaicEditFragment mosaicEditFragment = (MosaicEditFragment) listener;
                    mosaicEditFragment.savedBrushIndex = position;
                    ArchiveModel model1 = (ArchiveModel) mosaicEditFragment.unusedList2.get(position);
                    ArchiveModel model2 = (ArchiveModel) mosaicEditFragment.unusedList1.get(position);
                    // When the two lists disagree on entryCount, the adapter item at this position
                    // is replaced with model1 before continuing.
                    if (model1.entryCount != model2.entryCount) {
                        MosaicAdapter adapter2 = mosaicEditFragment.mosaicAdapter;
                        adapter2.updateItem(model1, position);
                    }
                    View brushButton = mosaicEditFragment.ivMosaicBrush;
                    // This runs only when the brush button is not already selected: it selects the
                    // brush, deselects the eraser and clears the image layer's eraser flag when a
                    // controller and layer exist.
                    if (!brushButton.isSelected()) {
                        View brushButton2 = mosaicEditFragment.ivMosaicBrush;
                        brushButton2.setSelected(true);
                        View eraserButton = mosaicEditFragment.ivMosaicEraser;
                        eraserButton.setSelected(false);
                        PhotoEditorListener photoEditorListener = mosaicEditFragment.editorController;
                        if (photoEditorListener != null) {
                            SingleImageLayer singleImageLayer = photoEditorListener.activity.imageLayer;
                            if (singleImageLayer != null) {
                                singleImageLayer.isEraser = false;
                            }
                        }
                    }

                    app.editor.model3.EffectSelection photoPickerLauncher = mosaicEditFragment.photoPicker;
                    // The group is set before the branch, so both the download path and the apply
                    // path carry the tapped position.
                    photoPickerLauncher.group = position;
                    if (model1.entryCount == 1) {
                        // Not downloaded yet: start the download once and observe its progress
                        if (model1.likeCount == 0) {
                            model1.likeCount = 1;
                            androidx.fragment.app.FragmentActivity context = mosaicEditFragment.requireActivity();
                            // likeCount is set to 1 just before enqueueing, so later taps on this
                            // entry skip the enqueue while likeCount stays non-zero.
                            LiveData enqueueSingleFile = DownLoadSingleFileWork.enqueueSingleFile(context, model1);
                            LifecycleOwner viewLifecycleOwner = mosaicEditFragment.getViewLifecycleOwner();
                            MosaicDownloadObserver observer = new MosaicDownloadObserver(model1, mosaicEditFragment, position);
                            // The observer is bound to the view lifecycle owner, so LiveData stops
                            // delivering progress once the fragment's view is destroyed.
                            enqueueSingleFile.observe(viewLifecycleOwner, new FunctionObserver(observer, 0));
                        }
                    } else {
                        PhotoEditorListener editorController = mosaicEditFragment.editorController;
                        if (editorController != null) {
                            int i = model1.compressionLevel;
                            // A positive compressionLevel takes precedence: value is cleared,
                            // index takes the level and params take the fragment's mosaicParams
                            // with variant set to the position. For example, level 3 at position 4
                            // gives variant 4 and index 3. Otherwise a non-empty mimeType becomes
                            // the value, and an empty one leaves value "".
                            if (i > 0) {
                                mosaicEditFragment.mosaicParams.variant = position;
                                photoPickerLauncher.value = "";
                                photoPickerLauncher.index = i;
                                BlurParams blurParams = mosaicEditFragment.mosaicParams;
                                photoPickerLauncher.params = blurParams;
                            } else if (!TextUtils.isEmpty(model1.mimeType)) {
                                String str = model1.mimeType;
                                photoPickerLauncher.value = str;
                            } else {
                                photoPickerLauncher.value = "";
                            }
                            SingleImageLayer singleImageLayer2 = editorController.activity.imageLayer;
                            // The overlay is loaded only when the activity has an image layer; the
                            // selection fields above are set either way.
                            if (singleImageLayer2 != null) {
                                singleImageLayer2.loadOverlay(6, mosaicEditFragment.photoPicker);
                            }
                        }
                    }
                }
                // The highlight moves even when a download has just been started or no controller
                // exists.
                this.adapter.previousPosition = this.adapter.selectedPosition;
                this.adapter.selectedPosition = position;
                this.adapter.notifyItemChanged(position);
                this.adapter.notifyItemChanged(this.adapter.previousPosition);
            }
        }
    }
}
