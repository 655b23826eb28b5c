/*
 * Disk cache factory whose directory factory gets the Context and the name
 * "image_manager_disk_cache".
 */
package image.cache;

import android.content.Context;

import com.google.android.gms.internal.measurement.k3_2;

public final class InternalDiskCacheFactory extends DiskCacheFactory {
    public InternalDiskCacheFactory(Context context) {
        super(new k3_2(context, 13, "image_manager_disk_cache"));
    }
}
