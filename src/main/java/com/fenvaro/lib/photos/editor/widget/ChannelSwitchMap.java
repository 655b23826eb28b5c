package com.fenvaro.lib.photos.editor.widget;

import com.fenvaro.media.matrix.proc.base.ChannelType;

/**
 * Lookup from ChannelType ordinal to a switch label 1 to 4; a missing constant leaves its slot 0.
 */
public abstract class ChannelSwitchMap {

    // Maps channel ordinals to switch case labels
    public static final int[] $SwitchMap$com$fenvaro$media$matrix$proc$base$ChannelType;

    static {
        int[] ordinals = new int[ChannelType.values().length];
        // NoSuchFieldError is ignored so a ChannelType without this constant still loads the
        // table.
        try {
            ordinals[ChannelType.RGB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ChannelType.RED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ChannelType.GREEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ChannelType.BLUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$fenvaro$media$matrix$proc$base$ChannelType = ordinals;
    }
}
