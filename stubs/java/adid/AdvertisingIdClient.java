// Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier), as
// MultiRoleHolder.buildConsentRequest calls it. There are no Play services here: every lookup fails.
package adid;

import android.content.Context;

import adiderrors.AdIdException;
import adiderrors.GoogleNotAvailableException;

import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /** The advertising id info; always fails with GoogleNotAvailableException. */
    public static Info getInfo(Context context) throws IOException, AdIdException, GoogleNotAvailableException {
        throw new GoogleNotAvailableException();
    }

    public static final class Info {
        public String id;
    }
}
