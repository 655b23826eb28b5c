/*
 * Handler callback that serves one of several separate message flows, chosen by kind at
 * construction, with target holding the object that flow works on. Kind 0 finishes a background
 * inflation and may show a permission dialog, kind 1 passes connection requests to a
 * ConnectionManager, kinds 2 and 4 fire a long click on a scale image view, kind 3 tears down a
 * CompatVideoView's player, and kind 5 handles unbind and timeout messages for a ConnectionPool.
 * Any other kind goes to handleTimeout. The boolean returned tells the Handler whether the message
 * was consumed.
 */
package app.ui2;

import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.d_2;
import androidx.activity.i_2;
import androidx.appcompat.app.h_2;
import androidx.appcompat.app.k_2;
import androidx.appcompat.widget.AppCompatTextView;

import connection.ComponentKey;
import connection.ConnectionPool;
import app.connection.ServiceConnectionHolder;
import app.gallery.media.StrokeSmoother;
import app.model.MediaItemLists;
import app.model.ObjectHelper;
import app.wallpaper.PendingRequest;
import app.wallpaper.PermissionDialogListener;

import requests.ConnectionManager;
import requests.ConnectionRequest;

import com.fenvaro.lib.photos.editor.scaleview.SubsamplingScaleImageView;
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;

import text.HtmlCompat;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class MessageHandler implements Handler.Callback {

    // Selects which of the handled message kinds this callback serves
    public final int kind;
    /**
     * Object the selected flow acts on; its expected type depends on kind and is cast on each
     * message, so a mismatch fails with ClassCastException.
     */
    public final Object target;

    public MessageHandler(ConnectionPool connectionPool) {
        // A ConnectionPool always gets kind 5, the pool's unbind and timeout flow.
        this.kind = 5;
        this.target = connectionPool;
    }

    public MessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void handleTimeout(Message message) {
        // Only messages with what 0 are acted on; any other what returns without effect.
        if (message.what != 0) {
            return;
        }
        StrokeSmoother smoother = (StrokeSmoother) this.target;
        i_2.v(message.obj);
        synchronized (smoother.first) {
            i_2.v(smoother.third);
            throw null;
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = this.kind;
        boolean z = false;
        ComponentName componentName = null;
        switch (i) {
            case 0:
                // Completes a request posted by AsyncInflateThread: if background inflation failed
                // and left the view null, it is inflated again here, on this handler's thread,
                // with the inflater in smoother.first.
                InflateRequest inflateRequest = (InflateRequest) message.obj;
                StrokeSmoother smoother = (StrokeSmoother) this.target;
                if (inflateRequest.view == null) {
                    inflateRequest.view = ((LayoutInflater) smoother.first).inflate(inflateRequest.resId, inflateRequest.parent, false);
                }
                PendingRequest pendingRequest = inflateRequest.callback;
                View view = inflateRequest.view;
                k_2 hostActivity = pendingRequest.activity;
                ParamChecks.checkNotNullParameter("$this_showPermissionDialog", hostActivity);
                ParamChecks.checkNotNullParameter("view", view);
                // The dialog is built only on API 34 and above; on older versions the request is
                // still cleared and pooled below.
                if (Build.VERSION.SDK_INT >= 34) {
                    ObjectHelper objectHelper = new ObjectHelper(hostActivity);
                    objectHelper.setCustomView(view);
                    objectHelper.setCancelable(false);
                    h_2 createDialog = objectHelper.createDialog();
                    // When the pending request is enabled, the first option is hidden (visibility
                    // 8 is View.GONE) and the second option is relabelled to point to settings.
                    if (pendingRequest.enabled) {
                        View findViewById = view.findViewById(R.id.option1);
                        ParamChecks.checkExpressionValue("view.findViewById<RadioButton>(R.id.option1)", findViewById);
                        findViewById.setVisibility(8);
                        ((RadioButton) view.findViewById(R.id.option2)).setText(R.string.cgallery_goto_settings);
                    }
                    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.title);
                    // The title is the permission string formatted with the app's own label, then
                    // parsed as HTML.
                    String string = hostActivity.getString(hostActivity.getApplicationInfo().labelRes);
                    ParamChecks.checkExpressionValue("context.getString(contex\u2026applicationInfo.labelRes)", string);
                    String string2 = hostActivity.getString(R.string.cgallery_dialog_permission_title, string);
                    ParamChecks.checkExpressionValue("context.getString(\n     \u2026bel\n                    )", string2);
                    appCompatTextView.setText(Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(string2, 0) : Html.fromHtml(string2));
                    ((RadioGroup) view.findViewById(R.id.options)).setOnCheckedChangeListener(new PermissionDialogListener(hostActivity, createDialog));
                    Window window = createDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawableResource(17170445);
                    }
                    createDialog.show();
                }
                // The request pool lives on the AsyncInflateThread stored in smoother.third.
                AsyncInflateThread asyncInflateThread2 = (AsyncInflateThread) smoother.third;
                asyncInflateThread2.getClass();
                // Every field is reset before the request goes back to the pool, so a reused
                // request carries no stale view, parent, holder or callback.
                inflateRequest.callback = null;
                inflateRequest.holder = null;
                inflateRequest.parent = null;
                inflateRequest.resId = 0;
                inflateRequest.view = null;
                asyncInflateThread2.inflater.release(inflateRequest);
                return true;
            case 1:
                // With what 1 the manager connects the request and the message counts as handled;
                // with what 2 the request is dropped from the manager's handler but false is
                // returned, as it is for any other what.
                if (message.what == 1) {
                    ((ConnectionManager) this.target).connect((ConnectionRequest) message.obj);
                    z = true;
                } else if (message.what == 2) {
                    Object obj = this.target;
                    ConnectionRequest connectionRequest = (ConnectionRequest) message.obj;
                    ((ConnectionManager) obj).handler.remove(connectionRequest);
                }
                return z;
            case 2:
                if (message.what == 1) {
                    // On what 1, a set long-click listener fires once: the touch count is reset,
                    // the listener installed, performLongClick run and the listener cleared again;
                    // the message is consumed either way.
                    SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) this.target;
                    View.OnLongClickListener onLongClickListener = subsamplingScaleImageView.longClickListener;
                    if (onLongClickListener != null) {
                        subsamplingScaleImageView.touchCount = 0;
                        SubsamplingScaleImageView.setListener(subsamplingScaleImageView, onLongClickListener);
                        subsamplingScaleImageView.performLongClick();
                        SubsamplingScaleImageView.clearListener(subsamplingScaleImageView);
                    }
                }
                return true;
            case 3:
                int i2 = message.what;
                if (i2 == 1) {
                    // With what 1 a d_2 task is posted to the view's own handler rather than run
                    // here; what 2 only reads the view.
                    CompatVideoView compatVideoView = (CompatVideoView) this.target;
                    compatVideoView.getClass();
                    compatVideoView.handler.post(new d_2(19, this));
                } else if (i2 == 2) {
                    CompatVideoView compatVideoView2 = (CompatVideoView) this.target;
                    compatVideoView2.getClass();
                } else if (i2 == 3) {
                    CompatVideoView compatVideoView3 = (CompatVideoView) this.target;
                    // With what 3 the player is torn down: stopped if playing, then reset and
                    // released, and the field is set to null so later code sees no player. Every
                    // kind 3 path ends with false, leaving the message unconsumed.
                    MediaPlayer mediaPlayer = compatVideoView3.mediaPlayer;
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            compatVideoView3.mediaPlayer.stop();
                        }
                        compatVideoView3.mediaPlayer.reset();
                        compatVideoView3.mediaPlayer.release();
                        compatVideoView3.mediaPlayer = null;
                        return false;
                    }
                }
                break;
            case 4:
                if (message.what == 1) {
                    // Same long-click handling as kind 2, applied to the scale image view from the
                    // simple gallery widget package.
                    com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView subsamplingScaleImageView2 = (com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView) this.target;
                    View.OnLongClickListener onLongClickListener2 = subsamplingScaleImageView2.longClickListener;
                    if (onLongClickListener2 != null) {
                        subsamplingScaleImageView2.touchCount = 0;
                        com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView.setListener(subsamplingScaleImageView2, onLongClickListener2);
                        subsamplingScaleImageView2.performLongClick();
                        com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView.clearListener(subsamplingScaleImageView2);
                    }
                }
                return true;
            case 5:
                int i3 = message.what;
                // Kind 5 uses what 0 to drop an idle holder and what 1 to time out a pending
                // connection; any other what falls through to return false.
                if (i3 != 0) {
                    if (i3 == 1) {
                        Object obj2 = this.target;
                        ComponentKey componentKey = (ComponentKey) message.obj;
                        // The holder is looked up and changed while the pool's holders map is
                        // locked, so the lookup and the change happen as one step.
                        synchronized (((ConnectionPool) obj2).holders) {
                            Object obj3 = this.target;
                            ComponentKey componentKey2 = (ComponentKey) message.obj;
                            ServiceConnectionHolder serviceConnectionHolder = (ServiceConnectionHolder) ((ConnectionPool) obj3).holders.get(componentKey2);
                            // Only a holder still in state 3 is timed out. It is told it was
                            // disconnected, using its recorded component name or, when that is
                            // null, a name built from the key's package with the class name
                            // unknown.
                            if (serviceConnectionHolder != null && serviceConnectionHolder.state == 3) {
                                String valueOf = String.valueOf(componentKey2);
                                Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback " + valueOf, new Exception());
                                ComponentName componentName2 = serviceConnectionHolder.componentName;
                                if (componentName2 != null) {
                                    componentName = componentName2;
                                } else {
                                    componentKey.getClass();
                                    componentName = componentName2;
                                }
                                if (componentName == null) {
                                    String str = componentKey2.packageName;
                                    MediaItemLists.requireNonEmpty(str);
                                    componentName = new ComponentName(str, "unknown");
                                }
                                serviceConnectionHolder.onServiceDisconnected(componentName);
                            }
                        }
                        return true;
                    }
                } else {
                    Object obj4 = this.target;
                    ComponentKey componentKey3 = (ComponentKey) message.obj;
                    // The idle-holder check and its removal run under the same holders lock as the
                    // timeout branch.
                    synchronized (((ConnectionPool) obj4).holders) {
                        Object obj5 = this.target;
                        ComponentKey componentKey4 = (ComponentKey) message.obj;
                        ServiceConnectionHolder serviceConnectionHolder2 = (ServiceConnectionHolder) ((ConnectionPool) obj5).holders.get(componentKey4);
                        // A holder is dropped only when no listeners remain; if it is still bound,
                        // its pending what-1 messages for its config are cancelled, the service is
                        // unbound, and it is marked unbound with state 2 before it is removed from
                        // the map.
                        if (serviceConnectionHolder2 != null && serviceConnectionHolder2.listeners.isEmpty()) {
                            if (serviceConnectionHolder2.bound) {
                                serviceConnectionHolder2.parent.handler.removeMessages(1, serviceConnectionHolder2.config);
                                ConnectionPool connectionPool = serviceConnectionHolder2.parent;
                                connectionPool.contextHelper.unbind(connectionPool.context, serviceConnectionHolder2);
                                serviceConnectionHolder2.bound = false;
                                serviceConnectionHolder2.state = 2;
                            }
                            ((ConnectionPool) this.target).holders.remove(componentKey4);
                        }
                    }
                    return true;
                }
                break;
            default:
                // Kinds other than 0 to 5 go to handleTimeout, which expects a StrokeSmoother
                // target.
                handleTimeout(message);
                break;
        }
        return false;
    }
}
