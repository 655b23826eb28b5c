// Stand-in for an internal class of Play Core's app-update library (the update service), as MultiRoleHolder's provider
// role passes it on.
package com.google.android.play.core.appupdate;

public class l_2 {
}
