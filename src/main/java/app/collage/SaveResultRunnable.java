/*
 * Reports a save outcome to the owning task's lifecycle callback. A uri goes to onResult; without
 * one, a leftover file is deleted before onStart is called. Mode 0 and every other mode take
 * identical steps.
 */
package app.collage;

import android.net.Uri;

import java.io.File;

import files.FileUtils;

public final class SaveResultRunnable implements Runnable {
    public final int mode;
    public final FinalProcessingFragment owner;
    public final Uri resultUri;
    public final File tempFile;

    public SaveResultRunnable(FinalProcessingFragment finalProcessingFragment, Uri uri, File file, int mode) {
        this.mode = mode;
        this.owner = finalProcessingFragment;
        this.resultUri = uri;
        this.tempFile = file;
    }

    @Override
    public final void run() {
        int i = this.mode;
        File file = this.tempFile;
        Uri uri = this.resultUri;
        FinalProcessingFragment owner = this.owner;
        switch (i) {
            case 0:
                ResultCallback callback = owner.owner.lifecycle;
                // With no callback nothing is reported and the file is left in place.
                if (callback == null) break;
                if (uri != null) {
                    callback.onResult(uri);
                } else if (file.exists()) {
                    FileUtils.delete(file);
                    callback.onStart();
                }
                break;
            default:
                callback = owner.owner.lifecycle;
                if (callback == null) break;
                if (uri != null) {
                    callback.onResult(uri);
                } else if (file.exists()) {
                    FileUtils.delete(file);
                    callback.onStart();
                }
                break;
        }
    }
}
