/*
 * One final class whose behaviour is selected by the int mode fixed at construction: accept,
 * getAlgorithmInstance, compareVersions and toString each switch on it. It also holds stateless
 * helpers for index checks, byte-range copying, main-thread detection, a main-looper Handler and
 * opening the gallery picker through GallerySelector. The no-arg constructor uses mode 13. The
 * two-int constructor keeps 20 to 25 and maps anything else to 19, and the LayoutUtils and Object
 * constructors fix 5 and 8.
 */
package app.editor.util;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import app.DisplayConfig;
import app.format.LayoutUtils;
import app.theme.ThemeHelper;

import com.fenvaro.photos.gallery.simple.GallerySelector;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.KeyAgreement;

public final class MultiModeHelper {
    public static MultiModeHelper sharedInstance;
    public static MultiModeHelper instance;
    public int mode;

    public MultiModeHelper() {
        this.mode = 13;
    }

    /**
     * Returns a new array holding i2 bytes of bArr starting at i. System.arraycopy throws when the
     * range passes the end, for example length 4 with i = 2 and i2 = 3.
     */
    public final byte[] a(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[i2];
        System.arraycopy(bArr, i, bArr2, 0, i2);
        return bArr2;
    }

    /**
     * For element access: valid indexes run from 0 to size - 1.
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(LayoutUtils.join("index: ", index, ", size: ", size));
        }
    }

    /**
     * For insert positions: size itself is allowed, so 0 through size.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(LayoutUtils.join("index: ", index, ", size: ", size));
        }
    }

    /**
     * editorType is ignored. imageSize fills both numeric arguments, and false is passed where
     * showSimpleGallery passes true.
     */
    public final void startPhotos(FragmentActivity activity, String editorType, int imageSize, int requestCode) { GallerySelector.startSelectActivity(activity, requestCode, imageSize, imageSize, false); }

    /** Opens the picker for one photo, answering to the fragment (see showSimpleGallery). */
    public static void openGallery(FragmentActivity activity, Fragment fragment, int requestCode) {
        showSimpleGallery(activity, fragment, requestCode);
    }

    /**
     * limit goes in the slot where startPhotos passes its request code. A null fragment starts the
     * picker from the activity; otherwise it starts through the Companion from the fragment, with
     * 1 for both numeric arguments.
     */
    public static void showSimpleGallery(FragmentActivity activity, Fragment fragment, int limit) {
        if (fragment == null) {
            GallerySelector.startSelectActivity(activity, limit, 1, 1, true);
        } else {
            GallerySelector.Companion companion = GallerySelector.Companion;
            companion.startSelectFromFragment(fragment, limit, 1, 1, true, true, true);
        }
    }

    /**
     * Mode 14 ignores the value. Mode 15 passes obj, cast to Throwable, to DisplayConfig.onError,
     * and every other mode wraps it in IllegalStateException first. Outside mode 14 a
     * non-Throwable obj fails the cast.
     */
    public final void accept(Object obj) {
        int i = this.mode;
        switch (i) {
            case 14:
                return;
            case 15:
            default:
                Throwable th = (Throwable) obj;
                switch (i) {
                    case 15:
                        DisplayConfig.onError(th);
                        return;
                    default:
                        DisplayConfig.onError(new IllegalStateException(th));
                        return;
                }
        }
    }

    /**
     * A new Handler on the main looper, usable from any thread to post work to the main thread.
     */
    public final Object b_3() {
        Handler handler = new Handler(Looper.getMainLooper());
        kotlin.jvm.internal.Intrinsics.checkNotNull(handler);
        return handler;
    }

    /**
     * Mode 10 gives a KeyPairGenerator, mode 9 a KeyAgreement, and any other mode a MessageDigest.
     * A null provider uses the default provider lookup, and an unknown algorithm name throws
     * NoSuchAlgorithmException.
     */
    public final Object getAlgorithmInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        switch (this.mode) {
            case 10:
                if (provider == null) {
                    return KeyPairGenerator.getInstance(str);
                }
                return KeyPairGenerator.getInstance(str, provider);
            case 9:
                if (provider == null) {
                    return KeyAgreement.getInstance(str);
                }
                return KeyAgreement.getInstance(str, provider);
            default:
                if (provider == null) {
                    return MessageDigest.getInstance(str);
                }
                return MessageDigest.getInstance(str, provider);
        }
    }

    public MultiModeHelper(int i) {
        this.mode = i;
    }

    public static final boolean isMainThread() {
        // A thread without a looper gets null here and so returns false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    public final VersionResult compareVersions(Context context, String str, VersionSource source) {
        int i = this.mode;
        int baseline = 0;
        switch (i) {
            // Mode 0 reads the remote version only when the local one is 0. A non-zero local gives
            // -1, a non-zero remote gives 1, and otherwise selection keeps VersionResult's
            // default.
            case 0: {
                VersionResult result = new VersionResult();
                int local = source.getLocalVersion(context, str);
                result.localVersion = local;
                if (local != 0) {
                    result.selection = -1;
                } else {
                    int remote = source.getRemoteVersion(context, str, true);
                    result.remoteVersion = remote;
                    if (remote != 0) {
                        result.selection = 1;
                    }
                }
                return result;
            }
            // Mode 1 reads both versions. Both 0 gives 0; otherwise local (0 when missing) is
            // compared with remote and ties go to -1, so local 3 against remote 3 gives -1.
            case 1: {
                VersionResult result = new VersionResult();
                int local = source.getLocalVersion(context, str);
                result.localVersion = local;
                int remote = source.getRemoteVersion(context, str, true);
                result.remoteVersion = remote;
                if (local == 0) {
                    if (remote == 0) {
                        result.selection = 0;
                        return result;
                    }
                } else {
                    baseline = local;
                }
                if (baseline >= remote) {
                    result.selection = -1;
                } else {
                    result.selection = 1;
                }
                return result;
            }
            // Same as mode 1 except ties go to 1: local 3 against remote 3 gives 1, and local 0
            // against remote 5 gives 1.
            default: {
                VersionResult result = new VersionResult();
                int local = source.getLocalVersion(context, str);
                result.localVersion = local;
                int remote = source.getRemoteVersion(context, str, true);
                result.remoteVersion = remote;
                if (local == 0) {
                    if (remote == 0) {
                        result.selection = 0;
                        return result;
                    }
                } else {
                    baseline = local;
                }
                if (remote >= baseline) {
                    result.selection = 1;
                } else {
                    result.selection = -1;
                }
                return result;
            }
        }
    }

    /**
     * Only modes 14 and 16 have names; other modes use Object's default text.
     */
    @Override
    public final String toString() {
        switch (this.mode) {
            case 14:
                return "EmptyConsumer";
            case 16:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }

    /**
     * i2 is ignored, and only 20 to 25 survive as modes.
     */
    public MultiModeHelper(int i, int i2) {
        switch (i) {
            case 20:
                this.mode = 20;
                return;
            case 21:
                this.mode = 21;
                return;
            case 22:
                this.mode = 22;
                return;
            case 23:
                this.mode = 23;
                return;
            case 24:
                this.mode = 24;
                return;
            case 25:
                this.mode = 25;
                return;
            default:
                this.mode = 19;
                return;
        }
    }

    /**
     * The argument is ignored; the mode is always 5.
     */
    public MultiModeHelper(LayoutUtils utils) {
        this.mode = 5;
    }

    /**
     * The argument is ignored; the mode is always 8.
     */
    public MultiModeHelper(Object obj) {
        this.mode = 8;
    }
}
