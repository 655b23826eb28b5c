package app.gallery.dao;

import androidx.room.EntityInsertionAdapter;

import app.data.DateSortKey;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The media tables of "cgallery-db": the MediaStore rows the gallery has seen (ImageItem,
 * VideoItem) with its own flags (favourite, private, recycle bin, label, address), the featured
 * copies, the album cache and the pinned albums (TopAlbum). Lists come newest taken first.
 */
public interface AppMediaDao {

    ImageItem getImage(int id);

    VideoItem getVideo(int id);

    ImageItem findImage(int id);

    VideoItem findVideo(int id);

    ImageItem queryImageById(int id);

    VideoItem queryVideoById(int id);

    FeaturedImageItem getFeaturedImage(int id);

    FeaturedVideoItem getFeaturedVideo(int id);

    /** Images neither in the recycle bin nor private. */
    ArrayList<MediaItem> getAllImages();

    ArrayList<MediaItem> getAllVideos();

    ArrayList<MediaItem> getVisibleImages();

    ArrayList<MediaItem> getVisibleVideos();

    ArrayList<MediaItem> getFavoriteImages();

    ArrayList<MediaItem> getFavoriteVideos();

    /** Images in the private album (not in the recycle bin). */
    ArrayList<MediaItem> getPrivateImages();

    ArrayList<MediaItem> getPrivateVideos();

    /** Recycle-bin images recycled after the given time (ms). */
    <T extends MediaItem> ArrayList<T> getRecycledImages(long since);

    <T extends MediaItem> ArrayList<T> getRecycledVideos(long since);

    /** Featured (memory) images neither in the recycle bin nor private. */
    ArrayList<FeaturedImageItem> queryImages();

    ArrayList<FeaturedVideoItem> queryVideos();

    /** Recycle-bin images recycled at or before the given time (ms): those due to be emptied. */
    ArrayList<ImageItem> getExpiredRecycledImages(long before);

    ArrayList<VideoItem> getExpiredRecycledVideos(long before);

    int countRecycledImages(long since);

    int countRecycledVideos(long since);

    ArrayList<MediaItem> getImagesWithAddress();

    ArrayList<MediaItem> getVideosWithAddress();

    ArrayList<MediaItem> getImagesWithoutAddress();

    ArrayList<MediaItem> getVideosWithoutAddress();

    ArrayList<MediaItem> getImagesWithLocation();

    ArrayList<MediaItem> getVideosWithLocation();

    ArrayList<MediaItem> getCacheImages(int bucketId);

    ArrayList<MediaItem> getCacheVideos(int bucketId);

    void insertImage(ImageItem item);

    void insertVideo(VideoItem item);

    void insertFeaturedImage(FeaturedImageItem item);

    void insertFeaturedVideo(FeaturedVideoItem item);

    void updateImage(ImageItem item);

    void updateVideo(VideoItem item);

    void updateImages(List<? extends MediaItem> items);

    void updateVideos(List<? extends MediaItem> items);

    void updateFeaturedImage(FeaturedImageItem item);

    void updateFeaturedVideo(FeaturedVideoItem item);

    void updateFeaturedImages(List<? extends MediaItem> items);

    void updateFeaturedVideos(List<? extends MediaItem> items);

    void deleteImage(ImageItem item);

    void deleteVideo(VideoItem item);

    void deleteImages(List<? extends MediaItem> items);

    void deleteVideos(List<? extends MediaItem> items);

    void deleteFeaturedImage(FeaturedImageItem item);

    void deleteFeaturedVideo(FeaturedVideoItem item);

    void deleteFeaturedImages(List<? extends MediaItem> items);

    void deleteFeaturedVideos(List<? extends MediaItem> items);

    void insertCacheImages(List<CacheImageItem> items);

    void insertCacheVideos(List<CacheVideoItem> items);

    void deleteCacheImages(List<? extends MediaItem> items);

    void deleteCacheVideos(List<? extends MediaItem> items);

    /** The pinned albums in bucket-id order, the order DateSortKey compares (callers binary-search it). */
    ArrayList<DateSortKey> getTopAlbums();

    DateSortKey getTopAlbum(int bucketId);

    DateSortKey getDateSortKey(int bucketId);

    void updateTopAlbums(List<DateSortKey> keys);

    void insertDateSortKey(DateSortKey key);

    void deleteAlbumTop(List<DateSortKey> keys);

    void deleteDateSortKey(DateSortKey key);

    void resetImageClickTimes();

    void resetVideoClickTimes();

    void setImageFavorite(int id, boolean favorite);

    void setVideoFavorite(int id, boolean favorite);

    EntityInsertionAdapter<Object> getImageInserter();

    EntityInsertionAdapter<Object> getVideoInserter();

    EntityInsertionAdapter<Object> getFeaturedImageInserter();

    EntityInsertionAdapter<Object> getFeaturedVideoInserter();
}
