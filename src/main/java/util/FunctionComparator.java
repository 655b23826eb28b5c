/*
 * Adapts a Kotlin two-argument function to a Comparator, so a lambda can be passed wherever a
 * Comparator is expected.
 */
package util;

import kotlin.jvm.functions.Function2;

import java.util.Comparator;

import checks.ParamChecks;

public final class FunctionComparator<T> implements Comparator<T> {

    public final Function2 function;


    public FunctionComparator(Function2 function) {
        this.function = function;
    }

    @Override
    public final int compare(T p1, T p2) {
        ParamChecks.checkNotNullParameter("$tmp0", function);
        // The function must return a Number; its int value is the comparison result, so a returned
        // -3L gives -3.
        return ((Number) function.invoke(p1, p2)).intValue();
    }
}
