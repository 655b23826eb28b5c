package app.editor.util;

/** The versions found for a module and the side chosen: -1 local, 1 remote, 0 none. */
public final class VersionResult {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
