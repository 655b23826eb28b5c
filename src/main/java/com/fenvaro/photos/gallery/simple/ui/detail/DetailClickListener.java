/*
 * Handles taps on the detail screen's two playback buttons, choosing the behaviour by type: 0
 * pauses or resumes the video on the owner's current page, and any other value toggles sound. Both
 * branches read and write SelectDetailFragment state directly (autoPlay, playerController,
 * audioManager), and the tapped view's selected state is set to match the outcome.
 */
package com.fenvaro.photos.gallery.simple.ui.detail;

import android.media.AudioManager;
import android.view.View;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import checks.ParamChecks;

public final class DetailClickListener implements View.OnClickListener {
    /**
     * 0 selects the play/pause branch; every other value selects the sound branch.
     */
    public final int type;
    public final SelectDetailFragment owner;

    public DetailClickListener(SelectDetailFragment selectDetailFragment, int type) {
        this.type = type;
        this.owner = selectDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SelectDetailFragment selectDetailFragment = this.owner;
        switch (this.type) {
            case 0:
                int selectValue = SelectDetailFragment.DEFAULT_VALUE;
                ParamChecks.checkNotNullParameter("this$0", selectDetailFragment);
                DetailItemFragment detailItemFragment = selectDetailFragment.getCurrentPageFragment();
                // With no current page fragment the tap does nothing, and the button keeps its
                // state.
                if (detailItemFragment != null) {
                    // Selected means playing: a selected button pauses, an unselected one resumes,
                    // and then the flag is flipped to match.
                    boolean isSelected = view.isSelected();
                    if (isSelected) {
                        detailItemFragment.stopVideo();
                    } else {
                        detailItemFragment.resumeVideo();
                    }
                    view.setSelected(!isSelected);
                    return;
                }
                return;
            default:
                int muteValue = SelectDetailFragment.DEFAULT_VALUE;
                ParamChecks.checkNotNullParameter("this$0", selectDetailFragment);
                // The flipped autoPlay is the value passed to setMuted, so true means muted, and
                // the button is selected while sound is on.
                boolean autoPlay = !selectDetailFragment.autoPlay;
                selectDetailFragment.autoPlay = autoPlay;
                view.setSelected(!autoPlay);
                PlayerController playerController = selectDetailFragment.playerController;
                if (playerController != null) {
                    playerController.setMuted(selectDetailFragment.autoPlay);
                }
                // With sound on and the video playing, focus is requested on stream 3
                // (STREAM_MUSIC) with gain 1 (AUDIOFOCUS_GAIN); muting, a paused video or a null
                // controller all release focus below.
                if (!selectDetailFragment.autoPlay) {
                    PlayerController playerController2 = selectDetailFragment.playerController;
                    if (playerController2 != null && playerController2.isPlaying()) {
                        AudioManager audioManager = selectDetailFragment.audioManager;
                        if (audioManager != null) {
                            audioManager.requestAudioFocus(null, 3, 1);
                        }
                        return;
                    }
                }
                AudioManager audioManager2 = selectDetailFragment.audioManager;
                if (audioManager2 != null) {
                    audioManager2.abandonAudioFocus(null);
                }
                return;
        }
    }
}
