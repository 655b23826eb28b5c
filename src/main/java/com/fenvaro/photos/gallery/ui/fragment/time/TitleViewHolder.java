/*
 * Timeline header row that holds a single title TextView, located once in the constructor.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import android.view.View;
import android.widget.TextView;

import photo.gallery.editor.R;

import app.data.TimeItem;

import checks.ParamChecks;

public final class TitleViewHolder extends TimeViewHolder {
    public final TextView titleText;

    public TitleViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.time_title_txt);
        ParamChecks.checkNotNullExpression("itemView.findViewById(R.id.time_title_txt)", findViewById);
        this.titleText = (TextView) findViewById;
    }

    @Override
    public final void bind(TimeItem item) {
        ParamChecks.checkNotNullParameter("item", item);
        // Only type 5 sets the story title. For any other type the text is left unchanged, so the
        // view keeps whatever it held before.
        if (item.itemType == 5) {
            this.titleText.setText(R.string.cgallery_story);
        }
    }
}
