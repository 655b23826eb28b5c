package adsapi;

import adresult.AdsResult;

/** Receives a loaded ad. */
public interface AdsResultListener {
    void onAdResult(AdsResult result);
}
