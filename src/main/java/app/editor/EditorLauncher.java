/*
 * Starts PhotoEditorActivity with an explicit Intent whose extras carry the launcher's public
 * fields under fixed string keys. Callers fill the fields, usually through EditorBuilder.build,
 * then call start. start does nothing when the URI list is empty. Otherwise it uses plain
 * startActivity for a negative requestCode and startActivityForResult for any other, routed
 * through fragment when one is set so the result is delivered to that fragment.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

public final class EditorLauncher {
    public final Activity activity;
    /**
     * Only consulted when requestCode is zero or more; EditorBuilder always leaves it null.
     */
    public Fragment fragment;
    public int requestCode = -1;
    /**
     * Must not be null when start is called; an empty list makes start a no-op.
     */
    public ArrayList imageUris;
    public String savePath;
    public String editorType;
    public boolean containEraser = false;
    /**
     * This default only survives when the launcher is created directly; EditorBuilder overwrites
     * it with its own value, which may be null.
     */
    public String editorStyle = "default";
    public boolean showStyle = false;
    public String functionType = "photoEditor";
    public String intentUri = "collage.photocollage.editor.collagemaker";
    public String intentFrom;
    public String downloadTipTitle;
    public String downloadTipContent;
    public boolean removePromotion = false;
    public String jumpAppTipTitle;
    public int jumpAppIcon = -1;
    public String intentAction;
    public boolean loadAds = true;
    public boolean keepExif = false;
    public boolean privateDirectory = false;
    /**
     * Defaults to 0 here, while EditorBuilder starts it at -1 and copies that value in.
     */
    public int selectPosition;
    public String selectPath;
    public String stickerGroupName;
    public boolean showSetting = true;
    public boolean transparentBackground = true;
    public boolean followSystem = false;
    public String imageFormat;
    public boolean immersiveStatusBar = false;
    public boolean goBeauty = false;
    public boolean isDomestic = false;
    public int categoryFunctionType = -1;
    public boolean useCutoutLib = false;
    //是否为多图处理
    public boolean isNewMultiple = false;

    public EditorLauncher(Activity activity) {
        this.activity = activity;
    }


    public final void start() {
        // No intent is built, so even with a requestCode set the caller gets no result callback
        // for an empty list.
        if (imageUris.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        // The explicit class means the Intent goes straight to the editor activity; intentAction
        // is only sent as an extra, not used to resolve the target.
        intent.setClass(activity, PhotoEditorActivity.class);
        // The extra is written as a Parcelable list, so each element needs to be a Parcelable such
        // as Uri; the raw ArrayList type is not checked at compile time.
        intent.putParcelableArrayListExtra("extra-image-uris", imageUris);
        intent.putExtra("key-contain-eraser", containEraser);
        intent.putExtra("key-save-path", savePath);
        intent.putExtra("key_editor_type", editorType);
        intent.putExtra("key_editor_style", editorStyle);
        intent.putExtra("key_is_show_style", showStyle);
        intent.putExtra("key_function_type", functionType);
        intent.putExtra("key_intent_uri", intentUri);
        intent.putExtra("key_download_tip_title", downloadTipTitle);
        intent.putExtra("key_down_load_tip_content", downloadTipContent);
        intent.putExtra("key_remove_promotion", removePromotion);
        intent.putExtra("key_intent_from", intentFrom);
        intent.putExtra("key_jump_app_tip_title", jumpAppTipTitle);
        intent.putExtra("key_jump_app_icon", jumpAppIcon);
        intent.putExtra("key_intent_action", intentAction);
        intent.putExtra("key_load_ads", loadAds);
        intent.putExtra("key_keep_exif", keepExif);
        intent.putExtra("key_private_directory", privateDirectory);
        intent.putExtra("key_select_position", selectPosition);
        intent.putExtra("key_select_path", selectPath);
        intent.putExtra("key_keep_exif", keepExif);
        intent.putExtra("key_private_directory", privateDirectory);
        intent.putExtra("key_sticker_group_name", stickerGroupName);
        intent.putExtra("key_show_setting", showSetting);
        intent.putExtra("isTransparentBackground", transparentBackground);
        intent.putExtra("key_follow_system", followSystem);
        intent.putExtra("key_image_format", imageFormat);
        intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
        intent.putExtra("key_go_beauty", goBeauty);
        intent.putExtra("key_is_domestic", isDomestic);
        intent.putExtra("keyCategoryFunctionType", categoryFunctionType);
        intent.putExtra("key_use_cutout_lib_cutout", useCutoutLib);
        intent.putExtra("key_is_new_multiple", isNewMultiple);
        // For example, -1 gives startActivity; 7 with fragment set gives
        // fragment.startActivityForResult(intent, 7); 7 without a fragment goes through the
        // activity.
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }

    }
}
