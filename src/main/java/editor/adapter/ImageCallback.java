/*
 * Declares an empty interface with no methods, so it carries only a type.
 */
package editor.adapter;

public interface ImageCallback {
}
