/*
 * Shows a two-column grid of time items that follows the progress data of the activity-scoped
 * MediaViewModel. onCreate starts a refresh. onViewCreated builds the grid and attaches an
 * observer, which replaces the item list and redraws the adapter on each emission. A
 * PickerFinishedEvent from the event bus starts another refresh. The bus registration and the
 * observer are both undone in onDestroyView, so each new view registers them again.
 */
package com.fenvaro.photos.gallery.ui.fragment.time

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.ClickDispatcher
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.viewmodel.MediaViewModel
import app.data.TimeItem
import s6.GridSpacingItemDecoration
import app.event.PickerFinishedEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R

class MoreEventFragment : Fragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var adapter: TimeAdapter
    private val viewModel: MediaViewModel by activityViewModels()
    var hasLoaded = false
    var emptyStateHelper: TimeItem? = null

    /**
     * The adapter holds this same list by reference, and the list is only changed in place, so
     * every update reaches the adapter without handing it a new list.
     */
    private val items = ArrayList<TimeItem>()
    private val selectListener = DetailActionDispatcher(0, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // registers this fragment on the event bus
        EventBus.getDefault().register(this)
        view.findViewById<Toolbar>(R.id.more_event_toolbar)
            .setNavigationOnClickListener(
                ClickDispatcher(
                    21,
                    this
                )
            )
        mRecyclerView = view.findViewById(R.id.more_event_list)
        adapter = TimeAdapter(layoutInflater, items, selectListener)
        mRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(view.context, 2).apply {
                spanSizeLookup = TimeSpanLookup()
            }
            adapter = this@MoreEventFragment.adapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    requireContext(),
                    R.dimen.cgallery_time_margin_size,
                    R.dimen.cgallery_time_margin_top,
                    R.dimen.cgallery_time_margin_bottom
                )
            )
        }
        // This has to come after the adapter is assigned: LiveData passes an already-set value to
        // a new observer at once, and the observer calls adapter.notifyDataSetChanged().
        viewModel.progress.observeForever(eventObserver)
    }

    /**
     * Keeps only the TimeItem elements. An emission of [itemA, "x", itemB] leaves items as [itemA,
     * itemB], while null or a non-list value leaves it empty.
     */
    private val eventObserver = Observer<Any?> { list ->
        items.clear()
        (list as? List<*>)?.filterIsInstance<TimeItem>()?.let { items.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: PickerFinishedEvent) {
        // The refresh runs in the view model's scope, so it is not cancelled when this fragment's
        // view goes away.
        viewModel.viewModelScope.launch { viewModel.refreshData() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.viewModelScope.launch { viewModel.refreshData() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_more_event, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // unregisters this fragment from the event bus
        EventBus.getDefault().unregister(this)
        // observeForever has no lifecycle owner, so the observer is not detached automatically and
        // must be removed here.
        viewModel.progress.removeObserver(eventObserver)
    }
}
