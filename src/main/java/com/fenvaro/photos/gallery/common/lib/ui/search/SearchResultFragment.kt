/*
 * Hosts the search screen for one query. It keeps the query text, asks the activity-shared
 * GalleryViewModel to search directories and media, and shows directory results in a vertical list
 * with a SearchMediaFragment2 child for media. Results come back through updatedLiveData and
 * emptyLiveData into ResultsUpdateLambda and CountUpdateLambda, which both receive this fragment.
 * The more button hands moreItem to countsLiveData and opens SearchMediaFragment in the activity.
 * The fragment is registered on EventBus from onViewCreated until onDestroyView and runs the
 * search again on each PickerFinishedEvent.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.SearchResultItem
import app.event.PickerFinishedEvent
import app.ui.addFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R

class SearchResultFragment : Fragment(), View.OnClickListener {
    lateinit var mNoPhotosLayout: RelativeLayout
    lateinit var mHasResultLayout: ViewGroup
    lateinit var mTvSearchCount: AppCompatTextView
    val viewModel: GalleryViewModel by activityViewModels()
    /**
     * While empty, no search is run; the text survives recreation through onSaveInstanceState.
     */
    private var searchText: String = ""
    /**
     * The same list instance is given to SearchResultAdapter, so whatever fills it is read
     * directly by the adapter.
     */
    val results = arrayListOf<SearchResultItem>()
    var moreItem: SearchResultItem? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_result, container, false)
        view.setOnClickListener(SearchClickListener(1))
        view.findViewById<View>(R.id.btn_more).setOnClickListener(this)
        mNoPhotosLayout = view.findViewById(R.id.cgallery_no_photos_layout)
        mHasResultLayout = view.findViewById(R.id.search_has_result_layout)
        mTvSearchCount = view.findViewById(R.id.tv_result_count)
        view.findViewById<TextView>(R.id.btn_more).setOnClickListener(this)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_SEARCH_TEXT, searchText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val text = savedInstanceState.getString(KEY_SEARCH_TEXT, "")
            // During onViewCreated the fragment is not yet resumed, so this only stores the text;
            // the performSearch call further down runs the search.
            setSearchText(text)
        }
        EventBus.getDefault().register(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_search_result)
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        val adapter = SearchResultAdapter(layoutInflater, results, ItemClickListener(0, this))
        recyclerView.adapter = adapter
        val resultsUpdate = ResultsUpdateLambda(this, adapter)
        viewModel.updatedLiveData.observe(viewLifecycleOwner) { resultsUpdate(it as List<SearchResultItem>) }
        val countUpdate = CountUpdateLambda(this)
        viewModel.emptyLiveData.observe(viewLifecycleOwner) { countUpdate(it as SearchResultItem?) }
        performSearch()
        // The fragment manager restores child fragments itself after recreation, so adding the
        // grid again would put a second copy in the container.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.item_search_result_container, SearchMediaFragment2().apply {
                    arguments = this@SearchResultFragment.arguments
                }).commit()
        }
    }

    fun performSearch() {
        val text = searchText
        // With empty text both searches are skipped.
        if (!TextUtils.isEmpty(text)) {
            viewModel.searchDir(text)
            viewModel.searchMedia(text)
        }
    }

    fun setSearchText(text: String) {
        searchText = text
        // When not resumed, the text is only stored and waits for the next performSearch, such as
        // the one in onViewCreated or one from a PickerFinishedEvent.
        if (isResumed) {
            performSearch()
        }
    }

    fun showResultDetail() {
        val activity = activity
        // Only an AppCompatActivity can take the fragment; the detail gets this fragment's
        // arguments and is tagged with its class name.
        if (activity is AppCompatActivity) {
            activity.addFragment(
                SearchMediaFragment().apply {
                    arguments = this@SearchResultFragment.arguments
                },
                R.id.child_fragment_container,
                SearchMediaFragment::class.simpleName
            )
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_more -> {
                // Nothing happens until moreItem has been set; the item is posted to
                // countsLiveData before the detail fragment is added.
                val item = moreItem ?: return
                viewModel.countsLiveData.value = item
                showResultDetail()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(
        event: PickerFinishedEvent
    ) {
        performSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val INITIAL_COUNT = 0
        private const val KEY_SEARCH_TEXT = "key-search-text"
    }
}
