/*
 * Handles clicks for several unrelated screens through one listener, with the int type choosing
 * the branch and fixing what target and argument must be. Types 0 and 3 toggle video sound on two
 * detail screens: they flip the fragment's mute flag, update the button, save the setting, pass it
 * to the player and take or give up audio focus. Type 1 records the privacy tips flag and closes
 * its dialog, type 2 forwards a grid item click with the holder's current position, type 4 acts on
 * a non-empty clean selection, and any other type reloads the privacy page. Each branch casts its
 * objects without checking, so a wrong pairing fails with ClassCastException on click.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanRefreshCallback;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import checks.ParamChecks;
import dialog.PrivacyTipsDialog;
import app.ui.MediaViewHolder;
import app.gallery.listener.ItemClickListener;
import app.prefs.SecurePrefs;

public final class DetailClickHandler implements View.OnClickListener {

    /**
     * Chooses the branch in onClick and so the classes that target and argument must have.
     */
    public final int type;

    /**
     * The owning detail fragment for types 0 and 3, a Context for 1, the item click listener for
     * 2, the clean fragment for 4, and the privacy activity for any other type.
     */
    public final Object target;

    /**
     * The player controller for types 0 and 3, the privacy dialog for 1, the view holder for 2,
     * the anchor view for 4, and the URL string for any other type.
     */
    public final Object argument;

    public DetailClickHandler(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            case 0:
                BaseGalleryDetailFragment baseDetailFragment = (BaseGalleryDetailFragment) target;
                PlayerController playerController = (PlayerController) argument;
                int defaultPosition = BaseGalleryDetailFragment.DEFAULT_POSITION;
                ParamChecks.requireParam("this$0", baseDetailFragment);
                ParamChecks.requireParam("$playerController", playerController);
                // The flag is flipped first, so every later step and the stored preference see the
                // new state; e.g. false (sound on) becomes true (muted).
                boolean muted = !baseDetailFragment.isMuted;
                baseDetailFragment.isMuted = muted;
                View muteView = baseDetailFragment.muteButton;
                if (muteView == null) {
                    ParamChecks.throwUninitialized("mMuteBtn");
                    throw null;
                }
                // Selected means sound on, so the button is deselected while muted.
                muteView.setSelected(!muted);
                SecurePrefs securePrefs = baseDetailFragment.sharePreferenceManager;
                if (securePrefs == null) {
                    ParamChecks.throwUninitialized("mSharePreferenceManager");
                    throw null;
                }
                boolean isMuted = baseDetailFragment.isMuted;
                // apply() writes asynchronously, so the click does not wait on storage.
                SharedPreferences.Editor edit = securePrefs.defaultPrefs.edit();
                edit.putBoolean("key-video-play-mute", isMuted);
                edit.apply();
                playerController.setMuted(baseDetailFragment.isMuted);
                // Muted, or a video that is not playing, gives up audio focus; only unmuting a
                // playing video requests it.
                if (baseDetailFragment.isMuted || !playerController.isPlaying()) {
                    AudioManager audioManager = baseDetailFragment.audioManager;
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(null);
                        return;
                    }
                    return;
                }
                AudioManager audioManager2 = baseDetailFragment.audioManager;
                if (audioManager2 != null) {
                    // Requests permanent focus (AUDIOFOCUS_GAIN) on the music stream
                    // (STREAM_MUSIC), with no focus change listener.
                    audioManager2.requestAudioFocus(null, 3, 1);
                    return;
                }
                return;
            case 1:
                Context context = (Context) target;
                Dialog dialog = (PrivacyTipsDialog) argument;
                int defaultValue = PrivacyTipsDialog.DEFAULT_VALUE;
                ParamChecks.requireParam("$context", context);
                ParamChecks.requireParam("this$0", dialog);
                // Sets key_privacy_tips to true and then cancels the dialog that owns this button.
                SecurePrefs prefs = SecurePrefs.getInstance(context);
                SharedPreferences.Editor edit2 = prefs.defaultPrefs.edit();
                edit2.putBoolean("key_privacy_tips", true);
                edit2.apply();
                dialog.cancel();
                return;
            case 2:
                ItemClickListener itemClickListener = (ItemClickListener) target;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) argument;
                int defaultType = MediaViewHolder.DEFAULT_TYPE;
                ParamChecks.requireParam("$listener", itemClickListener);
                ParamChecks.requireParam("this$0", holder);
                // getBindingAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder
                // is not bound, and that value is passed to the listener unchanged.
                ParamChecks.requireValue("it", view);
                // Reports the holder's position at click time, not one captured when the view was
                // bound.
                itemClickListener.onItemClick(view, holder.getBindingAdapterPosition());
                return;
            case 3:
                // Same toggle as type 0, but on the camera detail fragment's own flag, button,
                // preferences and audio manager; both branches write key-video-play-mute, so the
                // two screens share one stored setting.
                CameraDetailFragment cameraDetailFragment = (CameraDetailFragment) target;
                PlayerController playerController2 = (PlayerController) argument;
                ParamChecks.requireParam("this$0", cameraDetailFragment);
                ParamChecks.requireParam("$playerController", playerController2);
                boolean cameraMuted = !cameraDetailFragment.isMuted;
                cameraDetailFragment.isMuted = cameraMuted;
                View muteView2 = cameraDetailFragment.muteButton;
                if (muteView2 == null) {
                    ParamChecks.throwUninitialized("mMuteBtn");
                    throw null;
                }
                muteView2.setSelected(!cameraMuted);
                SecurePrefs securePrefs2 = cameraDetailFragment.sharePreferenceManager;
                if (securePrefs2 == null) {
                    ParamChecks.throwUninitialized("mSharePreferenceManager");
                    throw null;
                }
                boolean cameraIsMuted = cameraDetailFragment.isMuted;
                SharedPreferences.Editor edit3 = securePrefs2.defaultPrefs.edit();
                edit3.putBoolean("key-video-play-mute", cameraIsMuted);
                edit3.apply();
                playerController2.setMuted(cameraDetailFragment.isMuted);
                if (cameraDetailFragment.isMuted || !playerController2.isPlaying()) {
                    AudioManager audioManager3 = cameraDetailFragment.audioManager;
                    if (audioManager3 != null) {
                        audioManager3.abandonAudioFocus(null);
                        return;
                    }
                    return;
                }
                AudioManager audioManager4 = cameraDetailFragment.audioManager;
                if (audioManager4 != null) {
                    audioManager4.requestAudioFocus(null, 3, 1);
                    return;
                }
                return;
            case 4:
                CleanMediaFragment cleanMediaFragment = (CleanMediaFragment) target;
                View anchorView = (View) argument;
                int defaultZero = CleanMediaFragment.DEFAULT_ZERO;
                ParamChecks.requireParam("this$0", cleanMediaFragment);
                ParamChecks.requireParam("$view", anchorView);
                // An empty selection does nothing; otherwise the anchor view's context, false and
                // a CleanRefreshCallback bound to this fragment are passed on.
                if (cleanMediaFragment.getSelectedItems().size() > 0) {
                    Context context2 = anchorView.getContext();
                    ParamChecks.requireValue("view.context", context2);
                    com.google.android.gms.internal.consent_sdk.y_2.P(context2, false,
                            new CleanRefreshCallback(cleanMediaFragment));
                    return;
                }
                return;
            default:
                // Any other type retries the privacy page: it loads the URL again, shows the
                // loading view (VISIBLE) and hides the error view (GONE).
                PrivacyActivity privacyActivity = (PrivacyActivity) target;
                String url = (String) argument;
                privacyActivity.webView.loadUrl(url);
                privacyActivity.loadingView.setVisibility(0);
                privacyActivity.errorView.setVisibility(8);
                return;
        }
    }
}
