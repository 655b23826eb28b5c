/*
 * Decides whether a JSON input matches a condition, with an Android context.
 */
package app.check;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface PermissionChecker {

    boolean matches(JSONObject input, Context ctx);
}
