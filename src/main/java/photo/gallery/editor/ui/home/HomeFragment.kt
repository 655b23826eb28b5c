/*
 * Runs the gallery home screen: a ViewPager2 with four child pages under a toolbar and a bottom
 * navigation bar, and swaps that chrome for a selection top bar while the photos page is in
 * multi-select mode. Select mode, the selected count and the select-all state arrive as EventBus
 * events while the fragment is started, are mirrored into the top bar, and are saved to the
 * instance state so onCreate can restore them before onViewCreated applies them to the views.
 * Order matters: onCreateView binds the views, onViewCreated builds the pages and wires the
 * listeners, and onResume inflates the toolbar menu and sets up the gift badge. In select mode,
 * bottom navigation actions are passed on as clicks on the photos page's own control bar, and gift
 * apps are loaded through UserManager with this fragment as the listener that refreshes the badge.
 */
package photo.gallery.editor.ui.home

import s6.FragmentListAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import callback.GiftAppsListener
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.simple.GallerySelector
import app.theme.ThemeHelper
import com.fenvaro.photos.gallery.simple.ui.media.MediaHost
import com.fenvaro.photos.gallery.simple.ui.media.MediaRunnable
import app.callback2.ListenerAdapter
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.widget.SelectCallback
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.ui.fragment.home.BaseHomeFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment
import com.google.android.gms.internal.measurement.l3_2
import config.AppConfig
import app.editor.EditorBuilder
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import app.event.ViewPagerEnabledEvent
import gift.UserManager
import java.lang.reflect.Field
import net.fenvaro.android.xmlparser.update.UpdateManager
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.editor.R
import photo.gallery.editor.ui.album.AlbumFragment
import photo.gallery.editor.ui.widget.Gallery1HomeBottomNavigation
import app.mivarex.EditMivaRexFragment
import app.util.StorageUtil

class HomeFragment : BaseHomeFragment(), MediaHost, GiftAppsListener {
    // The delegate stays reachable: the home refresh branch of ads.loader.ClickDispatcher reads it.
    @JvmField
    val viewModelLazy: Lazy<BaseViewModel> = activityViewModels()
    private val viewModel5: BaseViewModel by viewModelLazy
    /**
     * The page fragments are created in onViewCreated, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photosFragment: PhotosFragment
    lateinit var albumFragment: BaseAlbumFragment
    lateinit var timeFragment: TimeFragment
    lateinit var shopFragment: EditMivaRexFragment
    /**
     * Bound in onCreateView from R.layout.fragment_home, so every method that touches these views
     * must run after it.
     */
    private lateinit var bottomNavigation: Gallery1HomeBottomNavigation
    private lateinit var toolbar: Toolbar
    lateinit var viewPager: ViewPager2
    private lateinit var toolbarTitle: AppCompatTextView
    private lateinit var selectTopView: SelectTopView

    /**
     * Bound in onViewCreated, not in onCreateView, and read again by onSelectModeChangeEvent and
     * onResume.
     */
    private lateinit var hintNeedMorePermission: View

    private var searchMenuItem: MenuItem? = null
    private var sortMenuItem: MenuItem? = null
    private var cameraMenuItem: MenuItem? = null
    private var giftMenuItem: MenuItem? = null
    private var giftBadgeView: GiftBadgeActionView? = null

    /**
     * Indexed by pager position, so the order must match the page list built in onViewCreated:
     * position 0 shows the photos title, position 3 shows the create title.
     */
    private val tabTitles =
        arrayOf(
            R.string.fenvaro_tab_photos,
            R.string.fenvaro_albums,
            R.string.cgallery_home_discovery,
            R.string.home_bottom_nav_create
        )

    /**
     * These three values are written to the instance state bundle and read back in onCreate, so
     * select mode survives recreation.
     */
    private var inSelectMode: Boolean = false
    private var selectSize: Int = 0
    private var selectAll: Boolean = false


