/*
 * Supplies a rounded or shaped clip outline for several kinds of adapter item views, choosing the
 * shape by an integer case fixed at construction. Cases 0 to 3 cast target or extra back to a
 * specific holder or adapter and round a rectangle by a radius read from it. Any other case uses a
 * ShapeableImageView's shape appearance model instead. The three constructors fill target and
 * extra in different roles, so the id passed in must match the cast types used in getOutline.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;


import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.MaterialShapeDrawable;

import app.editor.util.EditorUtils;

import checks.ParamChecks;

public final class ClipOutlineProvider extends ViewOutlineProvider {

    /**
     * Selects the branch taken in getOutline. Cases 2 and 4 are set by their own constructors; the
     * general constructor takes the value from its caller.
     */
    public final int id;
    /**
     * Holds the holder for cases 0, 1 and 3, the mosaic adapter for case 2, and the image view for
     * case 4.
     */
    public final Object target;
    /**
     * Holds the adapter for cases 0, 1 and 3, the mosaic holder for case 2, and for case 4 one
     * Rect reused on every outline call, so no bounds object is allocated per call.
     */
    public final Object extra;
    /** The outline shape of case 4, made from the view's shape model on first use. */
    public MaterialShapeDrawable shapeDrawable;


    /**
     * In this constructor the roles of target and extra are the reverse of the general
     * constructor's, and case 2 reads them in this order.
     */
    public ClipOutlineProvider(MosaicViewHolder holder, MosaicAdapter adapter) {
        this.id = 2;
        this.extra = holder;
        this.target = adapter;
    }

    public ClipOutlineProvider(int id, RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder) {
        this.id = id;
        this.target = holder;
        this.extra = adapter;
    }

    public ClipOutlineProvider(ShapeableImageView view) {
        this.id = 4;
        this.target = view;
        this.extra = new Rect();
    }

    @Override
    public void getOutline(View view, Outline outline) {
        switch (this.id) {
            case 0: {
                CutoutBackgroundViewHolder2 holder = (CutoutBackgroundViewHolder2) this.target;
                // Uses the cover image's own size, not the passed view's, with the stencil
                // adapter's radius; e.g. a 120 by 120 cover with radius 16 gets a 120 by 120
                // rectangle with 16 px corners.
                outline.setRoundRect(0, 0, holder.coverImage.getWidth(), holder.coverImage.getHeight(), holder.adapter.radius);
                break;
            }
            case 1: {
                CutoutBackgroundViewHolder holder = (CutoutBackgroundViewHolder) this.target;
                outline.setRoundRect(0, 0, holder.backgroundImage.getWidth(), holder.backgroundImage.getHeight(), holder.listener.radius);
                break;
            }
            case 2: {
                ParamChecks.e("view", view);
                ParamChecks.e("outline", outline);
                MosaicViewHolder mosaicViewHolder = (MosaicViewHolder) this.extra;
                // The corner radius here is the mosaic adapter's itemSize.
                MosaicAdapter mosaicAdapter = (MosaicAdapter) this.target;
                (outline).setRoundRect(0, 0, mosaicViewHolder.imageView.getWidth(), mosaicViewHolder.imageView.getHeight(), mosaicAdapter.itemSize);
                break;
            }
            case 3:
                // Uses the passed view's size and a fixed 5 dp radius converted through
                // EditorUtils.dpToPx with the poster adapter's context.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), EditorUtils.dpToPx(((PosterCoverViewHolder) this.target).adapter.context, 5.0F));
                break;
            default: {
                ShapeableImageView shapeableImageView = (ShapeableImageView) this.target;
                // Without a shape model, no outline is set and the Outline stays as it was passed
                // in.
                if (shapeableImageView.getShapeAppearanceModel() != null) {
                    // The drawable is built once and then reused, so it keeps the model that was
                    // present at the first call.
                    if (this.shapeDrawable == null) {
                        this.shapeDrawable = new MaterialShapeDrawable(shapeableImageView.getShapeAppearanceModel());
                    }
                    ((Rect) this.extra).set(shapeableImageView.getPaddingLeft(), shapeableImageView.getPaddingTop(), shapeableImageView.getWidth() - shapeableImageView.getPaddingRight(), shapeableImageView.getHeight() - shapeableImageView.getPaddingBottom());
                    // The bounds are the content area inside the padding; e.g. a 100 by 100 view
                    // with 8 px padding on each side gives (8, 8, 92, 92). The drawable then
                    // writes its shaped outline into outline.
                    this.shapeDrawable.setBounds((Rect) this.extra);
                    this.shapeDrawable.getOutline(outline);
                }
                break;
            }
        }
    }
}
