/*
 * Hosts the home screen: onCreate applies the theme, fills the shared PromotionConfig state once,
 * adds or recovers the HomeFragment and starts loading through ApplicationViewModel. The back
 * handler first lets the back stack, photo selection and album selection consume the press, then
 * chooses between finishing, a rate dialog and an exit dialog from PromotionConfig and ad state.
 * onDestroy writes counters back to preferences and clears PromotionConfig so the next onCreate
 * rebuilds it. Activity results, reentry data and permission outcomes go out as EventBus events or
 * view model tasks.
 */
package photo.gallery.editor.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelLazy
import adcontrol.AdControlApplication
import app.ads.ConsentSuccessHandler
import app.event.ActivityReenterEvent
import app.event.HomeActivityResultEvent
import app.load.LoadState
import app.prefs.SecurePrefs
import app.sticker.ui.OnStickerChangedListener
import app.theme.attrs.ActionListener
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.mivarex.activity.StickerShowActivity
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity
import com.fenvaro.photos.gallery.viewmodel.AppUpgradeResetTask
import com.fenvaro.photos.gallery.viewmodel.ApplicationViewModel
import com.fenvaro.photos.gallery.viewmodel.LaunchLoadTask
import consent.ConsentApplication
import consent.request.ConsentParameters
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import layout.LayoutParser
import photo.gallery.editor.R
import promotion.PromotionConfig
import promotion.data.AdsInitListener
import settings.DatabaseBuilderFactory
import theme.ThemeHelper
import media.model.SubtitleModel

