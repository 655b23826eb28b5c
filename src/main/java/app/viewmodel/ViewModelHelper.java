package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The application-scoped view-model factory the shop pages build their StickerViewModel with.
 */
public final class ViewModelHelper {
    private static ViewModelHelper instance;
    private final ViewModelProvider.AndroidViewModelFactory factory;

    private ViewModelHelper(Application application) {
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
    }

    public static ViewModelHelper getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ViewModelHelper(application);
        }
        return instance;
    }

    /** A new view model of the given class, built for the application. */
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return factory.create(modelClass);
    }

    /** Same as create: the pages keep the model they get. */
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        return factory.create(modelClass);
    }
}
