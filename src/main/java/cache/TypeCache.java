/*
 * Maps a key of three classes to a ComponentEntry and locks on the map itself for every write.
 * When put receives a null entry, it stores a shared placeholder built from Object.class in its
 * place, so put never stores null. The pendingValue reference starts out empty.
 */
package cache;

import com.google.android.gms.internal.ads.qj;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import collection.EntryMap;

import keys.TypeKey;

import components.ComponentEntry;
import components.ComponentDescriptor;

public final class TypeCache {

    // Fallback stored when put() receives no entry.
    public static final ComponentEntry defaultEntry = new ComponentEntry(Object.class, Object.class, Object.class,
            Collections.singletonList(
                    new ComponentDescriptor(
                            Object.class,
                            Object.class,
                            Object.class,
                            Collections.emptyList(),
                            new qj(),
                            null
                    )
            ),
            null
    );
    public final EntryMap entries;
    public final AtomicReference pendingValue;

    public TypeCache() {
        this.entries = new EntryMap();
        this.pendingValue = new AtomicReference<>();
    }

    public void put(Class vhClass, Class viewClass, Class dataClass, ComponentEntry invoker) {
        // Locking on entries makes concurrent puts run one at a time.
        synchronized (entries) {
            entries.put(new TypeKey(vhClass, viewClass, dataClass),
                    invoker == null ? defaultEntry : invoker);
        }
    }

}
