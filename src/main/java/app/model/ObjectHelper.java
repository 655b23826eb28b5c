/*
 * Bundles several unrelated roles behind three shared fields, target, capacity and mode, whose
 * meaning is fixed by the constructor that built the instance. The roles are: loading layout JSON
 * from assets as an Rx source, a hash-slotted string intern cache, a chained dialog builder, a
 * variable-length integer reader, a lazily loaded media codec list, SAX layout parsing, and a
 * Glide bitmap-to-bytes transcoder. Most methods cast target to the type their role expects, so a
 * method called on an instance built for another role throws. Only zza_4 and zza_3 switch on mode.
 */
package app.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.JsonWriter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import collection.IndexedList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.internal.ads.cf1;
import com.google.android.gms.internal.ads.he1;
import com.google.android.gms.internal.ads.ho0;
import com.google.android.gms.internal.ads.kq;
import com.google.android.gms.internal.ads.lq;
import com.google.android.gms.internal.ads.nf1;
import com.google.android.gms.internal.ads.p00;
import com.google.android.gms.internal.ads.pl;
import com.google.android.gms.internal.ads.wh0;
import com.google.android.gms.internal.ads.zi1;
import com.google.android.gms.internal.ads.zzbug;

import com.bumptech.glide.load.engine.Resource;

import app.shape.EffectSet;

import host.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.layout.model.Layout2;

import com.bumptech.glide.load.Options;

import io.reactivex.ObservableOnSubscribe;

import util.StreamUtils;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import layout.LayoutUtils;

import xml.LayoutXmlHandler;

