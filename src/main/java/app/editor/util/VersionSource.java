package app.editor.util;

import android.content.Context;

/** Gives the local and the remote version of a named module; 0 means the module is absent. */
public interface VersionSource {

    int getLocalVersion(Context context, String name);

    int getRemoteVersion(Context context, String name, boolean force);
}
