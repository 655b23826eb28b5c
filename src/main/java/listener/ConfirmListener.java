package listener;

/**
 * What a gallery dialog runs when its confirm button is pressed.
 */
public interface ConfirmListener {
}
