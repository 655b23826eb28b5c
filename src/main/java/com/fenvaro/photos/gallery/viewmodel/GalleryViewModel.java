/*
 * Holds gallery screen state and starts each media job on the ViewModel's own coroutine scope, so
 * the jobs are cancelled when the ViewModel is cleared. Every public method returns as soon as it
 * has launched its job. Results arrive later through the LiveData fields or the repository, so
 * callers observe them rather than wait. Jobs are launched with EmptyCoroutineContext, so they run
 * on the scope's main dispatcher unless the called task switches.
 */
package com.fenvaro.photos.gallery.viewmodel;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;

import java.util.List;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel;

public final class GalleryViewModel extends BaseViewModel {
    /**
     * Raw MutableLiveData, so observers receive Object values and must cast them. It is created
     * once in the constructor and never replaced.
     */
    public final MutableLiveData mediaList;

    /**
     * Also a raw type, so the type of a posted value is fixed only by the task that writes it.
     */
    public final MutableLiveData loadState;

    public GalleryViewModel(Application application) {
        super(application);

        mediaList = new MutableLiveData();

        loadState = new MutableLiveData();
    }

    /** One clean category's media (for CleanMediaFragment), counted and posted to loadState. */
    public final void loadCleanMedias(int cleanItem, int timeLineType) {
        // The ViewModel is passed into the task so the task can post to its LiveData. Calling this
        // again before the first job ends starts a second, independent job.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> CountMediaItemsTaskKt.CountMediaItemsTask(this, cleanItem, timeLineType, continuation));
    }

    /** Deletes the items (before Android 11), reporting through progressTracker. */
    public final void updateMediaItems(List<MediaItem> list) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> UpdateMediaItemsTaskKt.UpdateMediaItemsTask(this, list, continuation));
    }

    /** Drops items the system deleted on request (Android 11 and later) from the repository. */
    public final void updateMediaItemByDelete(List<MediaItem> list) {
        // The repository singleton is looked up here, on the calling thread, with the application
        // context rather than an Activity. The coroutine then captures it.
        SimpleMediaRepository repository = SimpleMediaRepository.getInstance(getApplication());
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> repository.refreshItems(list, continuation));
    }

    /** The viewer's list and start position for a tapped item of one clean category. */
    public final void saveSelection(int cleanItem, MediaItem item) {
        // The continuation object captures the category and the tapped item, and invoke runs it
        // inside the launched coroutine.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new FindCleanItemPositionContinuation(this, cleanItem, item).invoke(scope, continuation));
    }
}
