package com.fenvaro.cutout.model;

import java.util.ArrayList;

/**
 * Saved state of a cutout edit, to restore it into a cutout view: the whole history and its
 * applied part, the drawn (crop) bounds, the touch offset, the mode, the undo position and state,
 * and what the editor shows (paint, shape picked).
 */
public class CutoutParameter {
    public final ArrayList<CutoutData> allCutouts = new ArrayList<>();
    public final ArrayList<CutoutData> appliedCutouts = new ArrayList<>();
    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;
    public float offset;
    public int operateMode;
    /** 3 no history, 2 at the latest step, 1 undone to the start, 0 in between. */
    public int actionState = 3;
    public int saveType;
    public boolean isPathEmpty = true;
    public int stepIndex;
    public boolean useAi;
    public boolean startState;
    public boolean saveState;
    public boolean finished;
    public String savePath;
    public boolean showPoint;
    public int paintColor;
    public float paintSize;
    public int shapePosition;
    public int shapeTitlePosition;
}