public class ObjectHelper
        implements ResourceTranscoder, ObservableOnSubscribe, kq, wh0, zi1 {
    /**
     * Role-specific object. It can be a ContextHolder, a String slot array, dialog parameters, a
     * ho0, a MediaCodecInfo array, a Bitmap.CompressFormat, an application context, or whatever a
     * two-argument constructor stores.
     */
    public Object target;
    /**
     * Role-specific int. It can be a layout number, the cache index mask, a dialog theme, JPEG
     * quality, a running count of bytes consumed by readVarLong, or a 0/1 flag.
     */
    public int capacity;
    /**
     * The int constructor rewrites any kind other than 5 to 3, and the boolean constructor sets
     * 10.
     */
    public int mode;

    /**
     * Emits at most one value, the parsed layout set. A missing asset manager, an IOException, a
     * null root or a missing "Layout" array emits nothing, and onComplete is not called here.
     */
    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        Context context = ((ContextHolder) this.target).getContext();
        int layoutIndex = this.capacity;
        AssetManager assets = context.getAssets();
        IndexedList layouts = null;
        if (assets != null) {
            // capacity supplies the layout number placed between the folder prefix and the ".json"
            // suffix.
            String fileName = LayoutUtils.concat("editor_free/layout", layoutIndex, ".json");
            try {
                InputStream input = assets.open(fileName);
                String json;
                try {
                    // The fallback runs only if StreamUtils cannot be loaded. It copies 1024-byte
                    // chunks until read returns -1 and decodes with the platform default charset.
                    json = StreamUtils.readString(input);
                } catch (NoClassDefFoundError unused) {
                    // 工具类不可用时手动读取
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    while (true) {
                        int read = input.read(chunk);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(chunk, 0, read);
                    }
                    json = byteArrayOutputStream.toString();
                }
                JSONObject root = JSON.parseObject(json);
                if (root != null) {
                    JSONArray layoutArray = root.getJSONArray("Layout");
                    if (layoutArray != null) {
                        IndexedList parsed = new EffectSet();
                        int size = layoutArray.size();
                        for (int i = 0; i < size; i++) {
                            // A JSONException on one entry is logged and that entry is skipped, so
                            // the remaining entries still load. Other runtime exceptions leave
                            // subscribe.
                            try {
                                Layout2 item = com.bumptech.glide.d_2.c(layoutArray.getJSONObject(i));
                                if (item != null) {
                                    parsed.put(item.id, item);
                                }
                            } catch (com.alibaba.fastjson.JSONException parseError) {
                                Log.e("FreeHelper", parseError.getMessage());
                            }
                        }
                        // An empty "Layout" array still yields an empty set, and that set is
                        // emitted.
                        layouts = parsed;
                    }
                }
            } catch (IOException ioError) {
                ioError.printStackTrace();
            }
        }
        if (layouts != null) {
            emitter.onNext(layouts);
        }
    }

    /**
     * Stores its arguments without any type check, so the caller picks the role by what it passes;
     * the other two-argument constructor does the same in swapped order.
     */
    public ObjectHelper(Object obj, int value, int kind) {
        this.mode = kind;
        this.target = obj;
        this.capacity = value;
    }

    public ObjectHelper(int value, Object obj, int kind) {
        this.mode = kind;
        this.capacity = value;
        this.target = obj;
    }

    /**
     * Uses read-only lookup: on a slot collision the resident entry stays and the caller receives
     * a fresh copy.
     */
    public final String lookupString(int offset, int length, int hash, String text) {
        return getCachedString(offset, length, hash, text, false);
    }

    /**
     * 缓存扫描后的字符串
     */
    public final String getCachedString(int offset, int length, int hash, String text, boolean replace) {
        // capacity acts as a mask, so with 4095 the slot is the low 12 bits of hash. For example,
        // 1185263 & 4095 = 1519.
        int slot = this.capacity & hash;
        String cached = ((String[]) this.target)[slot];
        if (cached != null) {
            // Equal hash, equal length and a match of the cached string at offset together prove
            // the characters are identical without allocating a new string.
            if (hash == cached.hashCode() && length == cached.length() && text.startsWith(cached, offset)) {
                return cached;
            }
            // On a collision the substring is always copied out, and it evicts the resident entry
            // only when replace is true.
            char[] chars = new char[length];
            text.getChars(offset, length + offset, chars, 0);
            String copy = new String(chars);
            if (replace) {
                ((String[]) this.target)[slot] = copy;
            }
            return copy;
        }
        // On an empty slot, a length equal to the whole text reuses text unchanged, so offset is
        // then expected to be 0.
        if (length != text.length()) {
            char[] chars = new char[length];
            text.getChars(offset, length + offset, chars, 0);
            text = new String(chars);
        }
        // The interned instance is stored, so later hits on this slot return that same reference.
        String interned = text.intern();
        ((String[]) this.target)[slot] = interned;
        return interned;
    }

    /**
     * Sets up the string-cache role with 4096 slots and mask 4095, pre-seeded with "$ref" and
     * fastjson's default type key.
     */
    public ObjectHelper() {
        this.mode = 0;
        this.target = new String[4096];
        this.capacity = 4095;
        lookupString(0, 4, 1185263, "$ref");
        String typeKey = JSON.DEFAULT_TYPE_KEY;
        lookupString(0, typeKey.length(), JSON.DEFAULT_TYPE_KEY.hashCode(), typeKey);
    }

    @Override
    public final boolean a() {
        return true;
    }

    /**
     * Delegates with mode 1, so target becomes a new dialog parameter object.
     */
    public ObjectHelper(Context context) {
        this(
                context,
                androidx.appcompat.app.h_2.g(context, 0),
                1
        );
    }

    public androidx.appcompat.app.h_2 createDialog() {
        Context context = ((androidx.appcompat.app.d_2) this.target).a;
        int theme = this.capacity;
        androidx.appcompat.app.h_2 dialog = new androidx.appcompat.app.h_2(context, theme);
        androidx.appcompat.app.d_2 params = (androidx.appcompat.app.d_2) this.target;
        View view = params.e;
        androidx.appcompat.app.g_2 controller = dialog.D;
        // A custom title view takes precedence, and title text and icon are applied only when it
        // is absent. Each value is stored on the controller and also pushed to its view if that
        // view already exists.
        if (view != null) {
            controller.C = view;
        } else {
            CharSequence title = params.d;
            if (title != null) {
                controller.e_3 = title;
                TextView textView = controller.A;
                if (textView != null) {
                    textView.setText(title);
                }
            }
            Drawable drawable = params.c;
            if (drawable != null) {
                controller.y = drawable;
                controller.x = 0;
                ImageView imageView = controller.z;
                if (imageView != null) {
                    imageView.setVisibility(0);
                    controller.z.setImageDrawable(drawable);
                }
            }
        }
        CharSequence message = params.f;
        if (message != null) {
            controller.f = message;
            TextView messageView = controller.B;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        CharSequence positiveText = params.g;
        if (positiveText != null) {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            controller.e(-1, positiveText, params.h);
        }
        CharSequence negativeText = params.i;
        if (negativeText != null) {
            controller.e(-2, negativeText, params.j);
        }
        // A list is built when either items or an adapter is set. An explicit adapter wins;
        // otherwise the items are wrapped using the layout chosen by params.q.
        if (!(params.m == null && params.n == null)) {
            final ListView recycleListView =
                    (ListView) params.b.inflate(controller.G, null);
            int itemLayout;
            if (params.q) {
                itemLayout = controller.H;
            } else {
                itemLayout = controller.I;
            }
            ListAdapter listAdapter = params.n;
            if (listAdapter == null) {
                listAdapter = new androidx.appcompat.app.f_2(params.a, itemLayout, params.m);
            }
            controller.D = listAdapter;
            controller.E = params.r;
            if (params.o != null) {
                recycleListView.setOnItemClickListener(new androidx.appcompat.app.c_2(params, 0, controller));
            }
            if (params.q) {
                // 1 is ListView.CHOICE_MODE_SINGLE.
                recycleListView.setChoiceMode(1);
            }
            controller.g = recycleListView;
        }
        View customView = params.p;
        if (customView != null) {
            controller.h = customView;
            controller.i = 0;
            controller.j = false;
        }
        // Outside-touch cancelling is switched on only for cancelable dialogs.
        dialog.setCancelable(((androidx.appcompat.app.d_2) this.target).k);
        if (((androidx.appcompat.app.d_2) this.target).k) {
            dialog.setCanceledOnTouchOutside(true);
        }
        ((androidx.appcompat.app.d_2) this.target).getClass();
        dialog.setOnCancelListener(null);
        ((androidx.appcompat.app.d_2) this.target).getClass();
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = ((androidx.appcompat.app.d_2) this.target).l;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Mode 11 keeps only the application context and the theme value. Every other mode creates the
     * dialog parameter object that the setters and createDialog cast target to.
     */
    public ObjectHelper(Context context, int theme, int kind) {
        this.mode = kind;
        if (kind != 11) {
            this.target = new androidx.appcompat.app.d_2(new ContextThemeWrapper(context,
                    androidx.appcompat.app.h_2.g(context, theme)));
            this.capacity = theme;
            return;
        }
        this.target = context.getApplicationContext();
        this.capacity = theme;
    }

    /**
     * Like the other setters, this returns this for chaining and is valid only on a dialog-builder
     * instance.
     */
    public ObjectHelper setCancelable(boolean cancelable) {
        ((androidx.appcompat.app.d_2) this.target).k = cancelable;
        return this;
    }

    /**
     * The label is always the platform cancel string.
     */
    public ObjectHelper setNegativeButton(DialogInterface.OnClickListener onClickListener) {
        ((androidx.appcompat.app.d_2) this.target).i =
                ((androidx.appcompat.app.d_2) this.target).a.getText(android.R.string.cancel);
        ((androidx.appcompat.app.d_2) this.target).j = onClickListener;
        return this;
    }

    /**
     * textId is resolved immediately through the parameter object's context.
     */
    public ObjectHelper setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener) {
        ((androidx.appcompat.app.d_2) this.target).g = ((androidx.appcompat.app.d_2) this.target).a.getText(textId);
        ((androidx.appcompat.app.d_2) this.target).h = onClickListener;
        return this;
    }

    /**
     * Because the first call is name("params"), the writer must already be inside an open object.
     * The result is "params":{"firstline":{"code":capacity}, ...}, with the map handed to lq.e
     * before "params" closes.
     */
    @Override
    public final void l(JsonWriter jsonWriter) throws IOException {
        int code = this.capacity;
        Map map = (Map) this.target;
        Object marker = lq.b;
        jsonWriter.name("params").beginObject();
        jsonWriter.name("firstline").beginObject();
        jsonWriter.name("code").value(code);
        jsonWriter.endObject();
        lq.e(jsonWriter, map);
        jsonWriter.endObject();
    }

    public ObjectHelper setCustomView(View view) {
        androidx.appcompat.app.d_2 params = (androidx.appcompat.app.d_2) this.target;
        params.p = view;
        params.getClass();
        ((androidx.appcompat.app.d_2) this.target).getClass();
        return this;
    }

    /**
     * 读取变长整数：首字节中最高置位之前的零位数即后续字节数
     */
    public final long readVarLong(com.google.android.gms.internal.ads.d_2 input) throws IOException {
        // Relies on target being a ho0, as made by kind 5. The first byte is taken from slot 0 of
        // its array and any extra bytes from slots 1 onward.
        byte[] buffer = ((ho0) this.target).a;
        int index = 0;
        input.I(buffer, 0, 1, false);
        int firstByte = ((ho0) this.target).a[0] & 0xff;
        // Example: first byte 0x41 misses mask 128 and hits 64, so extraBytes is 1 and value
        // starts as 0x41 & ~0x40 = 1. A next byte of 0x02 then gives (1 << 8) + 2 = 258. A nonzero
        // byte always meets a set bit by mask 1, so at most 7 extra bytes follow and the array
        // needs at least 8 slots.
        if (firstByte != 0) {
            int mask = 128;
            int extraBytes = 0;
            while ((firstByte & mask) == 0) {
                mask >>= 1;
                extraBytes++;
            }
            long value = firstByte & ~mask;
            input.I(((ho0) this.target).a, 1, extraBytes, false);
            while (index < extraBytes) {
                byte[] data = ((ho0) this.target).a;
                index++;
                // Bytes are unsigned and shifted in big-endian order; value is a long, so up to
                // seven payload bytes fit.
                value = (data[index] & 0xff) + (value << 8);
            }
            // capacity accumulates the total bytes consumed across calls, 2 in the example above.
            capacity = extraBytes + 1 + capacity;
            return value;
        }
        // A zero first byte returns Long.MIN_VALUE as a marker and leaves capacity unchanged.
        return Long.MIN_VALUE;
    }

    public final String getFileName() {
        return ((zzbug) this.target).B;
    }

    /**
     * Fills target once. capacity is passed as the MediaCodecList kind, where REGULAR_CODECS is 0
     * and ALL_CODECS is 1, so y and zza_4 share one cached array.
     */
    public final void loadCodecInfos() {
        if (((MediaCodecInfo[]) this.target) == null) {
            MediaCodecList mediaCodecList = new MediaCodecList(this.capacity);
            target = mediaCodecList.getCodecInfos();
        }
    }

    /**
     * Compresses with the format in target at quality capacity, which the int constructor sets to
     * JPEG and 100. The source resource is recycled only after compress has finished reading the
     * bitmap.
     */
    @Override
    public final Resource transcode(Resource resource, Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) target, capacity, byteArrayOutputStream);
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }

    /**
     * index must be below the count that zza_4 returns.
     */
    @Override
    public final MediaCodecInfo y(int index) {
        loadCodecInfos();
        return ((MediaCodecInfo[]) this.target)[index];
    }

    /**
     * Mode 7 reports capacity directly; every other mode reports the codec count, loading the
     * codec list first.
     */
    @Override
    public final int zza_4() {
        switch (mode) {
            case 7:
                return capacity;
            default:
                loadCodecInfos();
                return ((MediaCodecInfo[]) target).length;
        }
    }

    /**
     * Kind 5 keeps a ho0 built with 8 for readVarLong, with capacity starting at 0. Any other kind
     * becomes the mode-3 JPEG transcoder at quality 100.
     */
    public ObjectHelper(int kind) {
        this.mode = kind;
        if (kind != 5) {
            this.mode = 3;
            this.target = Bitmap.CompressFormat.JPEG;
            this.capacity = 100;
            return;
        }
        this.target = new ho0(8);
    }

    /**
     * capacity becomes 1 if either flag is set and 0 otherwise, while target stays null.
     */
    public ObjectHelper(boolean first, boolean second) {
        this.mode = 10;
        this.capacity = (first || second) ? 1 : 0;
    }

    @Override
    public final boolean g(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    /**
     * type is not consulted; only feature support is checked.
     */
    @Override
    public final boolean b(String feature, String type, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    /**
     * Passes this helper to a new LayoutXmlHandler and returns its items after parsing. Any
     * Throwable is rethrown unchanged, so callers see the original type even though no throws
     * clause is declared.
     */
    public final ArrayList parseLayoutXml(FileInputStream fileInputStream) {
        try {
            SAXParser newSAXParser = SAXParserFactory.newInstance().newSAXParser();
            LayoutXmlHandler handler = new LayoutXmlHandler(this);
            newSAXParser.parse(fileInputStream, handler);
            return handler.items;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, so this throw only marks the path as ending.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mode 8 calls J on the listener with capacity, and every other mode passes target and
     * capacity to g.
     */
    @Override
    public final void zza_3(Object argument) {
        switch (mode) {
            case 8: {
                cf1 source = (cf1) target;
                int value = capacity;
                nf1 listener = (nf1) argument;
                int ignored = he1.X;
                p00 holder = source.a;
                listener.J(value);
                return;
            }
            default: {
                pl config = (pl) target;
                int value = capacity;
                nf1 listener = (nf1) argument;
                int ignored = he1.X;
                listener.g(config, value);
                return;
            }
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves as is, checked
        // exceptions included.
        throw (T) thrown;
    }

}
