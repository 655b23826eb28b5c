package com.fenvaro.cutout.model;

import java.util.ArrayList;

/**
 * Saved state of a cutout edit, to restore it into a cutout view: the history lists, the drawn
 * bounds, the touch offset, the mode and the undo position.
 */
public class CutoutParameter {
    public ArrayList<CutoutData> allList;
    public ArrayList<CutoutData> visibleList;
    public float boundLeft;
    public float boundTop;
    public float boundRight;
    public float boundBottom;
    public float offset;
    public int operateMode;
    public int state;
    public int saveType;
    public boolean isPathEmpty = true;
    public int stackIndex;
}
