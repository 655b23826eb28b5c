/*
 * Derives grid sizes from the system display metrics, independent of any window, and maps between
 * span counts and sizes through the shared sizeMap. gapPx starts at 0 and sizeMap starts empty;
 * while sizeMap is empty, mapSize returns its argument and snapToGridSize changes nothing.
 */
package app.util;

import android.content.res.Resources;

import java.util.LinkedHashMap;

import app.theme.ThemeHelper;

public abstract class ScreenUtil {
    public static int gapPx;
    public static final LinkedHashMap sizeMap = new LinkedHashMap<>();

    public static final int getGridCellSize(int spanCount, int orientation) {
        // Orientation 1 puts the shorter side first: on 1080×2400 with span 3 it gives
        // (1080/3)×(2400/3) = 360×800 = 288,000; other orientations swap the sides, and span 0
        // throws ArithmeticException.
        return ((orientation == 1 ? Math.min(Resources.getSystem().getDisplayMetrics().heightPixels, Resources.getSystem().getDisplayMetrics().widthPixels) : Math.max(Resources.getSystem().getDisplayMetrics().heightPixels, Resources.getSystem().getDisplayMetrics().widthPixels)) / spanCount) * ((orientation == 1 ? Math.max(Resources.getSystem().getDisplayMetrics().heightPixels, Resources.getSystem().getDisplayMetrics().widthPixels) : Math.min(Resources.getSystem().getDisplayMetrics().heightPixels, Resources.getSystem().getDisplayMetrics().widthPixels)) / spanCount);
    }

    public static final int getItemSizeWithGap(int spanCount, int orientation) {
        // Orientation 1 splits the longer side: 2400 px with span 4 and gapPx 10 gives (2400 - 30)
        // / 4 = 592.
        return ((orientation == 1 ? Math.max(Resources.getSystem().getDisplayMetrics().heightPixels, Resources.getSystem().getDisplayMetrics().widthPixels) : Math.min(Resources.getSystem().getDisplayMetrics().heightPixels, Resources.getSystem().getDisplayMetrics().widthPixels)) - ((spanCount - 1) * gapPx)) / spanCount;
    }

    public static final int mapSize(int i) {
        Integer num = (Integer) sizeMap.get(Integer.valueOf(i));
        return num != null ? num.intValue() : i;
    }

    public static final int getRotationMode(int i) {
        // 3 and any other value besides 5 or 8 both give 2 in compact mode and 3 otherwise; 5
        // gives 3 and 8 gives 5 in either mode.
        if (i != 3) {
            if (i == 5) {
                return 3;
            }
            if (i == 8) {
                return 5;
            }
            if (!ThemeHelper.isCompactMode()) {
                return 3;
            }
        } else if (!ThemeHelper.isCompactMode()) {
            return 3;
        }
        return 2;
    }

    public static final int snapToGridSize(int i) {
        int result = i;
        for (int key = 2; key < 9; key++) {
            Integer num = (Integer) sizeMap.get(Integer.valueOf(key));
            if (num != null) {
                int intValue = num.intValue();
                // The last key from 2 to 8 within tolerance wins, the tolerance being from 2 below
                // i to 1 above it; with {3:120, 4:119}, i of 119 matches both keys and returns 4.
                if (intValue == i || (intValue < i && Math.abs(i - intValue) <= 2)
                        || (intValue > i && Math.abs(i - intValue) <= 1)) {
                    result = key;
                }
            }
        }
        return result;
    }
}
