package s6;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import photo.gallery.editor.R;

/** The album/time grid spacing: inner gaps shared between columns, mirrored in RTL, room under the last album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GridSpacingItemDecorationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lays out a 3-column grid of 4 cells and returns each cell's offsets. */
    private Rect[] offsets(RecyclerView.ItemDecoration decoration) {
        RecyclerView list = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        list.setLayoutManager(manager);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(90, 90));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
        Rect[] result = new Rect[4];
        for (int i = 0; i < 4; i++) {
            result[i] = new Rect();
            manager.calculateItemDecorationsForChild(manager.findViewByPosition(i), result[i]);
        }
        return result;
    }

    @Test
    public void columnsShareTheInnerGapsAndRtlMirrorsThem() {
        // album_margin_size 12dp at density 1: 3 columns get 0/8, 4/4 and 8/0; top and bottom 6.
        Rect[] ltr = offsets(new GridSpacingItemDecoration(context, R.dimen.album_margin_size,
                R.dimen.album_margin_top, R.dimen.album_margin_bottom));
        assertEquals(new Rect(0, 6, 8, 6), ltr[0]);
        assertEquals(new Rect(4, 6, 4, 6), ltr[1]);
        assertEquals(new Rect(8, 6, 0, 6), ltr[2]);
        assertEquals(new Rect(0, 6, 8, 6), ltr[3]);
        assertEquals(12, ltr[0].right + ltr[1].left);
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    public void rtlMirrorsTheColumnsAndTheAlbumGridKeepsRoomUnderTheLastCell() {
        assertEquals(View.LAYOUT_DIRECTION_RTL, context.getResources().getConfiguration().getLayoutDirection());
        Rect[] rtl = offsets(new GridSpacingItemDecoration(context));
        assertEquals(new Rect(8, 6, 0, 6), rtl[0]);
        assertEquals(new Rect(4, 6, 4, 6), rtl[1]);
        assertEquals(new Rect(0, 6, 8, 6), rtl[2]);
        // Only the last adapter position gets album_last_item_bottom (80dp).
        assertEquals(6, rtl[2].bottom);
        assertEquals(80, rtl[3].bottom);
    }
}
