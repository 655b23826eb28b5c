/*
 * Gathers many unrelated callback roles in one class. Each constant in the companion is its own
 * CompatUtils instance that callers hand to one API, such as a preference summary provider, a
 * profile-installer diagnostics callback, a SQLite open-helper factory, a JSON color parser or a
 * codec ranker, and that API uses only the methods its role needs. The companion also holds static
 * helpers that restore saved state, match and parse version strings, build the ad request object
 * and make scene-transition options. The only mutable state the instances share is the cached
 * reflective view-flags field, which is looked up at most once and then reused by every instance.
 */
package app.compat

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Spannable
import android.text.TextUtils
import android.text.method.KeyListener
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import ads.api.AdEventListener
import ads.client.AdRequestParams
import ads.client.AdsSdkManager
import ads.client.ClientSingletons
import ads.client.ContentRatings
import ads.log.AdLogger
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.m1_2
import androidx.lifecycle.SavedStateHandle as w0_2
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.sqlite.db.framework.j_2
import androidx.window.core.h_2
import app.event.PickerFinishedEvent
import com.alexvasilkov.gestures.commons.circle.CircleGestureImageView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.internal.client.zzl
import com.google.android.gms.internal.ads.aj1
import com.google.android.gms.internal.ads.bj1
import com.google.android.gms.internal.ads.c40
import com.google.android.gms.internal.ads.cg1
import com.google.android.gms.internal.ads.g20
import com.google.android.gms.internal.ads.g21
import com.google.android.gms.internal.ads.hq
import com.google.android.gms.internal.ads.i21
import com.google.android.gms.internal.ads.io0
import com.google.android.gms.internal.ads.m81
import com.google.android.gms.internal.ads.n_2
import com.google.android.gms.internal.ads.o11
import com.google.android.gms.internal.ads.oi1
import com.google.android.gms.internal.ads.ow
import com.google.android.gms.internal.ads.p41
import com.google.android.gms.internal.ads.qs
import com.google.android.gms.internal.ads.r71
import com.google.android.gms.internal.ads.sn
import com.google.android.gms.internal.ads.t7_2
import com.google.android.gms.internal.ads.u01
import com.google.android.gms.internal.ads.uc0
import com.google.android.gms.internal.ads.uz
import com.google.android.gms.internal.ads.v01
import com.google.android.gms.internal.ads.vm
import com.google.android.gms.internal.ads.vq
import com.google.android.gms.internal.ads.w01
import com.google.android.gms.internal.ads.wq0
import com.google.android.gms.internal.ads.wz
import com.google.android.gms.internal.ads.z1_2
import com.google.android.gms.internal.measurement.a7_2
import com.google.android.gms.internal.measurement.c7_2
import errors.AdErrors
import org.greenrobot.eventbus.EventBus as EventDispatcher
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.StringTokenizer
import java.util.regex.Pattern
import java.io.IOException as JsonReadException
import com.airbnb.lottie.parser.moshi.JsonReader as JsonTokenReader
import com.airbnb.lottie.parser.moshi.JsonReader.Token as JsonTokenType
import kotlin.coroutines.CoroutineContext.Key as k_2
import measurement.FlagSupplier
import measurement.MeasurementFlags
import measurement.MeasurementTask
import org.json.JSONException
import org.json.JSONObject
import parser.JsonValueParser
import androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback as ProfileCallback
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfiguration
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory as OpenHelperFactory
import android.app.ActivityOptions as ActivityOptionsHelper
import transition.ActivityOptionsWrapper
import androidx.core.util.Pair as Pair2

/**
 * Implements many interfaces at once. Methods that a role does not need are empty or return fixed
 * values, so one class can stand in for each of them.
 */
