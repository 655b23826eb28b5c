/*
 * Collects an email address, either to finish setting up a PIN or to mail a stored PIN back to its
 * owner. onCreate fixes the mode from the pin_code argument: newInstanceWithPin gives setup mode
 * and newInstance gives retrieve mode. onViewCreated then shapes the layout and button for that
 * mode. onClick checks the input: in setup mode it stores the PIN and email in preferences, posts
 * pin_setup on the bus and swaps in PrivateVideoFragment; in retrieve mode it compares the input
 * with the stored email and mails the PIN. A ResendTimer starts when the recorded last send is
 * under two minutes old, and onDestroy cancels it.
 */
package com.fenvaro.video.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.common.mail.sender.MailSender;
import base.common.video.LayoutRes;
import base.common.video.ResourceIds;
import base.common.video.StringRes;
import base.common.video.util.KeyboardUtils;
import base.common.video.util.PreferenceUtils;

import com.fenvaro.video.ui.widget.livedatabus.LiveDataBus;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

public class EmailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "EmailFragment";

    public static EmailFragment newInstance() {
        return new EmailFragment();
    }

    /**
     * A non-empty PIN puts the fragment in setup mode; an empty one leaves it in retrieve mode,
     * because onCreate tests the argument with isEmpty.
     */
    public static EmailFragment newInstanceWithPin(String pinCode) {
        EmailFragment emailFragment = new EmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pin_code", pinCode);
        emailFragment.setArguments(bundle);
        return emailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_email, container, false);
    }

    TextInputLayout emailLayout;
    TextInputLayout confirmEmailLayout;
    TextInputEditText emailInput;
    TextInputEditText confirmEmailInput;
    AppCompatButton confirmButton;
    Pattern emailPattern;
    /**
     * True when no PIN was passed in; every mode-dependent branch below reads it.
     */
    boolean retrieveMode;
    /**
     * Stays null when the fragment has no arguments, which onCreate also treats as retrieve mode.
     */
    private String pinCode;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true);
        AppCompatTextView emailHint = view.findViewById(ResourceIds.tv_email_hint);
        AppCompatTextView tvPin = view.findViewById(ResourceIds.tv_pin);
        emailLayout = view.findViewById(ResourceIds.ti_email);
        confirmEmailLayout = view.findViewById(ResourceIds.ti_confirm_email);
        emailInput = view.findViewById(ResourceIds.et_mail);
        confirmEmailInput = view.findViewById(ResourceIds.et_confirm_mail);
        confirmButton = view.findViewById(ResourceIds.btn_confirm);
        emailPattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        emailInput.requestFocus();
        if (retrieveMode) {
            // A missing value defaults to 0, so the delta equals the current time and the else
            // branch runs.
            long lastSendTime = PreferenceUtils.getInstance(requireActivity()).getLong("last_send_time", 0L);
            long deltaTime = System.currentTimeMillis() - lastSendTime;
            // Another mail may only be sent two minutes after the previous one
            if (deltaTime < 120000) {
                // For example, a send 45000 ms ago gives a 75000 ms countdown ticking every 1000
                // ms; this branch sets neither the send label nor the email watcher.
                countDownTimer = new ResendTimer(this, 120000 - deltaTime, 1000);
                countDownTimer.start();
            } else {
                confirmButton.setText(StringRes.send);
                emailInput.addTextChangedListener(emailTextWatcher);
            }
        } else {
            confirmButton.setText(StringRes.ok);
            emailInput.addTextChangedListener(emailTextWatcher);
        }
        confirmButton.setOnClickListener(this);
        // The confirm watcher is attached in both modes, even though retrieve mode hides that
        // field below.
        confirmEmailInput.addTextChangedListener(new ConfirmTextWatcher(EmailFragment.this));
        if (retrieveMode) {
            emailHint.setText(StringRes.retrieve_email);
            // Retrieve mode needs only the single address, so the PIN label and the confirm field
            // are hidden.
            tvPin.setVisibility(View.GONE);
            confirmEmailInput.setVisibility(View.GONE);
        } else {
            emailHint.setText(StringRes.set_email);
            tvPin.setText("PIN: " + pinCode);
        }
        KeyboardUtils.showKeyboard(requireActivity(), emailInput);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            KeyboardUtils.hideKeyboard(requireActivity(), emailInput);
            requireActivity().getSupportFragmentManager().popBackStack();
            // In setup mode the fragment is also removed explicitly after the back stack is
            // popped.
            if (!retrieveMode) {
                FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commit();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The empty default applies when the key is absent from the bundle.
            pinCode = bundle.getString("pin_code", "");
        }
        // isEmpty covers both null (no arguments) and an empty string, so either case selects
        // retrieve mode.
        retrieveMode = TextUtils.isEmpty(pinCode);
    }

    private CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if retrieve mode started it in onViewCreated.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated attaches it.
     */
    TextWatcher emailTextWatcher = new EmailTextWatcher(this);

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_confirm) {
            if (retrieveMode) {
                emailLayout.setErrorEnabled(false);
                if (null == emailInput.getText()) {
                    return;
                }
                String email = emailInput.getText().toString().trim();
                String myEmail = PreferenceUtils.getInstance(requireActivity()).getString("pin_email", "");
                // The trimmed input must equal the stored email exactly, including case, before
                // the stored PIN is sent.
                if (TextUtils.equals(email, myEmail)) {
                    String pin = PreferenceUtils.getInstance(requireActivity()).getString("pin_code", "");
                    sendPasswordEmail(email, pin);
                } else {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getResources().getString(StringRes.email_not_match));
                }
                // The keyboard is hidden whether or not the address matched.
                KeyboardUtils.hideKeyboard(requireActivity(), emailInput);
            } else {
                if (null == emailInput.getText() || null == confirmEmailInput.getText()) {
                    return;
                }
                String email = emailInput.getText().toString().trim();
                String confirm = confirmEmailInput.getText().toString().trim();
                // Setup goes ahead only when both trimmed fields are identical, compared
                // case-sensitively.
                if (TextUtils.equals(email, confirm)) {
                    // Bus observers are told the PIN is set up before the PIN and email are
                    // written to preferences.
                    LiveDataBus.getInstance().with("pin_setup", Boolean.class).setValue(true);
                    PreferenceUtils.getInstance(requireActivity()).putString("pin_code", pinCode);
                    PreferenceUtils.getInstance(requireActivity()).putString("pin_email", email);
                    FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
                    // The container is replaced in one transaction, and this fragment is removed
                    // in a second one right after.
                    ft.replace(ResourceIds.fl_container, new PrivateVideoFragment(), PrivateVideoFragment.TAG);
                    ft.commit();
                    FragmentTransaction ft2 = requireActivity().getSupportFragmentManager().beginTransaction();
                    ft2.remove(this);
                    ft2.commit();
                } else {
                    Toast.makeText(requireActivity(), StringRes.email_not_match, Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden from whichever of the two fields currently has focus.
                if (emailInput.isFocused()) {
                    KeyboardUtils.hideKeyboard(requireActivity(), emailInput);
                }
                if (confirmEmailInput.isFocused()) {
                    KeyboardUtils.hideKeyboard(requireActivity(), confirmEmailInput);
                }
            }
        }
    }

    /**
     * Builds a fixed subject and a body that embeds the PIN, then configures a MailSender on port
     * 587 with secure mode on. The progress dialog is only created and given its message here;
     * MailSendCallback receives both it and this fragment.
     */
    private void sendPasswordEmail(String email, String pin) {
        ProgressDialog progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage(getString(StringRes.sending));
        String subject = "Retrieve password - Video Player";
        String content = "Your Video Player password is " + pin + ". Please use it to access the private folder." +
                "<br>If we send the wrong address, please ignore it, thank you.<br><br>The Video Player Team";
        MailSender mailSender = new MailSender();
        mailSender.setFrom("no-reply@mailer.example");
        mailSender.setFromName("Video Player");
        mailSender.setApiKey("YOUR_SMTP_PASSWORD");
        mailSender.setHost("smtp.mailgun.org");
        mailSender.setPort(587);
        mailSender.setSecure(true);
        mailSender.setTo(email);
        mailSender.setSubject(subject);
        mailSender.setBody(content);
        mailSender.setCallback(new MailSendCallback(this, progressDialog));
        // Any result of the send reaches the fragment only through the callback set just above.
        mailSender.send();
    }
}
