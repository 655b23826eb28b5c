/*
 * Handles MediaPlayer errors for the video view. It logs both codes, sets both states to -1, and
 * offers the error to a client listener first. If that listener does not consume it, the view is
 * attached and its left edge lies on screen, an alert dialog explains the failure. Every path
 * returns true, so the player treats each error as handled.
 */
package app.dismiss;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Window;

import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerDialogClickListener;
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

import photo.gallery.editor.R;

import app.theme.ThemeHelper;

public final class ErrorListener implements MediaPlayer.OnErrorListener {

    public final CompatVideoView view;

    public ErrorListener(CompatVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(view.mTag, "Error: " + what + "," + extra);
        view.mCurrentState = -1;
        view.mTargetState = -1;
        MediaPlayer.OnErrorListener listener = view.mOnErrorListener;
        // A client listener that returns true skips the dialog entirely.
        if (listener != null && listener.onError(view.mMediaPlayer, what, extra)) {
            return true;
        }
        // A null window token means the view is detached, and in that case no dialog is shown.
        if (view.getWindowToken() != null) {
            Context context = view.mContext;
            context.getResources();
            // Code 200 is MediaPlayer's not-valid-for-progressive-playback error; every other code
            // gets the generic message.
            int messageRes = what == 200 ? R.string.cgallery_VideoView_error_text_invalid_progressive_playback
                    : R.string.cgallery_VideoView_error_text_unknown;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            // Le dialogue n'est affiché que si la vue est visible horizontalement à l'écran.
            if (left >= 0 && left < view.getWidth()) {
                Dialog dialog = view.mErrorDialog;
                // While a dialog is still showing, a repeated error does not stack a second dialog
                // on top of it.
                if (dialog == null || !dialog.isShowing()) {
                    boolean dark = ThemeHelper.getInstance(context).isDarkMode();
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage(messageRes)
                            .setPositiveButton(android.R.string.ok,
                                    new PickerDialogClickListener(1, this)).setCancelable(false);
                    (view.mErrorDialog = builder.create()).show();
                    Window window = view.mErrorDialog.getWindow();
                    if (window != null) {
                        // The background is set after show, and its colour follows the dark-mode
                        // flag read earlier from ThemeHelper.
                        window.setBackgroundDrawableResource(dark ? R.color.dark_dialog_bg : R.color.dialog_bg);
                    }
                }
            }
        }
        return true;
    }
}
