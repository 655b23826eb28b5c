package album.move;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.fenvaro.photos.gallery.data.ContentChangeObserver;
import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;


import files.FileNames;
import files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;

import app.util.StorageUtil;


/**
 * Applies delete, move-to-private, move and rename operations to media items, keeping the featured
 * copies in the DAO consistent with the main records.
 */
public final class MediaItemProcessor {
    public final AppMediaDao appMediaDao;
    public final ContentResolver contentResolver;

    public MediaItemProcessor(ContentResolver contentResolver, AppMediaDao appMediaDao) {
        this.appMediaDao = appMediaDao;
        this.contentResolver = contentResolver;
    }

    /**
     * Returns only the items whose delete succeeded; progress counts every item tried.
     */
    public ArrayList<MediaItem> deleteForever(List list, LoadListener loadListener, ContentResolver contentResolver) {
        ArrayList arrayList = new ArrayList();
        if (loadListener != null) {
            loadListener.onStart(list.size());
        }
        try {
            int i = 0;
            for (Object element : list) {
                MediaItem mediaItem = (MediaItem) element;
                MediaItem featuredItem;
                if (mediaItem instanceof ImageItem) {
                    // The featured record is looked up before deletion, because afterwards it can
                    // no longer be matched by mediaId.
                    featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
                } else if (mediaItem instanceof VideoItem) {
                    featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
                } else {
                    featuredItem = null;
                }
                // DAO rows are removed only when the content resolver delete succeeds, so a failed
                // delete leaves the database unchanged.
                if (mediaItem.delete(contentResolver)) {
                    if (mediaItem instanceof ImageItem) {
                        ((MediaItemDao) this.appMediaDao).deleteImage((ImageItem) mediaItem);
                    } else if (mediaItem instanceof VideoItem) {
                        ((MediaItemDao) this.appMediaDao).deleteVideo((VideoItem) mediaItem);
                    }
                    if (featuredItem != null) {
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                    arrayList.add(mediaItem);
                }
                i++;
                if (loadListener != null) {
                    loadListener.onProgress(i);
                }
            }
        } catch (ConcurrentModificationException e) {
            Log.e("DeleteProcessor", "deleteMediaForever: " + e);
        }
        if (loadListener != null) {
            loadListener.onComplete();
        }
        return arrayList;
    }

    /**
     * Moves each item's file into the private directory and returns the items that were moved.
     */
    public ArrayList<MediaItem> duplicateItems(List list, LoadListener loadListener) {
        ArrayList arrayList = new ArrayList();
        if (loadListener != null) {
            loadListener.onStart(list.size());
        }
        int suffix = 1;
        // Marks the changes below as self-made so the content observer can ignore them; cleared at
        // the end.
        ContentChangeObserver.selfChange = true;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MediaItem mediaItem = (MediaItem) list.get(i);
            MediaItem featuredItem;
            // A featured entry is swapped for its main item so the file and main row are handled,
            // and the featured row is synced after.
            if (mediaItem instanceof FeaturedImageItem) {
                featuredItem = mediaItem;
                mediaItem = ((MediaItemDao) this.appMediaDao).getImage(mediaItem.mediaId);
            } else if (mediaItem instanceof FeaturedVideoItem) {
                featuredItem = mediaItem;
                mediaItem = ((MediaItemDao) this.appMediaDao).getVideo(mediaItem.mediaId);
            } else if (mediaItem instanceof ImageItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
            } else if (mediaItem instanceof VideoItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
            } else {
                featuredItem = null;
            }
            if (mediaItem != null) {
                // Items in the trash are read from their trash path instead of the original path.
                String filePath = mediaItem.inTrash ? mediaItem.trashPath : mediaItem.filePath;
                boolean moveFile = false;
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        File target = new File(StorageUtil.lastPath + File.separatorChar + mediaItem.displayName3);
                        // Look for a free "name(n).ext" when the target name is taken
                        if (target.exists()) {
                            // Tries name(1).ext, name(2).ext and so on until one is free; e.g.
                            // "a.jpg" taken gives "a(1).jpg".
                            do {
                                String dir = StorageUtil.lastPath;
                                char separatorChar = File.separatorChar;
                                String baseName = FileNames.getBaseName(mediaItem.displayName3);
                                String extension = FileNames.getExtension(mediaItem.displayName3);
                                String path = new StringBuilder().append(dir).append(separatorChar).append(baseName)
                                        .append("(").append(suffix).append(").").append(extension).toString();
                                target = new File(path);
                                suffix++;
                            } while (target.exists());
                        }
                        // Reset so the next item's suffix search starts again at 1.
                        suffix = 1;
                        moveFile = true;
                        try {
                            if (StorageUtil.isScopedStorage()) {
                                java.nio.file.Files.move(file.toPath(), target.toPath(), new CopyOption[0]);
                            } else if (Build.VERSION.SDK_INT >= 30) {
                                java.nio.file.Files.move(file.toPath(), target.toPath(), new CopyOption[0]);
                            } else {
                                // Copy then delete; if the copy throws, the source is kept.
                                FileUtils.copy(file, target);
                                FileUtils.delete(file);
                            }
                        } catch (IOException unused) {
                            moveFile = false;
                        }
                        if (moveFile) {
                            mediaItem.privatePath = target.getPath();
                            // Under scoped storage only privatePath is set here; the flags and DAO
                            // rows are left untouched.
                            if (!StorageUtil.isScopedStorage()) {
                                mediaItem.inTrash = false;
                                mediaItem.inPrivate = true;
                                mediaItem.dateTakenOffset = System.currentTimeMillis();
                                if (mediaItem instanceof ImageItem) {
                                    ((MediaItemDao) this.appMediaDao).updateImage((ImageItem) mediaItem);
                                } else if (mediaItem instanceof VideoItem) {
                                    ((MediaItemDao) this.appMediaDao).updateVideo((VideoItem) mediaItem);
                                }
                                // Removes the original media store entry once the private copy is
                                // recorded.
                                mediaItem.delete(this.contentResolver);
                            }
                        }
                    }
                }
                if (moveFile) {
                    arrayList.add(mediaItem);
                    if (featuredItem != null) {
                        // The featured row mirrors the main item's state so both views agree.
                        featuredItem.inTrash = mediaItem.inTrash;
                        featuredItem.inPrivate = mediaItem.inPrivate;
                        featuredItem.dateTakenOffset = mediaItem.dateTakenOffset;
                        featuredItem.privatePath = mediaItem.privatePath;
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                }
            }
            if (loadListener != null) {
                // Progress here is the zero-based index, unlike deleteForever, which reports a
                // count from 1.
                loadListener.onProgress(i);
            }
        }
        if (loadListener != null) {
            loadListener.onComplete();
        }
        ContentChangeObserver.selfChange = false;
        return arrayList;
    }

    /**
     * Moves each item via its own moveFile and syncs its featured row; returns the items that
     * moved.
     */
    public ArrayList<MediaItem> updateItems(List list, LoadListener loadListener) {
        ArrayList arrayList = new ArrayList();
        if (loadListener != null) {
            loadListener.onStart(list.size());
        }
        // This previous value is never restored; the flag is cleared afterwards only off scoped
        // storage.
        boolean previousSelfChange = ContentChangeObserver.selfChange;
        ContentChangeObserver.selfChange = !StorageUtil.isScopedStorage();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MediaItem mediaItem = (MediaItem) list.get(i);
            MediaItem featuredItem;
            if (mediaItem instanceof ImageItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
            } else if (mediaItem instanceof VideoItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
            } else {
                featuredItem = null;
            }
            if (mediaItem.restore(this.contentResolver, this.appMediaDao)) {
                arrayList.add(mediaItem);
                if (featuredItem != null) {
                    // If the move gave the item a new mediaId, the featured row is recreated under
                    // the new id with its label kept.
                    if (featuredItem.mediaId != mediaItem.mediaId) {
                        if (featuredItem instanceof FeaturedImageItem) {
                            String str = ((FeaturedImageItem) featuredItem).label;
                            FeaturedImageItem featuredImageItem = new FeaturedImageItem((ImageItem) mediaItem);
                            featuredImageItem.label = str;
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedImage((FeaturedImageItem) featuredItem);
                            ((MediaItemDao) this.appMediaDao).insertFeaturedImage(featuredImageItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            String str2 = ((FeaturedVideoItem) featuredItem).label;
                            FeaturedVideoItem featuredVideoItem = new FeaturedVideoItem((VideoItem) mediaItem);
                            featuredVideoItem.label = str2;
                            ((MediaItemDao) this.appMediaDao).deleteFeaturedVideo((FeaturedVideoItem) featuredItem);
                            ((MediaItemDao) this.appMediaDao).insertFeaturedVideo(featuredVideoItem);
                        }
                    } else {
                        featuredItem.inTrash = mediaItem.inTrash;
                        featuredItem.inPrivate = mediaItem.inPrivate;
                        featuredItem.dateTakenOffset = mediaItem.dateTakenOffset;
                        featuredItem.privatePath = mediaItem.privatePath;
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                }
            }
            if (loadListener != null) {
                loadListener.onProgress(i);
            }
        }
        if (loadListener != null) {
            loadListener.onComplete();
        }
        if (!StorageUtil.isScopedStorage()) {
            ContentChangeObserver.selfChange = false;
        }
        return arrayList;
    }

    /**
     * Renames through the content resolver first, then on disk and in the DAO; returns the renamed
     * copy, or null on failure.
     */
    public MediaItem renameItem(MediaItem mediaItem, String newName, String newPath) {
        MediaItem renamed = null;
        MediaItem sourceItem;
        MediaItem featuredItem;
        if (mediaItem instanceof FeaturedImageItem) {
            sourceItem = ((MediaItemDao) this.appMediaDao).getImage(mediaItem.mediaId);
            featuredItem = mediaItem;
        } else if (!(mediaItem instanceof FeaturedVideoItem)) {
            if (mediaItem instanceof ImageItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
            } else if (mediaItem instanceof VideoItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
            } else {
                featuredItem = null;
            }
            sourceItem = mediaItem;
        } else {
            sourceItem = ((MediaItemDao) this.appMediaDao).getVideo(mediaItem.mediaId);
            featuredItem = mediaItem;
        }
        if (sourceItem != null && sourceItem.filePath != null) {
            File file = new File(sourceItem.filePath);
            File file2 = new File(newPath);
            // Works on a copy so the caller's item is left unchanged when the update fails.
            MediaItem copy = sourceItem.copy();
            Objects.requireNonNull(copy);
            copy.filePath = newPath;
            copy.displayName3 = newName;
            ContentValues contentValues = new ContentValues();
            if (copy instanceof ImageItem) {
                contentValues.put("_display_name", newName);
            } else {
                contentValues.put("_display_name", newName);
            }
            // The file path column is written only off scoped storage.
            if (!StorageUtil.isScopedStorage()) {
                if (copy instanceof ImageItem) {
                    contentValues.put("_data", newPath);
                } else {
                    contentValues.put("_data", newPath);
                }
            }
            ContentChangeObserver.selfChange = true;
            try {
                ContentResolver contentResolver = this.contentResolver;
                Uri queryUri = copy.getQueryUri();
                Objects.requireNonNull(queryUri);
                if (contentResolver.update(queryUri, contentValues, null, null) > 0) {
                    // The renameTo result is not checked, so the records can point to the new path
                    // even if the file kept its old name.
                    file.renameTo(file2);
                    // Tests the passed item, so a featured input does not update the main DAO row
                    // here.
                    if (mediaItem instanceof ImageItem) {
                        ((MediaItemDao) this.appMediaDao).updateImage((ImageItem) copy);
                    } else if (mediaItem instanceof VideoItem) {
                        ((MediaItemDao) this.appMediaDao).updateVideo((VideoItem) copy);
                    }
                    if (featuredItem != null) {
                        featuredItem.filePath = copy.filePath;
                        featuredItem.displayName3 = copy.displayName3;
                        if (featuredItem instanceof FeaturedImageItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            ((MediaItemDao) this.appMediaDao).updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                    renamed = copy;
                }
            } catch (Exception e) {
                Log.i("RenameItemProcessor", "renameItem " + e.getMessage());
            }
            // Cleared even when the update threw, since the exception is caught above.
            ContentChangeObserver.selfChange = false;
        }
        return renamed;
    }
}
