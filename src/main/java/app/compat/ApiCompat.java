package app.compat;

import java.util.Map;

/**
 * Calls of newer java.util APIs (API 24+) that callers guard by version.
 */
public final class ApiCompat {
    private ApiCompat() {
    }

    public static Object replace(Map map, Object key, Object value) {
        return map.replace(key, value);
    }
}
