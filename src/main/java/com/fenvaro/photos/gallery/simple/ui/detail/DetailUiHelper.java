package com.fenvaro.photos.gallery.simple.ui.detail;

import android.media.AudioManager;

import androidx.annotation.NonNull;

/**
 * The link from each detail page back to the pager screen that holds it: the page asks it to take
 * audio focus when its video plays and to switch the full-screen state on a tap.
 */
public final class DetailUiHelper {

    public final DetailBaseFragment fragment;

    /** Whether the pager shows the media alone, on black, without its bars and banner. */
    public boolean isFullScreen = false;

    public DetailUiHelper(@NonNull DetailBaseFragment fragment) {
        this.fragment = fragment;
    }

    public final void resumeAudio() {
        fragment.onPagerIdle(); // the page's video plays: the pager marks its play button
        AudioManager audioManager = fragment.audioManager;
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public final void toggleFullscreen() {
        isFullScreen = !isFullScreen;
        fragment.updateBackground(isFullScreen);
    }
}
