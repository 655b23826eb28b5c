/*
 * Shows a grid of TimeLocationItem entries taken from the activity-scoped GalleryViewModel, with a
 * gift switch in the toolbar and a banner ad. onViewCreated restores locationType, registers with
 * EventBus, sets up the toolbar, builds the grid and adapter over locationItems, observes
 * hiddenLiveData to refill that list, and launches LoadAlbumsJob for locationType. A
 * PickerFinishedEvent reruns the same load, and its results come back through the same observer.
 * onDestroyView unregisters from the bus and tears down the banner.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import org.greenrobot.eventbus.EventBus
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.app.Application
import com.fenvaro.lib.photos.editor.view.ClickDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.search.ItemClickListener
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchClickListener
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.viewmodel.LoadAlbumsJob
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.internal.consent_sdk.y_2
import app.settings2.GiftSwitchBinder
import config.AppConfig
import s6.GridSpacingItemDecoration
import app.event.PickerFinishedEvent
import config.CollageDebugFlags
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R

class TimeLocationMoreFragment : Fragment() {

    /**
     * Scoped to the host activity through activityViewModels, so the loaded data outlives this
     * fragment's view.
     */
    val timeLocationViewModel: GalleryViewModel by activityViewModels()
    lateinit var mBannerAdLayout: FrameLayout
    /**
     * Passed to LoadAlbumsJob on every load; it changes only when restored from saved state.
     */
    var locationType = DEFAULT_TYPE

    /**
     * The observer clears and refills this same instance instead of replacing it, then calls
     * notifyDataSetChanged, so the adapter built over it shows the new contents.
     */
    val locationItems = arrayListOf<TimeLocationItem>()

    /**
     * Saves locationType so a recreated fragment reloads the same kind of data.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(LOCATION_TYPE_KEY, locationType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the first LoadAlbumsJob below, so that load uses the saved type instead of
        // DEFAULT_TYPE.
        savedInstanceState?.let {
            locationType = it.getInt(LOCATION_TYPE_KEY, DEFAULT_TYPE)
        }

        // Paired with unregister in onDestroyView, so PickerFinishedEvent is handled only while
        // the view exists.
        EventBus.getDefault().register(this)
        val toolbar =
            view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.more_toolbar)
        toolbar.setNavigationOnClickListener(ClickDispatcher(5, this))

        // Inflated with no parent because it becomes the toolbar menu item's action view below.
        val giftView =
            layoutInflater.inflate(R.layout.layout_toolbar_gift_item, null)
        val giftSwitch = giftView.findViewById<View>(R.id.iv_gift_cover) as GiftSwitchView
        giftSwitch.let {
            GiftSwitchBinder.bind(it)
        }
        // findItem returns null if the menu has no such item; the ?. calls then skip attaching and
        // showing it.
        val giftItem = toolbar.menu.findItem(R.id.menu_gift_switch)
        giftItem?.actionView = giftView
        // The switch is shown only when gifts are enabled and the user is not pro; in the else
        // branch only the switch is hidden, and the menu item's visibility stays as it was.
        if (AppConfig.isGiftEnabled()
            && !CollageDebugFlags.isProUser()
        ) {
            giftSwitch.visibility = View.VISIBLE
            CollageDebugFlags.bindGiftView(activity, giftSwitch)
            giftItem?.isVisible = true
        } else {
            giftSwitch.visibility = View.GONE
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.more_list)
        // The column count follows orientation: 6 tiles per row in landscape, 3 in portrait.
        val layoutManager = if (view.context.resources.configuration.orientation
            == Configuration.ORIENTATION_LANDSCAPE
        ) {
            GridLayoutManager(view.context, 6)
        } else {
            GridLayoutManager(view.context, 3)
        }
        recyclerView.layoutManager = layoutManager

        val moreTimeAdapter =
            MoreTimeAdapter(
                layoutInflater, locationItems,
                ItemClickListener(1, this)
            )


        // Tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                recyclerView.context,
                R.dimen.album_margin_size,
                R.dimen.cgallery_time_margin_top,
                R.dimen.album_margin_bottom
            )
        )

        recyclerView.adapter = moreTimeAdapter


        // Tied to viewLifecycleOwner, so it stops with the view and a new one is added on the next
        // onViewCreated; the cast assumes the LiveData holds TimeLocationItem values.
        timeLocationViewModel.hiddenLiveData.observe(viewLifecycleOwner) {
            locationItems.clear()
            locationItems.addAll(it as Collection<TimeLocationItem>)
            moreTimeAdapter.notifyDataSetChanged()
        }

        // Launched in the view model's scope rather than the fragment's, so the load keeps running
        // if the view goes away; results reach the UI only through hiddenLiveData.
        timeLocationViewModel.viewModelScope.launch {
            LoadAlbumsJob(timeLocationViewModel, locationType).invoke()
        }

        // The banner is shown only when y_2.y returns false and the application context is an
        // Application; onDestroyView applies the same checks before destroying it.
        mBannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        if (!y_2.y(view.context)) {
            val application = mBannerAdLayout.context.applicationContext as? Application
            if (application != null) {
                AdsHelper.getInstance(application).showBannerAd(mBannerAdLayout.context, mBannerAdLayout)
            }
        }
    }

    /**
     * Delivered on the main thread; reloads with the current locationType so the grid refreshes
     * after a picker finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: PickerFinishedEvent) {
        timeLocationViewModel.viewModelScope.launch {
            LoadAlbumsJob(timeLocationViewModel, locationType).invoke()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager adds it to the container.
        val view = inflater.inflate(R.layout.fragment_time_location_more, container, false)
        view.setOnClickListener(SearchClickListener(3))
        return view
    }

    /**
     * Unregisters from the bus first, then destroys the banner held in mBannerAdLayout, which
     * onViewCreated assigned.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        val context = context
        if (context != null && !y_2.y(context)) {
            val application = context.applicationContext as? Application
            if (application != null) {
                AdsHelper.getInstance(application).destroyBannerAd(mBannerAdLayout)
            }
        }
    }

    companion object {
        /**
         * Bundle key under which locationType is saved and restored.
         */
        private const val LOCATION_TYPE_KEY = "key-time-location-type"

        const val DEFAULT_TYPE = 0

    }
}
