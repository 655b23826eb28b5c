/*
 * Base activity for gallery screens that runs the media permission flow and then loads media
 * through the shared view model. checkAndRequestPermissions either starts loading at once or sends
 * a permission request. Replies come back through onRequestPermissionsResult under codes 18, 19
 * and 21, and the return from the app settings screen comes through onActivityResult under code
 * 20; these paths can end in startLoading. onCreate also applies an orientation workaround on
 * Android 8.0, reads the full-screen flag from the intent and collects view model events while
 * resumed. onStart then sets the window's full-screen flags from the orientation and that flag.
 */
package com.fenvaro.photos.gallery.simple.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenvaro.photos.gallery.simple.GallerySelector
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.google.android.gms.internal.measurement.l3_2
import compat.ActivityHolder
import config.DisplayConfig
import gallery.dialog.ControlDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photo.gallery.editor.R
import app.prefs.SecurePrefs
import app.util.StorageUtil

abstract class BaseGalleryActivity : AppCompatActivity() {


    /**
     * Created lazily on first access and scoped to this activity, so subclasses and the event
     * collector share one instance.
     */
    val viewModel: BaseViewModel by viewModels()

    /**
     * Read from the launch intent in onCreate and used by onStart, so it must be set before
     * onStart runs.
     */
    var fullScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // On Android 8.0, reset the requested orientation of translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            var isTran: Boolean
            try {
                // Looks up the hidden Window styleable attribute array by reflection, resolves it
                // against this activity's theme, and passes the result to the hidden static
                // ActivityInfo.isTranslucentOrFloating; any missing class, field or method lands
                // in the catch and counts as not translucent.
                val styleableClass = Class.forName("com.android.internal.R\$styleable")
                val windowField = styleableClass.getField("Window")
                val array = windowField[null] as IntArray
                val typedArray = obtainStyledAttributes(array)
                val method = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                method.isAccessible = true
                val isTranslucentOrFloat = method.invoke(null, typedArray)
                isTran = isTranslucentOrFloat as Boolean
                method.isAccessible = false
            } catch (e: Exception) {
                isTran = false
                e.printStackTrace()
            }
            if (isTran) {
                try {
                    // Overwrites screenOrientation in the activity's private mActivityInfo before
                    // super.onCreate is called; a failure is only logged and creation continues
                    // with the manifest orientation.
                    val activityField = Activity::class.java.getDeclaredField("mActivityInfo")
                    activityField.isAccessible = true
                    val info = activityField[this] as ActivityInfo
                    info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    activityField.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)

        //权限检查
        if (l3_2.c(
                this, true
            )
        ) {
            lifecycleScope.launch(Dispatchers.IO) {
                SimpleMediaRepository.getInstance(applicationContext)
            }
        }

        // A missing extra, or an intent without extras, leaves fullScreen false.
        intent?.extras?.let { b ->
            fullScreen = b.getBoolean("key-full-screen")
        }

        // 观察 ViewModel 发出的一次性事件
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below RESUMED and starts again with
            // a new PermissionCollector on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.eventFlow.collect(PermissionCollector(this@BaseGalleryActivity))
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Each request code belongs to one step of the flow: 18 is the pre-Android 14 storage
        // request, 19 the media location request, and 21 the Android 14+ media request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Denied permissions are sorted by rationale. For example, with results [GRANTED,
            // DENIED] and rationale true for the denied one, it goes to permissionSet and the
            // retry dialog is shown; with rationale false it goes to permissionNeverSet and the
            // settings dialog wins.
            18 -> {
                var isReadAndWriteGranted = true
                val permissionSet: MutableList<String> =
                    java.util.ArrayList() //拒绝权限
                val permissionNeverSet: MutableList<String> =
                    java.util.ArrayList() //不再提示
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        val state = ActivityHolder.shouldShowRequestPermissionRationale(
                            this,
                            permissions[i]
                        )
                        if (state) {
                            permissionSet.add(permissions[i])
                        } else {
                            permissionNeverSet.add(permissions[i])
                        }
                    }
                }
                // The user can only grant from system settings now, so the dialog opens this app's
                // details page; the return is handled in onActivityResult with code 20.
                if (permissionNeverSet.size > 0) {
                    ControlDialog(this, 0).apply {
                        setContent(R.string.fenvaro_permission_read_external_storage)
                        setCancelable(false)
                    }.setOnClickListener {
                        val localIntent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .apply {
                                    data =
                                        Uri.fromParts("package", packageName, null)
                                }
                        startActivityForResult(
                            localIntent,
                            20
                        )
                    }.show()

                } else if (permissionSet.size > 0) {
                    // Retrying runs the whole check again, which sends a fresh code 18 request for
                    // whatever is still missing.
                    ControlDialog(this, 0).apply {
                        setContent(R.string.fenvaro_permission_read_external_storage)
                        setCancelable(false)
                    }.setOnClickListener {
                        checkAndRequestPermissions()
                    }.show()
                } else {
                    // Once everything is granted, Android 10 and later also asks for
                    // ACCESS_MEDIA_LOCATION and leaves loading to the code 19 reply; below Android
                    // 10, loading starts here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val locationSet: MutableList<String> = java.util.ArrayList()
                        locationSet.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                        if (locationSet.size > 0) {
                            ActivityHolder.requestPermissions(
                                this,
                                locationSet.toTypedArray(),
                                19
                            )
                            isReadAndWriteGranted = false
                        }
                    }
                    if (isReadAndWriteGranted) {
                        // In mode 0, GallerySelector is initialized before loading, in both this
                        // branch and code 19.
                        if (DisplayConfig.mode == 0) {
                            GallerySelector.getInstance().initialize(this, null)
                        }
                        startLoading()
                    }
                }
            }

            // grantResults is not read here, so loading starts whether or not media location was
            // granted.
            19 -> {
                if (DisplayConfig.mode == 0) {
                    GallerySelector.getInstance().initialize(this, null)
                }
                startLoading()
            }

            21 -> {
                // This branch runs only when both images and video are denied; if either is
                // granted, loading starts in the else branch.
                if (ActivityHolder.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED && ActivityHolder.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (Build.VERSION.SDK_INT >= 34) {
                        // Android 14+：用户可能选择了“部分访问”，也算有权限了
                        if (ActivityHolder.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            startLoading()
                            return
                        }
                    }
                    // Counts denials that can still be asked again. For example, two results both
                    // denied with rationale true give count 2, which equals the size, so the
                    // denied flag is stored.
                    var count = 0
                    for (i in grantResults.indices) {
                        val grant = grantResults[i] == PackageManager.PERMISSION_GRANTED
                        if (!grant && ActivityHolder.shouldShowRequestPermissionRationale(
                                this,
                                permissions[i]
                            )
                        ) count++
                    }
                    if (count > 0 && count == grantResults.size) {
                        val sp =
                            SecurePrefs.getInstance(this)
                        val editor =
                            sp.defaultPrefs.edit()
                        // The flag is written with apply, so it is saved in the background and is
                        // never cleared in this class.
                        editor.putBoolean("key-permission-denied", true)
                            .apply()
                    }
                } else {
                    startLoading()
                }
            }
        }

    }

    /**
     * The default asks the view model to load media items. Subclasses may override it to change
     * what happens when a permission path finishes.
     */
    open fun startLoading() {
        viewModel.loadMediaItems()
    }

    /**
     * Returns true only when loading was started inside this call. A false result means a request
     * is pending or, on Android 14+, the code 21 request is sent below.
     */
    fun checkAndRequestPermissions(): Boolean {
        var needReques = false
        if (StorageUtil.isAndroid14OrLater()) {
            //检查Android14以上权限
            needReques = l3_2.c(
                this,
                true
            )
        } else {
            // Only permissions from l3_2.f() that are not yet granted are requested. An empty list
            // means all are held.
            val permissions = l3_2.f()
            val permissionSet = ArrayList<String>()
            for (permission in permissions) {
                val checkPermission = ActivityHolder
                    .checkSelfPermission(this@BaseGalleryActivity, permission)
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionSet.add(permission)
                }
            }
            if (permissionSet.size <= 0) {
                needReques = true
                // On Android 10 and later, the media location request is sent even when everything
                // is granted, so the result becomes false and loading waits for code 19.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val locationSet = ArrayList<String>()
                    locationSet.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    if (locationSet.size > 0) {
                        needReques = false
                        ActivityHolder.requestPermissions(
                            this,
                            locationSet.toTypedArray(),
                            19
                        )
                    }
                }
            } else {
                // Missing permissions are requested under code 18, which handles denials and
                // retries.
                ActivityHolder.requestPermissions(
                    this,
                    permissionSet.toTypedArray(),
                    18
                )
            }
        }
        if (needReques) {
            startLoading()
        } else {
            // Below Android 14, a false result already has a code 18 or 19 request in flight, so
            // nothing more is sent here.
            if (StorageUtil.isAndroid14OrLater()) {
                val permissions =
                    if (StorageUtil.isAndroid14OrLater()) {
                        // Android 14+：接入新权限
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        )
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android 13+：接入细粒度媒体权限
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                        )
                    } else if (StorageUtil.isAndroid11OrLater()) {
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        // 旧版本：依然可用 READ/WRITE
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                // The reply arrives in onRequestPermissionsResult under code 21, which also
                // accepts partial access on Android 14+.
                requestPermissions(
                    permissions,
                    21
                )
            }
        }
        return needReques
    }

    /**
     * Final, so every subclass keeps these window rules. The landscape rule runs first; fullScreen
     * can only add the flag, never clear it.
     */
    final override fun onStart() {
        super.onStart()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (this !is BaseDetailActivity) {
                val resources = getResources()
                // A resource id of 0 means the platform has no such dimension, and the top padding
                // falls back to 0.
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                val top = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
                // The top padding equal to the status bar height keeps content of non-detail
                // screens below where the status bar sits.
                window?.decorView?.setPadding(0, top, 0, 0)
            }
        }
    }

    fun applyOrientation(orientation: Int) {
        // Skipped on Android 8.0, the same release where onCreate resets the orientation of
        // translucent activities.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 0 locks portrait, 2 follows the user's rotation setting, anything else keeps the current value
            requestedOrientation =
                if (orientation == 0) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else if (orientation == 2) {
                    ActivityInfo.SCREEN_ORIENTATION_USER
                } else {
                    requestedOrientation
                }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Returning from the settings page runs the check again. It may start loading itself
            // or send a new request.
            20 -> {
                // Loading starts here only when the check did not already start it; otherwise a
                // new request is pending.
                // checkAndRequestPermissions has started the loading itself when it returns true.
                if (checkAndRequestPermissions()) {
                    // On this path, startLoading has already run inside
                    // checkAndRequestPermissions, so GallerySelector is initialized after loading
                    // starts rather than before it.
                    if (DisplayConfig.mode == 0) {
                        GallerySelector.getInstance().initialize(this, null)
                    }
                }
            }
        }

    }

}
