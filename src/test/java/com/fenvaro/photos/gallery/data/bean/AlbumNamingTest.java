package com.fenvaro.photos.gallery.data.bean;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Album names as the Albums tab shows them: the folder's bucket name, except for the special
 * rows and the camera, screenshot and storage-root folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumNamingTest {

    private static AlbumItem folder(String path, String bucketName) {
        ImageItem cover = new ImageItem(1);
        cover.filePath = path + "/a.jpg";
        cover.mimeType2 = bucketName;
        cover.bucketId = path.toLowerCase().hashCode();
        return new AlbumItem(cover);
    }

    private static AlbumItem special(int type, String name) {
        return new AlbumItem(type, name, "null", new AtomicInteger(0), new AtomicInteger(0));
    }

    @Test
    public void namesComeFromTheFolderUnlessTheRowIsSpecial() {
        Context context = RuntimeEnvironment.getApplication();
        StorageUtil.cachePath = StorageUtil.picturesDir + "/Screenshots";

        assertEquals("Trips", folder("/storage/emulated/0/Pictures/Trips", "Trips").getDisplayName(context));
        assertEquals("Camera", folder(StorageUtil.cameraDirPath, "Camera roll").getDisplayName(context));
        assertEquals("Screenshots", folder(StorageUtil.cachePath, "Shots").getDisplayName(context));
        assertEquals("SD card", folder("/storage/emulated/0", "0").getDisplayName(context));

        assertEquals("All photos", special(1, "null").getDisplayName(context));
        assertEquals("Videos", special(2, "null").getDisplayName(context));
        assertEquals("Favorites", special(3, "null").getDisplayName(context));
        assertEquals("Recycle bin", special(4, "null").getDisplayName(context));
        assertEquals("More albums", special(5, "null").getDisplayName(context));
        assertEquals("Clean", special(18, "null").getDisplayName(context));
        assertEquals("Junk", special(18, "Junk").getDisplayName(context));
    }
}
