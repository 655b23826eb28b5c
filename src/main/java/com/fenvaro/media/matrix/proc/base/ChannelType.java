/*
 * The four curve channels; CurveRenderer indexes its per-channel curves by these ordinals.
 */
package com.fenvaro.media.matrix.proc.base;

public enum ChannelType {
    RGB,
    RED,
    GREEN,
    BLUE
}
