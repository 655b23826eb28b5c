package app.editor.util;

/**
 * The "GmsDynamite" thread of the "dynamiteLoader" group: it only waits, so that the class loader
 * set on it stays reachable for later lookups.
 */
final class LoaderThread extends Thread {

    LoaderThread(ThreadGroup group) {
        super(group, "GmsDynamite");
    }

    @Override
    public void run() {
        synchronized (this) {
            while (true) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
