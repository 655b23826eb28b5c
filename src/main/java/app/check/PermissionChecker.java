package app.check;

import android.content.Context;

import com.alibaba.fastjson.f_2;

public interface PermissionChecker {

    /**
     * Returns whether the parsed input applies in the given context; the rule for a match is left
     * to each implementation.
     */
    boolean matches(f_2 input, Context ctx);
}
