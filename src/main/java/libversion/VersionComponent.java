/*
 * Builds components on request from a container: kind 0 produces a LibraryVersion whose version
 * string is read from the device or app at creation time, and every other kind delegates to the
 * creator of a wrapped ComponentSpec inside a named trace section. The name field is the library
 * name in the first case and the trace label in the second.
 */
package libversion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import androidx.appcompat.widget.g4_2;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentCreator;
import components.ComponentSpec;
import platform.AppInfoSource;

public final class VersionComponent implements ComponentCreator {
    public final int kind;
    public final String name;
    public final Object payload;

    public VersionComponent(int i, Object obj, String str) {
        this.kind = i;
        this.name = str;
        this.payload = obj;
    }

    /**
     * The payload must be a VersionSource for kind 0 and a ComponentSpec otherwise; a mismatch
     * throws ClassCastException.
     */
    @Override
    public Object create(g4_2 container) {
        switch (this.kind) {
            case 0: {
                VersionSource versionSource = (VersionSource) this.payload;
                Context context = (Context) container.a(Context.class);
                String version;
                // Type 8 reports the target SDK, 9 the minimum SDK, 10 the device form factor and
                // any other type the installer package name; every branch falls back to an empty
                // string because LibraryVersion rejects null.
                switch (((AppInfoSource) versionSource).type) {
                    case 8: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            version = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        version = "";
                        break;
                    }
                    case 9: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // minSdkVersion is read only on API 24 or later; older devices get an
                        // empty string.
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                            version = String.valueOf(applicationInfo.minSdkVersion);
                            break;
                        }
                        version = "";
                        break;
                    }
                    case 10: {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Form factors are tested in the order tv, watch, auto, embedded, so a
                        // device reporting several features gets the first match; embedded is
                        // checked only on API 26 or later.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            version = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            version = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            version = "auto";
                            break;
                        }
                        if (sdkInt >= 26 && context.getPackageManager()
                                .hasSystemFeature("android.hardware.type.embedded")) {
                            version = "embedded";
                            break;
                        }
                        version = "";
                        break;
                    }
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            // A non-null installer name is passed through
                            // FirebaseCommonRegistrar.a before use.
                            version = FirebaseCommonRegistrar.a(installerPackageName);
                            break;
                        }
                        version = "";
                        break;
                    }
                }
                return new LibraryVersion(this.name, version);
            }
            default: {
                String str = this.name;
                ComponentSpec componentSpec = (ComponentSpec) this.payload;
                // The finally block ends the trace section even when the creator throws, keeping
                // begin and end paired.
                try {
                    Trace.beginSection(str);
                    return componentSpec.creator.create(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }
}
