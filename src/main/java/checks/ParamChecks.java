package checks;

import java.util.Objects;

/**
 * The null and state checks that compiled Kotlin code runs on parameters, platform values and
 * lateinit properties. The many spellings below are the names the callers use for the same few
 * checks.
 */
public final class ParamChecks {
    public static final String EMPTY_PREFIX = "";

    private ParamChecks() {
    }

    private static <T extends Throwable> T sanitize(T throwable) {
        // The stack shows the caller, not this helper.
        StackTraceElement[] stack = throwable.getStackTrace();
        int i = 0;
        while (i < stack.length && ParamChecks.class.getName().equals(stack[i].getClassName())) {
            i++;
        }
        if (i > 0 && i < stack.length) {
            StackTraceElement[] rest = new StackTraceElement[stack.length - i];
            System.arraycopy(stack, i, rest, 0, rest.length);
            throwable.setStackTrace(rest);
        }
        return throwable;
    }

    /** A parameter declared non-null arrived null. */
    public static void checkParameter(String name, Object value) {
        if (value == null) {
            throw sanitize(new NullPointerException("Parameter specified as non-null is null: parameter " + name));
        }
    }

    public static void checkNotNullParameter(String name, Object value) {
        checkParameter(name, value);
    }

    public static void checkNotNullParam(String name, Object value) {
        checkParameter(name, value);
    }

    public static void checkParameterNotNull(String name, Object value) {
        checkParameter(name, value);
    }

    public static void checkParameterIsNotNull(String name, Object value) {
        checkParameter(name, value);
    }

    public static void requireParam(String name, Object value) {
        checkParameter(name, value);
    }

    public static void e(String name, Object value) {
        checkParameter(name, value);
    }

    /** A platform call declared non-null returned null. */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throw sanitize(new NullPointerException(expression + " must not be null"));
        }
    }

    public static void checkNotNullExpression(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpression(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpressionValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpressionValueIsNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkValueNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkNotNullValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void requireValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void requireNonNullNamed(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void d(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    /** The `!!` operator. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw sanitize(new NullPointerException());
        }
    }

    public static void checkNotNull(String name, Object value) {
        if (value == null) {
            throw sanitize(new NullPointerException(name + " must not be null"));
        }
    }

    public static void requireNonNull(Object value) {
        checkNotNull(value);
    }

    public static void b(Object value) {
        checkNotNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** A lateinit property was read before it was set. */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw sanitize(new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized"));
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void fail(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void n(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }
}
