// Stand-in for the Google Mobile Ads SDK's ad request builder state, as CompatUtils.buildAdRequestParcel reads it.
package ads.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdRequestParams {
    public Date date;
    public int gender = -1;
    public final Set<String> keywords = new HashSet<>();
    public final Set<String> testDevices = new HashSet<>();
    public final Bundle networkExtras = new Bundle();
    public final Bundle targeting = new Bundle();
    public final Set<String> categoryExclusions = new HashSet<>();
    public final List<String> contentUrls = new ArrayList<>();
    public boolean designedForFamilies;
    public int childTreatmentTag = -1;
    public int httpTimeout = 60000;
}
