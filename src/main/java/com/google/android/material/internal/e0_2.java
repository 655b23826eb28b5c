package com.google.android.material.internal;

import java.util.Locale;

/**
 * The gallery's file-size text (detail dialog, viewer drag panel, clean screen): bytes below
 * 1 KB as "B", then KB, MB and GB with two decimals, e.g. 3,145,728 gives "3.00 MB".
 */
public final class e0_2 {
    private e0_2() {
    }

    public static String p(long size) {
        if (size < 1024L) {
            return size + " B";
        }
        double value = size / 1024.0d;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        while (value >= 1024.0d && unit < units.length - 1) {
            value /= 1024.0d;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
