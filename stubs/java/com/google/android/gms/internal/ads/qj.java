// Stand-in for an internal class of the Google Mobile Ads SDK, as MultiRoleHolder's kind 14 holds it.
package com.google.android.gms.internal.ads;

public class qj {
}
