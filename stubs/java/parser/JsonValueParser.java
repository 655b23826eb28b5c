// Stand-in for Lottie's package-private ValueParser interface, which CompatUtils (colour) and l1_2 (point) implement.
package parser;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public interface JsonValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
