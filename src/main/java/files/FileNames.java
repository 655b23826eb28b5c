package files;

/**
 * File name helpers: base name and extension of a file name or path.
 */
public final class FileNames {

    private FileNames() {
    }

    /** The name without its last extension and without any folders. */
    public static String getBaseName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /** The folder part of a path, ending in a separator when withSeparator is set; null without one. */
    public static String parentPath(String path, boolean withSeparator) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        if (slash < 0) {
            return null;
        }
        return withSeparator ? path.substring(0, slash + 1) : path.substring(0, slash);
    }

    /** The file name of a path, with its extension and without any folders. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The text after the last dot of the file name, or "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public static String extensionOf(String name) {
        return getExtension(name);
    }

    /** The folder path, ending in a separator when withSeparator is set and without one otherwise. */
    public static String withSeparator(String dir, boolean withSeparator) {
        boolean ends = dir.endsWith("/");
        if (withSeparator) {
            return ends ? dir : dir + "/";
        }
        return ends ? dir.substring(0, dir.length() - 1) : dir;
    }
}
