/*
 * Package-private MediaItem base whose instances start with id 0.
 */
package com.fenvaro.lib.cgallery.datas.bean;

/**
 * Abstract LocalMediaItem
 * 本地媒体Item
 */
abstract class LocalMediaItem extends MediaItem {

    protected LocalMediaItem() {
        super(0);
    }
}
