package com.fenvaro.lib.photos.editor.widget;

import com.fenvaro.media.matrix.proc.base.ColorChannel;

/**
 * Lookup from ColorChannel ordinal to a switch label 1 to 4; a missing constant leaves its slot 0.
 */
public abstract class ChannelSwitchMap {

    // Maps channel ordinals to switch case labels
    public static final int[] $SwitchMap$com$fenvaro$media$matrix$proc$base$ColorChannel;

    static {
        int[] ordinals = new int[ColorChannel.values().length];
        // NoSuchFieldError is ignored so a ColorChannel without this constant still loads the
        // table.
        try {
            ordinals[ColorChannel.RGB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ColorChannel.RED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ColorChannel.GREEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ColorChannel.BLUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$fenvaro$media$matrix$proc$base$ColorChannel = ordinals;
    }
}
