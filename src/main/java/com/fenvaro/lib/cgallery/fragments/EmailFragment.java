/*
 * Collects an email address in one of two modes chosen from the fragment arguments. With a PIN, it
 * asks for the address twice and, when both entries match, stores the PIN as the private password
 * along with that address. Without a PIN, it asks once and, if the entry equals the stored
 * address, mails the stored password through MailSender. c(Bundle) must run before a(View, Bundle)
 * and onClick, because it sets pinCode, isRetrieveMode and preferences, which both read. In
 * retrieve mode a countdown spaces out sends, and the isSending and isWaitingSend flags keep
 * repeated taps from starting another send.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.common.gallery.core.R;
import com.common.mail.core.MailSender;
import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

public class EmailFragment extends Fragment implements View.OnClickListener, BackPressListener {

    /**
     * Set only when the parent fragment implements EmailConfirmListener, so it may stay null.
     */
    private EmailConfirmListener confirmListener;
    Pattern emailPattern;
    /**
     * True when no non-empty PIN came in the arguments. Decided once in c(Bundle).
     */
    boolean isRetrieveMode;
    private String pinCode;
    SharedPreferences preferences;
    TextInputEditText mailInput;
    TextInputEditText confirmMailInput;
    AppCompatButton confirmButton;
    ProgressDialog progressDialog;
    private CountDownTimer retrieveTimer;
    TextWatcher emailWatcher = new EmailTextWatcher(this);
    /**
     * Set when a send starts. While it is set and isWaitingSend is clear, taps on the confirm
     * button are ignored.
     */
    boolean isSending = false;
    /**
     * When set, the next confirm tap shows progressDialog again and clears this flag instead of
     * sending.
     */
    boolean isWaitingSend = false;

    /**
     * Builds the progress dialog but does not show it. The send result goes to
     * PasswordMailCallback, which holds this fragment.
     */
    private void sendPasswordEmail(String toEmail, String password) {
        progressDialog = new ProgressDialog(Da());
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.setMessage(a(R.string.cgallery_emailInProgress));
        String from = "no-reply@mail.example";
        String nickName = "Gallery";
        String token = "YOUR_SMTP_API_KEY";
        String smtp = "smtp.mailgun.org";
        String port = "587";
        String subject = "Retrieve password - Gallery";
        // The body uses <br> tags for line breaks and carries the password in plain form.
        String bodyText = "Your Gallery password is " + password + ". Please use it to access the private album." +
                "<br>If we send the wrong address, please ignore it, thank you.<br><br>The Gallery Team";
        MailSender sender = new MailSender();
        sender.setFrom(from);
        sender.setNickname(nickName);
        sender.setPassword(token);
        sender.setHost(smtp);
        // Gives 587. The SSL flag is turned on next for that port.
        sender.setPort(Integer.parseInt(port));
        sender.setSsl(true);
        sender.setTo(toEmail);
        sender.setSubject(subject);
        sender.setBody(bodyText);
        sender.setCallback(new PasswordMailCallback(this));
        sender.send();
    }

    /**
     * Sets no arguments, so pinCode stays null and c(Bundle) puts the fragment in retrieve mode.
     */
    public static EmailFragment newInstance() {
        EmailFragment fragment = new EmailFragment();
        return fragment;
    }

    public static EmailFragment newInstanceWithPin(String pinCode) {
        EmailFragment fragment = new EmailFragment();
        Bundle bundle = new Bundle();
        // This key is the one c(Bundle) reads. An empty PIN here still leads to retrieve mode.
        bundle.putString("pin_code", pinCode);
        fragment.m(bundle);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.cgallery_fragment_email, container, false);
    }

    @Override
    public void a(Context context) {
        super.a(context);

        Fragment parentFragment = M();

        if (parentFragment instanceof EmailConfirmListener) {
            confirmListener = (EmailConfirmListener) parentFragment;
        }

        androidx.fragment.app.j activity = u();
        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener) activity).register(this);
        }
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Must come after c(Bundle): in retrieve mode preferences is read here and would be null
        // otherwise.
        i(true);
        TextView hintTextView = (AppCompatTextView) view.findViewById(R.id.cgallery_email_hint);
        TextView pinTextView = (AppCompatTextView) view.findViewById(R.id.cgallery_pin);
        mailInput = (TextInputEditText) view.findViewById(R.id.cgallery_mail);
        confirmMailInput = (TextInputEditText) view.findViewById(R.id.cgallery_confirm_mail);
        confirmButton = (AppCompatButton) view.findViewById(R.id.btn_confirm);
        emailPattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        mailInput.requestFocus();
        if (isRetrieveMode) {
            long lastRetrieveTime = preferences.getLong("key_prefs_last_retrieve_time", 0);
            long currentDiffTime = System.currentTimeMillis() - lastRetrieveTime;
            // At most one retrieval email every two minutes.
            if (currentDiffTime < 120000) {
                // For example, if the last send was 30000 ms ago, the timer runs for 90000 ms and
                // ticks every 1000 ms. In this branch the email watcher is not attached.
                retrieveTimer = new RetrieveCountDownTimer(this, 120000 - currentDiffTime, 1000L);
                retrieveTimer.start();
            } else {
                confirmButton.setText(R.string.cgallery_emailSend);
                mailInput.addTextChangedListener(emailWatcher);
            }
        } else {
            confirmButton.setText(R.string.cgallery_confirm);
            mailInput.addTextChangedListener(emailWatcher);
        }
        confirmButton.setOnClickListener(this);
        // The confirm field gets its watcher in both modes, even though it is hidden in retrieve
        // mode.
        confirmMailInput.addTextChangedListener(new ConfirmEmailTextWatcher(this));
        if (isRetrieveMode) {
            confirmMailInput.setVisibility(View.GONE);
            hintTextView.setText(R.string.cgallery_retrievePassword);
            pinTextView.setVisibility(View.GONE);
        } else {
            hintTextView.setText(R.string.cgallery_emailHint);
            pinTextView.setText("PIN: " + pinCode);
        }
    }

    @Override
    public boolean onBackPressed() {

        // Returns false after this call, so the press is reported as not handled.
        G().a("private2Email", 1);
        return false;
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Da().x().y();
            // In PIN mode the fragment also runs its own transaction here, the same way the
            // confirmed path in onClick does.
            if (!isRetrieveMode) {
                androidx.fragment.app.N fragmentTransaction = Da().x().b();
                fragmentTransaction.c(this);
                fragmentTransaction.a();
            }

        }
        return super.b(item);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        Bundle bundle = z();
        if (bundle != null) {
            // getString falls back to "" only when the key is absent. When the bundle itself is
            // null, pinCode stays null. Both cases count as retrieve mode.
            pinCode = bundle.getString("pin_code", "");
        }
        isRetrieveMode = TextUtils.isEmpty(pinCode);

        preferences = PreferenceManager.getDefaultSharedPreferences(B());
    }

    @Override
    public void la() {
        super.la();
        // The timer exists only if a(View, Bundle) found the last send within the two-minute
        // window.
        if (null != retrieveTimer) {
            retrieveTimer.cancel();
        }
    }

    @Override
    public void oa() {
        androidx.fragment.app.j activity = u();

        if (activity instanceof FragmentHostListener) {
            ((FragmentHostListener) activity).unregister(this);
        }

        super.oa();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_confirm) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) B().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (isRetrieveMode) {
            // A null Editable ends the tap without any message.
            if (mailInput.getText() == null) {
                return;
            }
            String mail = mailInput.getText().toString().trim();
            String lastMail = preferences.getString("key_prefs_retrieve_pwd_email", null);
            // The address must match the stored one exactly after trimming. Letter case is not
            // ignored.
            if (TextUtils.equals(mail, lastMail)) {
                if (!isWaitingSend && !isSending) {
                    isSending = true;
                    // Reads the password that the PIN branch below saved earlier, or "" if none
                    // was ever saved.
                    String password = preferences.getString("key_prefs_private_password", "");
                    sendPasswordEmail(mail, password);
                } else if (isWaitingSend) {
                    progressDialog.show();
                    isWaitingSend = false;
                }
            } else {
                Toast.makeText(Da(), R.string.cgallery_emailNotMatch, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Both fields are needed in PIN mode.
            if (mailInput.getText() == null || confirmMailInput.getText() == null)
                return;
            String mail = mailInput.getText().toString().trim();
            String confirmMail = confirmMailInput.getText().toString().trim();
            // Two empty entries compare equal, so they also pass this check and get saved.
            if (TextUtils.equals(mail, confirmMail)) {
                SharedPreferences.Editor editor = preferences.edit();
                // The PIN becomes the private password, and the confirmed address becomes the one
                // retrieve mode compares against.
                editor.putString("key_prefs_private_password", pinCode);
                editor.putString("key_prefs_retrieve_pwd_email", confirmMail);
                editor.apply();

                androidx.fragment.app.N fragmentTransaction = G().b();
                fragmentTransaction.c(this);
                fragmentTransaction.a();
                // The listener runs only after the transaction is set up, and only if the parent
                // fragment implements it.
                if (confirmListener != null) {
                    confirmListener.onEmailConfirmed();
                }
            } else {
                Toast.makeText(Da(), R.string.cgallery_emailError, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public interface EmailConfirmListener {
        void onEmailConfirmed();
    }
}
