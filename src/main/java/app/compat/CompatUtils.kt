package app.compat

import android.animation.ValueAnimator
import app.event.PickerFinishedEvent
import org.greenrobot.eventbus.EventBus

/**
 * The app's roles of the class merged under this name: the media repository's change callback
 * and the "media changed" broadcast. Its library-internal roles are in CompatUtilsLibraryRoles.kt.
 */
open class CompatUtils() {

    companion object {

        /** Tells every screen that shows media that the data changed. */
        @JvmStatic
        fun initReporting() {
            EventBus.getDefault().post(PickerFinishedEvent())
        }
    }

    /** An animator entry of a state list; the values and the animator are kept by the caller. */
    constructor(values: IntArray, animator: ValueAnimator) : this()

    /** Called by the media repository after its lists changed. */
    open fun notifyDataChanged() {
        initReporting()
    }
}
