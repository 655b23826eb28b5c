/*
 * Routes a list tap to one of four screens, chosen by kind: 0 the search result list, 1 the
 * time/location list, 2 the album picker of SelectWithTimeFragment, and any other value the
 * expanded time list. The held fragment must be of the type that matches kind, because each branch
 * casts it and the cast throws ClassCastException otherwise. Kind 1 and the fallback branch push a
 * detail fragment into R.id.child_fragment_container of the host AppCompatActivity, while kinds 0
 * and 2 only update the fragment itself. Long clicks do nothing.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationMoreFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment as DetailFragment
import app.gallery.listener.ItemClickListener as OnItemClickListener
import photo.gallery.editor.R
import app.timeline.TimeExpandFragment
import app.ui.addFragment

class ItemClickListener(private val kind: Int,
                        fragment: Fragment)
    : OnItemClickListener{

    private val fragment: Fragment

    init {
        this.fragment = fragment
    }


    override fun onItemClick(view: View, position: Int) {
        when (this.kind) {
            0 -> {
                // A negative or too-large position is ignored; otherwise the tapped result is set
                // on countsLiveData first and showResultDetail is called after it.
                if (position >= 0 && position < (this.fragment as SearchResultFragment).results.size) {
                    val ref = (this.fragment as SearchResultFragment)
                    ref.viewModel.countsLiveData.setValue(ref.results[position])
                    ref.showResultDetail()
                }
            }
            1 -> {
                    // Same bounds check as kind 0; the tapped location is set on deletedLiveData,
                    // and the new TimeDetailFragment receives this fragment's arguments.
                    if(position >= 0 && position < (this.fragment as TimeLocationMoreFragment).locationItems.size){
                        val requireActivity = (this.fragment as TimeLocationMoreFragment).locationItems[position]
                        (this.fragment as TimeLocationMoreFragment).timeLocationViewModel.deletedLiveData.setValue(requireActivity)

                        // Переходим на другой экран
                        val activity = (this.fragment as TimeLocationMoreFragment).activity
                        // If the fragment has no activity, or the activity is not an
                        // AppCompatActivity, no screen opens, although the LiveData value has
                        // already been set.
                        if(activity != null && activity is AppCompatActivity) {
                            val detailFragment = TimeDetailFragment()
                            detailFragment.arguments = this.fragment.arguments
                            activity.addFragment(detailFragment, R.id.child_fragment_container, TimeDetailFragment::class.simpleName)
                        }
                    }

            }
            /***
             * For SelectWithTimeFragment
             */
            2 -> {
                // No bounds check is made here; a null from getItem makes the tap do nothing.
                val sClickPos = (this.fragment as SelectWithTimeFragment).albumAdapter.getItem(position)
                if (sClickPos != null) {
                    // нашли выбранный альбом, скрываем всплывающее окно
                    (this.fragment as SelectWithTimeFragment).mSelectedAlbum = sClickPos
                    (this.fragment as SelectWithTimeFragment).updateSelectList()
                    (this.fragment as SelectWithTimeFragment).mUpDownImg?.isSelected = false
                    (this.fragment as SelectWithTimeFragment).animateAlbumCard(false)
                    (this.fragment as SelectWithTimeFragment).context?.let { (this.fragment as SelectWithTimeFragment).mPopupText?.text = (sClickPos).getDisplayName(it) }
                }
            }
            else -> {
                /***
                 * For TimeExpandFragment
                 */
                (this.fragment as TimeExpandFragment).updateSelection(position)
                // The selection is updated even when no activity is attached, but selectedIndex is
                // stored only after the detail fragment has been added.
                val activity = (this.fragment as TimeExpandFragment).activity
                if(activity != null && activity is AppCompatActivity) {
                    activity.addFragment(DetailFragment(), R.id.child_fragment_container, DetailFragment::class.simpleName)
                    (this.fragment as TimeExpandFragment).selectedIndex = position
                }
            }

        }

    }

    /**
     * Long presses are ignored for every kind.
     */
    override fun onItemLongClick(position: Int) {
    }


}
