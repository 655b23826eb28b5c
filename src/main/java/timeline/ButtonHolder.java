/*
 * Wraps a button view for several adapters, keeping the owner in payload. Clicks go through a
 * ClickDispatcher, or through a ClickHandler for the timeline.
 */
package timeline;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import app.gallery.listener.SelectionChecker;
import photo.gallery.editor.ui.album.AlbumAdapter;
import gallery.select.adapter.SelectMediaAdapter;
import gallery.select.adapter.SelectWithTimeAdapter;

public final class ButtonHolder extends RecyclerView.ViewHolder {
    public final Object payload;

    public static final int ADD_MORE_TYPE = 0;

    public ButtonHolder(SelectMediaAdapter selectMediaAdapter, View view) {
        super(view);
        this.payload = selectMediaAdapter;
        view.setOnClickListener(new ClickDispatcher(11,selectMediaAdapter));
    }

    /**
     * This constructor hands the dispatcher the holder itself rather than the listener; the
     * listener stays reachable through payload.
     */
    public ButtonHolder(View buttonView, SelectionChecker listener) {
        super(buttonView);
        
        this.payload = listener;
        buttonView.setOnClickListener(new ClickDispatcher(13,this));
    }

    public ButtonHolder(SelectWithTimeAdapter selectWithTimeAdapter, View view) {
        super(view);
        this.payload = selectWithTimeAdapter;
        view.setOnClickListener(new ClickDispatcher(12,selectWithTimeAdapter));
    }

    public ButtonHolder(TimelineAdapter timelineAdapter, View view) {
        super(view);
        this.payload = timelineAdapter;
        // Type 0 makes a click run the adapter's addListener when it is set.
        view.setOnClickListener(new ClickHandler(timelineAdapter,0));
    }

    public ButtonHolder(AlbumAdapter albumAdapter, View view) {
        // No click listener is attached for the album adapter.
        super(view);
        this.payload = albumAdapter;
    }
}
