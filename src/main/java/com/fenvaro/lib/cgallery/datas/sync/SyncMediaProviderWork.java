/*
 * Background Worker that queries every external image row in MediaStore and attaches a
 * MediaStoreObserver to the resulting cursor only for the span of doWork.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class SyncMediaProviderWork extends Worker {
    public SyncMediaProviderWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        // A null projection, selection and sort order ask for all columns of all rows, in the
        // provider's default order.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        ContentObserver contentObserver = new MediaStoreObserver(this, null);
        // Changes to the queried image content are reported to MediaStoreObserver through this
        // cursor registration while the cursor is open.
        try {
            cursor.registerContentObserver(contentObserver);
            return null;
        } finally {
            cursor.unregisterContentObserver(contentObserver);
            cursor.close();
        }
    }
}
