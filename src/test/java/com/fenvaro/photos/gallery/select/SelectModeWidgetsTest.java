package com.fenvaro.photos.gallery.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.SearchResultItem;
import app.gallery.listener.ItemClickListener;

import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultAdapter;
import com.fenvaro.photos.gallery.simple.widget.SelectCallback;
import com.fenvaro.photos.gallery.simple.widget.SelectTopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

/**
 * The select-mode top bar as the home layout holds it (select all toggles, cancel leaves select
 * mode) and the search result rows (the match is highlighted, a row tap reports its position).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectModeWidgetsTest {

    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @Test
    public void topBarSelectAllTogglesAndCancelLeaves() {
        View home = LayoutInflater.from(themed()).inflate(R.layout.fragment_home, null);
        final SelectTopView bar = home.findViewById(R.id.select_top_bar);
        final List<String> calls = new ArrayList<>();
        bar.setSelectCallback(new SelectCallback() {
            @Override
            public void selectAll() {
                calls.add("all");
                // the host marks the button once everything is selected
                bar.setSelectAllState(true);
            }

            @Override
            public void unSelectAll() {
                calls.add("none");
            }

            @Override
            public void cancelSelect() {
                calls.add("cancel");
            }
        });
        bar.setSelectCount(3);
        assertEquals("3 selected", ((TextView) bar.findViewById(R.id.select_title)).getText().toString());

        View selectAll = bar.findViewById(R.id.select_all);
        selectAll.performClick();
        assertTrue(selectAll.isSelected());
        selectAll.performClick();
        assertFalse(selectAll.isSelected());
        bar.findViewById(R.id.select_cancel).performClick();
        assertEquals(List.of("all", "none", "cancel"), calls);
    }

    @Test
    public void searchResultRowsHighlightTheMatchAndReportTaps() {
        Context context = themed();
        ArrayList<SearchResultItem> results = new ArrayList<>();
        SearchResultItem paris = new SearchResultItem("ar", "Paris", 1, 0x20);
        paris.count = 4;
        results.add(paris);
        results.add(new SearchResultItem("ar", "Lyon", 1, 0x20));
        final List<Integer> taps = new ArrayList<>();
        SearchResultAdapter adapter = new SearchResultAdapter(LayoutInflater.from(context), results, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                taps.add(position);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        list.setAdapter(adapter);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(list, 1080, 1920);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());

        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Paris", title.getText().toString());
        Spanned spanned = (Spanned) title.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, spanned.getSpanStart(spans[0]));
        assertEquals(3, spanned.getSpanEnd(spans[0]));
        assertEquals("4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        // a title without the searched text is shown plain
        assertEquals("Lyon", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(List.of(1), taps);
    }
}
