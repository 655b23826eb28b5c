/*
 * An image kept as a plain file outside MediaStore. accept removes only the file, thumbnails come
 * through the app's FileProvider, and query URIs are file URIs built from filePath.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

import checks.ParamChecks;

public final class CacheImageItem extends ImageItem {
    @Override
    public final boolean accept(@NonNull ContentResolver resolver) {
        ParamChecks.checkParameter("resolver", resolver);
        String path = this.filePath;
        if (path != null) {
            File file = new File(path);
            // A missing file counts as already deleted and returns true. False comes only from a
            // null path or a failed delete.
            if (file.exists() && !file.delete()) {
                StringBuilder builder = new StringBuilder();
                builder.append("File.delete failed : ");
                builder.append(this.filePath);
                String message = builder.toString();
                ParamChecks.checkParameter("msg", message);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Nullable
    @Override
    public final Uri getThumbnailUri(@NonNull Context context) {
        String path = this.filePath;
        if (path != null) {
            File file = new File(path);
            String authority = context.getPackageName();
            // The authority is the package name plus ".fileprovider". The manifest's provider must
            // use that authority and cover the file's folder, or getUriForFile throws
            // IllegalArgumentException.
            authority = authority + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            return uri;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public final Uri getQueryUri() {
        // Gives a file URI rather than a content URI, so readers open the path directly.
        String path = this.filePath;
        if (path != null) {
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            return uri;
        } else {
            return null;
        }
    }

    /**
     * An empty item with id 0; every other field keeps its default.
     */
    protected CacheImageItem() {
        super(0);
    }

    public CacheImageItem(int id) {
        super(id);
    }

}
