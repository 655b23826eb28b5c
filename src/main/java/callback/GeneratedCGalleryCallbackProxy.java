package callback;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

import app.editor.EditorBuilder;
import config.AppConfig;

/**
 * The gallery's link to this app's editor. editImages opens the editor on the picked files; the
 * "key-image-editor-type" extra picks the editor (the Discovery tab's modes): 1 free, 2 poster,
 * 3 splicing (filmstrip), 4 a single picture, others collage.
 */
public final class GeneratedCGalleryCallbackProxy {
    public static final GeneratedCGalleryCallbackProxy INSTANCE = new GeneratedCGalleryCallbackProxy();

    public final CGalleryCallback cGalleryCallback = new CGalleryCallback() {
        @Override
        public void editImages(Activity activity, ArrayList<String> paths, Bundle extras) {
            if (activity == null || paths == null || paths.isEmpty()) {
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                uris.add(Uri.fromFile(new File(path)));
            }
            int mode = extras == null ? 0 : extras.getInt("key-image-editor-type", 0);
            EditorBuilder builder = new EditorBuilder(activity);
            builder.imageUris = uris;
            builder.editorStyle = AppConfig.editorTheme;
            builder.editorType = mode == 1 ? "free" : mode == 2 ? "poster" : mode == 3 ? "splicing" : mode == 4 ? "single" : "collage";
            builder.build().start();
        }
    };

    private GeneratedCGalleryCallbackProxy() {
    }
}
