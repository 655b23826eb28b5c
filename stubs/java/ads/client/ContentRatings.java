// Stand-in for the Google Mobile Ads SDK's content rating order, as CompatUtils picks the strictest one.
package ads.client;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class ContentRatings {
    private static final List<String> ORDER = Arrays.asList("", "G", "PG", "T", "MA");

    /** Orders ratings from none (null, unknown, "") up to MA. */
    public static final Comparator<String> COMPARATOR = (a, b) -> Integer.compare(ORDER.indexOf(a), ORDER.indexOf(b));

    private ContentRatings() {
    }
}
