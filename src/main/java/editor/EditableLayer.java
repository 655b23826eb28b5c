package editor;

import java.util.List;

import config.AdRequestConfig;

/**
 * The layer that holds the photos of the current editor mode (single image, poster, splicing or
 * free layout); effect panels preview and apply their filters through it.
 */
public interface EditableLayer {

    /** The images or cells the mode shows, in order. */
    List getImageData();

    /** Preview tasks that render the given filters on every image. */
    List createTasks(List filters, AdRequestConfig config);

    /** Tasks that apply the given filters for good; useOriginal starts from the unedited image. */
    List createApplyTasks(List filters, boolean useOriginal);
}
