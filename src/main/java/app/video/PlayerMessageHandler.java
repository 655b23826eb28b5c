/*
 * Drives a MediaPlayer through Handler messages, with one class serving two roles chosen by the
 * integer passed at construction. With 0 it handles callback messages 17 to 20 and calls the
 * controller's prepared, error, completion and progress listeners. With any other value it handles
 * player commands 1 to 9 and 16, which load, prepare, start, pause, seek, attach a surface,
 * release or re-create the player, recording each step in controller.state (1 fresh or released, 2
 * source set, 3 prepared, 4 started, 5 paused). The command side reports back by sending 17, 18
 * and 20 to uiHandler, and the callback side keeps progress polling going by sending 5 to
 * mPlayerHandler.
 */
package app.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import java.io.IOException;

public final class PlayerMessageHandler implements Handler.Callback {

    /**
     * Role selector: 0 picks the callback branch, and every other value goes to the command branch
     * through default.
     */
    public final int $r8$classId;
    /**
     * Both roles work through this reference: mMediaPlayer, state, both handlers, the listeners
     * and the playback flags are all read or written here. Both instances must therefore share one
     * controller for the message loop to work.
     */
    public final PlayerController controller;

    public PlayerMessageHandler(PlayerController playerController, int classId) {
        this.$r8$classId = classId;
        this.controller = playerController;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.$r8$classId) {
            case 0:
                boolean handled = false;

                switch (message.what) {
                    // Command 2 sends 17 only after prepare has succeeded and state is 3.
                    case 17:
                        MediaPlayer.OnPreparedListener preparedListener = this.controller.preparedListener;
                        if (preparedListener != null) {
                            MediaPlayer mediaPlayer = this.controller.mMediaPlayer;
                            if (mediaPlayer == null) {
                                // mMediaPlayer must be set before any callback arrives. A null
                                // field goes to throwUninitialized, and the throw null after it
                                // ends the branch with an exception in any case.
                                ParamChecks.throwUninitialized("mMediaPlayer");
                                throw null;
                            }
                            preparedListener.onPrepared(mediaPlayer);
                        }
                        // The message counts as handled even when no listener is registered, so it
                        // is simply dropped.
                        handled = true;
                        break;
                    case 18:
                        MediaPlayer.OnErrorListener errorListener = this.controller.errorListener;
                        if (errorListener != null) {
                            MediaPlayer mediaPlayer2 = this.controller.mMediaPlayer;
                            if (mediaPlayer2 == null) {
                                ParamChecks.throwUninitialized("mMediaPlayer");
                                throw null;
                            }
                            // Reported as onError(player, 1, kind), where kind is the arg1 set by
                            // the command side: 0 for an IOException and 1 for an
                            // IllegalStateException.
                            errorListener.onError(mediaPlayer2, 1, message.arg1);
                        }
                        handled = true;
                        break;
                    case 19:
                        MediaPlayer.OnCompletionListener completionListener = this.controller.completionListener;
                        if (completionListener != null) {
                            MediaPlayer mediaPlayer3 = this.controller.mMediaPlayer;
                            if (mediaPlayer3 == null) {
                                ParamChecks.throwUninitialized("mMediaPlayer");
                                throw null;
                            }
                            completionListener.onCompletion(mediaPlayer3);
                        }
                        handled = true;
                        break;
                    case 20:
                        ProgressListener progressListener = this.controller.progressListener;
                        if (progressListener != null) {
                            // arg1 and arg2 carry position and duration as ints from command 5 and
                            // are widened to long for the listener; for example, arg1 15000 and
                            // arg2 60000 arrive as 15000L and 60000L.
                            long position = (long) message.arg1;
                            long duration = (long) message.arg2;
                            progressListener.onProgress(position, duration);
                        }
                        Handler handler2 = this.controller.mPlayerHandler;
                        if (handler2 != null) {
                            // Clears any pending progress poll before queuing the next progress
                            // poll, so at most one poll is ever waiting.
                            handler2.removeMessages(5);
                            Handler handler3 = this.controller.mPlayerHandler;
                            if (handler3 != null) {
                                // Progress polling is a loop: message 20 on the UI side posts 5 to
                                // the player side, which posts 20 back while isPlaying() holds.
                                handler3.sendEmptyMessage(5);
                                handled = true;
                                break;
                            } else {
                                ParamChecks.throwUninitialized("mPlayerHandler");
                                throw null;
                            }
                        } else {
                            ParamChecks.throwUninitialized("mPlayerHandler");
                            throw null;
                        }
                }
                return handled;
            default:
                // Command branch: it fails fast if the controller or the message is null.
                ParamChecks.checkNotNullParam("this$0", this.controller);
                ParamChecks.checkNotNullParam("msg", message);
                int what = message.what;
                // Message 16 skips the switch and falls through to the looping update below it.
                if (what != 16) {
                    // Read once here; every reply from this branch (17, 18 and 20) goes to this
                    // handler.
                    Handler uiHandler = this.controller.uiHandler;
                    switch (what) {
                        case 1:
                            // Command 1 loads controller.videoUri. With a null uri nothing
                            // changes, and the message is still consumed.
                            Uri uri = this.controller.videoUri;
                            if (uri != null) {
                                try {
                                    // A playing player is paused first (state 5) and then reset,
                                    // which returns it to idle whatever its earlier state.
                                    if (this.controller.isPlaying()) {
                                        MediaPlayer player1 = this.controller.mMediaPlayer;
                                        if (player1 != null) {
                                            player1.pause();
                                            this.controller.state = 5;
                                        } else {
                                            ParamChecks.throwUninitialized("mMediaPlayer");
                                            throw null;
                                        }
                                    }
                                    MediaPlayer mediaPlayer4 = this.controller.mMediaPlayer;
                                    if (mediaPlayer4 != null) {
                                        mediaPlayer4.reset();
                                        this.controller.state = 1;
                                        MediaPlayer mediaPlayer5 = this.controller.mMediaPlayer;
                                        if (mediaPlayer5 != null) {
                                            // If setDataSource throws, state stays 1, so a later
                                            // command 2, which requires state 2, skips prepare.
                                            mediaPlayer5.setDataSource(this.controller.context, uri);
                                            MediaPlayer mediaPlayer6 = this.controller.mMediaPlayer;
                                            if (mediaPlayer6 != null) {
                                                // The controller's looping flag is applied on each
                                                // load as well as by message 16, so a reloaded
                                                // source keeps the current setting.
                                                mediaPlayer6.setLooping(this.controller.looping);
                                                this.controller.state = 2;
                                            } else {
                                                ParamChecks.throwUninitialized("mMediaPlayer");
                                                throw null;
                                            }
                                        } else {
                                            ParamChecks.throwUninitialized("mMediaPlayer");
                                            throw null;
                                        }
                                    } else {
                                        ParamChecks.throwUninitialized("mMediaPlayer");
                                        throw null;
                                    }
                                } catch (IOException e) {
                                    Message errorMessage = new Message();
                                    errorMessage.what = 18;
                                    errorMessage.arg1 = 0;
                                    uiHandler.sendMessage(errorMessage);
                                    this.controller.stop();
                                } catch (IllegalStateException e) {
                                    Message errorMessage = new Message();
                                    errorMessage.what = 18;
                                    errorMessage.arg1 = 1;
                                    uiHandler.sendMessage(errorMessage);
                                    this.controller.stop();
                                }
                            }
                            return true;
                        case 2:
                            // Prepare runs only right after a successful load (state 2). From any
                            // other state the message does nothing, so a repeated 2 does not
                            // prepare again.
                            if (this.controller.state == 2) {
                                try {
                                    MediaPlayer mediaPlayer7 = this.controller.mMediaPlayer;
                                    if (mediaPlayer7 != null) {
                                        // prepare() is synchronous: this handler waits until the
                                        // source is ready, and only then sends 17. The prepared
                                        // listener therefore never fires before state is 3.
                                        mediaPlayer7.prepare();
                                        this.controller.state = 3;
                                        uiHandler.sendEmptyMessage(17);
                                    } else {
                                        ParamChecks.throwUninitialized("mMediaPlayer");
                                        throw null;
                                    }
                                } catch (IOException e) {
                                    Message errorMessage = new Message();
                                    errorMessage.what = 18;
                                    errorMessage.arg1 = 0;
                                    uiHandler.sendMessage(errorMessage);
                                    this.controller.stop();
                                } catch (IllegalStateException e) {
                                    Message errorMessage = new Message();
                                    errorMessage.what = 18;
                                    errorMessage.arg1 = 1;
                                    uiHandler.sendMessage(errorMessage);
                                    this.controller.stop();
                                }
                            }
                            return true;
                        case 3:
                            // Start needs isActive(). If start itself throws, the exception is
                            // only logged and state keeps its earlier value; if setVolume throws
                            // afterwards, state is already 4 and a poll is already queued.
                            if (this.controller.isActive()) {
                                try {
                                    MediaPlayer player2 = this.controller.mMediaPlayer;
                                    if (player2 != null) {
                                        player2.start();
                                        this.controller.state = 4;
                                        Handler playerHandler = this.controller.mPlayerHandler;
                                        if (playerHandler != null) {
                                            // Starts the progress loop that the callback branch
                                            // keeps running through message 20.
                                            playerHandler.sendEmptyMessage(5);
                                            // Mute is applied again on every start: 0.0 on both
                                            // channels when muted, and full volume 1.0 otherwise.
                                            if (this.controller.muted) {
                                                MediaPlayer player3 = this.controller.mMediaPlayer;
                                                if (player3 != null) {
                                                    player3.setVolume(0.0f, 0.0f);
                                                } else {
                                                    ParamChecks.throwUninitialized("mMediaPlayer");
                                                    throw null;
                                                }
                                            } else {
                                                MediaPlayer player4 = this.controller.mMediaPlayer;
                                                if (player4 != null) {
                                                    player4.setVolume(1.0f, 1.0f);
                                                } else {
                                                    ParamChecks.throwUninitialized("mMediaPlayer");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            ParamChecks.throwUninitialized("mPlayerHandler");
                                            throw null;
                                        }
                                    } else {
                                        ParamChecks.throwUninitialized("mMediaPlayer");
                                        throw null;
                                    }
                                } catch (IllegalStateException e) {
                                    Log.w("PlayerController", "Player IllegalStateException  " + e.getMessage());
                                }
                            }
                            return true;
                        case 4:
                            if (this.controller.isPlaying()) {
                                MediaPlayer player5 = this.controller.mMediaPlayer;
                                if (player5 != null) {
                                    player5.pause();
                                    this.controller.state = 5;
                                    Handler playerHandler2 = this.controller.mPlayerHandler;
                                    if (playerHandler2 != null) {
                                        // Stops the progress loop at both ends by removing the
                                        // pending poll 5 on mPlayerHandler and any report 20
                                        // already queued to uiHandler. No stale progress then
                                        // arrives after the pause.
                                        playerHandler2.removeMessages(5);
                                        uiHandler.removeMessages(20);
                                    } else {
                                        ParamChecks.throwUninitialized("mPlayerHandler");
                                        throw null;
                                    }
                                } else {
                                    ParamChecks.throwUninitialized("mMediaPlayer");
                                    throw null;
                                }
                            }
                            return true;
                        case 5:
                            // A progress report is made only while isPlaying() holds; if reading
                            // the position fails, it is reported as error type 1 and the
                            // controller stops.
                            if (this.controller.isPlaying()) {
                                try {
                                    int currentPosition = this.controller.getCurrentPosition();
                                    int duration = this.controller.getDuration();
                                    Message progressMessage = new Message();
                                    progressMessage.what = 20;
                                    progressMessage.arg1 = currentPosition;
                                    progressMessage.arg2 = duration;
                                    // For example, position 15000 and duration 60000 go out as
                                    // arg1 15000 and arg2 60000; handling 20 then queues the next
                                    // 5.
                                    uiHandler.sendMessage(progressMessage);
                                } catch (IllegalStateException e) {
                                    Message errorMessage = new Message();
                                    errorMessage.what = 18;
                                    errorMessage.arg1 = 1;
                                    uiHandler.sendMessage(errorMessage);
                                    this.controller.stop();
                                }
                            }
                            return true;
                        // After this command the controller holds a new MediaPlayer with no data
                        // source or surface, so commands 1 and 8 must run again before playback.
                        case 6:
                            if (this.controller.isPlaying()) {
                                MediaPlayer player6 = this.controller.mMediaPlayer;
                                if (player6 != null) {
                                    player6.pause();
                                    this.controller.state = 5;
                                } else {
                                    ParamChecks.throwUninitialized("mMediaPlayer");
                                    throw null;
                                }
                            }
                            // The old player is reset, released and replaced with a new
                            // MediaPlayer instance, and state goes back to 1.
                            try {
                                MediaPlayer player7 = this.controller.mMediaPlayer;
                                if (player7 != null) {
                                    player7.reset();
                                    player7.release();
                                    this.controller.mMediaPlayer = new MediaPlayer();
                                    this.controller.state = 1;
                                    // From here on the commands return false, so the Handler's own
                                    // handleMessage also sees the message.
                                    return false;
                                }
                                ParamChecks.throwUninitialized("mMediaPlayer");
                                throw null;
                            } catch (IllegalStateException e) {
                                Log.w("PlayerController", "Player IllegalStateException  " + e.getMessage());
                                return false;
                            }
                        case 7:
                            // A seek needs isActive() or isPlaying(), and obj must be a Float
                            // fraction of the duration; any other obj is ignored. For example,
                            // duration 60000 and 0.25f give 15000.0, which is passed on as 15000.
                            if (this.controller.isActive() || this.controller.isPlaying()) {
                                Object obj = message.obj;
                                if (obj instanceof Float) {
                                    float seekPosition = ((float) this.controller.getDuration()) * ((Number) obj).floatValue();
                                    try {
                                        // From API 26 the long overload with SEEK_CLOSEST is used
                                        // to reach the nearest frame; older versions use the int
                                        // overload, which takes no mode.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            MediaPlayer player8 = this.controller.mMediaPlayer;
                                            if (player8 != null) {
                                                player8.seekTo((long) seekPosition, MediaPlayer.SEEK_CLOSEST);
                                                return false;
                                            }
                                            ParamChecks.throwUninitialized("mMediaPlayer");
                                            throw null;
                                        }
                                        MediaPlayer player9 = this.controller.mMediaPlayer;
                                        if (player9 != null) {
                                            player9.seekTo((int) seekPosition);
                                            return false;
                                        }
                                        ParamChecks.throwUninitialized("mMediaPlayer");
                                        throw null;
                                    } catch (IllegalStateException e) {
                                        Log.w("PlayerController", "Player IllegalStateException  " + e.getMessage());
                                    }
                                }
                            }
                            return false;
                        case 8:
                            try {
                                Object surface = message.obj;
                                // Only a Surface obj is applied. A null obj fails instanceof, so
                                // this message cannot clear the surface.
                                if (surface instanceof Surface) {
                                    MediaPlayer player10 = this.controller.mMediaPlayer;
                                    if (player10 != null) {
                                        player10.setSurface((Surface) surface);
                                    } else {
                                        ParamChecks.throwUninitialized("mMediaPlayer");
                                        throw null;
                                    }
                                }
                            } catch (IllegalStateException e) {
                                Log.w("PlayerController", "Player IllegalStateException  " + e.getMessage());
                            }
                            return false;
                        case 9:
                            try {
                                if (this.controller.isPlaying()) {
                                    MediaPlayer player11 = this.controller.mMediaPlayer;
                                    if (player11 != null) {
                                        player11.pause();
                                    } else {
                                        ParamChecks.throwUninitialized("mMediaPlayer");
                                        throw null;
                                    }
                                }
                                // State 1 stands for a fresh or already released player, so
                                // release is skipped in that state. Once release has run, state
                                // goes back to 1, so a repeated 9 does not release again.
                                if (this.controller.state != 1) {
                                    MediaPlayer player12 = this.controller.mMediaPlayer;
                                    if (player12 != null) {
                                        player12.release();
                                        this.controller.state = 1;
                                    } else {
                                        ParamChecks.throwUninitialized("mMediaPlayer");
                                        throw null;
                                    }
                                }
                            } catch (IllegalStateException e) {
                                Log.w("PlayerController", "Player IllegalStateException  " + e.getMessage());
                            }
                            return false;
                        default:
                            return false;
                    }
                }
                // Message 16 applies controller.looping to the current player. An
                // IllegalStateException is caught here, so the message still ends by returning
                // false.
                try {
                    MediaPlayer player13 = this.controller.mMediaPlayer;
                    if (player13 != null) {
                        player13.setLooping(this.controller.looping);
                    } else {
                        ParamChecks.throwUninitialized("mMediaPlayer");
                        throw null;
                    }
                } catch (IllegalStateException e) {
                    ParamChecks.checkNotNullParam("msg", "Player IllegalStateException: " + e + " ");
                }
                return false;
        }
    }
}
