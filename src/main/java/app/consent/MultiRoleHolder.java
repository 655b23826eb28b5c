package app.consent;

import android.util.SparseArray;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import app.editor.model3.PooledBitmap;
import cache.ResourceCache;

/**
 * ResourceCache's weak-reference holder (kind 11): bitmaps handed back for reuse. The other roles
 * of the first commit's class stand in MultiRoleHolderRoles (library copies nothing calls).
 */
public final class MultiRoleHolder {

	// selects which role this instance plays
	public final int kind;
	public Object first;
	public Object second;
	public Object third;
	// recycled or collected entries leave the sparse array; recycled ones go to the reference list
	public final synchronized void purgeClearedReferences() {
		int i = 0;
		while (i < ((SparseArray) this.second).size()) {
			PooledBitmap pb = (PooledBitmap) ((WeakReference) ((SparseArray) this.second).valueAt(i)).get();
			if (pb != null && !pb.recycled) {
				i++;
				continue;
			}
			int key = ((SparseArray) this.second).keyAt(i);
			((SparseArray) this.second).remove(key);
			// A null referent was already collected, so only entries marked recycled are still
			// reachable and get passed on.
			if (pb != null) {
				addReference(pb);
			}
		}
	}
	/**
	 * Same pattern as above: after a removal the loop stays on i, so the shifted entry is still
	 * checked.
	 */
	public final synchronized void pruneClearedReferences() {
		int i = 0;
		while (i < ((ArrayList) this.first).size()) {
			if (((WeakReference) ((ArrayList) this.first).get(i)).get() == null) {
				((ArrayList) this.first).remove(i);
				continue;
			}
			i++;
		}
	}
	/**
	 * Entries are compared by identity, so the same bitmap is held at most once. The scan is
	 * linear in the list size.
	 */
	public final synchronized void addReference(PooledBitmap pb) {

		for (int i = 0; i < ((ArrayList) this.first).size(); ++i) {
			if (((WeakReference) ((ArrayList) this.first).get(i)).get() == pb) {
				return;
			}
		}

		((ArrayList) this.first).add(new WeakReference(pb));
	}
	public MultiRoleHolder(ResourceCache cache) {
		this.kind = 11;
		this.third = cache;
		this.first = new ArrayList<>();
		this.second = new SparseArray<>();
	}
}
