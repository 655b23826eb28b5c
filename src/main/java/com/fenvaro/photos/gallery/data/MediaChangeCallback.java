package com.fenvaro.photos.gallery.data;

import app.event.PickerFinishedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The repository's change callback: after the media lists change it posts the "media changed"
 * event (PickerFinishedEvent) that the photo, album and time screens reload on.
 */
public class MediaChangeCallback {

    public void notifyDataChanged() {
        EventBus.getDefault().post(new PickerFinishedEvent());
    }
}