    /**
     * Each action is ignored unless select mode is on, so a tap outside select mode does nothing.
     */
    private val bottomNavListener = object : BaseHomeBottomNavListener() {
        override fun onSelectAll(selectAll: Boolean) {
            if (inSelectMode) {
                if (selectAll) {
                    photosFragment.selectAllMedia()
                } else {
                    photosFragment.clearSelection()
                }
            }
        }

        // Delete, share, favourite and more are the same actions as the photos page's own select
        // bar.
        override fun onDelete() {
            if (inSelectMode) {
                photosFragment.getBottomControlBar().findViewById<View>(R.id.select_delete_layout).performClick()
            }
        }

        override fun onShare() {
            if (inSelectMode) {
                photosFragment.getBottomControlBar().findViewById<View>(R.id.select_share_layout).performClick()
            }
        }

        override fun onFavour() {
            if (inSelectMode) {
                photosFragment.getBottomControlBar().findViewById<View>(R.id.select_favorite_layout).performClick()
            }
        }

        override fun onMore() {
            if (inSelectMode) {
                photosFragment.getBottomControlBar().findViewById<View>(R.id.select_more_layout).performClick()
            }
        }
    }

    /**
     * Sort is consumed here with no further action; returning true stops the toolbar from handling
     * it again.
     */
    private val toolbarMenuItemClickListener = Toolbar.OnMenuItemClickListener { item: MenuItem ->
        when (item.itemId) {
            R.id.action_sort -> {
                return@OnMenuItemClickListener true
            }
            // Search, camera, collage and settings are handled by the home menu kind of
            // ListenerAdapter.
            else -> return@OnMenuItemClickListener ListenerAdapter(25, this).onMenuItemClick(item)
        }
        false
    }

    companion object {
        const val UNSET_FLAG = 0x00
        /**
         * Request code matched in onActivityResult to start the collage editor with the picked
         * images.
         */
        private const val EDIT_IMAGE_COLLAGE = 256
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Triples a private value of the pager's inner RecyclerView through reflection
        val declaredField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        declaredField.isAccessible = true
        val recyclerView = declaredField[viewPager] as RecyclerView
        val field: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        field.isAccessible = true
        // For example, a slop of 8 pixels becomes 24, so a finger has to travel three times as far
        // before the pager starts a horizontal drag.
        field[recyclerView] = 3 * (field[recyclerView] as Int)
        // Adding a page here also needs a matching entry in tabTitles, or onPageSelected reads
        // past the array.
        val fragments = ArrayList<Fragment>()
        photosFragment = HomeMainFragment()
        albumFragment = AlbumFragment()
        timeFragment = TimeFragment().apply {
            inHomePage = true
        }

        shopFragment = EditMivaRexFragment()


        // After recreation, the child fragments already live in childFragmentManager, and each one
        // is handed to HomeFragmentAttachListener.
        savedInstanceState?.let {
            childFragmentManager.fragments.forEach(HomeFragmentAttachListener(this))
        }

        // The editor theme follows the app's dark mode: "default" when dark, "white" otherwise.
        if (ThemeHelper.getInstance(viewPager.context).isDarkMode()) {
            AppConfig.editorTheme = "default"
        } else {
            AppConfig.editorTheme = "white"
        }

        fragments.add(photosFragment)
        fragments.add(albumFragment)
        fragments.add(timeFragment)
        fragments.add(shopFragment)
        // Keeps one page on each side of the current page alive.
        viewPager.offscreenPageLimit = 1
        // The adapter gets the child fragment manager and this fragment's lifecycle, so the pages
        // are tied to this fragment rather than to the activity.
        viewPager.adapter = FragmentListAdapter(childFragmentManager, lifecycle, fragments)
        viewPager.registerOnPageChangeCallback(viewPagerPageChangeCallback)

        bottomNavigation.setListener(bottomNavListener)
        bottomNavigation.tabNavigator = HomeTabNavigator(this)
        selectTopView.setIcons()
        selectTopView.setSelectCallback(selectCallback)

        hintNeedMorePermission = view.findViewById(R.id.hint_need_more_permission)
        // An empty listener makes the hint consume taps, so they do not reach the views beneath
        // it.
        hintNeedMorePermission.setOnClickListener { }

        // inSelectMode was restored in onCreate, before any view existed. The select-mode UI is
        // applied again now that the views (the hint among them) are in place.
        if (inSelectMode) {
            onSelectModeChangeEvent(SelectModeEvent(true))
            updateSelectTopView()
        }


    }

