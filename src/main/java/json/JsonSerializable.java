package json;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import app.collage.RenderStage;

/**
 * A model object that writes itself into the editor's project JSON. Objects that can be read back
 * override deSerialize; getSerializationName is the key they are stored under.
 */
public interface JsonSerializable {

    void serialize(JsonWriter writer) throws IOException;

    default Object deSerialize(JSONObject json, RenderStage stage) {
        return null;
    }

    default String getSerializationName() {
        return getClass().getSimpleName();
    }

    default boolean isDeSerializing() {
        return false;
    }
}
