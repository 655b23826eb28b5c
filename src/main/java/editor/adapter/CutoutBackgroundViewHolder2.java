/*
 * Holds one stencil cell in the cutout background list and turns a click into a new selection. The
 * holder updates the StencilAdapter's selected and previous positions and redraws both rows. It
 * then tells the cutout background fragment to clear its colour, stroke and absorb choices, and
 * either downloads the stencil file first or applies it at once. The cover image is clipped to the
 * rounded outline of ClipOutlineProvider case 0.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundDownloadObserver;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FunctionObserver;

import media.model.AudioModel;

import editor.cutout.EditorOptionAdapter;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class CutoutBackgroundViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final StencilAdapter adapter;
    public final AppCompatImageView coverImage;
    public final AppCompatImageView borderView;
    public final AppCompatImageView downloadIcon;
    public final AppCompatTextView progressText;

    public CutoutBackgroundViewHolder2(StencilAdapter stencilAdapter, View view) {
        super(view);
        this.adapter = stencilAdapter;
        this.coverImage = (AppCompatImageView) view.findViewById(R.id.iv_cutout_background_image);
        this.borderView = (AppCompatImageView) view.findViewById(R.id.editor_cutout_background_border);
        this.downloadIcon = (AppCompatImageView) view.findViewById(R.id.iv_cutout_background_download);
        this.progressText = (AppCompatTextView) view.findViewById(R.id.tv_cutout_download_progress);
        view.setOnClickListener(this);
        // Case 0 rounds the cover by the adapter's radius, and setClipToOutline makes that clip
        // take effect when drawing.
        coverImage.setOutlineProvider(new ClipOutlineProvider(0, stencilAdapter, this));
        coverImage.setClipToOutline(true);
    }

    @Override
    public void onClick(View view) {
        int adapterPos = getBindingAdapterPosition();
        if (adapterPos == -1) {
            return;
        }
        StencilAdapter adapter = this.adapter;
        // While the adapter is disabled, clicks are ignored.
        if (!adapter.enabled)
            return;
        // previousPosition is overwritten before the comparison, so clicking the selected cell
        // sets it to that same position and then returns without any other change.
        adapter.previousPosition = adapter.selectedPosition;
        if (adapterPos != adapter.selectedPosition) {
            adapter.selectedPosition = adapterPos;
            adapter.notifyItemChanged(adapterPos);
            // A negative previous position means no row was selected before, so no old row is
            // redrawn.
            if (adapter.previousPosition >= 0) {
                adapter.notifyItemChanged(adapter.previousPosition);
            }
            StencilClickListener listener = (StencilClickListener) adapter.listener;
            if (listener != null) {
                // The adapter's items must be AudioModel objects; the cast is unchecked.
                AudioModel cutoutBackground = (AudioModel) adapter.items.get(adapterPos);
                CutoutBackgroundFragment cutoutBackgroundFragment = (CutoutBackgroundFragment) listener;
                ParamChecks.e("cutoutBackground", cutoutBackground);
                cutoutBackgroundFragment.lastSelectedIndex = adapterPos;
                ColorAdapter colorAdapter = cutoutBackgroundFragment.getMColorAdapter();
                ParamChecks.b(colorAdapter);
                // Picking a stencil clears the colour selection with -1, resets the stroke option
                // to 0 and resets absorb mode.
                colorAdapter.selectIndex(-1);
                cutoutBackgroundFragment.selectedBackgroundIndex = 0;
                EditorOptionAdapter strokeAdapter = cutoutBackgroundFragment.getMStrokeAdapter();
                ParamChecks.b(strokeAdapter);
                strokeAdapter.updateSelection(0);
                cutoutBackgroundFragment.resetAbsorbMode();
                // When trackNumber is 1, the file is fetched first: the title is kept as
                // lastStencilName, skipCount is set to 1, and the download LiveData is observed
                // with the view lifecycle, so observation ends when the view is destroyed.
                // CutoutBackgroundDownloadObserver handles the result for this position.
                if (cutoutBackground.trackNumber == 1) {
                    String fileName = cutoutBackground.title;
                    ParamChecks.d("cutoutBackground.fileName", fileName);
                    cutoutBackgroundFragment.lastStencilName = fileName;
                    cutoutBackground.skipCount = 1;
                    androidx.lifecycle.LiveData observe = DownLoadSingleFileWork.enqueueSingleFile(cutoutBackgroundFragment.requireActivity(), cutoutBackground);
                    androidx.lifecycle.LifecycleOwner lifecycleOwner = cutoutBackgroundFragment.getViewLifecycleOwner();
                    observe.observe(lifecycleOwner, new FunctionObserver(new CutoutBackgroundDownloadObserver(cutoutBackground, cutoutBackgroundFragment, adapterPos), 2));
                    return;
                }
                // Any other item is applied to the fragment immediately.
                cutoutBackgroundFragment.selectBackground(cutoutBackground);
            }
        }
    }
}
