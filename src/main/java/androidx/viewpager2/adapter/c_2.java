/*
 * Keeps one list, x, that serves three roles depending on the caller: trim paths applied to a
 * Path, keyframes behind an animatable value, or transcoder entries searched by class. The element
 * type stored must match the methods used on it, since each method casts elements to its own type.
 * The constructors choose the backing list. Only the transcoder lookups are synchronized on the
 * instance.
 */
package androidx.viewpager2.adapter;

import android.graphics.Path;

import com.google.android.gms.internal.ads.qj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import animation.KeyframeAnimation;
import animation.KeyframeListAnimation;
import animation.StaticKeyframeAnimation;

import content.TrimPathContent;

import model.AnimatableValue;

import transcode.Transcoder;
import transcode.TranscoderEntry;

import utils.PathHelper;
import utils.PathUtils;

import value.Keyframe;

public final class c_2 implements AnimatableValue {
    /**
     * Holds TrimPathContent for a, Keyframe for the animation methods and TranscoderEntry for f
     * and g; a wrong element type fails with ClassCastException.
     */
    public final List x;

    public c_2() {
        this.x = new ArrayList();
    }

    public static void b(List list) {
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            androidx.activity.i_2.v(iterator.next());
            throw null;
        }
    }

    // Applies the trims that are not hidden to the path, from the last one to the first.
    public void a(Path path) {
        List list = this.x;
        int size = list.size();
        // Pre-decrement visits indexes size-1 down to 0; an empty list leaves the path untouched.
        while (--size >= 0) {
            TrimPathContent trimPath = (TrimPathContent) list.get(size);
            PathHelper helper = PathUtils.helper;
            if (trimPath != null && !trimPath.hidden) {
                // Start and end are percentages and offset is degrees, so start 25, end 75, offset
                // 90 become 0.25, 0.75 and 0.25.
                PathUtils.applyTrimPath(path, trimPath.start.getFloatValue() / 100.0F,
                        trimPath.end.getFloatValue() / 100.0F, trimPath.offset.getFloatValue() / 360.0F);
            }
        }
    }

    @Override
    public KeyframeAnimation createKeyframeAnimation() {
        final List list = this.items();
        // Only the first keyframe is checked; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (((Keyframe) list.get(0)).isStatic()) {
            return new StaticKeyframeAnimation(1, list);
        }
        return new KeyframeListAnimation(list);
    }

    private List items() {
        return this.x;
    }

    @Override
    public List getKeyframes() {
        return this.x;
    }

    @Override
    public boolean isStatic() {
        List list = this.x;
        // Exactly one static keyframe counts as static; an empty list returns false before get(0)
        // is reached.
        return list.size() == 1 && ((Keyframe) list.get(0)).isStatic();
    }

    public synchronized Transcoder f(Class fromClass, Class toClass) {
        // If fromClass already fits toClass, the shared qj.L is returned without searching the
        // registry.
        if (toClass.isAssignableFrom(fromClass)) {
            return qj.L;
        }
        // The first entry in list order whose from accepts fromClass and whose to fits toClass
        // wins.
        for (TranscoderEntry entry : (List<TranscoderEntry>) x) {
            if (entry.from.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.to)) {
                return entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
    }

    public synchronized ArrayList g(Class fromClass, Class toClass) {
        ArrayList list = new ArrayList();
        if (toClass.isAssignableFrom(fromClass)) {
            list.add(toClass);
            return list;
        }
        for (TranscoderEntry entry : (List<TranscoderEntry>) x) {
            if (entry.from.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.to)
                    && !list.contains(entry.to)) {
                list.add(entry.to);
            }
        }
        return list;
    }

    public c_2(ArrayList items) {
        this.x = items;
    }

    /**
     * Types 1, 2 and 3 get an ArrayList; any other value gets a CopyOnWriteArrayList, which
     * tolerates changes during iteration.
     */
    public c_2(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    x = new CopyOnWriteArrayList();
                } else {
                    x = new ArrayList();
                }
            } else {
                x = new ArrayList();
            }
        } else {
            x = new ArrayList();
        }
    }
}
