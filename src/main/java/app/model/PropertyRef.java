/*
 * Pairs a base path with a property key; the resolved path and handler are assigned later.
 */
package app.model;

import gesture.GestureImageListener;

/**
 * 属性引用包装
 */
public final class PropertyRef {

    public final JsonPath basePath;
    public final String key;
    public JsonPath resolvedPath;
    public GestureImageListener handler;

    public PropertyRef(JsonPath basePath, String key) {
        this.basePath = basePath;
        this.key = key;
    }
}
