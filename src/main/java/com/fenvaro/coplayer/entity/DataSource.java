/*
 * Parcelable description of one media source: a uri, file path, name, index, and optional file or
 * asset descriptors and extras. Only path, name, uri, the asset descriptor and index are written
 * to a parcel. The plain file descriptor and extras therefore stay null in any copy rebuilt
 * through CREATOR.
 */
package com.fenvaro.coplayer.entity;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileDescriptor;
import java.util.HashMap;

public class DataSource implements Parcelable {
    private int index;
    private Uri uri;
    private String name;
    private String path;
    private FileDescriptor fileDescriptor;
    private AssetFileDescriptor assetFileDescriptor;
    private HashMap<String, String> extras;

    /**
     * Reads fields in exactly the order writeToParcel writes them: path, name, uri, asset
     * descriptor, index. Changing one side needs the same change on the other.
     */
    protected DataSource(Parcel in) {
        path = in.readString();
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        assetFileDescriptor = in.readParcelable(AssetFileDescriptor.class.getClassLoader());
        index = in.readInt();
    }

    public DataSource(String name) {
        this.name = name;
    }

    public DataSource() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * CREATOR rebuilds instances through the protected parcel constructor.
     */
    public static final Creator<DataSource> CREATOR = new Creator<DataSource>() {
        @Override
        public DataSource createFromParcel(Parcel in) {
            return new DataSource(in);
        }

        @Override
        public DataSource[] newArray(int size) {
            return new DataSource[size];
        }
    };

    public AssetFileDescriptor getAssetFileDescriptor() {
        return assetFileDescriptor;
    }

    public String getName() {
        return name;
    }

    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        // The write flags are forwarded so nested parcelables see the same flags.
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(assetFileDescriptor, flags);
        dest.writeInt(index);
    }
}
