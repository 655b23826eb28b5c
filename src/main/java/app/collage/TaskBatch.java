/*
 * Groups pipeline tasks and merges their progress into one code sent through sendCode. add records
 * each child in progressMap at 0 and, for a PresetTask or TaskGroup child, sets this batch as its
 * callbacks. onTaskDone stores one child's new progress and reports the lowest value across all
 * children. onStart counts start notifications and reports them as a percentage of the child
 * count.
 */
package app.collage;

import android.os.Build;
import android.util.JsonWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.compat.ApiCompat;
import app.gallery.pipeline.ResultCallback;
import app.gallery.pipeline.StateListener;
import app.gallery.pipeline.ViewController;

public final class TaskBatch extends ViewController implements Iterable, StateListener, ResultCallback {
    public final ArrayList children = new ArrayList();
    public final HashMap progressMap = new HashMap();
    public final AtomicInteger finishedCount = new AtomicInteger(0);

    public TaskBatch(RenderStage renderStage) {
        super(renderStage);
    }

    public final void addAll(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            add((ViewController) it.next());
        }
    }

    /**
     * Children must be added through here, since onTaskDone reads a progress entry for every child
     * and would throw NullPointerException unboxing a missing one.
     */
    public final void add(ViewController viewController) {
        if (viewController instanceof PresetTask) {
            ((PresetTask) viewController).callbacks = this;
        } else if (viewController instanceof TaskGroup) {
            ((TaskGroup) viewController).callbacks = this;
        }
        this.progressMap.put(viewController, 0);
        this.children.add(viewController);
    }

    @Override // app.gallery.pipeline.StateListener
    public final synchronized void onStart() {
        // With 4 children, the second call sends 2*100/4 = 50. With no children, the division
        // throws ArithmeticException.
        sendCode((this.finishedCount.incrementAndGet() * 100) / this.children.size());
    }

    @Override // app.gallery.pipeline.StateListener
    public final void onStop() {
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return this.children.iterator();
    }

    @Override // app.gallery.pipeline.ResultCallback
    public final void onTaskDone(ViewController viewController, int i10) {
        // On API 24 and above the helper replaces only an existing key; the older path removes the
        // entry and re-inserts it, which also adds a child never passed to add.
        if (Build.VERSION.SDK_INT >= 24) {
            ApiCompat.replace(this.progressMap, viewController, i10);
        } else {
            this.progressMap.remove(viewController);
            this.progressMap.put(viewController, Integer.valueOf(i10));
        }
        Iterator it = this.children.iterator();
        // Starts at 100 and keeps the minimum, so children at 40, 100 and 70 report 40, and the
        // batch reaches 100 only when every child has.
        int i11 = 100;
        while (it.hasNext()) {
            int intValue = ((Integer) this.progressMap.get((ViewController) it.next())).intValue();
            if (intValue < i11) {
                i11 = intValue;
            }
        }
        sendCode(i11);
    }

    @Override // app.gallery.pipeline.ViewController
    public final void serialize(JsonWriter jsonWriter) {
    }
}
