/*
 * Writes a Json value's already-serialized text straight to the context's writer, with no quoting
 * or escaping; INSTANCE is a shared, stateless instance.
 */
package app.json;

import serializer.ObjectWriter;
import serializer.SerializeContext;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public final class JsonSerializer implements ObjectWriter {
  public static final JsonSerializer INSTANCE = new JsonSerializer();

  @Override public final void write2(SerializeContext gen,
      Object value, Object tag, Type type, int features) {
    gen.getWriter().write(((Json)value).value());
  }
}
