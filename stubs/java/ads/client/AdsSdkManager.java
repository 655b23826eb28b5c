// Stand-in for the Google Mobile Ads SDK's client singleton, as CompatUtils reads its request settings.
package ads.client;

import java.util.ArrayList;
import java.util.List;

public class AdsSdkManager {
    private static final AdsSdkManager INSTANCE = new AdsSdkManager();

    public final RequestSettings requestSettings = new RequestSettings();

    public static AdsSdkManager getInstance() {
        return INSTANCE;
    }

    /** The app-wide request configuration. */
    public static class RequestSettings {
        public final List<String> testDeviceIds = new ArrayList<>();
        public int childTreatmentTag = -1;
        public int underAgeTag = -1;
        public String maxContentRating;
    }
}
