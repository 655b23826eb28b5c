/*
 * Lists the crop shape kinds: a quadrangle or a plain path.
 */
package app.crop;

public enum ShapeType
{
    /**
     * 四边形形状
     */
    QUADRANGLE,
    /**
     * 普通的路径
     */
    PATH,
}
