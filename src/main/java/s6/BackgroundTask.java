/*
 * Does one of two jobs, chosen by type. For type 0 it shows or hides the edit ad icon of a
 * GalleryDetailBottomControlBar. For any other type it refreshes a Firebase Installations entry:
 * it reads the stored entry under a shared lock, decides whether a new one is needed, then stores
 * and publishes the result.
 */
package s6;

import android.text.TextUtils;

import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;

import dd.h_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import sc.g_2;

import checks.ParamChecks;

import com.google.android.gms.internal.measurement.u_2;

public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object target;
    public final boolean force;

    public BackgroundTask(int type, Object target, boolean force) {
        this.type = type;
        this.target = target;
        this.force = force;
    }

    @Override
    public final void run() {
        int type = this.type;
        switch (type) {
            case 0: {
                GalleryDetailBottomControlBar galleryDetailBottomControlBar = (GalleryDetailBottomControlBar) this.target;
                int defaultValue = GalleryDetailBottomControlBar.DEFAULT_VALUE;
                ParamChecks.checkParameter("this$0", galleryDetailBottomControlBar);
                // 0 is View.VISIBLE and 8 is View.GONE, so force true shows the icon and false
                // hides it.
                galleryDetailBottomControlBar.getMEditAdIcon().setVisibility(this.force ? 0 : 8);
                return;
            }
            default: {
                dd.b_2 installations = (dd.b_2) this.target;
                boolean forceRefresh = this.force;
                Object lock = dd.b_2.m;
                installations.getClass();
                ed.a_2 entry;
                // The stored entry is read inside the synchronized block; if u_2.d returned a
                // non-null object, its q() is called in finally, so it also runs when the read
                // throws.
                synchronized (dd.b_2.m) {
                    g_2 app = installations.a;
                    app.a();
                    u_2 processLock = u_2.d(app.a);
                    try {
                        entry = installations.c.c();
                    } finally {
                        if (processLock != null) {
                            processLock.q();
                        }
                    }
                }
                ed.c_2 errorStatus;
                ed.a_2 updated;
                try {
                    errorStatus = ed.c_2.REGISTER_ERROR;
                    ed.c_2 status = entry.b;
                    // Entries marked REGISTER_ERROR or UNREGISTERED go through g; any other status
                    // goes through b, unless the entry is unexpired and no refresh was forced.
                    if (status != errorStatus && status != ed.c_2.UNREGISTERED) {
                        if (!forceRefresh) {
                            h_2 utils = installations.d;
                            utils.getClass();
                            boolean expired;
                            if (!TextUtils.isEmpty(entry.c)) {
                                // For example, with f_3 + e = 1000, the current time at 900
                                // seconds and h_2.b = 200, 1000 < 1100, so the entry counts as
                                // expired; an empty c always counts as expired.
                                long expiry = entry.f_3 + entry.e;
                                TimeUnit unit = TimeUnit.MILLISECONDS;
                                utils.a.getClass();
                                expired = expiry < unit.toSeconds(System.currentTimeMillis()) + h_2.b;
                            } else {
                                expired = true;
                            }
                            // Nothing to refresh while the stored entry is still valid
                            if (!expired) {
                                return;
                            }
                        }
                        updated = installations.b(entry);
                    } else {
                        updated = installations.g(entry);
                    }
                } catch (dd.e_2 exception) {
                    installations.h();
                    return;
                }
                // The new entry goes to e and k before its status decides the outcome:
                // REGISTER_ERROR, NOT_GENERATED and ATTEMPT_MIGRATION lead to h(), and any other
                // status leads to i().
                installations.e(updated);
                installations.k(entry, updated);
                // j receives the new entry's a only when its status is REGISTERED.
                if (updated.b == ed.c_2.REGISTERED) {
                    installations.j(updated.a);
                }
                ed.c_2 newStatus = updated.b;
                if (newStatus == errorStatus) {
                    new dd.e_2(dd.d_2.BAD_CONFIG);
                    installations.h();
                } else if (newStatus == ed.c_2.NOT_GENERATED || newStatus == ed.c_2.ATTEMPT_MIGRATION) {
                    new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                    installations.h();
                } else {
                    installations.i(updated);
                }
                return;
            }
        }
    }
}
