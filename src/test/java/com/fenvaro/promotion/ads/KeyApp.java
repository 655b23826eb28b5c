package com.fenvaro.promotion.ads;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application of the ads tests: the app's AbstractApplication, recording which key codes the
 * loaders ask for, with the remove-ads state settable.
 */
public class KeyApp extends AbstractApplication {
    public final List<Integer> askedCodes = new ArrayList<>();
    public boolean adsEnabled = true;

    @Override
    public String getAdsKey(int source, int type) {
        askedCodes.add(type);
        return "key-" + source + "-" + type;
    }

    @Override
    public boolean isAdsEnabled() {
        return adsEnabled;
    }
}
