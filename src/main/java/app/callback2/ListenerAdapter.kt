package app.callback2

import action.ActionCallback
import adresult.AdsResult
import adsapi.AdsResultListener
import adsdk.RewardListener
import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.k_2
import androidx.appcompat.app.s_2
import androidx.appcompat.widget.a4_2
import androidx.appcompat.widget.g4_2
import androidx.appcompat.widget.n2_2
import androidx.core.view.f1_2
import androidx.core.view.q2_2
import androidx.core.view.y_2
import androidx.core.widget.NestedScrollView
import androidx.core.widget.l_2
import androidx.fragment.app.r1_2
import bitmap.BitmapCallback
import cancel.CancelListener
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.EditorCutoutFragment
import com.fenvaro.lib.photos.editor.view.Refreshable
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.base.PrivateEncryptAction
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.ExemptDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.ItemRenameCallback
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.RenameItemHandler
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.RenameItemLambda
import com.fenvaro.photos.gallery.simple.viewmodel.SaveToGalleryTask
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.fenvaro.photos.gallery.simple.widget.FitSystemWindowLinearLayout
import com.fenvaro.photos.gallery.simple.widget.SelectDetailFitSystemLayout
import com.fenvaro.photos.gallery.ui.fragment.time.TimeScrollCallback
import com.fenvaro.photos.gallery.widget.TimeScrollView
import com.google.android.gms.internal.ads.dm
import com.google.android.gms.internal.ads.ow
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import command.ViewCallback
import command.ViewCommand
import compat.CompatComponent
import app.compat.CompatUtils
import component.ExecutorHolder
import component.InstanceFactory
import config.ConfigHolder
import consent.ConsentError
import consent.ConsentFailureListener
import gallery.dialog.MediaDetailDialog
import helper.GalleryHelper
import holder.ImageHolder
import inputmethod.InputContentSource
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import listener.AdsConsentListener
import navigation.FragmentNavigator
import net.fenvaro.android.xmlparser.widget.dialog.RewardDialog
import photo.gallery.editor.R
import photo.gallery.editor.ui.album.MoreAlbumFragment
import photo.gallery.editor.ui.home.HomeFragment
import preference.BaseSettingsFragment
import privacy.EncryptDialog
import app.settings.ResultListener
import reward.AdsRewardHolder
import app.settings2.SettingsFragment
import store.PrefsUtils
import libversion.VersionSummary
import app.gallery.SortDialog

/**
 * 描述: 按 kind 分派到不同目标对象的通用监听器
 */
class ListenerAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : CancelListener,
    Refreshable,
    n2_2,
    y_2,
    l_2,
    BitmapCallback,
    RewardListener,
    ConsentFailureListener,
    ViewCommand,
    ViewCallback,
    ResultListener,
    a4_2,
    InstanceFactory {
    /**
     * Each kind expects one target type, so a mismatched target makes the cast throw
     * ClassCastException.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean = falseAction(item)

    /**
     * 所有Fragment事件
     */
    private fun falseAction(item: MenuItem?): Boolean {
        // Kinds 5 to 8 always return false, even after acting, so the click is not marked
        // consumed. Kind 24 returns true only for sort, and the default branch always returns
        // true.
        when (kind) {
            5 -> {
                val fragment = target as BaseControlMediaFragment
                val itemId: Int? = item?.itemId
                when (itemId) {
                    R.id.action_add2album -> fragment.performAction(16)
                    R.id.action_move2Album -> fragment.performAction(9)
                    R.id.action_add2private -> {
                        // When d0() returns null, the encrypt dialog is skipped without any
                        // feedback.
                        fragment.d0()?.let {
                            val action = PrivateEncryptAction(fragment)
                            EncryptDialog(it).apply {
                                this.callback = ActionCallback(action, 1)
                            }.show()
                        }
                    }
                }
                return false
            }

            6 -> {
                val fragment = target as ExemptDetailFragment
                val mediaItem = fragment.currentMediaItem()
// 保证 mediaItem 非空
                if (mediaItem != null) {
                    val itemId: Int? = item?.itemId
                    when (itemId) {
                        R.id.cgallery_detail_action_info -> {
                            GalleryHelper.newDetailDialog(mediaItem)
                                .b1(fragment.c0(), MediaDetailDialog::class.simpleName)
                        }

                        // Each detail kind passes its own rename callback type, so the result goes
                        // back to the matching fragment.
                        R.id.cgallery_detail_action_rename -> {
                            fragment.d0()?.let {
                                com.google.android.gms.internal.consent_sdk.y_2.Q(
                                    it, mediaItem, ItemRenameCallback(fragment, mediaItem)
                                )
                            }
                        }

                        R.id.cgallery_detail_action_print -> {
                            fragment.b0()?.let {
                                com.google.android.gms.internal.consent_sdk.y_2.G(it, mediaItem)
                            }
                        }

                        R.id.cgallery_detail_action_setAs ->
                            com.google.android.gms.internal.consent_sdk.y_2.L(fragment, mediaItem)
                    }
                }
                return false
            }

            7 -> {
                val fragment = target as CameraDetailFragment
                val mediaItem = fragment.currentMediaItem()
                mediaItem?.let {
                    val itemId: Int? = item?.itemId
                    when (itemId) {
                        R.id.cgallery_detail_action_info -> {
                            GalleryHelper.newDetailDialog(mediaItem)
                                .b1(fragment.c0(), MediaDetailDialog::class.simpleName)
                        }

                        R.id.cgallery_detail_action_rename -> {
                            fragment.d0()?.let { context ->
                                com.google.android.gms.internal.consent_sdk.y_2.Q(
                                    context, mediaItem, RenameItemHandler(fragment, mediaItem)
                                )
                            }
                        }

                        R.id.cgallery_detail_action_print -> {
                            fragment.b0()?.let { fragmentActivity ->
                                com.google.android.gms.internal.consent_sdk.y_2.G(fragmentActivity, mediaItem)
                            }
                        }

                        R.id.cgallery_detail_action_setAs ->
                            com.google.android.gms.internal.consent_sdk.y_2.L(fragment, mediaItem)
                    }
                }

                return false
            }

            8 -> {
                val fragment = target as CutoutDetailFragment
                val mediaItem = fragment.currentMediaItem()
                mediaItem?.let {
                    val itemId: Int? = item?.itemId
                    when (itemId) {
                        R.id.cgallery_detail_action_info -> {
                            GalleryHelper.newDetailDialog(mediaItem)
                                .b1(fragment.c0(), MediaDetailDialog::class.simpleName)
                        }

                        R.id.cgallery_detail_action_save_to_gallery -> {
                            // The path is null when either the bundle or the "key-save-path" entry
                            // is missing, and SaveToGalleryTask then receives null.
                            val bundle: BaseBundle? = fragment.E
                            val path: String? = bundle?.getString("key-save-path")
                            val viewModel = fragment.obtainViewModel()
                            val callback = fragment.saveCallback
                            viewModel.viewModelScope.launch { SaveToGalleryTask(viewModel, mediaItem, path, callback).invoke() }
                        }

                        R.id.cgallery_detail_action_rename -> {
                            fragment.d0()?.let { context ->
                                com.google.android.gms.internal.consent_sdk.y_2.Q(
                                    context, mediaItem, RenameItemLambda(fragment, mediaItem)
                                )
                            }
                        }

                        R.id.cgallery_detail_action_print -> {
                            fragment.b0()?.let { fragmentActivity ->
                                com.google.android.gms.internal.consent_sdk.y_2.G(fragmentActivity, mediaItem)
                            }
                        }

                        R.id.cgallery_detail_action_setAs ->
                            com.google.android.gms.internal.consent_sdk.y_2.L(fragment, mediaItem)
                    }
                }

                return false
            }

            24 -> {
                val dialog = target as MoreAlbumFragment
                // This kind requires a non-null item; unlike the other branches, a null item
                // throws NullPointerException.
                if (item!!.itemId == R.id.action_sort) {
                    dialog.d0()?.let {
                        SortDialog(it).show()
                    }
                    return true
                }
                return false
            }

            else -> {
                // Any kind not listed above falls through to HomeFragment, so a new kind needs its
                // own branch placed before this one.
                val fragment = target as HomeFragment
                val itemId: Int? = item?.itemId
                when (itemId) {
                    R.id.action_search -> {
                        // When b0() is null, nothing is opened. Otherwise the activity must be a
                        // k_2, or the cast throws.
                        fragment.b0()?.apply {
                            val searchFragment = SearchFragment()
                            searchFragment.Q0(null)
                            FragmentNavigator.addFragment(
                                this as k_2,
                                searchFragment,
                                R.id.child_fragment_container,
                                SearchFragment::class.simpleName,
                                24
                            )
                        }
                    }

                    R.id.cgallery_action_camera -> {
                        fragment.openCamera()
                    }

                    R.id.action_collage -> {
                        GalleryHelper.startSelect(fragment, 256, 2, 0, false, false, true, 7664)
                    }

                    R.id.action_setting -> {
                        fragment.b0()?.apply {
                            // The tag is BaseSettingsFragment's simple name rather than
                            // SettingsFragment's, so any lookup by tag must use that name.
                            FragmentNavigator.addFragment(
                                this as k_2,
                                SettingsFragment(),
                                R.id.child_fragment_container,
                                BaseSettingsFragment::class.simpleName,
                                24
                            )
                        }
                    }
                }
                // Returns true even when the id matched none of the branches.
                return true
            }
        }
    }

    override fun refresh() {
        when (kind) {
            3 -> {
                // For kind 3 the target is the PhotoEditorActivity, despite the variable name.
                val fragment = target as PhotoEditorActivity
// 1. 重置 UI 状态
                fragment.historyRedoButton.visibility = View.GONE
                fragment.historyUndoButton.visibility = View.GONE
                fragment.originalComparisonView.visibility = View.GONE
// 2. 重置 EditHistory
                fragment.editHistory?.reset()
// 3. 清理图片缓存（批量操作）
                fragment.processingService?.also { service ->
// 清理图片参数缓存
                    val cache = service.imageCache
                    // Only the records for the current image URIs are cleared; the cache entries
                    // themselves remain.
                    fragment.imageUris.forEach { uri ->
                        cache.getEntry(uri).records?.clear()
                    }
// 清理任务队列（批量释放）
                    service.activeTasks?.forEach { it.release() }
                    service.taskMap?.clear()
                    service.activeTasks?.clear()
                }
            }

            else -> {
                val fragment = target as EditorCutoutFragment
                fragment.X0(false, false)
                // x1 must be non-null here, or this throws.
                fragment.x1!!.dismiss()
            }
        }
    }

    override fun onHandleTouched(view: View): Boolean {
        val handle = target as BottomSheetDragHandleView
        return handle.c()
    }

    override fun e(view: NestedScrollView, scrollY: Int) {
        // Each scroll event removes and re-posts scrollEndTask with a 100 ms delay, so it runs
        // only after scrolling has paused for 100 ms.
        val scrollView = target as TimeScrollView
        val callback = scrollView.callback
        if (callback != null) {
            val timeFragment = (callback as TimeScrollCallback).fragment
            val listener = timeFragment.mediaFragmentListener
            // hasScrolled limits the select-all navigation update to the first scroll that happens
            // while a listener is set.
            if (listener != null && !timeFragment.hasScrolled) {
                timeFragment.hasScrolled = true
                (listener as HomeFragment).updateNavigationSelectAll(true)
            }
        }
        scrollView.lastScrollY = scrollY
        scrollView.lastEventTime = System.currentTimeMillis()
        val runnable = scrollView.scrollEndTask
        scrollView.removeCallbacks(runnable)
        scrollView.postDelayed(runnable, 100L)
    }

    fun onCommitContent(content: s_2, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // 需要临时读取权限时先申请，失败则放弃插入
        if (sdkInt >= 25 && (flags and 1) != 0) {
            // If the permission request throws, the content is rejected and nothing is inserted.
            try {
                (content.y as InputContentSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = (content.y as InputContentSource).getInfo() as Parcelable
            // Copies the caller's bundle instead of writing into it, so opts is left unchanged.
            extras = if (extras == null) Bundle()
            else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val clip = ClipData(
            (content.y as InputContentSource).getDescription(),
            ClipData.Item((content.y as InputContentSource).getContentUri())
        )
        // Both builders receive the same clip and the same value 2; only the SDK level decides
        // which one is used.
        val builder: androidx.core.view.g_2 = if (sdkInt >= 31) {
            androidx.core.view.f_2(clip, 2)
        } else {
            androidx.core.view.h_2(clip, 2)
        }
        builder.d((content.y as InputContentSource).getLinkUri())
        builder.b(extras)
        // Success means k returned null for the built content.
        return f1_2.k(view, builder.a()) == null
    }

    /**
     * 设置图片
     */
    override fun onBitmapLoaded(bitmap: Bitmap?) {
        when (kind) {
            21 -> {
                // Kind 21 holds the view weakly; if the view has been cleared, the bitmap is
                // dropped. A null bitmap is ignored in both branches.
                val view = target as WeakReference<*>
                if (bitmap != null) {
                    if (view.get() != null) {
                        (view.get() as ImageView).setImageBitmap(bitmap)
                    }
                }
            }
            else -> {
                val holder = target as ImageHolder
                if (bitmap != null) {
                    holder.imageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * The error message is logged under "UMP" and then forwarded unchanged to the listener.
     */
    override fun onConsentInfoUpdateFailure(formError: ConsentError) {
        val listener = target as AdsConsentListener
        Log.e("UMP", "onConsentInfoUpdateFailure: " + formError.message)
        listener.onFailure(formError.message)
    }

    override fun onRewardEarned(rewardItem: ow) {
// 用户获得奖励的逻辑
        (target as AdsRewardHolder?)?.let { holder ->
            val rewardDialog = holder.target as RewardDialog
            // Stores coinCount plus 10 under "ads_coins"; for example, 30 coins become 40.
            PrefsUtils.put(rewardDialog.appContext, "ads_coins", rewardDialog.coinCount + 10)
        }
    }

    override fun onCancel() {
        val listener = target as r1_2
        listener.a()
    }

    override fun onResult(adResult: dm) {
        (target as AdsResultListener?)?.let { listener ->
            listener.onAdResult(AdsResult(adResult))
        }
    }

    override fun createComponent(g4: g4_2): Any? {
        return when (kind) {
            // Kinds 0 and 1 return the stored target as is. The other kinds build a
            // CompatComponent from g4 lookups and use the target as the executor key.
            0 -> target
            1 -> target
            else -> {
                val executorHolder = target as ExecutorHolder
                CompatComponent(
                    g4.a(Context::class.java) as Context,
                    (g4.a(ConfigHolder::class.java) as ConfigHolder).key(),
                    g4.g(CompatUtils::class.java),
                    g4.e(VersionSummary::class.java),
                    g4.d(executorHolder) as Executor,
                )
            }
        }
    }

    override fun k(
        v: View,
        windowInsets: q2_2
    ): q2_2 {
        when (kind) {
            // Only kind 9 adjusts the whole layout; every other kind falls through to the
            // SelectDetailFitSystemLayout handling below.
            9 -> {
                val layout = target as FitSystemWindowLinearLayout
                val result = windowInsets.a(2)
                // The bottom margin is the difference between the inset's bottom and top; for
                // example, top 0 and bottom 48 give a 48 px margin.
                val bottom = result.bottom - result.top
                val layoutParams = layout.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = bottom
                    // Reassigning the params after editing them makes the view apply the new
                    // margin.
                    layout.layoutParams = layoutParams
                }
                // The insets are returned unchanged, so the views further down still receive them.
                return windowInsets
            }
        }
        val halfWidthLayout = target as SelectDetailFitSystemLayout
        val result = windowInsets.a(2)
        val bottom = result.bottom - result.top
        val contentLayout = halfWidthLayout.mDetailContentLayout
        // When the content layout is null, the margins are left untouched.
        if (contentLayout != null) {
            val layoutParams = contentLayout.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin = bottom
                halfWidthLayout.mDetailContentLayout!!.layoutParams = layoutParams
            }
        }
        return windowInsets
    }
}
