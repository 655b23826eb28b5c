/*
 * Represents one node in a chain of serialization path nodes linked to their parents, and renders
 * the chain as text such as $.items[2].name.
 */
package app.model;

import java.lang.reflect.Type;

/**
 * 序列化路径节点
 */
public final class JsonPath {
    public final JsonPath parent;
    public Object value;
    public Type javaType;
    public final Object keyName;

    public transient String cachedString;  // 缓存路径字符串

    public JsonPath(JsonPath parent, Object value, Object keyName) {
        this.parent = parent;
        this.value = value;
        this.keyName = keyName;
    }

    @Override
    public final String toString() {
        // Each node renders once and caches the result. For example, root "$", then key "items",
        // then Integer 2 give "$.items[2]". Only Integer keys get brackets; any other key type is
        // joined with a dot.
        if (cachedString == null) {
            if (parent == null) {
                cachedString = "$";
            } else {
                if (keyName instanceof Integer) {
                    cachedString = parent.toString() + "[" + keyName + "]";
                } else {
                    cachedString = parent.toString() + "." + keyName;
                }
            }
        }
        return cachedString;
    }
}