open class CompatUtils() : androidx.preference.e_2, ProfileCallback, OpenHelperFactory,
    com.google.android.gms.internal.ads.e_2, vq, n_2, g20, AdEventListener, io0, c40, uc0, o11, cg1, aj1,
    k_2<kotlin.coroutines.CoroutineContext.Element>, JsonValueParser, FlagSupplier, MeasurementTask {

    companion object {

        /**
         * Set to true after the first lookup attempt, even when the field was not found, so later
         * setViewFlags calls never retry the lookup.
         */
        @JvmField var viewFlagsFieldFetched: Boolean = false
        @JvmField var instance: CompatUtils? = null
        /**
         * Holds the accessible View field once it is found. It stays null when the lookup failed,
         * and setViewFlags then does nothing.
         */
        @JvmField var viewFlagsField: Field? = null

        /**
         * Each constant is a separate instance. Instances hold no fields of their own, so the
         * constant's name only shows which interface it is handed out for.
         */
        @JvmField val SUMMARY_PROVIDER: CompatUtils = CompatUtils()
        @JvmField val PROFILE_CALLBACK: CompatUtils = CompatUtils()
        @JvmField val OPEN_HELPER_FACTORY: CompatUtils = CompatUtils()
        @JvmField val EXTRACTORS_FACTORY: CompatUtils = CompatUtils()
        @JvmField val AD_STATE_HANDLER: CompatUtils = CompatUtils()
        @JvmField val AD_EVENT_HANDLER: CompatUtils = CompatUtils()
        @JvmField val AD_SIGNAL_HANDLER: CompatUtils = CompatUtils()
        @JvmField val AD_EVENT_LISTENER: CompatUtils = CompatUtils()
        @JvmField val AD_TASK_HANDLER: CompatUtils = CompatUtils()
        @JvmField val SIGNALS_LOGGER: CompatUtils = CompatUtils()
        @JvmField val RESPONSE_HANDLER: CompatUtils = CompatUtils()
        @JvmField val KEY_PARSER: CompatUtils = CompatUtils()
        @JvmField val EXTRACTOR_PROVIDER: CompatUtils = CompatUtils()
        @JvmField val CODEC_RANKER: CompatUtils = CompatUtils()
        @JvmField val CONTEXT_KEY: CompatUtils = CompatUtils()
        @JvmField val COLOR_PARSER: CompatUtils = CompatUtils()
        @JvmField val FLAG_SUPPLIER: CompatUtils = CompatUtils()
        @JvmField val MEASUREMENT_TASK: CompatUtils = CompatUtils()

        @JvmStatic
        fun restoreState(savedState: Bundle?, defaultState: Bundle?): w0_2 {
            // With no saved state, the handle is built from the defaults by copying each key of
            // defaultState into a map, or is empty when there are no defaults either.
            if (savedState == null) {
                val handle: w0_2
                if (defaultState == null) {
                    handle = w0_2()
                } else {
                    val state = HashMap<String, Any?>()
                    for (key in defaultState.keySet()) {
                        state[key] = defaultState.get(key)
                    }
                    handle = w0_2(state)
                }
                return handle
            }
            // A saved state must carry parallel "keys" and "values" lists of equal length.
            // Anything else throws IllegalStateException instead of restoring a partial map.
            val keys = savedState.getParcelableArrayList<Parcelable>("keys")
            val values = savedState.getParcelableArrayList<Parcelable>("values")
            if (!(keys != null && values != null && keys.size == values.size)) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            // LinkedHashMap keeps the saved order, and entry i pairs keys[i] with values[i]. For
            // example, keys ["a","b"] with values [x, y] give a→x and b→y, and a repeated key
            // keeps its later value.
            val state = LinkedHashMap<String, Any?>()
            val size = keys.size
            for (i in 0 until size) {
                val key: Any? = keys[i]
                state[key as String] = values[i]
            }
            return w0_2(state)
        }

        @JvmStatic
        fun isVersionMatching(current: String, expected: String?): Boolean {
            if (current == expected) return true
            // true when the whole string is enclosed by one outer pair of parentheses
            var wrapped = false
            if (current.isNotEmpty()) {
                var index = 0
                var depth = 0
                // Scans while tracking nesting depth. The loop stops early if the first character
                // is not '(' or if depth returns to zero before the last character, and reaching
                // the end counts as wrapped only when every '(' was closed.
                while (true) {
                    if (index >= current.length) {
                        wrapped = depth == 0
                        break
                    }
                    val ch = current[index]
                    if (index == 0 && ch != '(') {
                        break
                    }
                    if (ch == '(') {
                        depth++
                    } else if (ch == ')') {
                        depth--
                        if (depth == 0 && index != current.length - 1) {
                            break
                        }
                    }
                    index++
                }
            }
            if (wrapped) {
                return current.substring(1, current.length - 1).trim() == expected
            }
            return false
        }

        @JvmStatic
        fun getDefaultInstance(): m1_2 {
            // Fills m1_2.a on the first call and returns that stored object on every call.
            if (m1_2.a == null) {
                m1_2.a = m1_2()
            }
            return m1_2.a!!
        }

        @JvmStatic
        fun makeSceneTransitionOptions(
            activity: FragmentActivity,
            vararg sharedElements: Pair2<View, String>,
        ): ActivityOptionsWrapper {
            // The platform makeSceneTransitionAnimation takes android.util.Pair, so each androidx
            // Pair is copied into a same-sized array of platform pairs, keeping the order of the
            // shared elements.
            val pairs = arrayOfNulls<Pair<View, String>>(sharedElements.size)
            for (i in sharedElements.indices) {
                val element = sharedElements[i]
                pairs[i] = Pair.create(element.first, element.second)
            }
            return ActivityOptionsWrapper(ActivityOptionsHelper.makeSceneTransitionAnimation(activity, *pairs))
        }

        @JvmStatic
        fun initReporting() {
            // Posts a new PickerFinishedEvent to the default EventBus on every call.
            EventDispatcher.getDefault().post(PickerFinishedEvent())
        }

        @JvmStatic
        fun parseVersion(versionString: String?): h_2? {
            // Null or blank input returns null without running the pattern.
            if (versionString != null && !versionString.isBlank()) {
                // The pattern needs major, minor and patch numbers and allows an optional
                // "-suffix". "1.4.2-beta" gives 1, 4, 2 and "beta"; "1.4.2" gives an empty
                // description; "1.4" does not match and returns null. A number too large for Int
                // makes parseInt throw NumberFormatException.
                val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(versionString)
                if (!matcher.matches()) {
                    return null
                }
                val majorGroup = matcher.group(1)
                val major: Int? = if (majorGroup == null) null else Integer.parseInt(majorGroup)
                if (major == null) {
                    return null
                }
                val minorGroup = matcher.group(2)
                val minor: Int? = if (minorGroup == null) null else Integer.parseInt(minorGroup)
                if (minor == null) {
                    return null
                }
                val patchGroup = matcher.group(3)
                val patch: Int? = if (patchGroup == null) null else Integer.parseInt(patchGroup)
                if (patch == null) {
                    return null
                }
                val description = if (matcher.group(4) != null) matcher.group(4) else ""
                h_2.D
                return h_2(major, minor, patch, description)
            }
            return null
        }

        @JvmStatic
        fun buildAdRequestParcel(context: Context, params: AdRequestParams): zzl {
            val date = params.date
            // Time is the date's epoch milliseconds, or -1 when no date was set.
            val time = if (date != null) date.time else -1L
            val gender = params.gender
            val keywords = params.keywords
            // An empty keyword set becomes null instead of an empty list; otherwise the list is a
            // read-only copy.
            val keywordList = if (!keywords.isEmpty()) Collections.unmodifiableList(ArrayList(keywords)) else null
            val settings = AdsSdkManager.getInstance().requestSettings
            ClientSingletons.instance.util
            val deviceId = hq.m(context)
            val isTestDevice: Boolean
            // The device counts as a test device if its id appears in the request's own test
            // devices or in the global request settings' test device ids.
            if (!params.testDevices.contains(deviceId)) {
                isTestDevice = ArrayList(settings.testDeviceIds).contains(deviceId)
            } else {
                isTestDevice = true
            }
            val name = AdMobAdapter::class.java.name
            // Extras are the Bundle stored under the AdMobAdapter class name, or null when the
            // request holds none for it.
            val extras = params.networkExtras.getBundle(name)
            val applicationContext = context.applicationContext
            var requestAgent: String?
            if (applicationContext != null) {
                var packageName: String? = applicationContext.packageName
                // find the class that called one of the loadAd entry points
                val stackTrace = Thread.currentThread().stackTrace
                var i = 0
                // Walks the frames from the top and stops one short of the end, so
                // stackTrace[next] always exists. The first frame whose method is loadAd (any
                // case) in one of the hq class names makes the following frame's class the request
                // agent; if no frame matches, the agent is null.
                while (true) {
                    val next = i + 1
                    if (next >= stackTrace.size) {
                        requestAgent = null
                        break
                    }
                    val element = stackTrace[i]
                    val className = element.className
                    if ("loadAd".equals(element.methodName, ignoreCase = true) && (hq.c.equals(className, ignoreCase = true)
                                || hq.d.equals(className, ignoreCase = true) || hq.e.equals(className, ignoreCase = true)
                                || hq.f.equals(className, ignoreCase = true) || hq.g.equals(className, ignoreCase = true)
                                || hq.h.equals(className, ignoreCase = true))
                    ) {
                        requestAgent = stackTrace[next].className
                        break
                    }
                    i = next
                }
                if (packageName != null) {
                    // keep at most the first three parts of the package name
                    val tokenizer = StringTokenizer(packageName, ".")
                    val builder = StringBuilder()
                    if (tokenizer.hasMoreElements()) {
                        builder.append(tokenizer.nextToken())
                        var remaining = 2
                        while (remaining > 0 && tokenizer.hasMoreElements()) {
                            builder.append(".")
                            builder.append(tokenizer.nextToken())
                            remaining--
                        }
                        packageName = builder.toString()
                    }
                    // The agent is dropped when it lies within the app's shortened package. For
                    // example, package "a.b.c.d" is cut to "a.b.c", and an agent "a.b.c.ui.Main"
                    // is then cleared, so only callers outside that package are kept.
                    if (requestAgent == null || requestAgent.contains(packageName)) {
                        requestAgent = null
                    }
                } else {
                    requestAgent = null
                }
            } else {
                requestAgent = null
            }
            val designedForFamilies = params.designedForFamilies
            val currentSettings = AdsSdkManager.getInstance().requestSettings
            val settingsTag = currentSettings.childTreatmentTag
            // The larger child-treatment tag wins, whether it comes from the request or from the
            // global settings.
            val tag = Math.max(params.childTreatmentTag, settingsTag)
            // ratings holds null and the global max content rating, or an empty string when that
            // rating is unset. Collections.max with ContentRatings.COMPARATOR picks between them,
            // so the result depends on how that comparator orders these two entries.
            val ratings = arrayOfNulls<String>(2)
            ratings[0] = null
            val rating = currentSettings.maxContentRating
            ratings[1] = rating ?: ""
            val maxRating = Collections.max(Arrays.asList(*ratings), ContentRatings.COMPARATOR)
            val urls = ArrayList(params.contentUrls)
            // The arguments are positional, so their order must match the zzl constructor.
            // Category exclusions are passed as a read-only copy and content URLs as a new
            // ArrayList copy.
            return zzl(
                8, time, extras, gender, keywordList, isTestDevice, tag, false, null, null, null, null,
                params.networkExtras, params.targeting,
                Collections.unmodifiableList(ArrayList(params.categoryExclusions)), null, requestAgent,
                designedForFamilies, null, currentSettings.underAgeTag, maxRating, urls, params.httpTimeout, null
            )
        }
    }

    /**
     * Both secondary constructors ignore their arguments and build a plain instance.
     */
    constructor(view: CircleGestureImageView) : this()

    constructor(values: IntArray, animator: ValueAnimator) : this()

    override fun D(z: Boolean, context: Context?, state: uz?) {}

    /**
     * Always returns null, whatever the inputs.
     */
    override fun a(s: String?, s1: String?): String? {
        return null
    }

    override fun b(preference: Preference): CharSequence {
        // Throws ClassCastException unless the preference is a ListPreference. When d() is empty,
        // the not_set string is resolved through listPreference.x instead.
        val listPreference = preference as ListPreference
        return if (TextUtils.isEmpty(listPreference.d())) listPreference.x.getString(photo.gallery.editor.R.string.not_set)
        else listPreference.d()
    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        // Passes each configuration field straight through, so the helper gets the same context,
        // name, callback, no-backup flag and data-loss flag.
        return j_2(
            configuration.context, configuration.name, configuration.callback,
            configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery
        )
    }

    @Throws(GeneralSecurityException::class)
    override fun e(serialization: i21): sn {
        w01.a
        val keySerialization = serialization as g21
        if (!keySerialization.x.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
        }
        try {
            val key = p41.B(keySerialization.A, r71.c)
            if (key.y() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            var variant = u01.d
            val keySize = key.C().zzd()
            // Key length is checked in bytes: 16 and 32 pass, so for example a 24-byte key is
            // rejected.
            if (keySize != 16 && keySize != 32) {
                throw InvalidAlgorithmParameterException(
                    String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize)
                )
            }
            val size: Int? = keySize
            val prefixType = keySerialization.C
            // The prefix type's ordinal picks the variant: 1 gives u01.b, 2 and 4 give u01.c, and
            // 3 keeps the initial u01.d. Any other ordinal, including 0, throws.
            when (prefixType.ordinal) {
                1 -> variant = u01.b
                2 -> variant = u01.c
                3 -> {}
                4 -> variant = u01.c
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.zza())
            }
            if (size == null) {
                throw GeneralSecurityException("Key size is not set")
            }
            val parameters = v01(size, variant)
            // The builder receives the parameters, the key bytes read from the payload and
            // keySerialization.D before k() builds the result.
            val builder = vm(15)
            builder.y = parameters
            builder.A = t7_2.u(key.C().zzA())
            builder.B = keySerialization.D
            return builder.k()
        } catch (e: m81) {
            throw GeneralSecurityException("Parsing AesGcmSivKey failed")
        }
    }

    /**
     * Pass-through: returns the listener unchanged unless a subclass overrides it.
     */
    open fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        return listener
    }

    open fun onNoop() {}

    /** The media lists changed: posts the event the photo, album and time screens reload on. */
    open fun notifyDataChanged() {
        initReporting()
    }

    override fun j(uri: Uri?, responseHeaders: Map<*, *>?): Array<com.google.android.gms.internal.ads.j_2> {
        // Returns two new j_2 instances on each call, z1_2 first and then c1_2, whatever the uri
        // and headers are.
        com.google.android.gms.internal.ads.m_2.a
        qs.S
        return arrayOf<com.google.android.gms.internal.ads.j_2>(z1_2(), com.google.android.gms.internal.ads.c1_2())
    }

    @Throws(JsonReadException::class)
    override fun parse(reader: JsonTokenReader, scale: Float): Any {
        // Accepts a color either as a JSON array or as bare numbers at the current position. Alpha
        // is read only if a fourth number follows; otherwise it is 1.0.
        val isArray = reader.peek() == JsonTokenType.BEGIN_ARRAY
        if (isArray) reader.beginArray()
        var r = reader.nextDouble()
        var g = reader.nextDouble()
        var b = reader.nextDouble()
        var a = if (reader.peek() == JsonTokenType.NUMBER) reader.nextDouble() else 1.0
        if (isArray) reader.endArray()
        // Channels count as 0..1 fractions only when r, g and b are all at most 1; they are then
        // scaled to 0..255, and alpha too if it is at most 1. For example, [1, 0.5, 0] gives 255,
        // 127, 0 with alpha 255, while [255, 128, 0] is left unscaled.
        if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
            r *= 255.0
            g *= 255.0
            b *= 255.0
            if (a <= 1.0) a *= 255.0
        }
        // toInt truncates the doubles toward zero instead of rounding, so 127.5 becomes 127.
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    /**
     * Always returns false unless a subclass overrides it.
     */
    open fun handleSpannable(spannable: Spannable?): Boolean {
        return false
    }

    override fun n(event: ow?) {}

    override fun onDiagnosticReceived(code: Int, data: Any?) {
        // Logs the same fixed message for every diagnostic, ignoring both code and data.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    open fun onCreateInputConnection(connection: InputConnection?, editorInfo: EditorInfo?): InputConnection? = connection

    override fun onResultReceived(code: Int, data: Any?) {
        // Code 9 and any code not listed map to an empty message.
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so there data must be
        // a Throwable or null. Every other code goes to the debug log.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
    }

    open fun setEnabled(enabled: Boolean) {}

    open fun setAllCaps(allCaps: Boolean) {}

    open fun setVisible(visible: Boolean) {}

    open fun setViewFlags(view: View?, flags: Int) {
        // The first call on any instance attempts the lookup. The result is cached in the
        // companion and shared by all instances.
        if (!viewFlagsFieldFetched) {
            // View.mViewFlags is not public, so it is read through reflection
            try {
                val declaredField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = declaredField
                declaredField.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            // If the field cannot be accessed, the exception is caught and the view keeps its
            // flags.
            try {
                val current = field.getInt(view)
                // Clears the bits under mask 0xC in the current value, keeps the rest, then ORs in
                // flags. For example, current 0x0D with flags 0x04 gives 0x05. Bits of flags
                // outside 0xC are ORed in too, so they can set bits but never clear them.
                field.setInt(view, flags or (current and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    open fun setMode(mode: Int) {}

    open fun createHandler(looper: Looper, callback: Handler.Callback?): wq0 {
        // Wraps a new Handler bound to the given looper, so its callback runs on that looper's
        // thread.
        return wq0(Handler(looper, callback))
    }

    override fun zza_4() {}

    override fun zza(codecInfo: Any?): Int {
        val info = codecInfo as oi1
        bj1.a
        // Ranks a codec whose name field a starts with "OMX.google" as 1 and every other codec as
        // 0. A codecInfo that is not an oi1 throws ClassCastException.
        if (info.a.startsWith("OMX.google")) {
            return 1
        }
        return 0
    }

    override fun zza_5(): Any {
        MeasurementFlags.flags
        a7_2.y.zza()
        // Returns c7_2.p.b() cast to Long; any other result type throws ClassCastException.
        return c7_2.p.b() as Long
    }

    @Throws(JSONException::class)
    override fun zza_7(response: Any?): Any? {
        // Logs the response pretty-printed with a two-space indent, then returns the same object
        // unchanged. A response that is not a JSONObject throws ClassCastException.
        val signals = response as JSONObject
        AdLogger.log("Ad request signals:")
        AdLogger.log(signals.toString(2))
        return signals
    }

    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun zza(): Constructor<*> {
        // Loads the class by name at runtime. A missing class throws ClassNotFoundException, a
        // class that is not a j_2 subclass throws ClassCastException, and one without a public
        // no-argument constructor throws NoSuchMethodException.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(com.google.android.gms.internal.ads.j_2::class.java).getConstructor()
    }

    override fun zza_3(target: Any?) {
        (target as wz).Q(AdErrors.create(11, null, null))
    }
}
