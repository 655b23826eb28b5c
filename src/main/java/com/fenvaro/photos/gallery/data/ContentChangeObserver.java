/*
 * Debounces content changes through a main-looper handler: onChange removes any pending message
 * 134 and reposts it one second later, so changes at 0, 200 and 400 ms give a single reload near
 * 1400 ms, performed by MessageDispatcher.
 */
package com.fenvaro.photos.gallery.data;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class ContentChangeObserver extends ContentObserver {
    public static boolean selfChange;
    public final DataSourceContract dataSource;
    public final Handler handler;

    public ContentChangeObserver(DataSourceContract dataSourceContract, Handler handler) {
        super(handler);
        this.dataSource = dataSourceContract;
        // The handler passed in only delivers onChange; debouncing always uses this main-looper
        // one.
        Handler mainHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(0, this));
        this.handler = mainHandler;
    }

    @Override
    public final void onChange(boolean isSelfChange, Uri uri) {
        super.onChange(isSelfChange, uri);
        // Collapse bursts of changes into one reload a second later.
        this.handler.removeMessages(134);
        this.handler.sendEmptyMessageDelayed(134, 1000L);
    }
}
