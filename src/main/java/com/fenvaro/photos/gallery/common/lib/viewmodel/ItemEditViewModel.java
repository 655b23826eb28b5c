package com.fenvaro.photos.gallery.common.lib.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;

import app.gallery.listener.MediaItemListener;

/**
 * View model for editing single items; rename and album change run as coroutines in this model's
 * scope.
 */
public final class ItemEditViewModel extends AndroidViewModel {

    public final MutableLiveData liveData;

    /**
     * Results come back through itemChangeListener rather than through liveData.
     */
    public final void changeAlbumItems(final AlbumItem album, final ArrayList<MediaItem> mediaItems, final DetailActionDispatcher itemChangeListener) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new NotifyAlbumItemChangeJob(this, album, mediaItems, itemChangeListener).invoke(continuation));
    }

    public ItemEditViewModel(final Application application) {
        super(application);
        this.liveData = new MutableLiveData();
    }

    /**
     * newName and newPath are passed on as given, with no checks here.
     */
    public final void renameItem(final MediaItem item, final String newName, final String newPath, final MediaItemListener itemChangeListener) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.RenameItemContinuationKt.renameItemContinuation(this, item, newName, newPath, itemChangeListener, continuation));
    }


}
