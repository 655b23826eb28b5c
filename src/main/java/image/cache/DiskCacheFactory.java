/*
 * Base for disk cache factories, holding a directory factory and a fixed maximum of 250 MiB, which
 * is 262,144,000 bytes.
 */
package image.cache;

import com.google.android.gms.internal.measurement.k3_2;

public abstract class DiskCacheFactory {
    public final long maxSize = 250L * 1024 * 1024;
    public final k3_2 dirFactory;

    public DiskCacheFactory(k3_2 dirFactory) {
        this.dirFactory = dirFactory;
    }
}
