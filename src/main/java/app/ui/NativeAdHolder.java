/*
 * Holds the views of a native ad cell in a RecyclerView: an outer ad view, its container, and
 * headline, body and call-to-action text views. Every lookup happens once in the constructor and
 * each field is final, so binding code can fill these views without searching the layout again.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import checks.ParamChecks;

public final class NativeAdHolder extends RecyclerView.ViewHolder {

    public final TextView bodyView;
    public final TextView callToActionView;
    public final ViewGroup nativeView;
    public final ConstraintLayout nativeContainer;
    public final TextView headlineView;

    public NativeAdHolder(View view) {
        super(view);

        // The casts require native_view to be a ViewGroup and native_container a ConstraintLayout,
        // or construction throws ClassCastException.
        View nativeView = view.findViewById(photo.gallery.editor.R.id.native_view);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.native_view)", nativeView);
        this.nativeView = (ViewGroup) nativeView;

        View findViewById = view.findViewById(photo.gallery.editor.R.id.native_container);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.native_container)", findViewById);
        this.nativeContainer = (ConstraintLayout) findViewById;

        // ID serve per gli ads
        View headLine = view.findViewById(photo.gallery.editor.R.id.ads_headline_text_view);
        // The three text ids must resolve to TextView or a subclass; a Button qualifies, since
        // Button extends TextView.
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(\n \u2026_headline_text_view\n    )", headLine);
        this.headlineView = (TextView) headLine;

        View bodyText = view.findViewById(photo.gallery.editor.R.id.ads_body_text_view);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(\n \u2026.ads_body_text_view\n    )", bodyText);
        this.bodyView = (TextView) bodyText;

        View callText = view.findViewById(photo.gallery.editor.R.id.ads_call_to_action_button);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(\n \u2026ll_to_action_button\n    )", callText);
        this.callToActionView = (TextView) callText;

    }
}
