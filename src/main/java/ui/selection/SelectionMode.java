/*
 * RANGE selects a block between the anchor and the finger; PATH toggles each item the finger
 * enters.
 */
package ui.selection;

public enum SelectionMode {
    RANGE, PATH
}
