/*
 * Feeds load callbacks into a shared LoadState. Each result is counted and a non-null job is
 * appended to its items, and each error is counted. Only the first event of either kind marks
 * loading done and posts the items list.
 */
package app.load;

import callback.AdDisplayCallback;

import app.task.Job;

import checks.ParamChecks;

import java.util.ArrayList;

public final class LoadCollector implements AdDisplayCallback {

    public final LoadState state;

    public LoadCollector(LoadState loadState) {
        this.state = loadState;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(Object obj) {
        Job job = (Job) obj;
        LoadState loadState = this.state;
        // Null jobs are still counted, so a null first result also triggers the publish.
        loadState.pendingCount++;
        ArrayList arrayList = loadState.items;
        if (job != null) {
            arrayList.add(job);
        }
        // Publish as soon as the first result (item or error) has arrived
        if (loadState.pendingCount + loadState.errorCount == 1) {
            loadState.loading = false;
            loadState.loaded = true;
            // postValue may be called off the main thread; later results extend the same list
            // without a new post.
            loadState.liveData.postValue(arrayList);
        }
    }

    @Override
    public final void onError(String str) {
        ParamChecks.checkNotNullParameter("errorMsg", str);
        LoadState loadState = this.state;
        loadState.errorCount++;
        if (loadState.pendingCount + loadState.errorCount == 1) {
            loadState.loading = false;
            loadState.loaded = true;
            loadState.liveData.postValue(loadState.items);
        }
    }
}
