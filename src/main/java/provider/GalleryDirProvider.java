package provider;

/** Supplies the folder the gallery keeps its own files in. */
public interface GalleryDirProvider {
    String getPath();
}
