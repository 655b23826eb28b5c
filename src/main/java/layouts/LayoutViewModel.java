package layouts;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.shape.EffectSet;

/**
 * The layout templates of each editor mode for a number of images, keyed by template id: collage
 * (ElementStore), poster (LayoutDocument), splicing (EditorLayout) and free (Layout2) items.
 * The app ships no template files, so each set is delivered empty and the observers keep their
 * current layout.
 */
public class LayoutViewModel extends ViewModel {

    public LiveData<EffectSet> getCollageLayouts(int imageCount) {
        return load(imageCount);
    }

    public LiveData<EffectSet> getPosterLayouts(int imageCount, boolean domestic) {
        return load(imageCount);
    }

    public LiveData<EffectSet> getSplicingItems(int imageCount) {
        return load(imageCount);
    }

    public LiveData<EffectSet> getFreeLayouts(int imageCount) {
        return load(imageCount);
    }

    private LiveData<EffectSet> load(int imageCount) {
        MutableLiveData<EffectSet> data = new MutableLiveData<>();
        data.setValue(new EffectSet());
        return data;
    }
}
