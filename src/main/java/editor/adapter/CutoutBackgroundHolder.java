/*
 * Handles a click on a category title in the cutout-background list. It records the chosen
 * CategoryTag on the hosting CutoutBackgroundFragment, switches between three panels (stencil
 * list, background list or colour row) and moves the adapter's selection highlight. Row 0 and rows
 * whose tag offset is 0 reload stencils, and row 1 switches to the colour row. Offset 2 starts a
 * Room LiveData query of CutoutBackground rows for the category. One static LiveData reference is
 * shared by every holder, so each new query first detaches the observers of the previous one.
 */
package editor.adapter;

import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.ResultObserver;

import app.download.db.DownloadDao;
import app.download.db.MaterialQueryCallable;
import app.download.db.StickerViewModel;
import app.editor.model2.CategoryTag;

import checks.ParamChecks;

import photo.gallery.editor.R;

/**
 * Only titleView gets this holder as its click listener.
 */
public final class CutoutBackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatTextView titleView;
    public final AppCompatTextView lineView;
    public final MultiTypeAdapter owner;

    /**
     * The last background query started by any holder. It is static so that a click on any row can
     * remove the observers left by the previous click before it attaches a new query.
     */
    private static LiveData<?> backgroundQuery;

    /**
     * Stores the LiveData in backgroundQuery and returns the same object, so the call can be
     * chained straight into observe().
     */
    private static <T> LiveData<T> trackBackgroundQuery(LiveData<T> data) {
        backgroundQuery = data;
        return data;
    }

    public CutoutBackgroundHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        // The casts assume both ids name AppCompatTextView views in the row layout; any other view
        // type throws ClassCastException.
        View findViewById = itemView.findViewById(R.id.tv_cutout_background_title_adapter);
        ParamChecks.checkExpressionValue("itemView.findViewById(R.…background_title_adapter)", findViewById);
        this.titleView = (AppCompatTextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.tv_cutout_background_line_adapter);
        ParamChecks.checkExpressionValue("itemView.findViewById(R.…_background_line_adapter)", findViewById2);
        this.lineView = (AppCompatTextView) findViewById2;
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ParamChecks.checkParameter("v", v);
        // -1 means the holder is not bound to an adapter position, so the click is ignored.
        int position = getBindingAdapterPosition();
        if (position != -1) {
            // The listener kept in owner.fontResources must be a CutoutBackgroundFragment, because
            // the second cast throws ClassCastException for any other TitleSelectListener. A null
            // listener skips the whole click.
            TitleSelectListener listener = (TitleSelectListener) owner.fontResources;
            if (listener != null) {
                CutoutBackgroundFragment cutoutBackgroundFragment = (CutoutBackgroundFragment) listener;
                cutoutBackgroundFragment.pendingReset = true;
                cutoutBackgroundFragment.loadingFlag = false;
                // The clicked position indexes colorItems directly, and the entry there must be a
                // CategoryTag or the cast fails.
                CategoryTag filter = (CategoryTag) cutoutBackgroundFragment.colorItems.get(position);
                cutoutBackgroundFragment.stencilFilter = filter;
                String category = filter.category;
                cutoutBackgroundFragment.lastBackgroundName = category;
                // Positions 0 and 1 are chosen by row index alone; from position 2 on, the tag's
                // offset decides. Example: position 0 loads stencils with the second argument
                // true, while position 4 with offset 0 loads them with false.
                if (position == 0) {
                    cutoutBackgroundFragment.pendingType = 0;
                    cutoutBackgroundFragment.loadStencils(category, true);
                } else if (position == 1) {
                    cutoutBackgroundFragment.pendingType = 1;
                } else if (filter.offset == 0) {
                    cutoutBackgroundFragment.pendingType = 0;
                    cutoutBackgroundFragment.loadStencils(category, false);
                } else if (filter.offset == 2) {
                    cutoutBackgroundFragment.pendingType = 2;
                    RecyclerView recyclerView = cutoutBackgroundFragment.stencilRecycler;
                    if (recyclerView == null) {
                        ParamChecks.throwUninitialized("stencilRecycler");
                        throw null;
                    }
                    // 8 is View.GONE and 0 is View.VISIBLE: the stencil list is hidden before the
                    // background list is shown.
                    recyclerView.setVisibility(8);
                    RecyclerView recyclerView2 = cutoutBackgroundFragment.backgroundRecycler;
                    if (recyclerView2 == null) {
                        ParamChecks.throwUninitialized("backgroundRecycler");
                        throw null;
                    }
                    recyclerView2.setVisibility(0);
                    String category2 = filter.category;
                    StickerViewModel stickerViewModel = cutoutBackgroundFragment.cutoutViewModel;
                    ParamChecks.checkNotNull(stickerViewModel);
                    DownloadDao dao = stickerViewModel.getDao();
                    // getClass() throws NullPointerException when the view model hands back a null
                    // dao, before any query is built.
                    dao.getClass();
                    // The query has one bind argument; index 1 is the first placeholder and is
                    // bound to NULL when the tag has no category name.
                    androidx.room.RoomSQLiteQuery c = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE cutoutGroupName = ?", 1);
                    if (category2 == null) {
                        c.bindNull(1);
                    } else {
                        c.bindString(1, category2);
                    }
                    // Drops the observers the previous query registered under this fragment's view
                    // lifecycle owner, so the old category's rows stop reaching ResultObserver.
                    if (backgroundQuery != null) {
                        backgroundQuery.removeObservers(cutoutBackgroundFragment.getViewLifecycleOwner());
                    }
                    // Room's invalidation tracker re-runs the callable whenever the
                    // CutoutBackground table changes; false means the query runs outside a
                    // transaction. The LiveData is saved in backgroundQuery and observed for the
                    // lifetime of the fragment's view.
                    trackBackgroundQuery(dao.database.getInvalidationTracker().createLiveData(new String[]{"CutoutBackground"}, false, new MaterialQueryCallable(dao, c, 11))).observe(cutoutBackgroundFragment.getViewLifecycleOwner(), new ResultObserver(cutoutBackgroundFragment, 0));
                }
                // Applies the panel for pendingType: 0 shows only the stencil list, 1 only the
                // colour layout, and 2 only the background list. Any other value leaves visibility
                // untouched.
                int pendingType = cutoutBackgroundFragment.pendingType;
                if (pendingType == 0) {
                    RecyclerView recyclerView = cutoutBackgroundFragment.stencilRecycler;
                    if (recyclerView == null) {
                        ParamChecks.throwUninitialized("stencilRecycler");
                        throw null;
                    }
                    recyclerView.setVisibility(0);
                    RecyclerView recyclerView2 = cutoutBackgroundFragment.backgroundRecycler;
                    if (recyclerView2 == null) {
                        ParamChecks.throwUninitialized("backgroundRecycler");
                        throw null;
                    }
                    recyclerView2.setVisibility(8);
                    LinearLayoutCompat linearLayout = cutoutBackgroundFragment.llCutoutBackgroundColor;
                    if (linearLayout == null) {
                        ParamChecks.throwUninitialized("llCutoutBackgroundColor");
                        throw null;
                    }
                    linearLayout.setVisibility(8);
                } else if (pendingType == 1) {
                    RecyclerView recyclerView3 = cutoutBackgroundFragment.stencilRecycler;
                    if (recyclerView3 == null) {
                        ParamChecks.throwUninitialized("stencilRecycler");
                        throw null;
                    }
                    recyclerView3.setVisibility(8);
                    RecyclerView recyclerView4 = cutoutBackgroundFragment.backgroundRecycler;
                    if (recyclerView4 == null) {
                        ParamChecks.throwUninitialized("backgroundRecycler");
                        throw null;
                    }
                    recyclerView4.setVisibility(8);
                    LinearLayoutCompat linearLayout2 = cutoutBackgroundFragment.llCutoutBackgroundColor;
                    if (linearLayout2 == null) {
                        ParamChecks.throwUninitialized("llCutoutBackgroundColor");
                        throw null;
                    }
                    linearLayout2.setVisibility(0);
                } else if (pendingType == 2) {
                    RecyclerView recyclerView5 = cutoutBackgroundFragment.stencilRecycler;
                    if (recyclerView5 == null) {
                        ParamChecks.throwUninitialized("stencilRecycler");
                        throw null;
                    }
                    recyclerView5.setVisibility(8);
                    RecyclerView recyclerView6 = cutoutBackgroundFragment.backgroundRecycler;
                    if (recyclerView6 == null) {
                        ParamChecks.throwUninitialized("backgroundRecycler");
                        throw null;
                    }
                    recyclerView6.setVisibility(0);
                    LinearLayoutCompat linearLayout3 = cutoutBackgroundFragment.llCutoutBackgroundColor;
                    if (linearLayout3 == null) {
                        ParamChecks.throwUninitialized("llCutoutBackgroundColor");
                        throw null;
                    }
                    linearLayout3.setVisibility(8);
                }
                // The old selection is saved before the new one is stored, so both the new row and
                // the old row are rebound. Clicking the already selected row notifies it twice.
                MultiTypeAdapter multiTypeAdapter = cutoutBackgroundFragment.getMMultiTypeAdapter();
                ParamChecks.checkNotNull(multiTypeAdapter);
                multiTypeAdapter.previousPosition = multiTypeAdapter.selectedPosition;
                multiTypeAdapter.selectedPosition = position;
                multiTypeAdapter.notifyItemChanged(position);
                multiTypeAdapter.notifyItemChanged(multiTypeAdapter.previousPosition);
                cutoutBackgroundFragment.resetAbsorbMode();
            }
        }
    }
}
