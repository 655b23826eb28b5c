/*
 * Loads editor settings off the main thread and then tells the activity they are ready.
 * doInBackground runs loadSettings, which writes its results straight into the activity's fields.
 * Mode 0 works out the preview size from the image size and free memory, reads the save path,
 * size, quality and format, and for single-photo editing clears old cutout files and measures the
 * first image. Any other mode only reads the save size. onPostExecute then hides the loading
 * animation unless the gallery was already loaded and calls onSettingsReady. Because the
 * background step returns null, the string passed on is always null.
 */
package app.editor;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import android.graphics.Point;

import app.common.DatabaseBuilderFactory;
import app.common.ExifUtils;
import app.editor.util.EditorUtils;
import options.EditMode;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.File;

public final class SettingsLoadTask extends AsyncTask {
    public final int mode;
    public final PhotoEditorActivity activity;

    public SettingsLoadTask(PhotoEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Both modes do the same thing. This runs after loadSettings has finished, so the fields it
     * set are in place when onSettingsReady is called.
     */
    public final void onSettingsLoaded(String str) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(str);
                PhotoEditorActivity photoEditorActivity = this.activity;
                if (!photoEditorActivity.galleryLoaded) {
                    photoEditorActivity.lottieView.setVisibility(8);
                }
                PhotoEditorActivity.onSettingsReady(photoEditorActivity);
                return;
            default:
                super.onPostExecute(str);
                PhotoEditorActivity editorActivity = this.activity;
                if (!editorActivity.galleryLoaded) {
                    editorActivity.lottieView.setVisibility(8);
                }
                PhotoEditorActivity.onSettingsReady(editorActivity);
                return;
        }
    }

    public final void loadSettings() {
        switch (this.mode) {
            case 0:
                PhotoEditorActivity photoEditorActivity = this.activity;
                SharedPreferences preferences = photoEditorActivity.preferences;
                // With no preferences nothing is loaded, yet onPostExecute still calls
                // onSettingsReady with the fields unchanged.
                if (preferences != null) {
                    photoEditorActivity.skipBackgroundLoad = preferences.getBoolean("prefs_background_loaded_key", false);
                    // The shared flag is copied into the activity. It is then reset to false when
                    // more than one image is open in a mode other than Single or Poster.
                    photoEditorActivity.galleryLoaded = com.bumptech.glide.e_2.o;
                    if (photoEditorActivity.galleryLoaded) {
                        EditMode editMode = photoEditorActivity.editorMode;
                        if (editMode != EditMode.Single && editMode != EditMode.Poster && photoEditorActivity.imageUris.size() > 1) {
                            com.bumptech.glide.e_2.o = false;
                        }
                    }
                    ActivityManager activityManager = (ActivityManager) photoEditorActivity.getSystemService("activity");
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // availMem is in bytes, and two divisions by 1024 give whole megabytes. For
                    // example, 3,221,225,472 bytes gives 3072.
                    int availableMemory = (int) (((float) memoryInfo.availMem) / 1024.0f / 1024.0f);
                    // maxSize starts at the screen height and stays there whenever a memory check
                    // below fails.
                    int maxSize = photoEditorActivity.screenHeight;
                    int width = photoEditorActivity.imageWidth;
                    int height = photoEditorActivity.imageHeight;
                    int sizeMode = photoEditorActivity.sizeMode;
                    // Pick the working size from the photo size, the size mode and the free memory in MB
                    if (width <= 0 || height <= 0) {
                        maxSize = 1080;
                    } else {
                        int max = Math.max(width, height);
                        if (max >= 720) {
                            int largeSize = 1440;
                            if (max < 1440) {
                                if (sizeMode != 2) {
                                    if (sizeMode == 1) {
                                        max = 1440;
                                    } else {
                                        max = maxSize;
                                    }
                                }
                                if (availableMemory >= 200) {
                                    maxSize = max;
                                }
                            } else if (max >= 1440) {
                                if (sizeMode != 2) {
                                    if (sizeMode == 1) {
                                        float scaled = maxSize * 1.5f;
                                        if (1440 < scaled) {
                                            largeSize = (int) scaled;
                                        }
                                    } else {
                                        largeSize = (int) (maxSize * 1.5f);
                                    }
                                }
                                if (availableMemory >= 500) {
                                    maxSize = largeSize;
                                }
                                if (Build.VERSION.SDK_INT < 26 && availableMemory < 1000) {
                                    maxSize = (int) (maxSize * 0.6f);
                                }
                            } else {
                                if (sizeMode != 2) {
                                    if (sizeMode == 1) {
                                        max = 1440;
                                    } else {
                                        max = maxSize;
                                    }
                                }
                                if (availableMemory >= 200) {
                                    maxSize = max;
                                }
                            }
                        } else {
                            maxSize = 720;
                        }
                    }
                    // The preview size uses imageWidth and imageHeight as they were when
                    // loadSettings began. The Single-mode measurement below does not feed into it
                    // during this run.
                    photoEditorActivity.maxPreviewSize = maxSize;
                    photoEditorActivity.savePath = photoEditorActivity.preferences.getString("save_path", photoEditorActivity.savePath);
                    if (photoEditorActivity.editorMode == EditMode.Splicing) {
                        photoEditorActivity.saveSize = photoEditorActivity.preferences.getInt("save_image_size", 1080);
                    } else if (photoEditorActivity.editorMode == EditMode.Single) {
                        // Empties the editorCutout folder under the pictures directory. Only
                        // direct children are deleted, and a subfolder that still holds files
                        // stays, since File.delete removes only files and empty folders.
                        String picturesDir = DatabaseBuilderFactory.getDirectoryPath(photoEditorActivity, Environment.DIRECTORY_PICTURES);
                        File file = new File(picturesDir + "/editorCutout");
                        // Clear files left over from earlier cutouts
                        if (file.exists()) {
                            File[] listFiles = file.listFiles();
                            if (listFiles != null && listFiles.length > 0) {
                                for (File child : listFiles) {
                                    if (child != null && child.exists()) {
                                        child.delete();
                                    }
                                }
                            }
                        }
                        // Single mode reads only the first Uri, so imageUris must hold at least
                        // one entry.
                        Uri uri = (Uri) photoEditorActivity.imageUris.get(0);
                        try {
                            ExifInterface exifInterface;
                            photoEditorActivity.imagePath = EditorUtils.getFilePathFromUri(photoEditorActivity, uri);
                            // The stream is used only when no file path was found and the API
                            // level is above 24. Otherwise the Exif reader opens the path
                            // directly.
                            if (TextUtils.isEmpty(photoEditorActivity.imagePath) && Build.VERSION.SDK_INT > 24) {
                                exifInterface = ExifUtils.readExif(photoEditorActivity.getContentResolver().openInputStream(uri));
                            } else {
                                exifInterface = new ExifInterface(photoEditorActivity.imagePath);
                            }
                            // A missing ImageWidth or ImageLength tag makes Integer.valueOf throw.
                            // The catch keeps the earlier width and height, so the fallbacks below
                            // take over when either of them is 0.
                            photoEditorActivity.imageWidth = Integer.valueOf(exifInterface.getAttribute("ImageWidth")).intValue();
                            photoEditorActivity.imageHeight = Integer.valueOf(exifInterface.getAttribute("ImageLength")).intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (photoEditorActivity.imageWidth == 0 || photoEditorActivity.imageHeight == 0) {
                            Point imageSize = null;
                            if (DocumentsContract.isDocumentUri(photoEditorActivity, uri)) {
                                String documentId = DocumentsContract.getDocumentId(uri);
                                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                    // Media document ids hold a type, a colon and a row id. The
                                    // part after the colon is matched against _id in the external
                                    // images table.
                                    String[] split = documentId.split(":");
                                    imageSize = EditorUtils.queryImageSize(photoEditorActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
                                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                    // Download document ids are parsed as a number and appended to
                                    // the public downloads Uri. A non-numeric id is caught and
                                    // leaves imageSize null.
                                    try {
                                        imageSize = EditorUtils.queryImageSize(photoEditorActivity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                                imageSize = EditorUtils.queryImageSize(photoEditorActivity, uri, null, null);
                            }
                            if (imageSize != null) {
                                photoEditorActivity.imageWidth = imageSize.x;
                                photoEditorActivity.imageHeight = imageSize.y;
                            }
                            // The last resort is a square of the shorter screen side. For example,
                            // a 1080 by 2340 screen gives 1080 by 1080.
                            if (photoEditorActivity.imageWidth == 0 || photoEditorActivity.imageHeight == 0) {
                                photoEditorActivity.imageWidth = photoEditorActivity.imageHeight = Math.min(photoEditorActivity.screenHeight, photoEditorActivity.screenWidth);
                            }
                        }
                        // Size mode 0 reads the shared save size, with a default of 1080. Other
                        // size modes read the single-image key, with a default of 1920.
                        if (photoEditorActivity.sizeMode == 0) {
                            photoEditorActivity.saveSize = photoEditorActivity.preferences.getInt("save_image_size", 1080);
                        } else {
                            photoEditorActivity.saveSize = photoEditorActivity.preferences.getInt("save_single_image_size", 1920);
                        }
                        int photoWidth = photoEditorActivity.imageWidth;
                        int photoHeight = photoEditorActivity.imageHeight;
                        int currentSizeMode = photoEditorActivity.sizeMode;
                        boolean containEraser = photoEditorActivity.containEraser;
                        boolean resultReceived = photoEditorActivity.touchEnabled;
                        photoEditorActivity.targetSize = EditorUtils.computeTargetSize(photoWidth, photoHeight, currentSizeMode, photoEditorActivity.screenHeight, containEraser, resultReceived);
                    } else {
                        photoEditorActivity.saveSize = photoEditorActivity.preferences.getInt("save_image_size", 1920);
                    }
                    // Quality defaults to 100 and format to "JPEG" when unset. Both are read for
                    // every edit mode once preferences exist.
                    photoEditorActivity.saveQuality = photoEditorActivity.preferences.getInt("save_image_quality", 100);
                    photoEditorActivity.saveFormat = photoEditorActivity.preferences.getString("save_image_format", "JPEG");
                }
                return;
            default:
                // Other modes refresh only saveSize, defaulting to 1080 for Splicing and 1920
                // otherwise. preferences must already be set here, because this branch has no null
                // check.
                if (this.activity.editorMode == EditMode.Splicing) {
                    this.activity.saveSize = this.activity.preferences.getInt("save_image_size", 1080);
                } else {
                    this.activity.saveSize = this.activity.preferences.getInt("save_image_size", 1920);
                }
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                loadSettings();
                return null;
            default:
                loadSettings();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                onSettingsLoaded((String) obj);
                return;
            default:
                onSettingsLoaded((String) obj);
                return;
        }
    }
}
