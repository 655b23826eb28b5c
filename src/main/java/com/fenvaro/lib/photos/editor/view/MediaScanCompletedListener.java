/*
 * A callback for MediaScannerConnection.scanFile that takes no action when a scan completes.
 */
package com.fenvaro.lib.photos.editor.view;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String s, Uri uri) {
    }
}
