/*
 * Collects options for opening the photo editor in public fields that callers set directly, then
 * build turns them into an EditorLauncher. build copies each builder field across one by one. It
 * sets the options that have no builder field (fragment, promotion, ads, EXIF, private directory,
 * category, multi-image flag) to constant values. The URI list is passed by reference, so the
 * builder and the launcher it returns share one list.
 */
package app.editor;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

public final class EditorBuilder {
    public final Activity activity;
    /**
     * Copied to the launcher, where any negative value makes start use startActivity with no
     * result callback.
     */
    public int requestCode = -1;

    public ArrayList imageUris;
    public String savePath;
    public String editorType;
    public boolean containEraser = true;
    /**
     * Null unless set; build copies it even when null, replacing the launcher's own default style.
     */
    public String editorStyle;
    public boolean showStyle = false;
    public String functionType = "photoEditor";
    public String intentUri = "collage.photocollage.editor.collagemaker";
    public String intentFrom;
    public String downloadTipTitle;
    public String downloadTipContent;
    public String jumpAppTipTitle;
    public int jumpAppIcon = -1;
    public String intentAction;
    public int selectPosition = -1;
    public String selectPath;
    public String stickerGroupName;
    public boolean showSetting = true;
    public boolean transparentBackground = true;
    public boolean followSystem = false;
    public String imageFormat;
    public boolean immersiveStatusBar = false;
    public boolean goBeauty = false;
    public boolean isDomestic = false;
    //去除背景抠图sdk接入手段
    public boolean useCutoutLib = false;

    /**
     * Only used by build, and only when imageUris is still empty at that moment.
     */
    public Uri firstImageUri;

    public EditorBuilder(Activity activity) {
        this.activity = activity;
        imageUris = new ArrayList<>();
    }

    /**
     * Each call creates a new launcher; calling it twice with firstImageUri set adds the URI on
     * the first call only, because the list is no longer empty the second time.
     */
    public EditorLauncher build() {
        EditorLauncher launcher = new EditorLauncher(activity);
        launcher.requestCode = requestCode;
        // Without this, a builder given only firstImageUri would produce a launcher whose start
        // does nothing.
        if(firstImageUri != null && imageUris.size() == 0){
            imageUris.add(firstImageUri);
        }
        launcher.imageUris = imageUris;
        // With fragment null, a requestCode of zero or more makes start call
        // startActivityForResult on the activity.
        launcher.fragment = null;
        launcher.containEraser = containEraser;
        launcher.savePath = savePath;
        launcher.editorType = editorType;
        launcher.editorStyle = editorStyle;
        launcher.showStyle = showStyle;
        launcher.functionType = functionType;
        launcher.intentUri = intentUri;
        launcher.intentFrom = intentFrom;
        launcher.downloadTipTitle = downloadTipTitle;
        launcher.downloadTipContent = downloadTipContent;
        launcher.removePromotion = false;
        launcher.jumpAppTipTitle = jumpAppTipTitle;
        launcher.jumpAppIcon = jumpAppIcon;
        launcher.intentAction = intentAction;
        launcher.loadAds = true;
        launcher.keepExif = false;
        launcher.privateDirectory = false;
        launcher.selectPosition = selectPosition;
        launcher.selectPath = selectPath;
        launcher.stickerGroupName = stickerGroupName;
        launcher.showSetting = showSetting;
        launcher.transparentBackground = transparentBackground;
        launcher.followSystem = followSystem;
        launcher.imageFormat = imageFormat;
        launcher.immersiveStatusBar = immersiveStatusBar;
        launcher.goBeauty = goBeauty;
        launcher.isDomestic = isDomestic;
        launcher.categoryFunctionType = -1;
        launcher.useCutoutLib = useCutoutLib;
        //是否为多图处理的标志位，false表示不是
        launcher.isNewMultiple = false;
        return launcher;
    }
}
