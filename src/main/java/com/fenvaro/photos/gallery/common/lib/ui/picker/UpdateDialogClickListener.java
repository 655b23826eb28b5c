package com.fenvaro.photos.gallery.common.lib.ui.picker;

import android.app.Activity;
import android.content.DialogInterface;






import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;




import tasks.TaskSource;

import updateservice.ServiceClient;

/**
 * Kinds 2 and up of PickerDialogClickListener (the dialog listener shared by several dialogs):
 * 2 closes the feedback screen, any higher kind completes a pending in-app update. Nothing in this
 * tree builds these kinds; the class stays out of the build with the promotion library and the
 * Play update internals it needs.
 */
public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public UpdateDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 2: {
                Activity activity = (FeedbackActivity) this.target;
                int flags = FeedbackActivity.FLAGS;
                activity.finish();
                return;
            }
            default:
                // Any kind other than 0, 1 or 2 expects an update manager target and asks it to
                // complete a pending update.
                com.google.android.play.core.appupdate.f_2 updateManager = (com.google.android.play.core.appupdate.f_2) ((com.google.android.play.core.appupdate.b_2) this.target);
                String packageName = updateManager.c.getPackageName();
                com.google.android.play.core.appupdate.l_2 updateService = updateManager.a;
                ServiceClient serviceClient = updateService.a;
                // With no service client the update request is not sent, but the dialog is still
                // dismissed below.
                if (serviceClient == null) {
                    com.google.android.play.core.appupdate.l_2.c();
                } else {
                    Object[] args = {packageName};
                    com.google.android.play.core.appupdate.l_2.e.e("completeUpdate(%s)", args);
                    TaskSource taskSource = new TaskSource();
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
