/*
 * Base settings screen that binds each settings row to a click handler, shows the current theme,
 * screen-flip, timeline and slideshow choices as text, and hosts a banner ad. onAttach must run
 * before the view is built, because it fills sharedPref, which getSharedPref and the row texts
 * read in onViewCreated. Clicks land in onClick, which opens a settings dialog, the slideshow or
 * remove-ads dialog, the update check, the feedback screen or the privacy policy, passing this
 * fragment to the dialogs. onDestroyView empties and destroys the banner ad that onViewCreated
 * started. Subclasses supply showPrivacyPolicy and may change the default timeline type.
 */
package app.settings2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.c_2;
import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import f0.ActionCallback;

import gallery.dialog.BaseDialog;
import app.prefs.SecurePrefs;
import ga.AdsConfig;
import config.AppConfig;
import app.scroll.SettingsListener;
import app.gallery.SettingDialog;
import photo.gallery.editor.R;
import config.CollageDebugFlags;
import gallery.slideshow.SlideShowSettingListener;
import gallery.slideshow.SlideShowSettingDialog;
import gallery.slideshow.SlideShowSettings;

import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.dialog.RemoveAdsDialog;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import checks.ParamChecks;

import theme.ThemeHelper;

public abstract class SettingsFragment extends Fragment implements View.OnClickListener, SettingsListener, SlideShowSettingListener {
    public static final int DEFAULT_THEME = 0;
    public FrameLayout bannerAdLayout;
    public ViewGroup removeAdLayout;
    public AppCompatTextView screenFlipText;
    public SecurePrefs sharedPref;
    public AppCompatTextView slideShowText;
    public AppCompatTextView themeText;
    /**
     * Theme choice read from prefs in onViewCreated; it is -1 before that, and also when no value
     * is stored.
     */
    public int theme = -1;
    public AppCompatTextView timelineText;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ParamChecks.checkNotNullParameter("view", view);
        view.setOnClickListener(this);
        ((Toolbar) view.findViewById(R.id.setting_toolbar))
                .setNavigationOnClickListener(new ClickDispatcher(18, this));
        View findViewById = view.findViewById(R.id.ic_gift_cover);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.ic_gift_cover)", findViewById);
        GiftSwitchView giftSwitchView = (GiftSwitchView) findViewById;
        // The gift switch is shown only when gifts are enabled and the user is not pro; otherwise
        // it is removed from layout.
        if (AppConfig.isGiftEnabled() && !CollageDebugFlags.isProUser()) {
            giftSwitchView.setVisibility(View.VISIBLE);
            CollageDebugFlags.bindGiftView(getActivity(), giftSwitchView);
            GiftSwitchBinder.bind(giftSwitchView);
        } else {
            giftSwitchView.setVisibility(View.GONE);
        }
        View findViewById2 = view.findViewById(R.id.setting_theme_content);
        ParamChecks
                .checkNotNullExpressionValue("view.findViewById(R.id.setting_theme_content)", findViewById2);
        this.themeText = (AppCompatTextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.setting_slide_show_content);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.setting_slide_show_content)",
                findViewById3);
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById3;
        this.slideShowText = appCompatTextView;
        // Example: a stored interval of 5 shows as "5s".
        appCompatTextView.setText(SlideShowSettings.getInstance(view.getContext()).interval + "s");
        View findViewById4 = view.findViewById(R.id.setting_screen_flip_content);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.s\u2026ting_screen_flip_content)",
                findViewById4);
        this.screenFlipText = (AppCompatTextView) findViewById4;
        // getSharedPref throws here if onAttach has not run yet.
        setScreenFlipText(getSharedPref().getScreenFlip());
        View findViewById5 = view.findViewById(R.id.setting_view_content);
        ParamChecks
                .checkNotNullExpressionValue("view.findViewById(R.id.setting_view_content)", findViewById5);
        this.timelineText = (AppCompatTextView) findViewById5;
        view.findViewById(R.id.setting_slide_show_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_theme_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_view_layout).setOnClickListener(this);
        View findViewById6 = view.findViewById(R.id.setting_remove_ads_layout);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.setting_remove_ads_layout)",
                findViewById6);
        this.removeAdLayout = (ViewGroup) findViewById6;
        // If ads were already removed, the remove-ads row is hidden; otherwise it becomes
        // clickable so onClick can open the remove-ads dialog.
        if (CollageDebugFlags.hasRemovedAds(view.getContext())) {
            ViewGroup viewGroup = this.removeAdLayout;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            } else {
                ParamChecks.throwUninitializedPropertyAccessException("mRemoveAdLayout");
                throw null;
            }
        } else {
            ViewGroup viewGroup2 = this.removeAdLayout;
            if (viewGroup2 != null) {
                viewGroup2.setOnClickListener(this);
            } else {
                ParamChecks.throwUninitializedPropertyAccessException("mRemoveAdLayout");
                throw null;
            }
        }
        view.findViewById(R.id.setting_rate_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_privacy_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_update_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_feadback_layout).setOnClickListener(this);
        View findViewById7 = view.findViewById(R.id.setting_screen_flip_layout);
        findViewById7.setOnClickListener(this);
        SecurePrefs sharedPref = getSharedPref();
        // When no theme key is stored the value is -1, which setThemeText shows as follow-system.
        this.theme = sharedPref.defaultPrefs.getInt("key_theme", -1);
        setThemeText(this.theme);
        SecurePrefs sharedPref2 = getSharedPref();
        // A missing timeline key falls back to getDefaultTimeLineType, which is 1 unless a
        // subclass overrides it, and 1 shows as month.
        setTimeLineText(sharedPref2.defaultPrefs.getInt("key-time-line-type",
                getDefaultTimeLineType()));
        // The screen-flip row is hidden only on API level 26 and shown on every other level.
        if (Build.VERSION.SDK_INT == 26) {
            findViewById7.setVisibility(View.GONE);
        } else {
            findViewById7.setVisibility(View.VISIBLE);
        }
        View findViewById8 = view.findViewById(R.id.gallery_bannerAd);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.gallery_bannerAd)", findViewById8);
        this.bannerAdLayout = (FrameLayout) findViewById8;
        Context context = view.getContext();
        ParamChecks.checkNotNullExpressionValue("view.context", context);
        // The banner ad is requested only when the lookup returns an Application; otherwise the
        // banner layout stays empty.
        Application application =
                com.bumptech.glide.d_2.o(context);
        if (application != null) {
            AdsConfig adsConfig = AdsHelper.Companion;
            AdsHelper adsHelper = ThemeHelper.getAdsHelper(application);
            Context context2 = view.getContext();
            ParamChecks.checkNotNullExpressionValue("view.context", context2);
            FrameLayout frameLayout = this.bannerAdLayout;
            if (frameLayout != null) {
                adsHelper.showBannerAd(context2, frameLayout);
            } else {
                ParamChecks.throwUninitializedPropertyAccessException("mBannerAdLayout");
                throw null;
            }
        }
    }

    /**
     * Maps the stored screen-flip value to its label: 0 shows fixed vertical, -1 and 2 both show
     * follow-system, and any other value leaves the text unchanged. Each path ends in an exception
     * if screenFlipText is still unset.
     */
    public final void setScreenFlipText(int i) {
        if (i != -1) {
            if (i == 0) {
                AppCompatTextView appCompatTextView = this.screenFlipText;
                if (appCompatTextView != null) {
                    appCompatTextView.setText(R.string.setting_screen_fixed_vertical);
                    return;
                } else {
                    ParamChecks.throwUninitializedPropertyAccessException("mScreenFlipContent");
                    throw null;
                }
            } else if (i != 2) {
                return;
            }
        }
        AppCompatTextView appCompatTextView2 = this.screenFlipText;
        if (appCompatTextView2 != null) {
            appCompatTextView2.setText(R.string.follow_system);
        } else {
            ParamChecks.throwUninitializedPropertyAccessException("mScreenFlipContent");
            throw null;
        }
    }

    /**
     * Maps the theme value to its label: -1 shows follow-system, 0 the white swatch string and 1
     * the black swatch string; any other value leaves the text as it was.
     */
    public final void setThemeText(int i) {
        if (i != -1) {
            if (i != 0) {
                if (i == 1) {
                    AppCompatTextView appCompatTextView = this.themeText;
                    if (appCompatTextView != null) {
                        appCompatTextView.setText(R.string.rte_swatch_button_black);
                        return;
                    } else {
                        ParamChecks.throwUninitializedPropertyAccessException("mThemeContent");
                        throw null;
                    }
                }
                return;
            }
            AppCompatTextView appCompatTextView2 = this.themeText;
            if (appCompatTextView2 != null) {
                appCompatTextView2.setText(R.string.rte_swatch_button_white);
                return;
            } else {
                ParamChecks.throwUninitializedPropertyAccessException("mThemeContent");
                throw null;
            }
        }
        AppCompatTextView appCompatTextView3 = this.themeText;
        if (appCompatTextView3 != null) {
            appCompatTextView3.setText(R.string.follow_system);
        } else {
            ParamChecks.throwUninitializedPropertyAccessException("mThemeContent");
            throw null;
        }
    }

    /**
     * Maps the timeline type to its label: 0 shows year, 1 month and 2 day; other values change
     * nothing.
     */
    public final void setTimeLineText(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    AppCompatTextView appCompatTextView = this.timelineText;
                    if (appCompatTextView != null) {
                        appCompatTextView.setText(R.string.setting_view_day);
                        return;
                    } else {
                        ParamChecks.throwUninitializedPropertyAccessException("mViewContent");
                        throw null;
                    }
                }
                return;
            }
            AppCompatTextView appCompatTextView2 = this.timelineText;
            if (appCompatTextView2 != null) {
                appCompatTextView2.setText(R.string.setting_view_month);
                return;
            } else {
                ParamChecks.throwUninitializedPropertyAccessException("mViewContent");
                throw null;
            }
        }
        AppCompatTextView appCompatTextView3 = this.timelineText;
        if (appCompatTextView3 != null) {
            appCompatTextView3.setText(R.string.setting_view_year);
        } else {
            ParamChecks.throwUninitializedPropertyAccessException("mViewContent");
            throw null;
        }
    }

    /**
     * Supplied by subclasses; onClick calls it with the fragment's context when the privacy row is
     * tapped.
     */
    public abstract void showPrivacyPolicy(Context context);

    /**
     * Used when no timeline type is stored and passed to the timeline dialog; subclasses may
     * override it.
     */
    public int getDefaultTimeLineType() {
        return 1;
    }

    /**
     * Returns the preferences set in onAttach, or throws through ParamChecks when called before
     * attach.
     */
    public final SecurePrefs getSharedPref() {
        SecurePrefs securePrefs = this.sharedPref;
        if (securePrefs != null) {
            return securePrefs;
        }
        ParamChecks.throwUninitializedPropertyAccessException("mSharedPref");
        throw null;
    }

    @Override
    public final void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf == null || valueOf.intValue() != R.id.setting_slide_show_layout) {
            if (valueOf == null || valueOf.intValue() != R.id.setting_theme_layout) {
                if (valueOf == null || valueOf.intValue() != R.id.setting_screen_flip_layout) {
                    if (valueOf == null || valueOf.intValue() != R.id.setting_view_layout) {
                        if (valueOf == null || valueOf.intValue() != R.id.setting_remove_ads_layout) {
                            if (valueOf == null || valueOf.intValue() != R.id.setting_rate_layout) {
                                if (valueOf == null || valueOf.intValue() != R.id.setting_privacy_layout) {
                                    if (valueOf == null || valueOf.intValue() != R.id.setting_update_layout) {
                                        if (valueOf == null || valueOf.intValue() != R.id.setting_feadback_layout) {
                                            return;
                                        }
                                        Context context = getContext();
                                        if (context != null) {
                                            // The feedback screen gets its UI mode through the
                                            // ui_mode extra: 2 in dark mode, 1 otherwise.
                                            int i = 1;
                                            if (app.theme.ThemeHelper.getInstance(context).isDarkMode()) {
                                                i = 2;
                                            }
                                            int i2 = FeedbackActivity.launchFlags;
                                            Intent intent = new Intent(context, FeedbackActivity.class);
                                            intent.putExtra("ui_mode", i);
                                            context.startActivity(intent);
                                            return;
                                        }
                                        return;
                                    }
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        // The update check runs against the hosting activity, so
                                        // it is skipped when the fragment has none.
                                        new UpdateManager().checkInAppUpdate(activity);
                                        return;
                                    }
                                    return;
                                }
                                Context context2 = getContext();
                                if (context2 != null) {
                                    showPrivacyPolicy(context2);
                                    return;
                                }
                                return;
                            }
                            FragmentActivity activity2 = getActivity();
                            if (activity2 != null) {
                                c_2.I(activity2);
                                return;
                            }
                            return;
                        }
                        FragmentActivity activity3 = getActivity();
                        if (activity3 != null) {
                            RemoveAdsDialog.show(activity3, "", true,
                                    new ActionCallback(11, this));
                            return;
                        }
                        return;
                    }
                    Context context3 = getContext();
                    if (context3 != null) {
                        // The timeline row opens SettingDialog in mode 2, the only mode also given
                        // the default timeline type. This dialog, like the others, is new on each
                        // click and is shown only if it is not already showing.
                        SettingDialog settingsDialog = new SettingDialog(context3, 2, getSharedPref(), this,
                                getDefaultTimeLineType());
                        BaseDialog baseDialog = settingsDialog.dialog;
                        if (!baseDialog.isShowing()) {
                            baseDialog.show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                Context context4 = getContext();
                if (context4 != null) {
                    // The screen-flip row uses mode 1.
                    SettingDialog settingsDialog2 = new SettingDialog(context4, 1, getSharedPref(), this);
                    BaseDialog baseDialog2 = settingsDialog2.dialog;
                    if (!baseDialog2.isShowing()) {
                        baseDialog2.show();
                        return;
                    }
                    return;
                }
                return;
            }
            Context context5 = getContext();
            if (context5 != null) {
                // The theme row uses mode 0.
                SettingDialog settingsDialog3 = new SettingDialog(context5, 0, getSharedPref(), this);
                BaseDialog baseDialog3 = settingsDialog3.dialog;
                if (!baseDialog3.isShowing()) {
                    baseDialog3.show();
                    return;
                }
                return;
            }
            return;
        }
        Context context6 = getContext();
        if (context6 != null) {
            // This fragment is set as the slideshow dialog's listener before the dialog is shown.
            SlideShowSettingDialog slideShowSettingDialog = new SlideShowSettingDialog(context6);
            slideShowSettingDialog.listener = this;
            BaseDialog baseDialog4 = slideShowSettingDialog.dialog;
            if (!baseDialog4.isShowing()) {
                baseDialog4.show();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        ParamChecks.checkNotNullParameter("context", context);
        super.onAttach(context);
        this.sharedPref = SecurePrefs.getInstance(context);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ParamChecks.checkNotNullParameter("inflater", layoutInflater);
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself.
        return layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        FrameLayout frameLayout = this.bannerAdLayout;
        if (frameLayout == null) {
            ParamChecks.throwUninitializedPropertyAccessException("mBannerAdLayout");
            throw null;
        }
        frameLayout.removeAllViews();
        Context context = getContext();
        if (context != null) {
            Application application =
                    com.bumptech.glide.d_2.o(context);
            // The ads helper is reached the same way as in onViewCreated, and only when an
            // Application is found.
            if (application != null) {
                AdsConfig adsConfig = AdsHelper.Companion;
                AdsHelper adsHelper = ThemeHelper.getAdsHelper(application);
                FrameLayout frameLayout2 = this.bannerAdLayout;
                if (frameLayout2 != null) {
                    adsHelper.destroyBannerAd(frameLayout2);
                } else {
                    ParamChecks.throwUninitializedPropertyAccessException("mBannerAdLayout");
                    throw null;
                }
            }
        }
    }
}
