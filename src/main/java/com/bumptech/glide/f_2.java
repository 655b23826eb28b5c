package com.bumptech.glide;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * The device performance class the detail pager works out once per process (0 low, 1 medium,
 * 2 high, -1 unknown), and the sysfs/cpuinfo readers it uses.
 */
public final class f_2 {
    /** The class found; meaningful once j is set. */
    public static int i = -1;

    /** Whether the class has been worked out already. */
    public static boolean j;

    /** Accepts the per-core entries of /sys/devices/system/cpu ("cpu0", "cpu1", ...). */
    public static final FileFilter h = new FileFilter() {
        private final Pattern cpuName = Pattern.compile("cpu[0-9]+");

        @Override
        public boolean accept(File file) {
            return cpuName.matcher(file.getName()).matches();
        }
    };

    private f_2() {
    }

    /**
     * The number of cores in a sysfs range file such as "0-7" (8 cores), or -1 when the file cannot
     * be read or holds something else.
     */
    public static int n(String path) {
        try (FileInputStream stream = new FileInputStream(path)) {
            byte[] buffer = new byte[128];
            int read = stream.read(buffer);
            if (read <= 0) {
                return -1;
            }
            String text = new String(buffer, 0, read).trim();
            if (!text.startsWith("0-")) {
                return -1;
            }
            return Integer.parseInt(text.substring(2)) + 1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The whole number that follows index in the buffer (the value of a "cpu MHz : 1804.800"
     * line), or -1 when no digit follows before the end of the line.
     */
    public static int i(byte[] buffer, int index) {
        int pos = index;
        while (pos < buffer.length && buffer[pos] != '\n') {
            if (Character.isDigit(buffer[pos])) {
                int end = pos + 1;
                while (end < buffer.length && Character.isDigit(buffer[end])) {
                    end++;
                }
                return Integer.parseInt(new String(buffer, pos, end - pos, StandardCharsets.US_ASCII));
            }
            pos++;
        }
        return -1;
    }
}
