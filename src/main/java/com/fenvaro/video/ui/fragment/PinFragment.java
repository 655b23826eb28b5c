/*
 * Shows a four-digit PIN pad that either checks an entry against the stored pin_code preference
 * or, when none is stored, asks for a new PIN twice and saves it once both entries match. A
 * correct or newly saved PIN puts a PrivateFragment into fl_container after 400 ms. A wrong or
 * mismatched entry vibrates, shakes the indicator dots and clears the pad. The forget link is
 * shown only when a PIN exists and puts an EmailFragment into the same container instead.
 */
package com.fenvaro.video.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.common.video.LayoutRes;
import base.common.video.ResourceIds;
import base.common.video.StringRes;
import base.common.video.prefs.PreferenceUtils;

import com.fenvaro.pinview.pin.IndicatorDots;
import com.fenvaro.pinview.pin.PinLockListener;
import com.fenvaro.pinview.pin.PinLockView;

public class PinFragment extends Fragment {
    public static final String TAG = PinFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_pin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        i(true);

        IndicatorDots indicatorDots = view.findViewById(ResourceIds.pin_indicator_dots);
        PinLockView pinLockView = view.findViewById(ResourceIds.pin_view);
        AppCompatTextView inputPin = view.findViewById(ResourceIds.tv_input_pin);
        AppCompatTextView forgetPin = view.findViewById(ResourceIds.tv_forget_pin);

        // An empty stored value means no PIN yet, which selects setup mode for the life of this
        // view.
        final String originPin = PreferenceUtils.getInstance(Da()).getString("pin_code", "");
        boolean inputPinCode = !TextUtils.isEmpty(originPin);
        inputPin.setText(inputPinCode ? StringRes.enter_pin_code : StringRes.set_pin);
        forgetPin.setVisibility(inputPinCode ? View.VISIBLE : View.GONE);
        forgetPin.setOnClickListener(v -> {
            // Reuses an EmailFragment already registered under its tag, creating one only when
            // none is found.
            EmailFragment fragment = (EmailFragment) Da().x().findFragmentByTag(EmailFragment.TAG);
            if (fragment == null) {
                fragment = EmailFragment.newInstance();
            }
            FragmentTransaction transaction = Da().x().b();
            transaction.a(EmailFragment.TAG);
            transaction.b(ResourceIds.fl_container, fragment, EmailFragment.TAG);
            transaction.a();
        });

        Vibrator vibrator = (Vibrator) Da().getSystemService(Context.VIBRATOR_SERVICE);
        // Moves 7.5 px each way; with REVERSE and a repeat count of 2 the shake plays three 100 ms
        // passes.
        TranslateAnimation animation = new TranslateAnimation(-7.5f, 7.5f, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);

        // PIN length is fixed at 4 here, in both check and setup modes.
        pinLockView.setPinLength(4);
        indicatorDots.setIndicatorType(0);
        pinLockView.attachIndicatorDots(indicatorDots);

        pinLockView.setPinLockListener(new PinLockListener() {
            // Setup state lives in the listener: step 0 waits for the first entry, step 1 for the
            // confirmation.
            private int step = 0;
            private String secondPin;
            private String firstPin;

            @Override
            public void onComplete(String pin) {
                if (inputPinCode) {
                    /* input pin code */
                    if (originPin.equals(pin)) {
                        // The delayed switch re-checks that the pad is still attached and Da() is
                        // neither finishing nor destroyed, since the screen may be left during the
                        // 400 ms.
                        pinLockView.postDelayed(() -> {
                            if (pinLockView.isAttachedToWindow() && !Da().isFinishing() && !Da().isDestroyed()) {
                                PrivateFragment fragment = (PrivateFragment) Da().x().findFragmentByTag(PrivateFragment.TAG);
                                if (fragment == null) {
                                    fragment = PrivateFragment.newInstance();
                                }

                                FragmentTransaction transaction = Da().x().b();
                                transaction.a(PrivateFragment.TAG);
                                transaction.b(ResourceIds.fl_container, fragment, PrivateFragment.TAG);
                                transaction.a();
                            }
                        }, 400);
                    } else {
                        vibrator.vibrate(50);
                        indicatorDots.startAnimation(animation);
                        pinLockView.resetPin();
                    }
                } else {
                    /* set pin code */
                    if (step == 0) {
                        // Example: entering 1234 stores firstPin and clears the pad; secondPin is
                        // still null, so the check below does nothing. Entering 1234 again saves
                        // it, while 5678 resets step and secondPin so the next entry starts over
                        // as a new first PIN.
                        firstPin = pin;
                        pinLockView.resetPin();
                        step = 1;
                    } else if (step == 1) {
                        secondPin = pin;
                    }

                    // Only a confirmation entry reaches here with secondPin set.
                    if (!TextUtils.isEmpty(secondPin)) {
                        if (!TextUtils.isEmpty(firstPin) && firstPin.equals(secondPin)) {
                            PreferenceUtils.getInstance(Da()).put("pin_code", firstPin);
                            pinLockView.postDelayed(() -> {
                                if (pinLockView.isAttachedToWindow() && !Da().isFinishing() && !Da().isDestroyed()) {
                                    PrivateFragment fragment = (PrivateFragment) Da().x().findFragmentByTag(PrivateFragment.TAG);
                                    if (fragment == null) {
                                        fragment = PrivateFragment.newInstance();
                                    }

                                    FragmentTransaction transaction = Da().x().b();
                                    transaction.a(PrivateFragment.TAG);
                                    transaction.b(ResourceIds.fl_container, fragment, PrivateFragment.TAG);
                                    transaction.a();
                                }
                            }, 400);
                        } else {
                            step = 0;
                            secondPin = null;
                            pinLockView.resetPin();
                            vibrator.vibrate(50);
                            indicatorDots.startAnimation(animation);
                        }
                    }
                }
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
            }
        });
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Da().onBackPressed();
        }
        return super.b(item);
    }

}
