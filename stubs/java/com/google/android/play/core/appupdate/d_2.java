// Stand-in for an internal class of Play Core's app-update library (the update info source), as MultiRoleHolder's
// provider role reads it from its provider.
package com.google.android.play.core.appupdate;

public class d_2 {
}
