package app.format;

/** String building for index messages. */
public final class LayoutUtils {

    /** Joins a label, a number, a second label and a second number into one string. */
    public static String join(String first, int a, String second, int b) {
        return first + a + second + b;
    }
}
