package callback;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/** What the gallery asks of the app hosting it: open the editor on picked pictures. */
public interface CGalleryCallback {
    void editImages(Activity activity, ArrayList<String> paths, Bundle extras);
}
