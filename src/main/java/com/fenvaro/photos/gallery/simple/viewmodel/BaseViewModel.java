/*
 * Base view model that carries a screen's shared channels. It has a one-shot refresh event stream,
 * a LiveData with load progress fed by its ProgressTracker, and a select-mode action stream for
 * the home screen's bars. It also exposes a main-thread scope that the tracker uses to post
 * progress. Refresh and select actions are fire-and-forget, and values emitted while nobody
 * collects are lost.
 */
package com.fenvaro.photos.gallery.simple.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import media.ProgressData;

import checks.ParamChecks;

public class BaseViewModel extends AndroidViewModel {
    /**
     * Read-only view of events, so collectors cannot emit.
     */
    public final SharedFlow<Boolean> eventFlow;
    public final MutableSharedFlow<Boolean> events;
    public final MutableLiveData<ProgressData> messageLiveData;
    /**
     * Created in the constructor and given this view model, so it can post to messageLiveData
     * through scope.
     */
    public final ProgressTracker progressTracker;
    /**
     * Dispatches on the main thread and is not the viewModelScope, so nothing in the code shown
     * cancels it when the view model is cleared.
     */
    public final CoroutineScope scope;

    /**
     * Select-mode actions from the home screen's top and bottom bars, for the tab that is in
     * select mode (its fragment collects them); one of the SELECT_ values. Nothing is replayed, so
     * a tab that starts collecting later does not repeat an old action.
     */
    public static final int SELECT_CLOSE = 0;
    public static final int SELECT_ALL = 1;
    public static final int SELECT_NONE = 2;
    public static final int SELECT_DELETE = 3;
    public static final int SELECT_SHARE = 4;
    public static final int SELECT_FAVOUR = 5;
    public static final int SELECT_MORE = 6;
    /**
     * Replay 0 with one buffer slot and DROP_OLDEST makes tryEmit always succeed. If a collector
     * lags, only the newest pending action is kept; for example SELECT_ALL followed quickly by
     * SELECT_DELETE can reach it as SELECT_DELETE alone.
     */
    public final MutableSharedFlow<Integer> selectActions = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);

    public BaseViewModel(Application application) {
        super(application);
        ParamChecks.checkParameter("application", application);
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        // No replay and no buffer with SUSPEND: an emit waits until every current collector has
        // taken the value, and with no collectors the value is dropped.
        MutableSharedFlow<Boolean> sharedFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.events = sharedFlow;
        this.eventFlow = FlowKt.asSharedFlow(sharedFlow);
        this.messageLiveData = new MutableLiveData<>();
        this.progressTracker = new ProgressTracker(this);
    }

    public final void refresh(boolean showDialog) {
        // Emitting inside a coroutine lets the suspending emit wait for collectors without
        // blocking the caller; the flag says whether a dialog should be shown.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> this.events.emit(showDialog, continuation));
    }

    /**
     * Reloads the shared repository off the main thread, unless it is still preloading.
     */
    public final void loadMediaItems() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            // The repository is a shared singleton built from the application, so every caller
            // reloads the same instance.
            SimpleMediaRepository repository = SimpleMediaRepository.getInstance(getApplication());
            if (!repository.shouldPreloadData()) {
                repository.reload();
            }
            return Unit.INSTANCE;
        });
    }

    public final void closeSelectedMode() {
        // Each action method emits one of the SELECT_ codes through tryEmit and returns at once.
        this.selectActions.tryEmit(SELECT_CLOSE);
    }

    public final void onSelectAll() {
        this.selectActions.tryEmit(SELECT_ALL);
    }

    public final void onSelectNone() {
        this.selectActions.tryEmit(SELECT_NONE);
    }

    public final void onSelectDelete() {
        this.selectActions.tryEmit(SELECT_DELETE);
    }

    public final void onSelectShare() {
        this.selectActions.tryEmit(SELECT_SHARE);
    }

    public final void onSelectFavour() {
        this.selectActions.tryEmit(SELECT_FAVOUR);
    }

    public final void onSelectMore() {
        this.selectActions.tryEmit(SELECT_MORE);
    }
}
