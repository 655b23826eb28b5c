/*
 * Holds curve editing state in loosely typed fields that take one of two shapes, depending on the
 * constructor. The default shape holds parameter objects and no selection. The other shape holds
 * arrays copied from a ResourceCache's label and value lists.
 */
package app.editor.model3;

import com.fenvaro.media.matrix.proc.base.ChannelType;

import curve.ResourceCache;

import params.BlurParams;
import params.CurveParams;

import java.io.Serializable;
import java.util.List;

public final class CurveState {
    public final Object labels;
    public Object xValues;
    public Object yValues;
    public int selectedIndex;
    public Serializable curveType;

    public CurveState() {
        final BlurParams blurParams;
        blurParams = new BlurParams();
        final CurveParams curveParams;
        curveParams = new CurveParams();
        final ChannelType curveType;
        curveType = ChannelType.RGB;
        this.labels = blurParams;
        this.xValues = curveParams;
        this.yValues = null;
        // -1 marks no selected point in the default shape; the copying constructor starts at 0
        // instead.
        this.selectedIndex = -1;
        this.curveType = curveType;
    }

    public CurveState(final ResourceCache pointLabels) {
        // The point count comes from the x list, so the label array and the int array below are
        // sized by it; a longer label list makes toArray return a new array of its own length.
        int n = ((List) pointLabels.xValues).size();
        final int pointCount = n;
        final Object[] array;
        array = ((List) pointLabels.labels).toArray(new String[n]);
        this.labels = array;
        final List b2 = (List) pointLabels.xValues;
        n = b2.size();
        final double[] xValues = new double[n];
        for (int i = 0; i < n; ++i) {
            // Each element must be a Double; a null element throws while unboxing.
            xValues[i] = (Double) b2.get(i);
        }
        final double[] xValues2;
        xValues2 = xValues;
        this.xValues = xValues2;
        final List list = (List) pointLabels.yValues;
        n = list.size();
        final double[] yValues = new double[n];
        for (int j = 0; j < n; ++j) {
            yValues[j] = (Double) list.get(j);
        }
        final double[] yValues2;
        yValues2 = yValues;
        this.yValues = yValues2;
        // One zeroed int per x point, e.g. 5 points give {0, 0, 0, 0, 0}.
        final int[] curveType = new int[pointCount];
        this.selectedIndex = 0;
        this.curveType = curveType;
    }
}
