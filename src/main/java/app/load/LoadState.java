/*
 * Mutable load record shared by its callbacks: result and error counters, loading flags, the
 * collected jobs, and the LiveData they are posted to, plus a static instance slot.
 */
package app.load;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.task.Job;

import handlers.ExceptionHandlerKey;

public final class LoadState {

    public static final ExceptionHandlerKey lock = new ExceptionHandlerKey();

    public static LoadState instance;

    public int errorCount;

    public boolean loaded;

    public int pendingCount;

    public boolean loading;

    public final ArrayList<Job> items = new ArrayList<>();

    public final MutableLiveData liveData = new MutableLiveData();
}
