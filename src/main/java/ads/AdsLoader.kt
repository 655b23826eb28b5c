package ads

import androidx.lifecycle.MutableLiveData
import app.task.Job

/**
 * The media grids' native ads, loaded once for every grid: isLoading while the request runs,
 * isLoaded once it ended, and the loaded ads (empty when none came) in adsLiveData.
 */
class AdsLoader {
    @JvmField
    var isLoading = false

    @JvmField
    var isLoaded = false

    @JvmField
    val ads = ArrayList<Job>()

    @JvmField
    val adsLiveData = MutableLiveData<List<Job>>()

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: AdsLoader? = null
    }
}
