/*
 * Binder carrying a ProcessingService reference so bound clients can call the service directly.
 */
package app.collage;

import android.os.Binder;

import com.fenvaro.photos.imageprocs.ProcessingService;

public final class ServiceBinder extends Binder {
    public final ProcessingService service;

    public ServiceBinder(ProcessingService service) {
        this.service = service;
    }
}
