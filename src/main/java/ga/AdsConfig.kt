package ga

import android.app.Application
import com.fenvaro.promotion.ads.helper.AdsHelper

/**
 * Where the app's one AdsHelper comes from (AdsHelper.Companion).
 */
abstract class AdsConfig {
    abstract fun getInstance(application: Application): AdsHelper
}
