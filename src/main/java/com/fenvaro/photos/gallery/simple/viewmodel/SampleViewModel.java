package com.fenvaro.photos.gallery.simple.viewmodel;

import android.app.Application;

import androidx.lifecycle.h0_2;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;

import java.util.List;

import checks.ParamChecks;

public final class SampleViewModel extends BaseViewModel {
    public final h0_2 loadingLive = new h0_2();
    public final h0_2 resultLive = new h0_2();
    public final h0_2 errorLive = new h0_2();
    public final h0_2 progressLive = new h0_2();

    public SampleViewModel(Application application) {
        super(application);
        ParamChecks.checkParameter("application", application);
    }

    /**
     * Only sampleItems is checked for null; albumItem may be null. Each call starts a new build,
     * so overlapping calls may finish in any order.
     */
    public final void loadSampleItems(AlbumItem albumItem, int mediaType, int sortType, int sortOrder, boolean showHeader, List sampleItems, boolean showSamples, boolean reload) {
        ParamChecks.checkParameter("sampleItems", sampleItems);
        okio.r_2.w(com.bumptech.glide.c_2.F(this), null, new AlbumMediaListBuilder(this, albumItem, mediaType, sampleItems, showHeader, reload, sortType, sortOrder, showSamples, null), 3);
    }
}
