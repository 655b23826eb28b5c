package app.provider;

/**
 * Names the folder under which the gallery keeps its private and recycle-bin directories: a
 * folder name, or an absolute path to use as it is.
 */
public interface GalleryDirProvider {
    String getPath();
}
