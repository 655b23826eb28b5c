/*
 * Holds a sample image item whose whole view forwards clicks to a ClickDispatcher built with this
 * holder. The constructor requires a non-null mediaHoldListener but stores only the selection
 * checker.
 */
package gallery.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listener.HolderListener;
import app.gallery.listener.SelectionChecker;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;

import checks.ParamChecks;
import photo.gallery.editor.R;

public final class SampleImageHolder extends RecyclerView.ViewHolder {

    /**
     * Identifies this holder's view type as 0.
     */
    public static final int VIEW_TYPE = 0;
    public final SelectionChecker mediaListener;

    public SampleImageHolder(View view, HolderListener mediaHoldListener, SelectionChecker selectionChecker) {
        super(view);
        ParamChecks.checkNotNullParameter("mediaHoldListener", mediaHoldListener);
        this.mediaListener = selectionChecker;
        ImageView sampleImage = view.findViewById(R.id.sample_img);
        view.setOnClickListener(new ClickDispatcher(14, this));
    }
}
