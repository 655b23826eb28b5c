// Stand-in for the private DispatchRunnable of AndroidX's ServiceLifecycleDispatcher, under the name MultiRoleHolder's
// lifecycle dispatcher (kind 4) uses: it hands one event to the registry, once.
package androidx.lifecycle;

public class d1_2 implements Runnable {
    private final LifecycleRegistry registry;
    private final Lifecycle.Event event;
    private boolean wasExecuted;

    public d1_2(LifecycleRegistry registry, Lifecycle.Event event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!wasExecuted) {
            registry.handleLifecycleEvent(event);
            wasExecuted = true;
        }
    }
}
