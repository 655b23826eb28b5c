/*
 * Builds the time and location section of the search screen: two horizontal lists backed by
 * timeItems and locationItems, filled from renamedLiveData and favoriteLiveData of the
 * activity-shared GalleryViewModel. Each observer replaces its list in place, posts a
 * BooleanHolder telling whether both lists are now empty, shows or hides its section title and
 * refreshes its adapter. The more buttons open TimeLocationMoreFragment with locationType 0 for
 * time and 1 for location, and openTimeDetail opens TimeDetailFragment. EventBus registration
 * lasts from onViewCreated to onDestroyView, and each PickerFinishedEvent reloads both lists.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.PickerFinishedEvent
import app.setting.BooleanHolder
import app.ui.addFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchClickListener
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchItemDecoration
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R

class TimeLocationFragment : Fragment(), View.OnClickListener {
    private lateinit var mTimeTitle: RelativeLayout
    private lateinit var mLocationTitle: RelativeLayout
    /**
     * Read only in onViewCreated, so it must be set before the view is created; false hides both
     * more buttons and leaves them without click listeners. It is saved and restored through the
     * instance state bundle.
     */
    var showMoreButtons: Boolean = true

    val viewModel: GalleryViewModel by activityViewModels()
    @JvmField
    val timeItems = arrayListOf<TimeLocationItem>()
    @JvmField
    val locationItems = arrayListOf<TimeLocationItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_time_location, container, false)
        view.setOnClickListener(SearchClickListener(2))
        mTimeTitle = view.findViewById(R.id.tv_title_time_layout)
        mLocationTitle = view.findViewById(R.id.tv_title_location_layout)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_TIME_LOCATION_SHOW_MORE_BTN, showMoreButtons)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)
        // Without saved state the current field value is kept, which defaults to true.
        if (savedInstanceState != null) {
            showMoreButtons =
                savedInstanceState.getBoolean(KEY_TIME_LOCATION_SHOW_MORE_BTN, true)
        }
        val timeMore = view.findViewById<AppCompatTextView>(R.id.time_more)
        val locationMore = view.findViewById<AppCompatTextView>(R.id.location_more)
        if (showMoreButtons) {
            timeMore.setOnClickListener(this)
            locationMore.setOnClickListener(this)
        } else {
            timeMore.visibility = View.GONE
            locationMore.visibility = View.GONE
        }
        val timeRecycler = view.findViewById<RecyclerView>(R.id.rv_time)
        val timeLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        timeRecycler.layoutManager = timeLayoutManager
        timeRecycler.setHasFixedSize(true)
        timeRecycler.addItemDecoration(
            SearchItemDecoration(
                0
            )
        )
        // 用于展示时间
        val timeAdapter = SearchTimeAdapter(
            layoutInflater, timeItems, TimeClickCallback(
                this, 1
            )
        )
        timeRecycler.adapter = timeAdapter
        viewModel.renamedLiveData.observe(viewLifecycleOwner) { data ->
            val list = data as List<TimeLocationItem>
            // 获取到时间，进行赋值
            timeItems.clear()
            timeItems += list.toList()
            // The flag is worked out from both lists, so it reflects whichever section updated
            // last: an empty time list while locationItems holds 2 entries posts false, and true
            // is posted only when both are empty.
            EventBus.getDefault()
                .post(BooleanHolder(timeItems.isEmpty() && locationItems.isEmpty()))
            // An empty list hides the section title; the adapter is refreshed either way.
            if (list.isEmpty()) {
                mTimeTitle.visibility = View.GONE
                timeAdapter.notifyDataSetChanged()
            } else {
                mTimeTitle.visibility = View.VISIBLE
                timeAdapter.notifyDataSetChanged()
            }
        }
        // Loading is requested after the observer is attached; the result arrives through
        // renamedLiveData.
        viewModel.loadTimeItems()

        val locationRecycler = view.findViewById<RecyclerView>(R.id.rv_location)
        val locationLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        locationRecycler.layoutManager = locationLayoutManager
        locationRecycler.setHasFixedSize(true)
        locationRecycler.addItemDecoration(
            SearchItemDecoration(
                0
            )
        )
        // 用于展示地点
        val locationAdapter = SearchTimeAdapter(
            layoutInflater, locationItems, TimeClickCallback(
                this, 0
            )
        )
        locationRecycler.adapter = locationAdapter
        viewModel.favoriteLiveData.observe(viewLifecycleOwner) { data ->
            val list = data as List<TimeLocationItem>
            locationItems.clear()
            locationItems += list.toList()
            // Posted before the title is toggled, using the time list as it stands at this moment.
            EventBus.getDefault()
                .post(BooleanHolder(timeItems.isEmpty() && locationItems.isEmpty()))
            if (list.isEmpty()) {
                mLocationTitle.visibility = View.GONE
                locationAdapter.notifyDataSetChanged()
            } else {
                mLocationTitle.visibility = View.VISIBLE
                locationAdapter.notifyDataSetChanged()
            }
        }
        viewModel.loadLocationItems()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.time_more -> {
                // Only an AppCompatActivity can host the new screen; otherwise the tap does
                // nothing.
                val activity = activity
                if (activity is AppCompatActivity) {
                    activity.addFragment(
                        TimeLocationMoreFragment().apply {
                            arguments = this@TimeLocationFragment.arguments
                            // locationType 0 opens the more screen for the time section, which
                            // also gets this fragment's arguments.
                            locationType = 0
                        },
                        R.id.child_fragment_container,
                        TimeLocationMoreFragment::class.simpleName
                    )
                }
            }
            R.id.location_more -> {
                val activity = activity
                if (activity is AppCompatActivity) {
                    activity.addFragment(
                        TimeLocationMoreFragment().apply {
                            arguments = this@TimeLocationFragment.arguments
                            // locationType 1 is used for the location section.
                            locationType = 1
                        },
                        R.id.child_fragment_container,
                        TimeLocationMoreFragment::class.simpleName
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(
        event: PickerFinishedEvent
    ) {
        // Both sections are reloaded, and each result comes back through its own observer.
        viewModel.loadLocationItems()
        viewModel.loadTimeItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun openTimeDetail(fragment: TimeLocationFragment) {
            val activity = fragment.activity
            if (activity is AppCompatActivity) {
                activity.addFragment(
                    TimeDetailFragment().apply {
                        arguments = fragment.arguments
                    },
                    R.id.child_fragment_container,
                    TimeDetailFragment::class.simpleName
                )
            }
        }

        const val INITIAL_ZERO = 0
        /**
         * Bundle key for showMoreButtons.
         */
        private const val KEY_TIME_LOCATION_SHOW_MORE_BTN = "key-time-location-show-more-btn"
    }
}
