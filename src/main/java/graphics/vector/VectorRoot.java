/*
 * Top of a vector tree, holding direct groups, paths and clip paths, plus an ordered children list
 * used for scaled drawing. applyMatrix pushes one matrix to every group and maps its own paths and
 * clips through it; setStrokeScale walks the same lists to rescale stroke widths. draw walks
 * children in order, drawing each path scaled about its own bounds.
 */
package graphics.vector;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class VectorRoot {

    public float pivotX;
    public float pivotY;
    public float translateX;
    public float translateY;

    public final Path path;
    public float scale;

    public final ArrayList<VectorGroup> groups = new ArrayList<>();
    public final ArrayList<VectorPath> paths = new ArrayList<>();
    public final ArrayList<ClipPathData> clipPaths = new ArrayList<>();
    public final ArrayList<VectorElement> children = new ArrayList<>();

    public VectorRoot() {
        this.scale = 1.0F;
        this.path = new Path();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The root's own paths and clips take the given matrix as is, while each group combines it
     * with its localMatrix.
     */
    public void applyMatrix(Matrix matrix) {
        for (VectorGroup group : groups) {
            group.applyMatrix(matrix);
        }

        for (VectorPath vectorPath : paths) {
            vectorPath.transformMatrix = matrix;
            vectorPath.updateTrimmedPath();
        }

        for (ClipPathData clipPathData : clipPaths) {
            // Rebuilding from basePath stops repeated calls from compounding; loadPath must
            // already have set basePath.
            clipPathData.path = new Path(clipPathData.basePath);
            clipPathData.path.transform(matrix);
        }
    }

    /**
     * Define o fator de escala para a largura do traço, multiplicando pela largura original do traço.
     * 设置 StrokeWidth 的缩放比例，用 StrokeWidth 原本的大小乘
     */
    public void setStrokeScale(float strokeScale) {
        for (VectorGroup group : groups) {
            group.setStrokeScale(strokeScale);
        }
        for (VectorPath vectorPath : paths) {
            vectorPath.scale = strokeScale;
            vectorPath.updatePaint();
        }
    }

    public Path getPath() {
        return this.path;
    }

    /**
     * Draws all children scaled by scaleW and scaleH.
     * 按 scaleW 和 scaleH 缩放后绘制所有子元素。
     */
    public void draw(Canvas canvas, float scaleW, float scaleH) {
        // Order in children matters: a clip limits only the children after it, and with no save
        // and restore here it stays on the canvas after draw returns.
        for (VectorElement child : children) {
            if (child instanceof ClipPathData) {
                Path clipPath = ((ClipPathData) child).getScaledPath(scaleW, scaleH);
                canvas.clipPath(clipPath);
            } else if (child instanceof VectorGroup) {
                ((VectorGroup) child).drawScaled(canvas, scaleW, scaleH);
            } else if (child instanceof VectorPath) {
                VectorPath path = (VectorPath) child;
                // Paths with both colors are drawn twice, fill first, then stroke on top, each
                // from a fresh scaled copy.
                if (path.hasFillAndStroke) {
                    path.applyFillPaint();
                    canvas.drawPath(path.getScaledPath(scaleW, scaleH), path.paint);
                    path.applyStrokePaint();
                    canvas.drawPath(path.getScaledPath(scaleW, scaleH), path.paint);
                } else {
                    canvas.drawPath(path.getScaledPath(scaleW, scaleH), path.paint);
                }
            }
        }
    }

    public void setPivotX(float x) {
        this.pivotX = x;
    }

    public void setPivotY(float y) {
        this.pivotY = y;
    }

    public void setTranslateX(float x) {
        this.translateX = x;
    }

    public void setTranslateY(float y) {
        this.translateY = y;
    }
}
