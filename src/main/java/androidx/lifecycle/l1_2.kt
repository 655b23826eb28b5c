/*
 * Bundles unrelated helpers and interface callbacks into one class that holds no instance state.
 * The companion's functions stand alone: a resumable UTF-8 validator and two UTF-8 decoders,
 * window-bounds measurement for an Activity, MediaStore queries for trashed images and videos,
 * relative-path resolution, and copying a file into a new MediaStore row. Calls chain only within
 * small groups: s and u call r and t with fixed flags, v and w copy through z, z closes streams
 * through l, and m reads the bar height from p. The instance overrides serve Glide, Lottie,
 * DiffUtil, AES-GCM key parsing and media codec selection, and none of them calls the companion or
 * shares data with another. Every instance, including the ones the companion creates, behaves the
 * same.
 */
package androidx.lifecycle

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Display
import android.view.DisplayCutout
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.bean.GroupItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.data.ImageItemCreator
import app.data.VideoItemFactory
import androidx.recyclerview.widget.DiffUtil
import kotlin.coroutines.CoroutineContext
import com.google.android.gms.internal.ads.aj1
import com.google.android.gms.internal.ads.bn1
import com.google.android.gms.internal.ads.c21
import com.google.android.gms.internal.ads.cg1
import com.google.android.gms.internal.ads.g20
import com.google.android.gms.internal.ads.g21
import com.google.android.gms.internal.ads.g81
import com.google.android.gms.internal.ads.gk0
import com.google.android.gms.internal.ads.ha1
import com.google.android.gms.internal.ads.hh1
import com.google.android.gms.internal.ads.i21
import com.google.android.gms.internal.ads.kn0
import com.google.android.gms.internal.ads.l41
import com.google.android.gms.internal.ads.ls0
import com.google.android.gms.internal.ads.m81
import com.google.android.gms.internal.ads.nj
import com.google.android.gms.internal.ads.nn
import com.google.android.gms.internal.ads.o11
import com.google.android.gms.internal.ads.oi1
import com.google.android.gms.internal.ads.p21
import com.google.android.gms.internal.ads.q01
import com.google.android.gms.internal.ads.qz
import com.google.android.gms.internal.ads.r01
import com.google.android.gms.internal.ads.r71
import com.google.android.gms.internal.ads.sn
import com.google.android.gms.internal.ads.st0
import com.google.android.gms.internal.ads.t7_2
import com.google.android.gms.internal.ads.tx
import com.google.android.gms.internal.ads.w1_2
import com.google.android.gms.internal.ads.x51
import com.google.android.gms.internal.ads.yl0
import com.google.android.gms.internal.ads.z1_2
import com.google.android.gms.internal.ads.zh1
import com.google.android.gms.internal.ads.zi1
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.MessageDigest
import java.util.ArrayList
import org.json.JSONObject
import ads.client.x1_2
import app.util.DateFormatter
import app.util.StorageUtil
import util.AppPaths
import layout.LayoutUtils

/**
 * Implements every listed interface with one object that has no fields, so each override is a pure
 * callback and any instance can serve any of these roles at once.
 */
