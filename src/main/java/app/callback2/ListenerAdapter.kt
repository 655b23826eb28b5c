/*
 * Gathers many single-method callbacks into one object. The constructor's kind picks which
 * behavior a shared callback runs, and target is the object that behavior acts on, such as a
 * fragment, activity, view, weak reference, holder or listener. Each callback casts target to the
 * type it expects, so a kind paired with the wrong target throws ClassCastException on first use.
 * Scroll, drag-handle, content-commit, consent, reward, cancel and native-ad handling ignore kind
 * and depend on target alone. Menu clicks, refresh, bitmaps, window insets and Firebase component
 * creation branch on kind.
 */
package app.callback2

import action.ActionCallback
import adresult.AdsResult
import adsapi.AdsResultListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.net.Uri
import app.collage.ProcessingManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.widget.NestedScrollView
import app.filter.BitmapCallback
import app.ui.addFragment
import com.google.firebase.components.ComponentContainer
import com.google.firebase.platforminfo.UserAgentPublisher
import androidx.core.os.CancellationSignal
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
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutCallbackHolder
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.RenameItemLambda
import com.fenvaro.photos.gallery.simple.viewmodel.SaveMediaItemJob
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.fenvaro.photos.gallery.simple.widget.FitSystemWindowLinearLayout
import com.fenvaro.photos.gallery.simple.widget.SelectDetailFitSystemLayout
import com.fenvaro.photos.gallery.ui.fragment.time.TimeScrollListener
import com.fenvaro.photos.gallery.widget.TimeScrollView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import command.ViewCallback
import command.ViewCommand
import com.google.firebase.FirebaseApp
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import com.google.firebase.heartbeatinfo.HeartBeatConsumer
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import gallery.dialog.MediaDetailDialog
import com.fenvaro.photos.gallery.simple.GallerySelector
import helper.GalleryHelper
import holder.ImageHolder
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import listener.AdsConsentListener
import net.fenvaro.android.xmlparser.widget.dialog.RewardDialog
import photo.gallery.editor.R
import photo.gallery.editor.ui.album.MoreAlbumFragment
import photo.gallery.editor.ui.home.HomeFragment
import preference.BaseSettingsFragment
import privacy.EncryptDialog
import reward.AdsRewardHolder
import app.settings2.SettingsFragment
import store.PrefsUtils
import app.gallery.SortDialog

/**
 * 描述: 按 kind 分派到不同目标对象的通用监听器
 */
class ListenerAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : CancellationSignal.OnCancelListener,
    Refreshable,
    PopupMenu.OnMenuItemClickListener,
    OnApplyWindowInsetsListener,
    NestedScrollView.OnScrollChangeListener,
    BitmapCallback,
    OnUserEarnedRewardListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    ViewCommand,
    ViewCallback,
    NativeAd.OnNativeAdLoadedListener,
    Toolbar.OnMenuItemClickListener,
    ComponentFactory<Any?> {
    /**
     * PopupMenu and Toolbar declare the same onMenuItemClick signature, so this one override
     * serves both menu types.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean = falseAction(item)

    /**
     * 所有Fragment事件
     */
    private fun falseAction(item: MenuItem?): Boolean {
        // The kind selects the fragment type: 5 is a media list, 6 exempt detail, 7 camera detail,
        // 8 cutout detail and 24 more albums. Any other value is treated as HomeFragment. Only the
        // sort item under 24 and the home branch report the click as consumed.
        when (kind) {
            5 -> {
                val fragment = target as BaseControlMediaFragment
                val itemId: Int? = item?.itemId
                when (itemId) {
                    R.id.action_add2album -> fragment.openPicker(16)
                    R.id.action_move2Album -> fragment.openPicker(9)
                    R.id.action_add2private -> {
                        // When the fragment is detached and has no context, the encrypt dialog is
                        // not shown.
                        fragment.context?.let {
                            val action = PrivateEncryptAction(fragment)
                            EncryptDialog(it).apply {
                                this.callback = ActionCallback(action, 1)
                            }.show()
                        }
                    }
                }
                // This returns false even when an item was handled, so the click is reported as
                // unconsumed.
                return false
            }

            6 -> {
                val fragment = target as ExemptDetailFragment
                val mediaItem = fragment.currentItem
// 保证 mediaItem 非空
                if (mediaItem != null) {
                    // A null menu item yields a null id, which matches no branch, so nothing
                    // happens.
                    val itemId: Int? = item?.itemId
                    when (itemId) {
                        R.id.cgallery_detail_action_info -> {
                            // The detail dialog is attached to the fragment's child fragment
                            // manager and tagged with the dialog class's simple name.
                            GalleryHelper.newDetailDialog(mediaItem)
                                .show(fragment.childFragmentManager, MediaDetailDialog::class.simpleName)
                        }

                        R.id.cgallery_detail_action_rename -> {
                            fragment.context?.let {
                                com.google.android.gms.internal.consent_sdk.y_2.Q(
                                    it, mediaItem, ItemRenameCallback(fragment, mediaItem)
                                )
                            }
                        }

                        R.id.cgallery_detail_action_print -> {
                            fragment.activity?.let {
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
                // This branch handles the same four actions as kind 6, but rename goes through a
                // RenameItemHandler instead.
                val fragment = target as CameraDetailFragment
                val mediaItem = fragment.currentItem
                mediaItem?.let {
                    val itemId: Int? = item?.itemId
                    when (itemId) {
                        R.id.cgallery_detail_action_info -> {
                            GalleryHelper.newDetailDialog(mediaItem)
                                .show(fragment.childFragmentManager, MediaDetailDialog::class.simpleName)
                        }

                        R.id.cgallery_detail_action_rename -> {
                            fragment.context?.let { context ->
                                com.google.android.gms.internal.consent_sdk.y_2.Q(
                                    context, mediaItem, RenameItemHandler(fragment, mediaItem)
                                )
                            }
                        }

                        R.id.cgallery_detail_action_print -> {
                            fragment.activity?.let { fragmentActivity ->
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
                // Cutout detail adds save-to-gallery to the same set of actions and renames
                // through RenameItemLambda.
                val fragment = target as CutoutDetailFragment
                val mediaItem = fragment.currentItem
                mediaItem?.let {
                    val itemId: Int? = item?.itemId
                    when (itemId) {
                        R.id.cgallery_detail_action_info -> {
                            GalleryHelper.newDetailDialog(mediaItem)
                                .show(fragment.childFragmentManager, MediaDetailDialog::class.simpleName)
                        }

                        R.id.cgallery_detail_action_save_to_gallery -> {
                            val bundle: BaseBundle? = fragment.arguments
                            // The path comes from the fragment arguments under key-save-path and
                            // is null when the arguments or that key are missing.
                            val path: String? = bundle?.getString("key-save-path")
                            val viewModel = fragment.viewModel
                            // The cutout screen's save callback holds nothing but the fragment.
                            val callback = CutoutCallbackHolder(fragment)
                            // The save runs in the view model's coroutine scope, so it is tied to
                            // the view model's lifetime rather than the fragment's and does not
                            // block the menu callback.
                            viewModel.viewModelScope.launch { SaveMediaItemJob(viewModel, mediaItem, path, callback).invoke() }
                        }

                        R.id.cgallery_detail_action_rename -> {
                            fragment.context?.let { context ->
                                com.google.android.gms.internal.consent_sdk.y_2.Q(
                                    context, mediaItem, RenameItemLambda(fragment, mediaItem)
                                )
                            }
                        }

                        R.id.cgallery_detail_action_print -> {
                            fragment.activity?.let { fragmentActivity ->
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
                // This branch needs a non-null item; a null one throws at the !! check.
                if (item!!.itemId == R.id.action_sort) {
                    dialog.context?.let {
                        SortDialog(it).show()
                    }
                    // Only the sort item is consumed; any other item here returns false.
                    return true
                }
                return false
            }

            else -> {
                // Every kind not listed above ends up here, so target must be a HomeFragment or
                // the cast fails.
                val fragment = target as HomeFragment
                val itemId: Int? = item?.itemId
                when (itemId) {
                    R.id.action_search -> {
                        // Search and settings screens are added to child_fragment_container of the
                        // host activity, which must be an AppCompatActivity for the cast to
                        // succeed.
                        fragment.activity?.apply {
                            val searchFragment = SearchFragment()
                            searchFragment.arguments = null
                            (this as AppCompatActivity).addFragment(
                                searchFragment,
                                R.id.child_fragment_container,
                                SearchFragment::class.simpleName
                            )
                        }
                    }

                    R.id.cgallery_action_camera -> {
                        fragment.openCamera()
                    }

                    R.id.action_collage -> {
                        GallerySelector.startSelect(fragment, 256, 2, 0, false, false, true)
                    }

                    R.id.action_setting -> {
                        fragment.activity?.apply {
                            (this as AppCompatActivity).addFragment(
                                BaseSettingsFragment(),
                                R.id.child_fragment_container,
                                BaseSettingsFragment::class.simpleName
                            )
                        }
                    }
                }
                // This returns true for every item, including ids that no branch matched.
                return true
            }
        }
    }

    override fun refresh() {
        // Kind 3 resets a PhotoEditorActivity, and every other kind dismisses an
        // EditorCutoutFragment.
        when (kind) {
            3 -> {
                val activity = target as PhotoEditorActivity
// 1. 重置 UI 状态
                activity.historyRedoButton.visibility = View.GONE
                activity.historyUndoButton.visibility = View.GONE
                activity.originalComparisonView.visibility = View.GONE
// 2. 重置 EditHistory
                activity.editHistory?.reset()
// 3. 清理图片缓存（批量操作）
                activity.processingService?.also { service ->
// 清理图片参数缓存
                    val cache = service.imageCache
                    // Each editor image URI must be a Uri at runtime. Its cache entry is fetched
                    // with obtain and its entries are cleared, but the entry itself stays in the
                    // cache.
                    activity.imageUris.forEach { uri ->
                        cache.obtain(uri as Uri).entries.clear()
                    }
// 清理任务队列（批量释放）
                    service.activeTasks?.forEach { (it as ProcessingManager).release() }
                    // Tasks are released before taskMap and activeTasks are cleared. Clearing
                    // activeTasks first would leave the forEach above with nothing to release.
                    service.taskMap?.clear()
                    service.activeTasks?.clear()
                }
            }

            else -> {
                val fragment = target as EditorCutoutFragment
                fragment.dismiss()
                // loadingDialog must be non-null here, or this throws.
                fragment.loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * The view argument and the kind are ignored. A touch clicks the BottomSheetDragHandleView in
     * target and returns performClick's result.
     */
    override fun onHandleTouched(view: View): Boolean {
        val handle = target as BottomSheetDragHandleView
        return handle.performClick()
    }

    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val scrollView = target as TimeScrollView
        val callback = scrollView.callback
        // On the first scroll, if the time fragment has a media listener, hasScrolled is set and
        // the home fragment updates select-all. Later scrolls skip this step.
        if (callback != null) {
            val timeFragment = (callback as TimeScrollListener).fragment
            val listener = timeFragment.mediaFragmentListener
            if (listener != null && !timeFragment.hasScrolled) {
                timeFragment.hasScrolled = true
                (listener as HomeFragment).updateNavigationSelectAll(true)
            }
        }
        // Each scroll records its position and time and moves scrollEndTask 100 ms ahead. Removing
        // the pending post first means the task runs only after a 100 ms pause. For example,
        // scrolls at 0, 60 and 120 ms run it once, at 220 ms.
        scrollView.lastScrollY = scrollY
        scrollView.lastEventTime = System.currentTimeMillis()
        val runnable = scrollView.scrollEndTask
        scrollView.removeCallbacks(runnable)
        scrollView.postDelayed(runnable, 100L)
    }

    fun onCommitContent(content: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // 需要临时读取权限时先申请，失败则放弃插入
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                content.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = content.unwrap() as Parcelable
            // A copy of opts is taken so the caller's bundle never receives the added
            // input-content extra.
            extras = if (extras == null) Bundle()
            else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        // The clip holds a single item, the content URI, labelled with the content's description.
        val clip = ClipData(
            content.description,
            ClipData.Item(content.contentUri)
        )
        // The source value 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, which marks the content as
        // coming from the keyboard.
        val builder = ContentInfoCompat.Builder(clip, 2)
        builder.setLinkUri(content.linkUri)
        builder.setExtras(extras)
        // Success means performReceiveContent returned null for the built content.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    /**
     * 设置图片
     */
    override fun onBitmap(bitmap: Bitmap?) {
        // Kind 21 holds the ImageView through a WeakReference, so a view that has been collected
        // is skipped silently. Other kinds set the bitmap on an ImageHolder's imageView. A null
        // bitmap leaves both unchanged.
        when (kind) {
            21 -> {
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
     * The error is logged under the UMP tag, and only its message, not the FormError, goes to the
     * consent listener.
     */
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        val listener = target as AdsConsentListener
        Log.e("UMP", "onConsentInfoUpdateFailure: " + formError.message)
        listener.onFailure(formError.message)
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
// 用户获得奖励的逻辑
        (target as AdsRewardHolder?)?.let { holder ->
            val rewardDialog = holder.target as RewardDialog
            // This stores the dialog's coinCount plus 10 under ads_coins, so 30 coins becomes 40.
            // The value comes from coinCount, not from the stored preference. A null target skips
            // the write.
            PrefsUtils.put(rewardDialog.appContext, "ads_coins", rewardDialog.coinCount + 10)
        }
    }

    /**
     * When this listener's signal is cancelled, the CancellationSignal in target is cancelled too,
     * chaining the two.
     */
    override fun onCancel() {
        val signal = target as CancellationSignal
        signal.cancel()
    }

    /**
     * The loaded ad is wrapped in AdsResult for the listener; a null target drops the ad.
     */
    override fun onNativeAdLoaded(adResult: NativeAd) {
        (target as AdsResultListener?)?.let { listener ->
            listener.onAdResult(AdsResult(adResult))
        }
    }

    /**
     * Kinds 0 and 1 return the prebuilt target as the component. Any other kind builds a
     * DefaultHeartBeatController from the container, using target as the Qualified key that
     * selects the executor.
     */
    override fun create(g4: ComponentContainer): Any? {
        return when (kind) {
            0 -> target
            1 -> target
            else -> {
                val executorHolder = target as Qualified<*>
                DefaultHeartBeatController(
                    g4.get(Context::class.java) as Context,
                    (g4.get(FirebaseApp::class.java) as FirebaseApp).persistenceKey,
                    g4.setOf(HeartBeatConsumer::class.java),
                    g4.getProvider(UserAgentPublisher::class.java),
                    g4.get(executorHolder) as Executor,
                )
            }
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Kind 9 sets the margin on the FitSystemWindowLinearLayout itself. Other kinds set it on
        // the detail content layout inside a SelectDetailFitSystemLayout and skip it while that
        // layout is null.
        when (kind) {
            9 -> {
                val layout = target as FitSystemWindowLinearLayout
                val result = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // The margin is the navigation-bar inset's bottom minus its top; for example,
                // bottom 48 and top 0 gives a margin of 48.
                val bottom = result.bottom - result.top
                val layoutParams = layout.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = bottom
                    // Assigning layoutParams again makes the view apply the changed margin and
                    // request a new layout.
                    layout.layoutParams = layoutParams
                }
                // The insets are returned unchanged, so the margin is applied without consuming
                // them.
                return windowInsets
            }
        }
        val halfWidthLayout = target as SelectDetailFitSystemLayout
        val result = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val bottom = result.bottom - result.top
        val contentLayout = halfWidthLayout.mDetailContentLayout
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
