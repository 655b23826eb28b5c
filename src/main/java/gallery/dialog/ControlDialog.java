/*
 * Builds a themed two-button dialog. The constructor picks a dark or light style from ThemeHelper,
 * inflates the layout named by getLayoutResId and hides the title and content views until they are
 * given text. The cancel button only closes the dialog, while confirm runs invokeCallback and then
 * closes it. setOnClickListener stores a ConfirmCallback whose index tells invokeCallback how to
 * call the stored action. Subclasses change the layout and the callback by overriding
 * getLayoutResId and invokeCallback.
 */
package gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import callback.ConfirmCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Function;

import listener.ConfirmListener;

import photo.gallery.editor.R;

import app.theme.ThemeHelper;

import androidx.appcompat.view.ContextThemeWrapper;

public class ControlDialog extends BaseDialog {

    public final TextView titleView;

    public final TextView contentView;

    public ConfirmListener listener;

    public final TextView confirmView;

    public ControlDialog(Context context, int themeResId) {
        super(context, themeResId);

        int dialogTheme;
        if (ThemeHelper.getInstance(context).isDarkMode()) {
            dialogTheme = R.style.CGallery_Dialog_Control_Dark;

        } else {
            dialogTheme = R.style.CGallery_Dialog_Control_Light;

        }
        // Cloning the inflater with a themed context gives the inflated views the chosen style
        // without changing the dialog's own inflater.
        LayoutInflater layoutInflater = getLayoutInflater().cloneInContext(new ContextThemeWrapper(context, dialogTheme));

        // getLayoutResId is a virtual call made during construction, so an override runs before
        // its subclass's fields are assigned and must not read them.
        View inflate = layoutInflater.inflate(getLayoutResId(), null);
        View title = inflate.findViewById(R.id.title);

        this.titleView = (TextView) title;
        View content = inflate.findViewById(R.id.content);
        this.contentView = (TextView) content;
        View confirm = inflate.findViewById(R.id.confirm);

        this.confirmView = (TextView) confirm;
        // Both views stay hidden until setTitle or setContent gives them text, so a dialog with no
        // title shows no empty space for it.
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        setContentView(inflate);
        // Action 0 only cancels; action 1 on the confirm view runs the callback before cancelling.
        inflate.findViewById(R.id.cancel).setOnClickListener(new DialogClickListener(this, 0));
        confirmView.setOnClickListener(new DialogClickListener(this, 1));

    }

    /**
     * Indexes 0 to 3 call the action as a Function0 with no argument, and any other index calls it
     * as a Function1 with TRUE. Nothing happens when no listener is set.
     */
    public void invokeCallback() {
        ConfirmListener listener = this.listener;
        if (listener != null) {
            int index = ((ConfirmCallback) listener).index;
            Function action = ((ConfirmCallback) listener).action;
            switch (index) {
                case 0:
                    ((Function0) action).invoke();
                    return;
                case 1:
                    ((Function0) action).invoke();
                    return;
                case 2:
                    ((Function0) action).invoke();
                    return;
                case 3:
                    ((Function0) action).invoke();
                    return;
                default:

                    ((Function1) action).invoke(Boolean.TRUE);
                    return;
            }
        }
    }

    /** Runs action when confirm is pressed; returns this dialog for chaining. */
    public final ControlDialog setOnClickListener(Function0 action) {
        // Index 0 sends this action down the Function0 branch of invokeCallback.
        this.listener = new ConfirmCallback(0, action);
        return this;
    }

    public int getLayoutResId() {
        return R.layout.dialog_control;
    }

    /**
     * Sets the content text and makes the view visible if it is not already, since getVisibility()
     * returns 0 for View.VISIBLE.
     */
    public final void setContent(int i) {
        TextView textView = this.contentView;

        textView.setText(i);

        boolean z = false;
        if (textView.getVisibility() == 0) {
            z = true;

        }
        if (!z) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title view's text in the same way as setContent. This override does not call the
     * superclass, so the platform window title is left unset.
     */
    @Override
    public final void setTitle(int i) {
        TextView textView = this.titleView;

        textView.setText(i);

        boolean z = false;
        if (textView.getVisibility() == 0) {
            z = true;
        }
        if (!z) {
            textView.setVisibility(View.VISIBLE);
        }
    }
}