class HomeActivity : BaseGalleryActivity(), ActionListener, OnStickerChangedListener {
    /**
     * Set in onCreate, either to a new HomeFragment or to the one the fragment manager restored;
     * onBackPressed reads its photos and album fragments.
     */
    lateinit var mHomeFragment: HomeFragment
    /**
     * Activity-scoped; it runs the launch load and the upgrade reset work.
     */
    private val applicationViewModel by ViewModelLazy(
        ApplicationViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras })

    /**
     * Runs on every focus change, but the consent request and ad initialization each happen at
     * most once per ads helper, guarded by consentRequested and by the getAndSet on
     * adsInitialized.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val cApplication = application
        val ads = ThemeHelper.getAdsHelper(cApplication)
        val listener = AdsInitListener(this@HomeActivity)
        // Consent is requested once per helper; ads start as soon as requests are allowed.
        val consentState = Ref.BooleanRef()
        // consentState is handed to ConsentSuccessHandler so the success callback can read and
        // change it.
        val helperApplication = ads.application
        if (helperApplication is ConsentApplication) {
            consentState.element = false
        }
        if (!ads.consentRequested) {
            ads.consentRequested = true
            val builder = ConsentParameters()
            builder.underAgeOfConsent = false
            if (helperApplication is AdControlApplication) {
                val controlApplication = helperApplication
            }
            val parameters = ConsentParameters(builder)
            val onSuccess = ConsentSuccessHandler(consentState, ads, this@HomeActivity, listener)
            val onFailure = listener
            // The listener also serves as the failure callback.
            ads.consentInformation.requestUpdate(this@HomeActivity, parameters, onSuccess, onFailure)
        }
        // getAndSet(true) lets only the first caller that sees canRequestAds true initialize;
        // onInitialized is then called directly rather than through the consent callback.
        if (ads.canRequestAds() && !ads.adsInitialized.getAndSet(true)) {
            ads.initializeAds()
            listener.onInitialized()
        }
    }

    override fun onBackPressed() {
        // A fragment on the back stack is popped by the default handling before any home-specific
        // logic runs.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }
        val homeFragment = mHomeFragment
        val photosFragment = homeFragment.photosFragment
        // An active selection mode consumes the press: photos leave edit state, albums are
        // refreshed, and the activity stays open.
        val processed = if (photosFragment.isSelectMode()) {
            photosFragment.postEditStateEvent(false)
            true
        } else {
            val albumFragment = homeFragment.albumFragment
            if (albumFragment.selectMode) {
                albumFragment.postRefresh()
                true
            } else false
        }
        if (processed) return
        // In landscape, or when DatabaseBuilderFactory allows no exit promotion, back simply
        // finishes.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish()
            return
        }
        if (!DatabaseBuilderFactory.canShowExitPromotion(application)) {
            finish()
            return
        }
        // No dialog is shown on an activity that is already finishing.
        if (isFinishing) return
        // Preferences are loaded here if nothing earlier set them.
        if (PromotionConfig.preferences == null) {
            PromotionConfig.preferences = PreferenceManager.getDefaultSharedPreferences(this@HomeActivity)
        }
        // Until APP_RATE is true, the rate dialog is shown on every root back press in place of the
        // exit flow.
        if (PromotionConfig.preferences.getBoolean("APP_RATE", false)) {
            if (PromotionConfig.isExitDialogDisabled(this@HomeActivity)) finish()
            else {
                // Ends up true only when the ads helper has a banner container with at least one
                // child view.
                var orientation = true
                val application = application
                val bannerContainerHolder: ViewGroup? = ThemeHelper.getAdsHelper(application).bannerContainer
                if (bannerContainerHolder == null || bannerContainerHolder.childCount <= 0) orientation = false
                val appList = PromotionConfig.appList
                // With a promotion list, the entry at promotionIndex is used, falling back to the
                // first entry when the index is out of range (size 3, index 3 picks appList[0]).
                // The activity finishes when c_2.M returns true for that package and either no
                // banner is loaded or the exit ad limit is reached; otherwise the exit dialog
                // opens.
                if (appList != null && !appList.isEmpty()) {
                    val size = appList.size
                    val index = PromotionConfig.promotionIndex
                    if (com.bumptech.glide.c_2.M(
                            this@HomeActivity,
                            (if (size <= index) appList[0] else appList[index]).packageName
                        ) && (!orientation || PromotionConfig.isExitAdLimitReached(this@HomeActivity))
                    ) finish()

                    else net.fenvaro.android.xmlparser.widget.dialog.ExitDialog()
                        .show(supportFragmentManager, "net.fenvaro.android.xmlparser.widget.dialog.b")

                } else if (orientation && !PromotionConfig.isExitAdLimitReached(this@HomeActivity)) {

                    // Without a list, the exit dialog needs a loaded banner and an exit ad limit
                    // not yet reached; otherwise the activity finishes.
                    net.fenvaro.android.xmlparser.widget.dialog.ExitDialog()
                        .show(supportFragmentManager, "net.fenvaro.android.xmlparser.widget.dialog.b")

                } else finish()
            }
        } else net.fenvaro.android.xmlparser.widget.dialog.RateDialog()
            .show(supportFragmentManager, "net.fenvaro.android.xmlparser.widget.dialog.c")
    }

    /**
     * The dark style is set before super.onCreate so it applies to the views that are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = app.theme.ThemeHelper.getInstance(this).isDarkMode()
        if (isDarkMode) setTheme(R.style.CGallery_Home_Dark)
        super.onCreate(savedInstanceState)
        // Runs once until onDestroy resets initialized; the counters read here are written back
        // there.
        if (!PromotionConfig.initialized) {
            val defupref = PreferenceManager.getDefaultSharedPreferences(this)
            PromotionConfig.preferences = defupref
            PromotionConfig.promotionIndex = 0
            PromotionConfig.openTimes = defupref.getInt("app_open_times", 0)
            // Region paths, cache directories and stored counters are set only when c_2.O(this) is
            // true, but initialized is set either way.
            if (com.bumptech.glide.c_2.O(this)) {
                val country_eu =
                    ArrayList<String>(listOf(*resources.getStringArray(R.array.eu_country)))
                val country = Locale.getDefault().country
                // A target country yields its lowercase code, an EU country yields eu, and
                // anything else yields an empty string. If FR were listed in eu_country but not in
                // target_country, regionPath becomes /eu and appListPath V3/eu/PhotoAppList.xml.
                PromotionConfig.regionPath =
                    if (ArrayList(
                            listOf(
                                *resources.getStringArray(
                                    R.array.target_country
                                )
                            )
                        ).contains(country.lowercase(Locale.getDefault()))
                    ) country.lowercase(Locale.getDefault())
                    else if (country_eu.contains(country.uppercase(Locale.getDefault()))) "eu" else ""
                if (TextUtils.isEmpty(PromotionConfig.regionPath)) {
                    PromotionConfig.regionPath = ""
                    PromotionConfig.appListPath = "V3/PhotoAppList.xml"
                } else {
                    PromotionConfig.regionPath = "/" + PromotionConfig.regionPath
                    PromotionConfig.appListPath = "V3" + PromotionConfig.regionPath + "/PhotoAppList.xml"
                }
                // Icon and flash-image directories under internal files storage are created when
                // missing.
                PromotionConfig.iconDir = filesDir.toString() + "/icon/"
                PromotionConfig.flashImageDir = filesDir.toString() + "/flashimg/"
                val cache_icon = File(PromotionConfig.iconDir)
                if (!cache_icon.exists()) cache_icon.mkdirs()
                val cache_flashimg = File(PromotionConfig.flashImageDir)
                if (!cache_flashimg.exists()) cache_flashimg.mkdirs()
                PromotionConfig.startDialogTimes = defupref.getInt("start_dialog_times", 0)
                PromotionConfig.playIconIndex = defupref.getInt("PLAY_ICON_INDEX", 0)
                PromotionConfig.exitDialogShowedCount = defupref.getInt("exit_dialog_showed_count", 0)
            }
            PromotionConfig.initialized = true
        }
        LayoutParser.applySystemBars(this, isDarkMode, 0, false, false, 0, 30)
        setContentView(R.layout.activity_home)
        // Screen orientation follows the stored screen-flip setting.
        applyOrientation(SecurePrefs.instanceLock.getInstance(this).getScreenFlip())
        // A theme mode of -1 is what marks following the system theme.
        DatabaseBuilderFactory.followSystemTheme = app.theme.ThemeHelper.getInstance(this).themeMode == -1
        val application = applicationContext
        // After an upgrade, Android 10 and later first request ACCESS_MEDIA_LOCATION with code 3
        // and go to AppUpgradeResetTask only from onRequestPermissionsResult; older versions go
        // there right away.
        if (SecurePrefs.instanceLock.getInstance(application).defaultPrefs.getBoolean(
                "key_is_app_upgrade",
                false
            )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) requestPermissions(
                arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION),
                3
            )
            else applicationViewModel.run { viewModelScope.launch { AppUpgradeResetTask(this@run) } }
        }
        // On a fresh start the fragment is added; after recreation the fragment manager has
        // already restored it, so it is only looked up, which avoids adding a duplicate.
        if (savedInstanceState == null) {
            mHomeFragment = HomeFragment()
            supportFragmentManager.commit { add(R.id.container, mHomeFragment) }
        } else {
            supportFragmentManager.fragments.forEach { if (it is HomeFragment) mHomeFragment = it }
        }
        // LaunchLoadTask is started on every creation, recreation included.
        applicationViewModel.run { viewModelScope.launch { LaunchLoadTask(this@run) } }
    }

    override fun getLabel(): String = SecurePrefs.instanceLock.getInstance(this).getLabel()

    override fun isEnabled(): Boolean = app.theme.ThemeHelper.getInstance(this).isDarkMode()

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).onTrimMemory(level)
    }

    override fun reset() = Unit

    /**
     * The class loader must be set before the MediaItem parcelable is read, and an event is posted
     * only when a result is present.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val result = data.getParcelableExtra<MediaItem>("key-result-shared")
            val from = data.getStringExtra("args-from-fragment")
            if (result != null) EventBus.getDefault().post(ActivityReenterEvent(from, result))
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 3 from onCreate's upgrade path with the first permission granted leads
        // to the reset; a denial or an empty result does nothing.
        if (requestCode == 3 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            applicationViewModel.run { viewModelScope.launch { AppUpgradeResetTask(this@run) } }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are broadcast to EventBus subscribers rather than handled here.
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Creation of the LoadState singleton happens under LoadState.lock, so callers that use
        // the lock share one instance.
        val loadState = synchronized(LoadState.lock) {
            if (LoadState.instance == null) {
                LoadState.instance = LoadState()
            }
            LoadState.instance!!
        }
        // Each pending item is executed, observers receive an empty list, and the queue is then
        // emptied.
        loadState.run {
            items.forEach { it.execute() }
            this.liveData.postValue(ArrayList<Any>())
            items.clear()
        }
        val application = application
        PromotionConfig.active = false
        // Open times and the exit dialog count are each stored one higher than in memory, so
        // openTimes 4 is saved as 5. Nothing is saved when preferences are null.
        PromotionConfig.preferences?.edit()?.run {
            val count_open = PromotionConfig.openTimes + 1
            putInt("app_open_times", count_open)
            putInt("exit_dialog_showed_count", PromotionConfig.exitDialogShowedCount + 1)
            putInt("PLAY_ICON_INDEX", PromotionConfig.playIconIndex)
            apply()
        }
        // Clearing initialized makes the next onCreate reload PromotionConfig from preferences.
        PromotionConfig.initialized = false
        PromotionConfig.listLoaded = false
        PromotionConfig.openTimes = 0
        PromotionConfig.cachedData = null
        PromotionConfig.cachedItems = null
        PromotionConfig.appList = null
        PromotionConfig.cachedExtras = null
        PromotionConfig.exitDialogShowedCount = 0
        ThemeHelper.getAdsHelper(application).destroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStickerPicked(sticker: SubtitleModel) {
        startActivity(Intent(this, StickerShowActivity::class.java).apply {
            // isEnabled reports dark mode, so the sticker screen gets background type 1 in dark
            // mode and 0 otherwise.
            putExtra("key-background-type", if (isEnabled()) 1 else 0)
            putExtra("key-group-name", sticker.displayName)
        })
    }

    override fun setLabel(label: String?) {
        // A null label leaves the stored label unchanged.
        if (label == null) return
        SecurePrefs.instanceLock.getInstance(this).setLabel(label)
    }
}
