// Stand-in for an internal class of the UMP consent SDK (the consent request it sends; R8 put it among the Mobile Ads
// internals), as MultiRoleHolder.buildConsentRequest fills it. Nothing is sent.
package com.google.android.gms.internal.ads;

import java.util.List;

public class ep {
    /** App id. */
    public String x;
    /** Advertising id. */
    public String y;
    /** Device info. */
    public Object A;
    /** Language tag. */
    public String B;
    /** Under the age of consent. */
    public boolean C;
    /** Stored consent values. */
    public Object D;
    /** Screen info. */
    public Object E;
    /** App info. */
    public Object F;
    /** SDK info. */
    public Object G;
    /** Debug runtime info types. */
    public List H;
}
