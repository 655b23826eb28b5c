/*
 * Accepts files whose name is "cpu" followed only by digits, applying the same test for every kind
 * value.
 */
package app.media;

import java.io.File;
import java.io.FileFilter;

public final class CpuDirFilter implements FileFilter {
    public final int kind;

    public CpuDirFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean accept(File file) {
        // Starts at 3 to skip the "cpu" prefix. For "cpu12" every later char is a digit, so the
        // file is accepted. For "cpufreq" index 3 is 'f', so it is rejected. Plain "cpu" passes
        // because the loop never runs. Character.isDigit also counts non-ASCII Unicode digits.
        int i = 3;
        boolean z = false;
        switch (this.kind) {
            case 0:
                String name = file.getName();
                if (name.startsWith("cpu")) {
                    while (i < name.length()) {
                        if (!Character.isDigit(name.charAt(i))) {
                            return false;
                        }
                        i++;
                    }
                    z = true;
                }
                return z;
            case 1:
                String name2 = file.getName();
                if (name2.startsWith("cpu")) {
                    while (i < name2.length()) {
                        if (!Character.isDigit(name2.charAt(i))) {
                            return false;
                        }
                        i++;
                    }
                    z = true;
                }
                return z;
            default:
                String name3 = file.getName();
                if (name3.startsWith("cpu")) {
                    while (i < name3.length()) {
                        if (!Character.isDigit(name3.charAt(i))) {
                            return false;
                        }
                        i++;
                    }
                    z = true;
                }
                return z;
        }
    }
}
