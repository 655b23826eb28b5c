// Stand-in for Lottie's package-private ValueParser interface, which l1_2's point-parser role implements.
package u2;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public interface f0_2 {
    Object k(JsonReader reader, float scale) throws IOException;
}
