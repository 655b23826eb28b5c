/*
 * Handles a dialog button click by branching on the kind value given at construction, and casts
 * target to the type that branch expects. Kind 0 expects a PickerFragment, 1 an ErrorListener, 2 a
 * FeedbackActivity, and any other value an update-manager object, so a kind paired with the wrong
 * target fails with ClassCastException on click. For kind 0, the button index chooses between
 * copying and moving the fragment's selected items into its albumName, behind a progress dialog.
 * The default branch logs completeUpdate for the app's package, posts the request to the service
 * client's handler, and dismisses the dialog.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker;

import android.app.Activity;
import android.content.DialogInterface;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.simple.viewmodel.CopyMediaJob;
import com.fenvaro.photos.gallery.simple.viewmodel.MoveMediaJob;
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel;
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;
import com.google.android.gms.internal.consent_sdk.y_2;

import androidx.core.os.BuildCompat;

import gallery.dialog.ProgressDialog;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

import photo.gallery.editor.R;

import app.dismiss.ErrorListener;

import tasks.TaskSource;

import updateservice.ServiceClient;

public final class PickerDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * kind selects the onClick branch, and target is the object that branch casts and acts on.
     * Both are fixed at construction.
     */
    public final int kind;
    public final Object target;

    public PickerDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                PickerFragment fragment = (PickerFragment) this.target;
                int flags = PickerFragment.DEFAULT_NEE_UPDATE;
                ParamChecks.checkParameter("this$0", fragment);
                String targetPath = fragment.albumName;
                // With no album name the click does nothing, and no progress dialog is shown.
                if (targetPath != null) {
                    ArrayList list = fragment.selectedItems;
                    // Index 0 copies and index 1 moves; any other index does nothing. For example,
                    // which = 1 on a device below Android 11 shows the dialog and then launches
                    // MoveMediaJob.
                    if (which != 0) {
                        if (which == 1) {
                            ProgressDialog progressDialog = fragment.mProgressDialog;
                            // If throwUninitialized were to return, the following throw null would
                            // still stop the method with a NullPointerException.
                            if (progressDialog == null) {
                                ParamChecks.throwUninitialized("mProgressDialog");
                                throw null;
                            }
                            progressDialog.setTitleText(R.string.fenvaro_waiting_copying);
                            progressDialog.show();
                            // From Android 11 on, the selection is copied into the fragment's
                            // pendingItems, which is cleared first so that earlier entries do not
                            // linger. That list is then passed on instead of a MoveMediaJob being
                            // started here.
                            if (BuildCompat.isAtLeastR()) {
                                ArrayList pendingItems = fragment.pendingItems;
                                pendingItems.clear();
                                pendingItems.addAll(list);
                                y_2.B(fragment, pendingItems, 8);
                            } else {
                                SampleViewModel viewModel = fragment.getViewModel();
                                ParamChecks.checkParameter("mediaItems", list);
                                // launch returns at once, so the progress dialog stays up while
                                // the job runs in viewModelScope, which is cancelled when the view
                                // model is cleared.
                                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new MoveMediaJob(viewModel, targetPath, list).invoke(continuation));
                            }
                        }
                    } else {
                        ProgressDialog progressDialog = fragment.mProgressDialog;
                        if (progressDialog == null) {
                            ParamChecks.throwUninitialized("mProgressDialog");
                            throw null;
                        }
                        progressDialog.setTitleText(R.string.fenvaro_waiting_copying);
                            progressDialog.show();
                        SampleViewModel viewModel = fragment.getViewModel();
                        ParamChecks.checkParameter("mediaItems", list);
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new CopyMediaJob(viewModel, targetPath, list).invoke(continuation));
                    }
                }
                return;
            }
            // The error dialog's OK: while a media player exists, the view's completion listener
            // is told; the work is posted to the view's handler rather than run here.
            case 1: {
                ErrorListener listener = (ErrorListener) this.target;
                CompatVideoView videoView = listener.view;
                if (videoView.mMediaPlayer != null) {
                    videoView.mHandler.post(() -> {
                        // The listener and mMediaPlayer are read when the posted runnable runs,
                        // not when it is posted, so either may have changed since the check above.
                        if (videoView.mOnCompletionListener != null) {
                            videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
                        }
                    });
                }
                return;
            }
            case 2: {
                Activity activity = (FeedbackActivity) this.target;
                int flags = FeedbackActivity.FLAGS;
                activity.finish();
                return;
            }
            default:
                com.google.android.play.core.appupdate.f_2 updateManager = (com.google.android.play.core.appupdate.f_2) ((com.google.android.play.core.appupdate.b_2) this.target);
                String packageName = updateManager.c.getPackageName();
                com.google.android.play.core.appupdate.l_2 updateService = updateManager.a;
                ServiceClient serviceClient = updateService.a;
                // Without a service client, the static c() is called instead and no request is
                // posted. The dialog is still dismissed below.
                if (serviceClient == null) {
                    com.google.android.play.core.appupdate.l_2.c();
                } else {
                    Object[] args = {packageName};
                    com.google.android.play.core.appupdate.l_2.e.e("completeUpdate(%s)", args);
                    TaskSource taskSource = new TaskSource();
                    // The inner request, built from the update service and the package name, is
                    // wrapped by an outer one built from the service client. Only the outer
                    // request is posted, so the work runs on that handler rather than inside
                    // onClick.
                    com.google.android.play.core.appupdate.h_2 request = new com.google.android.play.core.appupdate.h_2(updateService,
                            taskSource, taskSource, packageName, 1);
                    com.google.android.play.core.appupdate.h_2 postedRequest = new com.google.android.play.core.appupdate.h_2(serviceClient,
                            taskSource, taskSource, request, 2);
                    serviceClient.getHandler().post(postedRequest);
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
