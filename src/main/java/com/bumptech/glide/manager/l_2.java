// Glide's support request-manager fragment as app.ui.cache.CacheHandler's tree-node role reads it (Glide 4.16 keeps
// the fragment tree internal): the fragment's request manager (B) and its descendant fragments (a()).
package com.bumptech.glide.manager;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class l_2 extends Fragment {
    public RequestManager B;
    public final Set<l_2> children = new HashSet<>();

    /** This fragment's descendants that hold request managers. */
    public Set<l_2> a() {
        HashSet<l_2> descendants = new HashSet<>();
        for (l_2 child : children) {
            descendants.add(child);
            descendants.addAll(child.a());
        }
        return Collections.unmodifiableSet(descendants);
    }
}
