/*
 * Fills in missing pixel sizes for image rows and writes them back. Each item with a zero width or
 * height and a file path first takes its size from EXIF tags when the type is supported, and
 * otherwise from decoding only the file's bounds. It then gets the two values swapped or not
 * depending on rotation. A featured row with the same mediaId is given the same size. After the
 * loop, all changed images and featured rows are written in two batch updates, and the same input
 * list is returned with its items changed in place.
 */
package gallery.processor;

import android.graphics.BitmapFactory;

import com.fenvaro.photos.gallery.data.LoaderPair;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;

import androidx.exifinterface.media.ExifInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;


public final class ImageSizeProcessor extends LoaderPair {
    public final AppMediaDao database;

    public ImageSizeProcessor(AppMediaDao database) {
        this.database = database;
    }

    public final List process(List list) {
        ArrayList updatedList = new ArrayList<>();
        ArrayList featuredToUpdate = new ArrayList<>();

        ListIterator iterator = list.listIterator();

        while (true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) {
                break;
            }

            try {
                ImageItem current = (ImageItem) iterator.next();

                // Items that already have both sizes are skipped and are not written back.
                if (current.width == 0 || current.height == 0) {
                    if (current.filePath != null) {
                        String path = current.filePath;

                        // EXIF is read only when relativePath is non-null and ExifInterface
                        // accepts it as a MIME type; otherwise width, height and orientation stay
                        // 0.
                        boolean isSupported = current.relativePath != null && ExifInterface.isSupportedMimeType(current.relativePath);

                        int width = 0;
                        int height = 0;
                        int orientation = 0;

                        if (isSupported) {
                            ExifInterface exif = new ExifInterface(path);

                            String widthStr = exif.getAttribute("ImageWidth");
                            if (widthStr != null) {
                                // A value that is not a number throws, and the outer catch then
                                // passes over this item.
                                width = Integer.parseInt(widthStr);

                            }

                            String heightStr = exif.getAttribute("ImageLength");
                            if (heightStr != null) {
                                height = Integer.parseInt(heightStr);

                            }

                            String orientationStr = exif.getAttribute("Orientation");
                            if (orientationStr != null) {
                                orientation = Integer.parseInt(orientationStr);

                            }
                        }

                        // The bounds decode runs when EXIF was skipped or gave a zero for either
                        // side.
                        if (width == 0 || height == 0) {

                            // only the bounds are decoded, no bitmap is returned
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;

                            BitmapFactory.decodeFile(path, options);

                            // A failed decode leaves both values at 0, and the item is still
                            // written with those zeros.
                            if (options.outWidth > 0 && options.outHeight > 0) {
                                width = options.outWidth;
                                height = options.outHeight;
                            }
                        }

                        // For example, stored rotation 90, EXIF orientation 6 and a 4000 by 3000
                        // image give width 3000 and height 4000. Rotation 180 gives 2 after
                        // dividing by 90, so there is no swap.
                        int rotation = current.orientation2;
                        // Width and height swap only when both the stored rotation and the EXIF
                        // orientation mark a quarter turn, e.g. 90 or 270 and EXIF 5 to 8.
                        if ((rotation / 90) % 2 != 0 && orientation >= ExifInterface.ORIENTATION_TRANSPOSE && orientation <= ExifInterface.ORIENTATION_ROTATE_270) {
                            current.height = width;
                            current.width = height;
                        } else {
                            current.width = width;
                            current.height = height;
                        }

                        updatedList.add(current);

                        // This runs after the swap, so the featured row gets the final width and
                        // height. One lookup is made for each updated item.
                        MediaItem featuredItem = ((MediaItemDao) this.database).getFeaturedImage(current.mediaId);
                        if (featuredItem != null) {
                            featuredItem.width = current.width;
                            featuredItem.height = current.height;
                            featuredToUpdate.add(featuredItem);
                        }
                    }
                }
            } catch (Exception ex) {
                // an item that cannot be read is passed over; the rest still get their sizes
                continue;
            }
        }

        ((MediaItemDao) this.database).updateImages(updatedList);
        ((MediaItemDao) this.database).updateFeaturedImages(featuredToUpdate);

        // The input list is returned, not updatedList, so callers see every item, including
        // skipped ones.
        return list;
    }
}
