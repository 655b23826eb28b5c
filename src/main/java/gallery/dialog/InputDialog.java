/*
 * A themed dialog that collects one line of text and hands it to an AlbumNameListener. The
 * constructor inflates the layout with a dark or light style, binds the title, input, confirm and
 * clear views, and adds a text watcher that shows or hides the clear button. onClick handles clear
 * by emptying the field; confirm closes the dialog first and then passes the text on only if the
 * callback reports the name as available. show() focuses the field and asks for the keyboard a
 * little after the window appears.
 */
package gallery.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import app.gallery.listener.AlbumNameListener;
import com.fenvaro.lib.photos.editor.view.ClickDispatcher;

import photo.gallery.editor.R;

import checks.ParamChecks;

import app.theme.ThemeHelper;

import androidx.appcompat.view.ContextThemeWrapper;

public final class InputDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Fixed to 0 in the static block at the end of the class.
     */
    public static final int UNSET;
    public final TextView titleView;
    public final EditText inputView;
    public final View confirmView;
    public final View deleteView;
    /**
     * Set by the caller; when it is null, confirming only closes the dialog.
     */
    public AlbumNameListener callback;

    public InputDialog(Context context) {
        super(context, 0);
        int themeRes = ThemeHelper.getInstance(context).isDarkMode() ? R.style.CGallery_Dialog_Input_Dark : R.style.CGallery_Dialog_Input_Light;
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context , themeRes);
        // cloneInContext gives an inflater bound to the themed context, so the layout resolves its
        // attributes from the chosen dark or light style.
        View view = getLayoutInflater().cloneInContext(themedContext).inflate(R.layout.dialog_input, null);
        View viewFindViewById = view.findViewById(R.id.dialog_input_title);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_input_title)", viewFindViewById);
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.dialog_input_edit);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_input_edit)", viewFindViewById2);
        this.inputView = (EditText) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.dialog_input_confirm);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_input_confirm)", viewFindViewById3);
        this.confirmView = viewFindViewById3;
        this.confirmView.setOnClickListener(this);
        setContentView(view);
        // The cancel button is not routed through onClick; its listener is a ClickDispatcher built
        // from 16 and this dialog.
        view.findViewById(R.id.dialog_input_cancel).setOnClickListener(new ClickDispatcher(16,this));
        View viewFindViewById4 = view.findViewById(R.id.dialog_input_delete);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_input_delete)", viewFindViewById4);
        this.deleteView = viewFindViewById4;
        this.deleteView.setOnClickListener(this);
        // The clear button shows only while there is text to clear.
        this.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A null view leaves the id null, so neither branch matches and the click is ignored.
        Integer numValueOf = null;
        if (view != null) {
            numValueOf = view.getId();
        }
        EditText editText = this.inputView;
        if (numValueOf != null && numValueOf.intValue() == R.id.dialog_input_delete) {
            // Clearing the text fires the watcher, which hides the clear button again.
            editText.setText("");
            return;
        }
        if (numValueOf != null && numValueOf.intValue() == R.id.dialog_input_confirm) {
            // The dialog is cancelled before the name is checked, so it closes even when the text
            // is null or the name is rejected.
            cancel();
            AlbumNameListener albumNameListener = this.callback;
            if (albumNameListener != null) {
                Editable text = editText.getText();
                if (text != null) {
                    String string = text.toString();
                    // isNameAvailable gates onNameEntered; a rejected name just returns here.
                    if (string == null || !albumNameListener.isNameAvailable(string)) {
                        return;
                    }
                    AlbumNameListener albumNameListener2 = this.callback;
                    if (albumNameListener2 != null) {
                        albumNameListener2.onNameEntered(string);
                    }
                }
            }
        }
    }

    @Override
    public final void setTitle(int titleRes) {
        this.titleView.setText(titleRes);
    }

    @Override
    public final void show() {
        // The field is focused only after super.show. The keyboard request is posted 300 ms later,
        // and it is skipped if no InputMethodManager is returned.
        super.show();
        EditText editText = this.inputView;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(() -> {
            // Opens the keyboard on the field.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300L);
    }

    static {
        UNSET = 0;
    }
}
