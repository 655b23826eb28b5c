package gesture;

/**
 * Listener that the editor's gesture image view (and a PropertyRef) hold for the image's gestures;
 * its callers call no member of it yet.
 */
public interface GestureImageListener {
}
