/*
 * Timeline row that wraps a RoundPlayView to play through a group of media. bind sizes the row by
 * item type, and while the adapter is in select mode it disables the row and dims it to 0.4 alpha.
 * A tap on the play icon toggles playback and, for dispatchers whose type is not 0, asks the
 * TimeFragment host to stop other rows. A tap on the view switcher stops playback and opens the
 * current item's section through openTimeSection. The adapter's owner is cast to both
 * TimeEventListener and DetailActionDispatcher, so it must be a DetailActionDispatcher.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.widget.RoundPlayView;

import java.util.List;

import kotlin.collections.EmptyList;

import photo.gallery.editor.R;

import app.data.TimeItem;

import checks.ParamChecks;

/**
 * Implements OnClickListener so the play view can route its clicks back to this holder through the
 * delegate.
 */
public final class PlayViewHolder extends TimeViewHolder implements View.OnClickListener {

    public final TimeAdapter adapter;
    public final RoundPlayView playView;

    public PlayViewHolder(TimeAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        View findViewById = v.findViewById(R.id.round_play_view);
        ParamChecks.checkNotNullExpression("itemView.findViewById(R.id.round_play_view)", findViewById);
        this.playView = (RoundPlayView) findViewById;
        // bind later clears this delegate in select mode and restores it otherwise.
        this.playView.setOnClickListenerDelegate(this);
    }

    @Override
    public final void bind(TimeItem item) {
        ParamChecks.checkNotNullParameter("timeItem", item);
        this.playView.bindTimeItem(item);
        View this_$receiver = this.itemView;
        ViewGroup.LayoutParams layoutParams = this_$receiver.getLayoutParams();
        Resources resources = this_$receiver.getContext().getResources();
        // Types 0 and 2 use the origin height, 3 the event height and 4 the first-event height.
        // Type 1 and any other type keep the layout's existing height.
        switch (item.itemType) {
            case 0:
            case 2:
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.cgallery_time_origin_height);
                break;
            case 1:
            default:
                break;
            case 3:
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.cgallery_time_event_height);
                break;
            case 4:
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.cgallery_time_first_event_height);
                break;
        }
        this_$receiver.setLayoutParams(layoutParams);
        // Select mode both disables the row and drops the click delegate, so the play controls do
        // nothing while selecting.
        this_$receiver.setEnabled(!this.adapter.selectMode);
        this_$receiver.setAlpha(this.adapter.selectMode ? 0.4f : 1.0f);
        this.playView.setOnClickListenerDelegate(this.adapter.selectMode ? null : this);
    }

    /**
     * Picks the media a row plays. Types 0, 3 and 4 use the flat data list. Types 1 and 2 use the
     * group at showingIndex when there are several groups, first resetting an out-of-range index
     * to 0: index 3 with 2 groups becomes 0. With a single group they use group 0, so multipleData
     * must be non-empty. Any other type gives an empty list.
     */
    public final List getPlayItems(TimeItem item) {
        switch (item.itemType) {
            case 0:
            case 3:
            case 4:
                return item.data;
            case 1:
            case 2:
                if (item.multipleData.size() > 1) {
                    if (this.playView.showingIndex > item.multipleData.size() - 1) {
                        this.playView.showingIndex = 0;
                    }
                    return (List) item.multipleData.get(this.playView.showingIndex);
                }
                return (List) item.multipleData.get(0);
            default:
                return EmptyList.INSTANCE;
        }
    }

    /**
     * Stops playback on the play view directly: it restores the play icon, removes pending
     * messages with what 0 from its handler and clears the playing flag.
     */
    public final void resetPlayState() {
        RoundPlayView view = this.playView;
        view.playIcon.setImageResource(R.drawable.time_ic_play);
        view.handler.removeMessages(0);
        view.playing = false;
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, which matches neither branch, so the click is ignored.
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;
        RoundPlayView view2 = this.playView;
        TimeAdapter adapter2 = this.adapter;
        if (id != null && id == R.id.icon_play) {
            // The icon toggles: a tap while playing only stops playback and returns.
            if (view2.playing) {
                this.resetPlayState();
                return;
            }

            view2.startPlayback(false);
            TimeEventListener timeEventListener = (TimeEventListener) adapter2.owner;
            int i = this.getBindingAdapterPosition();
            DetailActionDispatcher dispatcher = (DetailActionDispatcher) timeEventListener;
            // Dispatcher type 0 skips the call. Any other type treats host as a TimeFragment and
            // calls stopOtherItems with this holder's adapter position.
            switch (dispatcher.type) {
                case 0:
                    break;
                default: {
                    TimeFragment fragment = (TimeFragment) dispatcher.host;
                    fragment.stopOtherItems(i);
                    break;
                }
            }
        } else if (id != null && id == R.id.view_switcher) {
            boolean resId = view2.playing;
            // Playback is always stopped before a section opens, whatever the previous playing
            // state.
            this.resetPlayState();
            // Types 0, 3 and 4 open the flat data list with no subtitle and a false flag. Types
            // outside 0 to 4 open nothing.
            switch (view2.getCurrentItem().itemType) {
                case 0:
                case 3:
                case 4: {
                    TimeEventListener timeEventListener = (TimeEventListener) adapter2.owner;
                    TimeItem currentItem = view2.getCurrentItem();
                    this.getBindingAdapterPosition();
                    ((DetailActionDispatcher) timeEventListener).openTimeSection(currentItem, view2.getCurrentItem().data, view2.tvTitle.getText().toString(), null, false, view2.showingIndex);
                    return;
                }
                case 1:
                case 2: {
                    TimeEventListener timeEventListener = (TimeEventListener) adapter2.owner;
                    TimeItem currentItem = view2.getCurrentItem();
                    // With several groups, the group at showingIndex opens with the subtitle and a
                    // true flag. With one group, group 0 opens with the subtitle and a false flag.
                    if (currentItem.multipleData.size() > 1) {
                        this.getBindingAdapterPosition();
                        ((DetailActionDispatcher) timeEventListener).openTimeSection(currentItem, (List) view2.getCurrentItem().multipleData.get(view2.showingIndex), view2.tvTitle.getText().toString(), view2.tvSubTitle.getText().toString(), true, view2.showingIndex);
                        return;
                    }
                    this.getBindingAdapterPosition();
                    ((DetailActionDispatcher) timeEventListener).openTimeSection(currentItem, (List) view2.getCurrentItem().multipleData.get(0), view2.tvTitle.getText().toString(), view2.tvSubTitle.getText().toString(), false, view2.showingIndex);
                    return;
                }
                default:
                    break;
            }
        }

    }

}
