/*
 * Crop shape choices, from free-form to fixed width-to-height ratios such as 16:9.
 */
package crop;

public enum AspectRatio{
    Free, Origin,
    Ratio11, Ratio12, Ratio21, Ratio23,
    Ratio32, Ratio34,Ratio43,Ratio916,Ratio169
}
