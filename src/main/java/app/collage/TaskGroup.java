/*
 * Groups tasks that share one URI; BaseTask children get this group as their callbacks when added.
 * Each onStart counts one more child, sends the completed share as a percentage through sendCode,
 * and calls dispatchStart once that share reaches exactly 100.
 */
package app.collage;

import android.net.Uri;
import android.util.JsonWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.gallery.pipeline.StateListener;
import app.gallery.pipeline.ViewController;

public final class TaskGroup extends ViewController implements StateListener, Iterable<ViewController> {
    public final ArrayList children = new ArrayList();
    public final AtomicInteger finishedCount = new AtomicInteger(0);
    public final Uri uri;

    public TaskGroup(RenderStage renderStage, Uri uri) {
        super(renderStage);
        this.uri = uri;
    }

    public final void addAll(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            add((ViewController) it.next());
        }
    }

    public final void add(ViewController viewController) {
        if (viewController instanceof BaseTask) {
            ((BaseTask) viewController).callbacks = this;
        }
        this.children.add(viewController);
    }

    @Override // app.gallery.pipeline.StateListener
    public final void onStart() {
        // Integer division: with 3 children the calls send 33, 66 and 100. With no children, the
        // division throws ArithmeticException.
        int i10 = (this.finishedCount.incrementAndGet() * 100) / this.children.size();
        sendCode(i10);
        // The test is for equality, so extra calls past the child count (4 calls for 3 children
        // gives 133) do not start it again.
        if (i10 == 100) {
            dispatchStart();
        }
    }

    @Override // app.gallery.pipeline.StateListener
    public final void onStop() {
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return this.children.iterator();
    }

    @Override // app.gallery.pipeline.ViewController
    public final void serialize(JsonWriter jsonWriter) {
    }
}
