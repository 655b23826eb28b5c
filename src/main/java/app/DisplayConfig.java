package app;

/** Last-resort sink for errors no caller handles (the editor helper's error consumers report here). */
public final class DisplayConfig {

    private DisplayConfig() {
    }

    /** Prints the error and hands it to the current thread's uncaught-exception handler. */
    public static void onError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null");
        }
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