class l1_2() : DiffUtil.ItemCallback<Any>(),
    com.google.android.gms.internal.ads.e_2, cg1, com.google.android.gms.internal.ads.n_2, g20, nj,
    tx, st0, o11, c21, g81, hh1,
    zh1, zi1, bn1, aj1, CoroutineContext.Key<CoroutineContext.Element>, o0.j_2, com.bumptech.glide.load.Option.CacheKeyUpdater<Any>,
    parser.JsonValueParser, com.bumptech.glide.load.model.ModelLoaderFactory<Any, Any> {

    /**
     * Both secondary constructors discard their argument and delegate to the no-argument one, so
     * l1_2(5) and l1_2(null) give objects that behave exactly like l1_2().
     */
    constructor(value: Int) : this()

    constructor(value: Any?) : this()

    companion object {
        const val y = 0

        // Fourteen distinct instances, x and A through M, are built when the class loads; with no
        // instance state they behave alike and differ only by identity.
        @JvmField
        val x = l1_2()

        @JvmField
        val A = l1_2()

        @JvmField
        val B = l1_2()

        @JvmField
        val C = l1_2()

        @JvmField
        val D = l1_2()

        @JvmField
        val E = l1_2()

        @JvmField
        val F = l1_2()

        @JvmField
        val G = l1_2()

        @JvmField
        val H = l1_2()

        @JvmField
        val I = l1_2()

        @JvmField
        val J = l1_2()

        @JvmField
        val K = l1_2()

        @JvmField
        val L = l1_2()

        @JvmField
        val M = l1_2()

        /**
         * Continues UTF-8 validation of [bytes] from [start] to [limit], starting from a partial
         * [state] left by an earlier call. Returns 0 when the input is complete and well formed,
         * -1 when it is malformed, or a new partial state when it ends inside a character.
         */
        @JvmStatic
        fun A(state: Int, bytes: ByteArray, start: Int, limit: Int): Int {
            var index = start
            // A non-zero state carries the bytes already seen of a character cut off at the end of
            // the previous chunk; its low byte is the lead, read back as first, and that character
            // is finished here before normal scanning resumes.
            if (state != 0) {
                // With no new input the pending state is handed back unchanged, so an empty chunk
                // never completes or rejects a pending character.
                if (index >= limit) {
                    return state
                }
                val first = state.toByte().toInt()
                val next: Int
                // Leads below -32 (0xE0) start two-byte characters; those below -62 (0xC2) could
                // only encode an overlong form and are rejected at once.
                if (first < -32) {
                    if (first < -62) {
                        return -1
                    }
                    next = index + 1
                    // Continuation bytes lie in -128..-65 (0x80..0xBF), so any byte above -65
                    // breaks the sequence.
                    if (bytes[index] > -65) {
                        return -1
                    }
                } else if (first < -16) {
                    // Inverting the shifted state recovers the stored second byte and yields 0
                    // when only the lead was stored; a real continuation byte is negative, so 0
                    // unambiguously means the next input byte must be read.
                    var second = (state shr 8).inv().toByte().toInt()
                    if (second == 0) {
                        val after = index + 1
                        second = bytes[index].toInt()
                        if (after >= limit) {
                            // The chunk ends right after this byte, so the character is still
                            // open; the two known bytes go to ha1.e and its result is returned as
                            // the new state.
                            return ha1.e(first, second)
                        }
                        index = after
                    }
                    // Rejects a second byte that is not a continuation, an overlong form (lead
                    // 0xE0 with second below 0xA0, i.e. -96), and surrogate code points (lead
                    // 0xED, i.e. -19, with second 0xA0 or higher).
                    if (second > -65 || first == -32 && second < -96 || first == -19 && second >= -96) {
                        return -1
                    }
                    next = index + 1
                    if (bytes[index] > -65) {
                        return -1
                    }
                } else {
                    // Four-byte lead: second is recovered as above, and third comes from bits 16
                    // and up when the state already held two bytes, or starts at 0, meaning not
                    // yet read.
                    var second = (state shr 8).inv().toByte().toInt()
                    var third: Int
                    if (second == 0) {
                        val after = index + 1
                        second = bytes[index].toInt()
                        if (after >= limit) {
                            return ha1.e(first, second)
                        }
                        index = after
                        third = 0
                    } else {
                        third = state shr 16
                    }
                    if (third == 0) {
                        val after = index + 1
                        val read = bytes[index].toInt()
                        if (after >= limit) {
                            // The chunk ends after three of four bytes: the lead must not exceed
                            // 0xF4 (-12) and both later bytes must be continuations, and then the
                            // three bytes are XOR-packed at bit offsets 0, 8 and 16 into the
                            // returned state.
                            return if (first <= -12 && second <= -65 && read <= -65) {
                                (second shl 8) xor first xor (read shl 16)
                            } else {
                                -1
                            }
                        }
                        index = after
                        third = read
                    }
                    if (second > -65) {
                        return -1
                    }
                    // Kotlin's shr binds looser than +, so the whole sum is shifted. It is 0 only
                    // for valid pairs: lead -16 (0xF0) shl 28 is 0, so second -113 gives -1 shr 30
                    // = -1 (overlong, rejected); lead -12 (0xF4) shl 28 is 0x40000000, so second
                    // -113 gives 0 and passes, while -112 gives 1 and fails, which caps code
                    // points at U+10FFFF.
                    if (second + 112 + (first shl 28) shr 30 != 0 || third > -65) {
                        return -1
                    }
                    next = index + 1
                    if (bytes[index] > -65) {
                        return -1
                    }
                }
                // index now points past the completed character, and the scan below continues from
                // there.
                index = next
            }

            // Skip a run of ASCII bytes.
            while (index < limit && bytes[index] >= 0) {
                index++
            }
            // Each pass either consumes one whole character and continues, returns a partial state
            // when the chunk ends inside a character, or falls through to -1 on any invalid byte.
            while (index < limit) {
                val pos = index + 1
                val lead = bytes[index].toInt()
                if (lead < 0) {
                    if (lead < -32) {
                        if (pos >= limit) {
                            // A two-byte lead is the final byte of the chunk, so the lead itself
                            // becomes the returned state.
                            return lead
                        }
                        // Leads -64 and -63 (0xC0, 0xC1) fail this test and reach the -1 below;
                        // index moves before the continuation check, which is harmless because a
                        // failed check returns.
                        if (lead >= -62) {
                            index = pos + 1
                            if (bytes[pos] <= -65) {
                                continue
                            }
                        }
                    } else if (lead < -16) {
                        if (pos >= limit - 1) {
                            // At most one byte follows this three-byte lead in the chunk; the tail
                            // from pos goes to ha1.a, and its result is returned as the state.
                            return ha1.a(bytes, pos, limit)
                        }
                        val thirdPos = pos + 1
                        val second = bytes[pos].toInt()
                        if (second <= -65 && (lead != -32 || second >= -96) && (lead != -19 || second < -96)) {
                            index = thirdPos + 1
                            if (bytes[thirdPos] <= -65) {
                                continue
                            }
                        }
                    } else {
                        // At most two bytes follow this four-byte lead; the tail is handed to
                        // ha1.a exactly as in the three-byte case.
                        if (pos >= limit - 2) {
                            return ha1.a(bytes, pos, limit)
                        }
                        val thirdPos = pos + 1
                        val second = bytes[pos].toInt()
                        // The same shifted-sum test as in the resume path, so leads from -8 (0xF8)
                        // upward and out-of-range second bytes fail here.
                        if (second <= -65 && second + 112 + (lead shl 28) shr 30 == 0) {
                            val fourthPos = thirdPos + 1
                            if (bytes[thirdPos] <= -65) {
                                index = fourthPos + 1
                                if (bytes[fourthPos] <= -65) {
                                    continue
                                }
                            }
                        }
                    }
                    // Reached by every byte that broke a rule above, including a stray
                    // continuation byte in lead position, which falls into the two-byte branch and
                    // fails the -62 test.
                    return -1
                }
                // A non-negative byte is a single ASCII character, so the scan just steps past it.
                index = pos
            }
            // The chunk ended on a character boundary, so nothing is pending.
            return 0
        }

        @JvmStatic
        fun B(profile: Int): Int {
            return when (profile) {
                5 -> 80000
                6, 18 -> 768000
                7 -> 192000
                8 -> 2250000
                9 -> 40000
                10 -> 100000
                11 -> 16000
                12 -> 7000
                14 -> 3062500
                15 -> 8000
                16 -> 256000
                17 -> 336000
                20 -> 63750
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Decodes [size] bytes of UTF-8 from [bytes] starting at [offset] into a String.
         */
        @JvmStatic
        fun C(bytes: ByteArray, offset: Int, size: Int): String {
            val length = bytes.size
            // OR-ing the three values gives a negative result when offset or size is negative or
            // offset + size passes length; e.g. length 10, offset 4, size 7 gives -1 and throws
            // before any byte is read.
            if ((length - offset - size or (offset or size)) < 0) {
                throw ArrayIndexOutOfBoundsException(
                    String.format("buffer length=%d, index=%d, size=%d", length, offset, size)
                )
            }
            var pos = offset
            val limit = offset + size
            // size chars always suffice, because each branch writes at most one char per byte
            // consumed: ASCII 1 for 1, two-byte 1 for 2, three-byte 1 for 3, four-byte 2 for 4.
            val resultCharArray = CharArray(size)
            var resultPos = 0

            // This simple loop stops when we encounter a byte >= 0x80 (i.e. non-ASCII).
            while (pos < limit) {
                val b = bytes[pos]
                if (b < 0) {
                    break
                }
                pos++
                resultCharArray[resultPos] = b.toInt().toChar()
                resultPos++
            }
            // Entered at the first non-ASCII byte; unlike A, truncated or rejected input throws
            // the exception returned by m81.zzd() instead of returning a state.
            while (pos < limit) {
                val next = pos + 1
                val bb = bytes[pos]
                if (bb >= 0) {
                    resultCharArray[resultPos++] = bb.toInt().toChar()
                    pos = next

                    // Consume any following run of ASCII bytes.
                    while (pos < limit) {
                        val b1 = bytes[pos]
                        if (b1 < 0) {
                            break
                        }
                        pos++
                        resultCharArray[resultPos++] = b1.toInt().toChar()
                    }
                    continue
                }
                if (bb < -32) {
                    // two-byte
                    if (next >= limit) {
                        // The lead is the last byte in range, so the character is truncated.
                        throw m81.zzd()
                    }
                    pos = next + 1
                    val b1 = bytes[next]
                    // Leads below -62 (0xC2) are overlong; the second byte is also passed to
                    // AppPaths.b0, and a true result rejects it.
                    if (bb < -62 || AppPaths.b0(b1)) {
                        throw m81.zzd()
                    }
                    // Takes 5 bits from the lead and 6 from the continuation: 0xC3 0xA9 (-61, -87)
                    // gives (3 shl 6) or 0x29 = 0xE9, which is 'é'.
                    resultCharArray[resultPos++] = ((bb.toInt() and 0x1f) shl 6 or (b1.toInt() and 0x3f)).toChar()
                    continue
                }
                if (bb < -16) {
                    // three-byte
                    if (next >= limit - 1) {
                        throw m81.zzd()
                    }
                    val thirdPos = next + 1
                    // The lead, both following bytes, the output array and the slot go to
                    // AppPaths.S; this method then moves past three input bytes and one output
                    // slot.
                    AppPaths.S(bb, bytes[next], bytes[thirdPos], resultCharArray, resultPos)
                    pos = thirdPos + 1
                    resultPos++
                    continue
                }
                // four-byte
                if (next >= limit - 2) {
                    // Fewer than three bytes follow the lead, so the character is truncated.
                    throw m81.zzd()
                }
                val thirdPos = next + 1
                val b1 = bytes[next]
                val fourthPos = thirdPos + 1
                AppPaths.P(bb, b1, bytes[thirdPos], bytes[fourthPos], resultCharArray, resultPos)
                // Each four-byte character takes two output chars, filled by AppPaths.P from the
                // four bytes.
                resultPos += 2
                pos = fourthPos + 1
            }
            // Only the filled prefix becomes the String; e.g. four bytes forming one four-byte
            // character use 2 of the 4 slots.
            return String(resultCharArray, 0, resultPos)
        }

        /**
         * Decodes the given UTF-8 ByteBuffer slice into a String.
         *
         * @param buffer the buffer to decode from. Its contents are not modified.
         * @param offset the start offset of the ByteBuffer (this method does not respect the
         * current position of the buffer).
         * @param size   the length to decode.
         */
        @JvmStatic
        @Throws(m81::class)
        fun D(buffer: ByteBuffer, offset: Int, size: Int): String {
            // Follows C's checks and decoding rules one for one, reading with absolute get(index);
            // a change to either decoder should be mirrored in the other.
            var pos = offset
            // The bound is buffer.limit(), not its capacity, so bytes past the limit count as out
            // of range.
            if ((buffer.limit() - offset - size or (offset or size)) < 0) {
                throw ArrayIndexOutOfBoundsException(
                    String.format(
                        "buffer limit=%d, index=%d, limit=%d",
                        buffer.limit(),
                        offset,
                        size
                    )
                )
            }
            val limit = offset + size
            val resultCharArray = CharArray(size)
            var resultPos = 0

            // This simple loop stops when we encounter a byte >= 0x80 (i.e. non-ASCII).
            while (pos < limit) {
                val b = buffer.get(pos)
                if (b < 0) {
                    break
                }
                pos++
                resultCharArray[resultPos] = b.toInt().toChar()
                resultPos++
            }
            while (pos < limit) {
                val next = pos + 1
                val bb = buffer.get(pos)
                if (bb >= 0) {
                    resultCharArray[resultPos++] = bb.toInt().toChar()
                    pos = next

                    // Consume any following run of ASCII bytes.
                    while (pos < limit) {
                        val b1 = buffer.get(pos)
                        if (b1 < 0) {
                            break
                        }
                        pos++
                        resultCharArray[resultPos++] = b1.toInt().toChar()
                    }
                    continue
                }
                if (bb < -32) {
                    // two-byte
                    if (next >= limit) {
                        throw m81.zzd()
                    }
                    pos = next + 1
                    val b1 = buffer.get(next)
                    if (bb < -62 || AppPaths.b0(b1)) {
                        throw m81.zzd()
                    }
                    resultCharArray[resultPos++] = ((bb.toInt() and 0x1f) shl 6 or (b1.toInt() and 0x3f)).toChar()
                    continue
                }
                if (bb < -16) {
                    // three-byte
                    if (next >= limit - 1) {
                        throw m81.zzd()
                    }
                    val thirdPos = next + 1
                    AppPaths.S(bb, buffer.get(next), buffer.get(thirdPos), resultCharArray, resultPos)
                    pos = thirdPos + 1
                    resultPos++
                    continue
                }
                // four-byte
                if (next >= limit - 2) {
                    throw m81.zzd()
                }
                val thirdPos = next + 1
                val b1 = buffer.get(next)
                val fourthPos = thirdPos + 1
                AppPaths.P(bb, b1, buffer.get(thirdPos), buffer.get(fourthPos), resultCharArray, resultPos)
                resultPos += 2
                pos = fourthPos + 1
            }
            return String(resultCharArray, 0, resultPos)
        }


        @JvmStatic
        fun l(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignore: Exception) {

                }
            }
        }

        @JvmStatic
        fun m(activity: Activity): Rect {
            val bounds = Rect()
            val orientation: Configuration = activity.resources.configuration
            try {
                // 获取屏幕可用区域（1. 分屏模式 2. 全屏模式）
                val field = Configuration::class.java.getDeclaredField("windowConfiguration")
                field.isAccessible = true

                // Reads the hidden windowConfiguration object reflectively; only the four
                // reflection exceptions below fall back to Display.getRectSize, and any other
                // exception reaches the caller.
                val windowConfiguration = field[orientation]
                if (activity.isInMultiWindowMode) {
                    // 1.分屏的可用区域
                    bounds.set(
                        windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                            .invoke(windowConfiguration) as Rect
                    )
                } else {
                    // 2.全屏模式的可用区域
                    bounds.set(
                        windowConfiguration.javaClass.getDeclaredMethod("getAppBounds")
                            .invoke(windowConfiguration) as Rect
                    )
                }
            } catch (e: NoSuchFieldException) {
                Log.w("l1", e)
                // 反射失败时直接读取 Display 的可用区域
                activity.windowManager.defaultDisplay.getRectSize(bounds)
            } catch (e: NoSuchMethodException) {
                Log.w("l1", e)
                activity.windowManager.defaultDisplay.getRectSize(bounds)
            } catch (e: IllegalAccessException) {
                Log.w("l1", e)
                activity.windowManager.defaultDisplay.getRectSize(bounds)
            } catch (e: InvocationTargetException) {
                Log.w("l1", e)
                activity.windowManager.defaultDisplay.getRectSize(bounds)
            }

            // 真正的屏幕尺寸（包含状态栏和底部导航栏）
            val defaultDisplay = activity.windowManager.defaultDisplay
            // The real size includes the system bars and is the reference for every adjustment
            // below.
            val screenSize = Point()
            defaultDisplay.getRealSize(screenSize)
            if (!activity.isInMultiWindowMode) {
                // The bar's side is inferred from which edge falls short of the real size by
                // exactly the bar height: on a 1080x2400 screen with a 126 px bar, bottom 2274
                // matches 2274 + 126 = 2400 and becomes 2400; if no edge matches exactly, bounds
                // are left alone.
                val navigationBarHeight = p(activity)
                // 根据可用区域与导航栏高度判断导航栏位置（底部、右侧或左侧）
                if (navigationBarHeight + bounds.bottom == screenSize.y) {
                    bounds.bottom = bounds.bottom + navigationBarHeight
                } else if (navigationBarHeight + bounds.right == screenSize.x) {
                    bounds.right = bounds.right + navigationBarHeight
                } else if (bounds.left == navigationBarHeight) {
                    bounds.left = 0
                }
            }

            // 再用反射获取刘海屏区域，补齐可用区域
            if ((bounds.width() < screenSize.x || bounds.height() < screenSize.y) && !activity.isInMultiWindowMode) {
                // The cutout is read through the hidden DisplayInfo class and its displayCutout
                // field; any listed reflection failure leaves cutout null, and this step then
                // changes nothing.
                var cutout: DisplayCutout? = null
                try {
                    val displayInfoConstructor: Constructor<*> =
                        Class.forName("android.view.DisplayInfo").getConstructor()
                    displayInfoConstructor.isAccessible = true
                    val info: Any = displayInfoConstructor.newInstance()
                    val displayGetDisplayInfo: Method =
                        defaultDisplay.javaClass.getDeclaredMethod("getDisplayInfo", info.javaClass)
                    displayGetDisplayInfo.isAccessible = true
                    displayGetDisplayInfo.invoke(defaultDisplay, info)
                    val displayInfoCutout: Field = info.javaClass.getDeclaredField("displayCutout")
                    displayInfoCutout.isAccessible = true
                    val value = displayInfoCutout[info]
                    if (value is DisplayCutout) {
                        cutout = value
                    }
                } catch (e: ClassNotFoundException) {
                    Log.w("l1", e)
                } catch (e: NoSuchMethodException) {
                    Log.w("l1", e)
                } catch (e: NoSuchFieldException) {
                    Log.w("l1", e)
                } catch (e: IllegalAccessException) {
                    Log.w("l1", e)
                } catch (e: InvocationTargetException) {
                    Log.w("l1", e)
                } catch (e: InstantiationException) {
                    Log.w("l1", e)
                }
                // Each edge widens only when its gap equals the matching safe inset exactly; e.g.
                // top 80 with safeInsetTop 80 becomes 0, while top 100 stays.
                if (cutout != null) {
                    if (bounds.left == cutout.safeInsetLeft) bounds.left = 0
                    if (screenSize.x - bounds.right == cutout.safeInsetRight) bounds.right =
                        bounds.right + cutout.safeInsetRight
                    if (bounds.top == cutout.safeInsetTop) bounds.top = 0
                    if (screenSize.y - bounds.bottom == cutout.safeInsetBottom) bounds.bottom =
                        bounds.bottom + cutout.safeInsetBottom
                }
            }
            return bounds
        }

        /** 获取导航栏可用高度  */
        @JvmStatic
        fun p(context: Context): Int {
            val resources = context.resources
            val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 for an unknown resource name, giving a height of 0; with 0,
            // every adjustment in m either fails its test or adds nothing.
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        /** 获取屏幕真正尺寸。状态栏高度+底部导航栏高度+可用屏幕尺寸高度  */
        @JvmStatic
        fun q(display: Display): Point {
            // Same getRealSize call m makes, returned in a new Point.
            val point = Point()
            display.getRealSize(point)
            return point
        }


        @JvmStatic
        fun r(
            resolver: ContentResolver,
            unless: Boolean,
            dateType: Int,
        ): ArrayList<ImageItem> {
            val trashedImageList: ArrayList<ImageItem> = ArrayList<ImageItem>()
            val bundle = Bundle()
            // QUERY_ARG_MATCH_TRASHED with MATCH_ONLY limits the query to trashed rows; these
            // MediaStore constants exist only from API 30.
            bundle.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
            var cursor: Cursor? = null
            try {
                cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION,
                    bundle, null
                )
            } catch (e: Exception) {
                // A failed query is logged and leaves cursor null, so the loop never runs and an
                // empty list is returned.
                Log.i("getTrashedImage", "Exception " + e.message)
            }
            while (cursor != null && cursor.moveToNext()) {
                val imageBean: ImageItem? =
                    ImageItemCreator.fromCursor(cursor, true)
                if (imageBean != null) {
                    val time = imageBean.dateTakenOffset - System.currentTimeMillis()
                    // Milliseconds are cut down to whole days; division truncates toward zero, so
                    // 2.5 days ahead gives 2 and 12 hours past gives 0, and both are kept, while
                    // 25 hours past gives -1 and the item is dropped.
                    val days1 = (time / 1000 / 3600 / 24).toInt()
                    if (days1 >= 0) {
                        // After an override, path, displayName or mimeType hold date labels
                        // instead of what the cursor read; a dateType other than 0 or 1 changes
                        // none of them.
                        if (unless) {
                            when (dateType) {
                                0 -> {
                                    imageBean.path =
                                        DateFormatter.INSTANCE.formatYear(
                                            imageBean.dateAdded
                                        )
                                }

                                1 -> {
                                    imageBean.displayName =
                                        DateFormatter.INSTANCE.formatYearMonth(
                                            imageBean.dateAdded
                                        )
                                    imageBean.mimeType = DateFormatter.INSTANCE.formatRelativeDate(imageBean.dateAdded)
                                }
                            }
                        }
                        // bucketName is replaced on every kept item, whatever the flags.
                        imageBean.bucketName =
                            DateFormatter.INSTANCE.formatMonthDay(
                                imageBean.dateAdded
                            )
                        trashedImageList.add(imageBean)
                    }
                }
            }
            cursor?.close()
            return trashedImageList
        }

        @JvmStatic
        fun s(resolver: ContentResolver): ArrayList<ImageItem> {
            return r(resolver, false, 2)
        }

        @JvmStatic
        fun t(
            resolver: ContentResolver,
            unless: Boolean,
            dateType: Int,
        ): ArrayList<VideoItem> {
            val trashedVideoList = ArrayList<VideoItem>()
            val bundle = Bundle()
            bundle.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
            var cursor: Cursor? = null
            try {
                cursor = resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.projection,
                    bundle, null
                )
            } catch (e: Exception) {
                Log.i("getTrashedVideo", "Exception " + e.message)
            }
            while (cursor != null && cursor.moveToNext()) {
                val videoBean = VideoItemFactory.fromCursor(cursor, true)
                if (videoBean != null) {
                    val time = videoBean.dateTakenOffset - System.currentTimeMillis()
                    val days1: Int = (time / 1000 / 3600 / 24).toInt()
                    if (days1 >= 0) {
                        if (unless) {
                            when (dateType) {
                                0 -> {
                                    videoBean.path =
                                        DateFormatter.INSTANCE.formatYear(
                                            videoBean.dateAdded
                                        )
                                }

                                1 -> {
                                    videoBean.displayName =
                                        DateFormatter.INSTANCE.formatYearMonth(
                                            videoBean.dateAdded
                                        )
                                    videoBean.mimeType = DateFormatter.INSTANCE.formatRelativeDate(videoBean.dateAdded)
                                }
                            }
                        }
                        videoBean.bucketName =
                            DateFormatter.INSTANCE.formatMonthDay(
                                videoBean.dateAdded
                            )
                        trashedVideoList.add(videoBean)
                    }
                }
            }
            cursor?.close()
            return trashedVideoList
        }

        @JvmStatic
        fun u(resolver: ContentResolver): ArrayList<VideoItem> {
            return t(resolver, false, 2)
        }

        @JvmStatic
        fun n(
            file: File,
            local: String,
            isImage: Boolean,
        ): String? {
            val result: String?
            val dir = file.parent
            when (dir) {
                StorageUtil.dcimDir -> {
                    result = Environment.DIRECTORY_DCIM + local
                }

                StorageUtil.cameraDirPath -> {
                    result = Environment.DIRECTORY_DCIM + "/Camera" + local
                }

                StorageUtil.screenshotsDir -> {
                    result = Environment.DIRECTORY_DCIM + "/Screenshots" + local
                }

                StorageUtil.picturesDir -> {
                    result = Environment.DIRECTORY_PICTURES + local
                }

                StorageUtil.moviesDir -> {
                    // moviesDir maps to the Pictures directory for images and to the Movies
                    // directory otherwise.
                    result = if (isImage) {
                        Environment.DIRECTORY_PICTURES + local
                    } else {
                        Environment.DIRECTORY_MOVIES + local
                    }
                }

                else -> {
                    val dirTmp = file.parent
                    result = if (dirTmp != null) {
                        // Prepend the last path segment of the parent and walk one level up.
                        val dirTmpEnd = dirTmp.substring(dirTmp.lastIndexOf(File.separator))
                        // E.g. for .../Camera/Trip/a.jpg with local "", parent .../Camera/Trip
                        // matches nothing, so the call recurses on that folder with local "/Trip";
                        // if its parent equals StorageUtil.cameraDirPath the result is
                        // DIRECTORY_DCIM + "/Camera/Trip".
                        val childLocal = dirTmpEnd + local

                        n(
                            File(dirTmp),
                            childLocal,
                            isImage
                        )
                    } else {
                        // Climbing past the filesystem root without a match yields null.
                        null
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun x(
            file: File,
            local: String,
            isImage: Boolean,
        ): Boolean {
            return when (file.path) {
                StorageUtil.dcimDir -> {
                    true
                }

                StorageUtil.cameraDirPath -> {
                    true
                }

                StorageUtil.screenshotsDir -> {
                    true
                }

                StorageUtil.picturesDir -> {
                    true
                }

                StorageUtil.moviesDir -> {
                    if (isImage) {
                        true
                    } else {
                        false
                    }
                }

                else -> {
                    file.parent?.let {
                        x(File(it), local, isImage)
                    } ?: false
                }
            }
        }

        @JvmStatic
        fun z(
            resolver: ContentResolver,
            uri: Uri?,
            inputStream: InputStream?
        ): Boolean {
            // This return happens before the try, so an inputStream passed with a null uri is not
            // closed here; past this check the finally always closes both streams.
            if (uri == null || inputStream == null) {
                return false
            }
            var output: OutputStream? = null
            try {
                // A null output stream returns false from inside the try, so the finally still
                // closes inputStream.
                output = resolver.openOutputStream(uri) ?: return false

                // Copies in chunks of up to 1024 bytes, writing only the count actually read,
                // until read returns -1.
                val buffer = ByteArray(1024)
                var len: Int
                do {
                    len = inputStream.read(buffer)
                    if (len != -1) {
                        output.write(buffer, 0, len)
                    }
                } while (len != -1)
            } catch (e: Exception) {
                // Any Exception while opening, reading or writing becomes false; bytes already
                // written stay in the target.
                e.printStackTrace()
                return false
            } finally {
                l(inputStream)
                l(output)
            }
            return true
        }


        @JvmStatic
        fun v(
            resolver: ContentResolver,
            displayName: String,
            relativePath: String,
            values: ContentValues,
        ): Uri? {
            // The ID and bucket keys are removed so they are absent from the insert, and
            // RELATIVE_PATH selects the target folder.
            values.remove(MediaStore.Images.Media._ID)
            values.remove(MediaStore.Files.FileColumns.BUCKET_ID)
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            val file = File(displayName)
            // A missing file returns null before any row is inserted.
            return if (file.exists()) {
                val uri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                try {
                    // A null uri from insert makes z return false, giving null; otherwise z closes
                    // the FileInputStream whatever the copy's outcome.
                    return if (z(resolver, uri, FileInputStream(file))) {
                        uri
                    } else {
                        null
                    }
                } catch (fileNotFound: FileNotFoundException) {
                    // Reached if the file disappears after the exists() check; the method then
                    // returns null.
                    LayoutUtils.log("FileNotFoundException  ", fileNotFound.message, "msg")
                }
                null
            } else {
                null
            }
        }

        @JvmStatic
        fun w(
            resolver: ContentResolver,
            displayName: String,
            relativePath: String,
            values: ContentValues,
        ): Uri? {
            values.remove(MediaStore.Video.Media._ID)
            values.remove(MediaStore.Audio.Media.BUCKET_ID)
            values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)
            val file = File(displayName)
            return if (file.exists()) {
                val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                try {
                    // Returns uri only after a full copy; every other path falls through to the
                    // null below.
                    if (z(resolver, uri, FileInputStream(file)))
                        return uri
                } catch (fileNotFound: FileNotFoundException) {
                    LayoutUtils.log("FileNotFoundException  ", fileNotFound.message, "msg")
                }
                null
            } else {
                null
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun f(key: sn): Any {
        return gk0(key as p21)
    }

    override fun zza_2(): x1_2? {
        return null
    }

    /**
     * listener must be a qz, or the cast throws; b() is called on it and nothing else happens.
     */
    override fun zza_3(listener: Any) {
        (listener as qz).b()
    }

    /**
     * Returns 0 when the first strong character is right-to-left, 1 when it is left-to-right,
     * and 2 when no strong character is found.
     */
    override fun d(text: CharSequence, count: Int): Int {
        var i = 0
        var i2 = 2
        // Scans indices 0 until count and stops at the first strong character, so text needs at
        // least count chars. Codes are Character's constants: 0 is L, 1 and 2 are R and AL, 14 and
        // 15 LRE and LRO, 16 and 17 RLE and RLO; e.g. "12ab" passes two digits, then 'a' yields 1.
        while (i < count + 0 && i2 == 2) {
            when (Character.getDirectionality(text[i]).toInt()) {
                0 -> {
                    i2 = 1
                }

                1, 2 -> {
                    i2 = 0
                }

                14, 15 -> {
                    i2 = 1
                }

                16, 17 -> {
                    i2 = 0
                }

                else -> {
                    // Weak and neutral characters keep i2 at 2, so the search continues.
                    i2 = 2
                }
            }
            i++
        }
        return i2
    }

    @Throws(GeneralSecurityException::class)
    override fun e(serialization: i21): sn {
        // The type-URL check runs before the try, so a mismatch surfaces as
        // IllegalArgumentException rather than GeneralSecurityException; serialization must be a
        // g21 or the cast throws.
        if (!(serialization as g21).x.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
        }
        try {
            // serialization.A and r71.c are handed to l41.B; the catch below converts only m81
            // failures, so other exceptions thrown inside the try escape unchanged.
            val key = l41.B(serialization.A, r71.c)
            if (key.y() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val parametersBuilder = yl0(null as Any?)
            val keySize = key.C().zzd()
            // E.g. 32 is accepted, while 20 throws InvalidAlgorithmParameterException, which is
            // not an m81 and so reaches the caller as is.
            if (keySize != 16 && keySize != 24 && keySize != 32) {
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                        keySize
                    )
                )
            }
            parametersBuilder.x = keySize
            parametersBuilder.y = 12
            parametersBuilder.A = 16
            val prefixType: x51 = serialization.C
            // OutputPrefixType ordinals 2 and 4 both map to q01.c; ordinal 0 and any above 4
            // throw.
            parametersBuilder.B = when (prefixType.ordinal) {
                1 -> q01.b
                2 -> q01.c
                3 -> q01.d
                4 -> q01.c
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.zza())
            }
            // The parameters object is finished first and stored in keyBuilder.y; the key bytes
            // pass through t7_2.u and serialization.D is copied before E() builds the result.
            val parameters: r01 = parametersBuilder.Z()
            val keyBuilder = kn0(null as Any?)
            keyBuilder.y = parameters
            keyBuilder.A = t7_2.u(key.C().zzA())
            keyBuilder.B = serialization.D
            return keyBuilder.E()
        } catch (e: m81) {
            throw GeneralSecurityException("Parsing AesGcmKey failed")
        }
    }

    override fun build(factory: com.bumptech.glide.load.model.MultiModelLoaderFactory): com.bumptech.glide.load.model.ModelLoader<Any, Any> {
        // Glide's UnitModelLoader returns each model as its own data, and getInstance hands out
        // one shared loader.
        return com.bumptech.glide.load.model.UnitModelLoader.getInstance()
    }

    override fun teardown() {
    }

    /**
     * Ignores uri and headers and returns a fresh array of three new objects each call, in the
     * order z1_2, c1_2, w1_2.
     */
    override fun j(uri: Uri?, headers: Map<*, *>?): Array<com.google.android.gms.internal.ads.j_2> {
        return arrayOf<com.google.android.gms.internal.ads.j_2>(
            z1_2(),
            com.google.android.gms.internal.ads.c1_2(),
            w1_2()
        )
    }

    @Throws(java.io.IOException::class)
    override fun parse(reader: com.airbnb.lottie.parser.moshi.JsonReader, scale: Float): Any {
        // Delegates fully to Lottie's PathParser with the same reader and scale, so an IOException
        // from reading propagates.
        return com.airbnb.lottie.parser.PathParser.INSTANCE.parse(reader, scale)
    }

    override fun o(json: JSONObject): Any {
        // Each call wraps json in a new nn.
        return nn(json)
    }

    override fun zza_4(): Int {
        // Pairs with y: valid indices for y run from 0 until this count, both read from Android's
        // MediaCodecList.
        return MediaCodecList.getCodecCount()
    }

    override fun y(index: Int): MediaCodecInfo {
        // An index outside 0 until the codec count makes getCodecInfoAt throw
        // IllegalArgumentException.
        return MediaCodecList.getCodecInfoAt(index)
    }

    override fun a(): Boolean {
        return false
    }

    /**
     * Writes nothing to digest, so for Glide this option's value never changes the cache key.
     */
    override fun update(keyBytes: ByteArray, value: Any, digest: MessageDigest) {
    }

    override fun g(mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        // Always false, whatever the MIME type or capabilities.
        return false
    }

    override fun b(feature: String?, mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        // Kotlin's String?.equals treats a null feature as unequal to the constant, so only secure
        // playback together with exactly "video/avc" gives true.
        return feature.equals(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)
                && "video/avc".equals(mimeType)
    }

    override fun zza(codec: Any?): Int {
        // Software decoders rank first; below SDK 26 the MTK raw audio decoder ranks last.
        val name = (codec as oi1).a
        // Cases: a name starting "OMX.google" or "c2.android" ranks 1; any other name ranks 0 when
        // ls0.a is 26 or more, while below 26 "OMX.MTK.AUDIO.DECODER.RAW" ranks -1 and every other
        // name returns 0 early.
        val startsWith = name.startsWith("OMX.google")
        var rank = 1
        if (!startsWith && !name.startsWith("c2.android")) {
            if (ls0.a < 26) {
                if (name != "OMX.MTK.AUDIO.DECODER.RAW") {
                    return 0
                }
                rank = -1
            } else {
                rank = 0
            }
        }
        return rank
    }

    override fun zza_5(): Any {
        // Returns -1 boxed as an Int.
        return -1
    }

    override fun i(value: Long): Long {
        // Identity mapping: every value is returned unchanged.
        return value
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun zza(): Constructor<*>? {
        // Comparing true == result treats a null or non-Boolean result from isAvailable() as
        // unavailable and returns null; when available, it returns FlacExtractor's constructor
        // taking one Int, after checking that the class is a j_2; failed lookups propagate as the
        // declared exceptions.
        return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                .getMethod("isAvailable")
                .invoke(null)
        ) {
            Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(com.google.android.gms.internal.ads.j_2::class.java)
                .getConstructor(Int::class.javaPrimitiveType)
        } else {
            null
        }
    }

    /** MediaAdapter's diff: groups match when equal, media by media id, anything else only by identity. */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Groups match through GroupItem.equals; a group paired with a media item, or any other
        // mixed pair, falls through to the identity test.
        if (oldItem is GroupItem && newItem is GroupItem) {
            return oldItem == newItem
        }
        if (oldItem is MediaItem && newItem is MediaItem) {
            return oldItem.mediaId == newItem.mediaId
        }
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Relies on equals for every kind, so media that DiffUtil matched by mediaId are redrawn
        // whenever equals reports any difference.
        return oldItem == newItem
    }

}
