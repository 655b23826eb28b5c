// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package adsapi;

/** An ad request as a query-info load takes it: request is the SDK's internal form. */
public class AdLoadListenerAdapter {
    public Object request;
}
