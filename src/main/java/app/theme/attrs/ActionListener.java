/*
 * Contract for an object with a settable label, an enabled state and a reset.
 */
package app.theme.attrs;

public interface ActionListener {
    String getLabel();
    boolean isEnabled();
    void reset();
    void setLabel(String label);
}
