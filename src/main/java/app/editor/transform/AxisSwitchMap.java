/*
 * Maps each FlipDirection constant's ordinal to a fixed case number from 1 to 4, so a switch can
 * index this array by ordinal and still get a stable case number if the enum's order changes.
 */
package app.editor.transform;

import editor.flip.FlipDirection;

// ordinal lookup used by switches over FlipDirection
public abstract class AxisSwitchMap {
    /**
     * Sized to the enum when the class loads. Any slot not assigned below keeps the default 0,
     * which matches no case.
     */
    public static final int[] $SwitchMap$editor$flip$FlipDirection = new int[FlipDirection.values().length];

    static {
        // A constant absent at run time raises NoSuchFieldError, which is skipped so that its slot
        // stays 0.
        try {
            $SwitchMap$editor$flip$FlipDirection[FlipDirection.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$editor$flip$FlipDirection[FlipDirection.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$editor$flip$FlipDirection[FlipDirection.VERTICAL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$editor$flip$FlipDirection[FlipDirection.BOTH.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
    }
}
