/*
 * Receives save and cutout results for the photo editor, with mode choosing the target: 0 means
 * the target is a PhotoEditorActivity, and any other value means a CutoutBackgroundFragment.
 * onResult casts the result to a Uri and hands it to handleResult. onTaskDone forwards save
 * progress and onStart reports a failed save, and both act only in mode 0. In mode 0 the outcome
 * depends on the activity's touchEnabled, mergeSave and beautyApplied flags and on whether its
 * save fragment is still showing. In the other mode the Uri and the final request's size go to the
 * editor's cutout handler.
 */
package app.editor;

import android.app.ActivityOptions;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.collage.PhotoSaver;
import app.collage.PhotoSize;
import util.AppPaths;
import app.editor.util.EditorUtils;
import checks.ParamChecks;
import app.gallery.pipeline.ViewController;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;

import java.io.File;
import java.util.ArrayList;

public final class ResultCallback implements app.collage.ResultCallback, app.gallery.pipeline.ResultCallback {
    /**
     * mode also decides the runtime type expected of target. A mismatch fails with
     * ClassCastException at the first cast.
     */
    public int mode;
    public final Object target;

    public ResultCallback(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    public ResultCallback(PhotoEditorActivity activity) {
        this(0, activity);
    }

    /**
     * In mode 0 a quiet save's result (touches were off) turns touches back on, and a merge's reopens the
     * editor on it; other results update the save screen.
     */
    public final void handleResult(Uri uri) {
        switch (this.mode) {
            case 0:
                PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) this.target;
                boolean received = photoEditorActivity.touchEnabled;
                File file = null;
                boolean decodable = true;
                // When touchEnabled is false, the save ran without the save screen. It is set back
                // to true before the follow-up step so the editor accepts input again.
                if (!received) {
                    photoEditorActivity.touchEnabled = true;
                    if (photoEditorActivity.mergeSave) {
                        // The current editor closes and a new one opens with the saved Uri as its
                        // only image. Every setting below is copied from the old activity so the
                        // new screen starts with the same options.
                        photoEditorActivity.finish();
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(uri);
                        EditorBuilder editorBuilder = new EditorBuilder(photoEditorActivity);
                        editorBuilder.imageUris = arrayList;
                        editorBuilder.editorStyle = com.bumptech.glide.e_2.n;
                        editorBuilder.requestCode = 17;
                        editorBuilder.showStyle = photoEditorActivity.showStyle;
                        editorBuilder.functionType = photoEditorActivity.functionType;
                        editorBuilder.intentUri = photoEditorActivity.intentUri;
                        editorBuilder.intentFrom = photoEditorActivity.intentFrom;
                        editorBuilder.downloadTipContent = photoEditorActivity.downloadTipContent;
                        editorBuilder.downloadTipTitle = photoEditorActivity.downloadTipTitle;
                        editorBuilder.jumpAppTipTitle = photoEditorActivity.jumpAppTipTitle;
                        editorBuilder.jumpAppIcon = photoEditorActivity.jumpAppIcon;
                        editorBuilder.transparentBackground = photoEditorActivity.transparentBackground;
                        editorBuilder.isDomestic = photoEditorActivity.domestic;
                        editorBuilder.useCutoutLib = photoEditorActivity.useCutoutLib;
                        editorBuilder.followSystem = photoEditorActivity.followSystem;
                        editorBuilder.goBeauty = photoEditorActivity.goBeauty;
                        editorBuilder.showSetting = photoEditorActivity.showSetting;
                        editorBuilder.editorType = photoEditorActivity.editorType;
                        editorBuilder.imageFormat = photoEditorActivity.imageFormat;
                        editorBuilder.selectPath = photoEditorActivity.selectPath;
                        editorBuilder.savePath = photoEditorActivity.savePath;
                        editorBuilder.build().start();
                    } else if (photoEditorActivity.beautyApplied) {
                        photoEditorActivity.beautyApplied = false;
                        AppPaths.handlePendingTip();
                    }
                } else if (photoEditorActivity.saveFragment != null && !photoEditorActivity.isDestroyed()) {
                    SaveFragment saveFragment = (SaveFragment) photoEditorActivity.saveFragment;
                    if (saveFragment.saveText != null && saveFragment.getActivity() != null) {
                        // Visibility 8 is GONE and 0 is VISIBLE, so the placeholder and the
                        // loading view are hidden and the result area is shown.
                        saveFragment.defaultImage.setVisibility(8);
                        saveFragment.saveLayout.setVisibility(0);
                        saveFragment.loadingLayout.setVisibility(8);
                        saveFragment.savedUri = uri;
                        if (saveFragment.getActivity() != null) {
                            saveFragment.saveFailed = false;
                            int dpToPx = EditorUtils.dpToPx(saveFragment.getActivity(), 300.0f);
                            String str = null;
                            // Finds the saved file's path through the "_data" column. If the
                            // column is absent, getColumnIndex returns -1 and getString throws.
                            // The exception is caught and str stays null, which leads to the
                            // failure branch.
                            Cursor query = saveFragment.getActivity().getContentResolver().query(uri, null, null, null, null);
                            if (query != null) {
                                if (query.moveToFirst()) {
                                    try {
                                        str = query.getString(query.getColumnIndex("_data"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                query.close();
                            }
                            if (!TextUtils.isEmpty(str)) {
                                file = new File(str);
                            }
                            // On API 30 and above, the file must exist and its bounds must decode.
                            // With inJustDecodeBounds no pixels are loaded, and outWidth stays -1
                            // when the data is not a readable image. Below API 30, an existing
                            // non-empty file counts as success.
                            if (Build.VERSION.SDK_INT > 29) {
                                if (file == null || !file.exists()) {
                                    saveFragment.showSaveFailure(dpToPx, file);
                                } else {
                                    // str cannot be empty here, because file was built from it. So
                                    // decodable only becomes false when decoding the bounds fails.
                                    if (!TextUtils.isEmpty(str)) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(str, options);
                                        if (options.outWidth == -1) {
                                            decodable = false;
                                        }
                                    } else {
                                        decodable = false;
                                    }
                                    if (decodable) {
                                        saveFragment.loadSavedImage(dpToPx);
                                    } else {
                                        saveFragment.showSaveFailure(dpToPx, file);
                                    }
                                }
                            } else {
                                if (file != null && file.exists() && file.length() > 0) {
                                    saveFragment.loadSavedImage(dpToPx);
                                } else {
                                    saveFragment.showSaveFailure(dpToPx, file);
                                }
                            }
                        }
                        // The saved image view is shown after both success and failure. It is then
                        // paired with the "zoomImage" shared-element name, so a later activity
                        // start can animate from it.
                        saveFragment.savedImage.setVisibility(0);
                        saveFragment.transitionOptions = ActivityOptions.makeSceneTransitionAnimation(saveFragment.getActivity(), saveFragment.savedImage, "zoomImage");
                    }
                }
                break;
            default:
                CutoutBackgroundFragment collageEditorHost = (CutoutBackgroundFragment) this.target;
                View view = collageEditorHost.backgroundProgressBar;
                if (view != null) {
                    view.setVisibility(8);
                } else {
                    // Runs when the progress bar view was never set. The helper is given the
                    // property name, and throw null ends the method if the helper returns.
                    ParamChecks.throwUninitializedProperty("backgroundProgressBar");
                    throw null;
                }
                PhotoEditorActivity cutoutSession = (PhotoEditorActivity) collageEditorHost.getEditorHost();
                // The cutout result is delivered only when the fragment still has an editor host
                // and a final request. In either case, the loading indicator is hidden afterwards.
                if (cutoutSession != null) {
                    PhotoSaver photoSaver = collageEditorHost.finalRequest;
                    if (photoSaver != null) {
                        PhotoSize size = photoSaver.size;
                        ParamChecks.checkNotNull(cutoutSession);
                        int width = size.getWidth();
                        int height = size.getHeight();
                        int defaultCutoutSize = PhotoEditorActivity.DEFAULT_CUTOUT_SIZE;
                        cutoutSession.onCutoutResult(uri, width, height);
                    }
                }
                collageEditorHost.hideLoading();
                break;
        }
    }

    @Override
    public final void onResult(Object result) {
        switch (this.mode) {
            case 0:
                handleResult((Uri) result);
                return;
            default:
                handleResult((Uri) result);
                return;
        }
    }

    @Override
    public final void onTaskDone(ViewController task, int progress) {
        switch (this.mode) {
            case 0:
                PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) this.target;
                if (photoEditorActivity.saveFragment != null && !photoEditorActivity.isDestroyed()) {
                    SaveFragment saveFragment = (SaveFragment) photoEditorActivity.saveFragment;
                    if (saveFragment.saveText != null) {
                        saveFragment.saveText.setVisibility(0);
                        saveFragment.saveText.setText(progress + "%");
                        saveFragment.progressBar.setProgress(progress);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /** The save pipeline calls this when no image was written. */
    @Override
    public final void onStart() {
        // Mode 0 shows a short toast using the application context rather than the activity. Other
        // modes ignore the event.
        switch (this.mode) {
            case 0:
                Toast.makeText(((PhotoEditorActivity) this.target).getApplication(), "Saved Image failed.", 0).show();
                return;
            default:
                return;
        }
    }
}
