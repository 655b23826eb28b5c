/*
 * Handler callback serving two kinds of owner, chosen by classId. With 0 it calls the observer's
 * dataSource.reload() for message 134 unless the static selfChange flag is set; any other id
 * treats target as a PipelineHandler, finds the task registered under msg.what, and hands msg.obj
 * to onResult when arg1 is 1 or to onError when arg1 is 2.
 */
package com.fenvaro.photos.gallery.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.gallery.pipeline.PipelineHandler;
import app.gallery.pipeline.PipelineTask;

public final class MessageDispatcher implements Handler.Callback {
    // 0: target is a ContentChangeObserver; otherwise a PipelineHandler.
    public final int classId;
    public final Object target;

    public MessageDispatcher(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (classId) {
            case 0:
                ContentChangeObserver contentChangeObserver = (ContentChangeObserver) target;
                // 134 is the delayed change message posted by ContentChangeObserver.
                if (msg.what == 134 && !ContentChangeObserver.selfChange) {
                    contentChangeObserver.dataSource.reload();
                }
                break;
            default:
                // A what with no registered task is ignored; an unknown arg1 is only logged.
                PipelineTask pipelineTask = (PipelineTask) ((PipelineHandler) target).taskMap.get(msg.what);
                if (pipelineTask != null) {
                    if (msg.arg1 == 1) {
                        pipelineTask.onResult(msg.obj);
                    } else if (msg.arg1 == 2) {
                        pipelineTask.onError(msg.obj);
                    } else {
                        Log.w("Pipeline", "received unknown message! " + msg.arg1);
                    }
                }
                break;
        }
        // Returning true marks the message handled, so the Handler's own handleMessage is skipped.
        return true;
    }
}
