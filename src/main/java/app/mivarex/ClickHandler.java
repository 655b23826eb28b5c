/*
 * Keeps the given MultiModeHelper and acts as a click listener that does nothing. The Context
 * argument is not stored.
 */
package app.mivarex;

import android.content.Context;
import android.view.View;

import app.editor.util.MultiModeHelper;

public final class ClickHandler implements View.OnClickListener
{
    public final MultiModeHelper helper;

    public ClickHandler(MultiModeHelper helper, Context context) {
        super();
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored.
    }
}
