package location

import app.gallery.dao.AppMediaDao
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import libversion.MultiDelegate

/**
 * The Discovery tab's location groups, as MultiDelegate's media database role (kind 18) groups them
 * in getLocationImages.
 */
class LocationItemLoader(private val appMediaDao: AppMediaDao) {

    @Suppress("UNCHECKED_CAST")
    fun load(): ArrayList<TimeLocationItem> =
        MultiDelegate(appMediaDao).locationImages as ArrayList<TimeLocationItem>
}
