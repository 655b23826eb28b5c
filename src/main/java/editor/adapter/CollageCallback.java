/*
 * Declares an empty interface; the collage edit holder casts an adapter tag to it before casting
 * that tag to the fragment.
 */
package editor.adapter;

public interface CollageCallback {
}
