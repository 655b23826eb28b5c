/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package editor.adapter;

public interface EditorMarker {
}