    private val viewPagerPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Sets the toolbar title to the string resource at the new position; for example,
            // position 1 shows the albums title.
            toolbarTitle.setText(tabTitles[position])
        }
    }

    /**
     * Select-all and unselect-all from the top bar act directly on the photos page; cancel hands
     * the photos page to MediaRunnable with 0.
     */
    private val selectCallback = object : SelectCallback {
        override fun cancelSelect() {
            MediaRunnable(photosFragment, 0).run()
        }

        override fun selectAll() {
            photosFragment.selectAllMedia()
        }

        override fun unSelectAll() {
            photosFragment.clearSelection()
        }
    }

    // Switches the current bottom navigation item between its "up to top" and normal look
    fun setUpToTop(upToTop: Boolean) {
        val map = bottomNavigation.itemMap
        map[bottomNavigation.currentId]?.upToTop = upToTop
        val item = map[bottomNavigation.currentId]
        // The upToTop flag is stored first, so it changes even when the item has no animation view
        // and nothing is redrawn.
        if (item != null) {
            val animationView = item.animationView
            if (animationView != null) {
                animationView.visibility = View.VISIBLE
                val titleView = item.titleView
                if (item.upToTop) {
                    titleView.setText(R.string.cgallery_up_to_top)
                    animationView.setAnimation(item.upToTopAnimation)
                    animationView.playAnimation()
                } else {
                    titleView.setText(item.title)
                    animationView.setAnimation(item.normalAnimation)
                    animationView.playAnimation()
                }
            }
        }
    }

    override fun updateNavigationSelectAll(selectAll: Boolean) {
        // The value is kept even outside select mode, but the top bar is only redrawn while it is
        // showing.
        this.selectAll = selectAll
        if (inSelectMode) {
            updateSelectTopView()
        }
    }

    override fun openCamera() {
        val intent = Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
        // Without a camera app there is nothing to open.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Pushes the stored count and select-all state into the top bar; it is called after restore
     * and on each size event.
     */
    private fun updateSelectTopView() {
        selectTopView.setSelectCount(selectSize)
        selectTopView.setSelectAllState(selectAll)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        // Runs on the main thread because it changes view visibility.
        inSelectMode = event.inSelectMode
        bottomNavigation.visibility = if (inSelectMode) View.GONE else View.VISIBLE
        // The toolbar goes INVISIBLE rather than GONE, so it keeps its space while the select top
        // bar covers it.
        toolbar.visibility = if (inSelectMode) View.INVISIBLE else View.VISIBLE
        selectTopView.visibility = if (inSelectMode) View.VISIBLE else View.GONE
        // Swiping between pages is turned off during select mode so the selection stays on the
        // photos page.
        viewPager.isUserInputEnabled = !inSelectMode

        // On Android 14 and later, the hint is hidden in select mode or when l3_2.c returns true,
        // and shown otherwise.
        if (StorageUtil.isAndroid14OrLater()) {

            hintNeedMorePermission.visibility =
                if (inSelectMode || l3_2.c(
                        requireContext(),
                        false
                    )
                ) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Size events outside select mode are dropped, so the stored count keeps its last value
        // from select mode.
        if (inSelectMode) {
            selectSize = event.size
            selectAll = event.selectAll
            updateSelectTopView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        // Select mode wins: while it is on, this event cannot turn swiping back on.
        if (!inSelectMode) {
            viewPager.isUserInputEnabled = event.enabled
        }
    }

    override fun updateBadgeCount(packageNames: java.util.ArrayList<String>) {
        // The package list is stored before updateGiftApps runs, and the badge is then drawn from
        // UserManager's new-gift count.
        UserManager.setGiftApps(packageNames)
        val activity = activity
        if (activity != null) {
            // An IllegalStateException from the update is printed and swallowed, so the badge is
            // still refreshed.
            try {
                UserManager.updateGiftApps(activity)
            } catch (e: java.lang.IllegalStateException) {
                e.printStackTrace()
            }
            if (AppConfig.isGiftEnabled()) {
                if (giftBadgeView != null) {
                    if (giftBadgeView!!.badgeTextView != null) {
                        // With a count of 3 the badge shows "3"; with a count of 0 or less it is
                        // hidden.
                        giftBadgeView!!.badgeTextView?.visibility = if (UserManager.getNewGiftCount() <= 0) View.GONE else View.VISIBLE
                        giftBadgeView!!.badgeTextView?.text = UserManager.getNewGiftCount().toString() + ""
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                EDIT_IMAGE_COLLAGE -> {
                    val uris = ArrayList<Uri>()
                    // The selected URIs are read from the result intent and passed to a collage
                    // editor in the default style.
                    uris.addAll(GallerySelector.getSelectedUris(data))
                    EditorBuilder(activity).apply {
                        imageUris = uris
                        editorStyle = "default"
                        editorType = "collage"
                    }.build().start()

                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop; any sent while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }


    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity != null) {
            // The flag is set before the work starts, so the update check, the startup prompt and
            // the gift loading run only while UserManager.isInitialized is false.
            if (!UserManager.isInitialized) {
                UserManager.isInitialized = true
                UserManager.updateManager = UpdateManager()
                UserManager.updateManager?.checkForUpdate(activity)
                // The startup prompt is posted to the main looper 300 ms later and holds the
                // activity captured above.
                Handler(Looper.getMainLooper()).postDelayed({
                    UserManager.showStartupPrompt(
                        activity
                    )
                }, 300)
                // This fragment is passed as the GiftAppsListener for the loaded gift apps.
                UserManager.loadGiftApps(
                    activity.getApplication(),
                    activity.getFilesDir().getPath(),
                    this
                )
            }
        }
        if (savedInstanceState != null) {
            // The simple name prefixes each key, so the select-mode key is
            // "HomeFragmentkey-in-select-mode"; these keys must stay identical to the ones in
            // onSaveInstanceState.
            val CLASS_NAME = HomeFragment::class.java.getSimpleName()
            inSelectMode = savedInstanceState.getBoolean(
                CLASS_NAME + "key-in-select-mode",
                false
            )
            // Missing keys fall back to no select mode, a count of 0 and select-all off.
            selectSize = savedInstanceState.getInt(CLASS_NAME + "key-select-size", 0)
            selectAll = savedInstanceState.getBoolean(
                CLASS_NAME + "key-select-all",
                false
            )
        }
    }

    /**
     * super is not called here, so this bundle carries only the three select-state entries written
     * below.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val CLASS_NAME = HomeFragment::class.java.getSimpleName()
        outState.putBoolean(
            CLASS_NAME + "key-in-select-mode",
            inSelectMode
        )
        outState.putInt(CLASS_NAME + "key-select-size", selectSize)
        outState.putBoolean(
            CLASS_NAME + "key-select-all",
            selectAll
        )
    }

    override fun onResume() {
        super.onResume()
        val menu = toolbar.menu
        // The menu is inflated only while the toolbar's menu is empty, so resuming again does not
        // add duplicate items.
        if (menu.size() == 0) {
            toolbar.inflateMenu(R.menu.home_menu_toolbar)
            val menu = toolbar.menu
            giftMenuItem = menu.findItem(R.id.ml_menu_gift)
            var giftOpen = false
            // The gift item stays only when gifts are enabled in AppConfig and the menu has the
            // item; otherwise it is removed.
            if (AppConfig.isGiftEnabled()) {
                if (giftMenuItem != null) {
                    giftOpen = true
                }
            }
            if (giftOpen) {
                giftBadgeView = giftMenuItem!!.actionView as GiftBadgeActionView
                val typedArray = toolbar.context.obtainStyledAttributes(intArrayOf(R.attr.giftBadgeColor))
                val giftColor = typedArray.getColor(0, -65281)
                // The TypedArray must be recycled after its color is read.
                typedArray.recycle()
                giftBadgeView!!.setGiftColor(giftColor)
            } else {
                menu.removeItem(R.id.ml_menu_gift)
            }
            searchMenuItem = menu.findItem(R.id.action_search)
            sortMenuItem = menu.findItem(R.id.action_sort)
            cameraMenuItem = menu.findItem(R.id.cgallery_action_camera)
            // Looked up again after a possible removal, so giftMenuItem is null when the gift item
            // was dropped.
            giftMenuItem = menu.findItem(R.id.ml_menu_gift)

            toolbar.setOnMenuItemClickListener(toolbarMenuItemClickListener)
        }
        if (StorageUtil.isAndroid14OrLater()) {
            // In select mode the hint is left as onSelectModeChangeEvent set it; otherwise l3_2.c
            // is checked again on each resume.
            if (!inSelectMode) {
                hintNeedMorePermission.visibility =
                    if (l3_2.c(
                            requireContext(),
                            false
                        )
                    ) {
                        View.GONE
                    } else {

                        View.VISIBLE
                    }
            }
        }
    }





    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only looks up the views here; the pages, adapter and listeners are attached in
        // onViewCreated once these fields are set.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        toolbarTitle = view.findViewById(R.id.cgallery_main_toolbar_title)
        bottomNavigation = view.findViewById(R.id.cgallery_main_bottom_navigation)
        toolbar = view.findViewById(R.id.cgallery_main_toolbar)
        viewPager = view.findViewById(R.id.cgallery_main_view_pager)
        selectTopView = view.findViewById(R.id.select_top_bar)

        return view
    }
}
