/*
 * Fills the sticker detail views each time the fragment's StickerGroup query emits a
 * SubtitleModel, and a null value leaves every view untouched. The title comes from a name lookup
 * on the group name when one exists, otherwise from the model. The introduction is formatted from
 * the model's version. Two images are loaded by Glide from paths relative to
 * AppPaths.getBasePath().
 */
package app.mivarex;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.window.layout.d0_2;

import com.bumptech.glide.RequestBuilder;

import media.model.SubtitleModel;
import image.target.AspectRatioImageTarget;
import util.AppPaths;

import photo.gallery.editor.R;

public final class StickerDetailObserver implements Observer {
        public final d0_2 nameMap;
        public final AppCompatTextView titleView;
        public final AppCompatTextView introView;
        public final RequestBuilder requestBuilder;
        public final ImageView displayImage;
        public final ImageView modelImage;
        public final StickerDetailFragment fragment;

        public StickerDetailObserver(StickerDetailFragment fragment, d0_2 nameMap, AppCompatTextView titleView, AppCompatTextView introView, RequestBuilder requestBuilder, ImageView displayImage, ImageView modelImage) {
            this.fragment = fragment;
            this.nameMap = nameMap;
            this.titleView = titleView;
            this.introView = introView;
            this.requestBuilder = requestBuilder;
            this.displayImage = displayImage;
            this.modelImage = modelImage;
        }

        @Override
        public final void onChanged(Object value) {
            SubtitleModel model = (SubtitleModel) value;
            if (model != null) {
                StickerDetailFragment fragment = this.fragment;
                String groupName = fragment.groupName;
                String customGroupName = null;
                // Throws NullPointerException if nameMap is null, before any view changes.
                nameMap.getClass();
                if (groupName != null) {
                    // A string found under the group name overrides model.encoding as the title; a
                    // null group name skips the lookup.
                    customGroupName = (String) d0_2.A.get(groupName);
                }
                if (customGroupName != null) {
                    titleView.setText(customGroupName);
                } else {
                    titleView.setText(model.encoding);
                }
                // model.version fills the placeholder of sticker_detail_introduction.
                String str = fragment.getString(R.string.sticker_detail_introduction, model.version);
                introView.setText(str);
                String string3 = model.author;
                java.util.concurrent.Executor requestOptions = com.bumptech.glide.util.Executors.mainThreadExecutor();
                RequestBuilder requestBuilderResult;
                // A null author or title2 leaves that image as it is; otherwise the path is
                // appended to the base path by concat, with no separator added.
                if (string3 != null) {
                    String string41 = string3;
                    requestBuilderResult = requestBuilder.load(AppPaths.getBasePath().concat(string41));
                    requestBuilderResult.into(new AspectRatioImageTarget(displayImage));
                }
                String string42 = model.title2;
                if (string42 != null) {
                    String string4 = string42;
                    requestBuilderResult = this.requestBuilder.load(AppPaths.getBasePath().concat(string4));
                    requestBuilderResult.into(new AspectRatioImageTarget(modelImage));
                }
            }
        }
    }
