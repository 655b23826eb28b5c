package com.fenvaro.lib.photos.editor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenvaro.photos.imageprocs.ProcessingService;

import app.collage.ServiceBinder;

/**
 * The editor's link to ProcessingService: once bound, the activity gets the service and its edit
 * history, and the opened images are loaded; on disconnect the service is dropped.
 */
public final class ProcessingConnection implements ServiceConnection {
    public final PhotoEditorActivity activity;

    public ProcessingConnection(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ProcessingService service = ((ServiceBinder) binder).service;
        activity.processingService = service;
        activity.editHistory = service.imagePool;
        PhotoEditorActivity.prepareEditorContent(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.processingService = null;
    }
}
