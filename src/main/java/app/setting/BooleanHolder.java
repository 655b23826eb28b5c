/*
 * Immutable holder for a single boolean flag set at construction.
 */
package app.setting;

public final class BooleanHolder {

    public final boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
