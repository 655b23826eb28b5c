/*
 * Supplies a single AdLoaderImpl, created along with this proxy and returned by every getAdLoader
 * call.
 */
package com.fenvaro.video.trimmer;

import com.fenvaro.video.ui.widget.AdLoaderImpl;

final class GeneratedAdLoaderProxyImpl extends AdLoaderProxy {
    private final AdLoader adLoader = new AdLoaderImpl();

    @Override
    public AdLoader getAdLoader() {
        return adLoader;
    }
}
