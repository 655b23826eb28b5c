/*
 * Replaces the search fragment's result list with each new list, tells the adapter to redraw
 * everything, and switches between the empty layout and the result layout.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.view.View
import app.data.SearchResultItem

class ResultsUpdateLambda(fragment: SearchResultFragment, adapter: SearchResultAdapter) : (List<SearchResultItem>) -> Unit {

    private val fragment: SearchResultFragment

    private val adapter: SearchResultAdapter

    init {
        this.fragment = fragment
        this.adapter = adapter
    }

    override fun invoke(results: List<SearchResultItem>) {

        this.fragment.results.clear()
        this.fragment.results.addAll(results)
        this.adapter.notifyDataSetChanged()
        // An empty list shows mNoPhotosLayout and hides mHasResultLayout; a list with any items
        // does the reverse.
        val isEmpty = results.isEmpty()
        this.fragment.mNoPhotosLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        this.fragment.mHasResultLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
