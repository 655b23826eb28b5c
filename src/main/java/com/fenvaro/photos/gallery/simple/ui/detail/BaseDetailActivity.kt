package com.fenvaro.photos.gallery.simple.ui.detail

import android.content.Intent
import android.os.Bundle
import app.theme.ThemeHelper
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import event.ActivityPauseEvent
import event.ActivityRestartEvent
import event.DetailActivityFinishEvent
import org.greenrobot.eventbus.EventBus
import photo.gallery.editor.R

/**
 * Host of one detail pager: the subclass makes the fragment and picks the theme; closing hands
 * the current item back to the grid that opened it.
 */
abstract class BaseDetailActivity : BaseGalleryActivity() {

    lateinit var detailFragment: DetailBaseFragment

    abstract fun createDetailFragment(args: Bundle?): DetailBaseFragment

    // Called before setContentView, so the views inflate with the chosen theme.
    abstract fun applyTheme(isDark: Boolean)

    open fun isDarkTheme(): Boolean = ThemeHelper.getInstance(this).isDarkMode()

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(isDarkTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // The shared video player follows this screen's lifecycle: it is made on create and
        // released on destroy.
        lifecycle.addObserver(PlayerController.FACTORY.r(applicationContext))
        // After a recreation the fragment manager has restored the fragment already.
        (supportFragmentManager.findFragmentById(R.id.detail_container) as? DetailBaseFragment)?.let {
            detailFragment = it
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(ActivityPauseEvent())
    }

    override fun onRestart() {
        super.onRestart()
        EventBus.getDefault().post(ActivityRestartEvent())
    }

    fun addDetailFragment() {
        val fragment = createDetailFragment(intent.extras)
        detailFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.detail_container, fragment, fragment::class.java.simpleName)
            .commitNow()
    }

    override fun finish() {
        val from = intent.getStringExtra("args-from-fragment")
        if (::detailFragment.isInitialized) {
            val result = Intent()
            detailFragment.currentItem?.let { result.putExtra("key-result-shared", it) }
            result.putExtra("args-from-fragment", from)
            setResult(RESULT_OK, result)
        }
        EventBus.getDefault().post(DetailActivityFinishEvent(from, false))
        super.finish()
    }
}
