/*
 * A recycle-bin record with the same fields as VideoEntity, created either empty or filled in from
 * an existing entity.
 */
package com.fenvaro.video.mediadiscoverer.data.entity;

public class RecycleBinEntity extends VideoEntity{
    public RecycleBinEntity() {
        super();
    }

    public RecycleBinEntity(VideoEntity entity) {
        // Each field below comes from the source's getter; any field not listed keeps whatever the
        // implicit super() call leaves.
        this.mediaId = entity.getMediaId();
        this.title = entity.getTitle();
        this.displayName = entity.getDisplayName();
        this.path = entity.getPath();
        this.folderName = entity.getFolderName();
        this.folderPath = entity.getFolderPath();
        this.size = entity.getSize();
        this.duration = entity.getDuration();
        this.width = entity.getWidth();
        this.height = entity.getHeight();
        this.resolution = entity.getResolution();
        this.mimeType = entity.getMimeType();
        this.dateAdded = entity.getDateAdded();
        this.dateModified = entity.getDateModified();
        this.lastPlayTime = entity.getLastPlayTime();
        this.playProgress = entity.getPlayProgress();
        this.thumbnailPath = entity.getThumbnailPath();
        this.bucketId = entity.getBucketId();
    }
}
