package json;

import android.util.JsonWriter;

import java.io.IOException;

/** A model object that writes itself into the editor's project JSON. */
public interface JsonSerializable {

    void serialize(JsonWriter writer) throws IOException;
}
