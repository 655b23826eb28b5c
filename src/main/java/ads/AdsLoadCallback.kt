package ads

import app.task.Job
import e9.AdLoadCallback

/**
 * Hears the grids' native ad request: each ad that comes is added and published; when no ad
 * comes the empty list is published, so the grids keep no ad rows.
 */
class AdsLoadCallback(private val adsLoader: AdsLoader) : AdLoadCallback {
    override fun onAdReady(result: Any?) {
        adsLoader.isLoading = false
        adsLoader.isLoaded = true
        if (result is Job) adsLoader.ads.add(result)
        adsLoader.adsLiveData.value = ArrayList(adsLoader.ads)
    }

    override fun onFailure(message: String?) {
        adsLoader.isLoading = false
        adsLoader.isLoaded = true
        adsLoader.adsLiveData.value = ArrayList(adsLoader.ads)
    }
}
