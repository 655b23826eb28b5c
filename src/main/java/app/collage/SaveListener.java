package app.collage;

import java.io.File;

/**
 * Told on the caller's handler which file PhotoSaver.saveBitmap wrote.
 */
public interface SaveListener {
    void onResponse(File file);
}
