package graphics.vector;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class VectorGroup implements VectorElement {

    public Matrix localMatrix; // Matriz local deste grupo
    public float rotation = 0.0F;
    public float pivotX = 0.0F;
    public float pivotY = 0.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float translateX = 0.0F;
    public float translateY = 0.0F;

    public final ArrayList<VectorGroup> groups = new ArrayList<>();
    public final ArrayList<VectorPath> paths = new ArrayList<>();
    public final ArrayList<ClipPathData> clipPaths = new ArrayList<>();
    public final ArrayList<VectorElement> children = new ArrayList<>();

    public VectorGroup parent;
    public Matrix matrix; // Matriz global herdada
    public Matrix globalMatrix; // Matriz final (local * global)

    public void setParent(VectorGroup group) {
        this.parent = group;
    }

    public void updateLocalMatrix() {
        // Scale, then rotate, both around the pivot, then translate. Changing this order moves the
        // result.
        localMatrix = new Matrix();
        
        // A ordem das operações para replicar o comportamento de rotação em torno de um ponto
        localMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
        localMatrix.postRotate(rotation, pivotX, pivotY);
        localMatrix.postTranslate(translateX, translateY);

        // Concatena com a matriz do pai para refletir a transformação em cascata
        if (parent != null) {
            // The parent's localMatrix already contains its own ancestors, so the result is
            // cumulative. The parent must be updated first. The loop below guarantees that for
            // children, but calling this on a child alone uses the parent's last matrix.
            localMatrix.postConcat(parent.localMatrix);
        }

        // Atualiza as matrizes dos sub-grupos filhos recursivamente
        for (VectorGroup child : groups) {
            child.updateLocalMatrix();
        }
    }

    public void update() {
        // Does nothing until applyMatrix has stored a view matrix.
        if (this.matrix != null) {
            updateLocalMatrix();
            applyMatrix(this.matrix);
        }
    }

    public void draw(Canvas canvas) {
        // Recorta o canvas usando os paths de recorte antes de desenhar o conteúdo
        canvas.save();
        for (ClipPathData clipPath : clipPaths) {
            // save/restore keeps these clips from outliving draw; they also affect subgroups.
            canvas.clipPath(clipPath.path);
        }

        // Renderiza os sub-grupos
        for (VectorGroup group : groups) {
            group.draw(canvas);
        }

        // Renderiza os próprios caminhos deste grupo
        for (VectorPath path : paths) {
            // Fill is drawn first so the stroke lies on top. Both passes mutate the same paint.
            if (path.hasFillAndStroke) {
                path.applyFillPaint();
                canvas.drawPath(path.renderedPath, path.paint);
                path.applyStrokePaint();
                canvas.drawPath(path.renderedPath, path.paint);
            } else {
                canvas.drawPath(path.renderedPath, path.paint);
            }
        }
        canvas.restore();
    }

    /**
     * Draw Path with scaleW and scaleH factor.
     * 使用 scaleW 和 scaleH 进行缩放后，调用 drawPath 绘制出 Path。
     */
    public void drawScaled(Canvas canvas, float scaleW, float scaleH) {
        // save/restore keeps this group's clips from reaching siblings drawn later.
        canvas.save();
        // Order of children matters: a clip affects only the elements that follow it.
        for (VectorElement child : children) {
            if (child instanceof ClipPathData) {
                Path clipPath = ((ClipPathData) child).getScaledPath(scaleW, scaleH);
                canvas.clipPath(clipPath);
            } else if (child instanceof VectorGroup) {
                ((VectorGroup) child).drawScaled(canvas, scaleW, scaleH);
            } else if (child instanceof VectorPath) {
                VectorPath p = (VectorPath) child;
                if (p.hasFillAndStroke) {
                    p.applyFillPaint();
                    canvas.drawPath(p.getScaledPath(scaleW, scaleH), p.paint);
                    p.applyStrokePaint();
                    canvas.drawPath(p.getScaledPath(scaleW, scaleH), p.paint);
                } else {
                    canvas.drawPath(p.getScaledPath(scaleW, scaleH), p.paint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * 应用一个由渲染视图传递下来的全局变换矩阵，并将其与当前组的局部矩阵组合。
     * @param matrix 从渲染视图传递下来的全局变换矩阵。
     */
    public void applyMatrix(Matrix matrix) {
        this.matrix = matrix;
        // Cria a matriz final combinando a transformação global da view com a transformação local do grupo
        this.globalMatrix = new Matrix(localMatrix);
        this.globalMatrix.postConcat(matrix);

        // Propaga a matriz global para os sub-grupos filhos
        // 递归应用于子组
        for (VectorGroup group : groups) {
            // Children receive the view matrix, not this globalMatrix, because their localMatrix
            // already contains this group's transform.
            group.applyMatrix(matrix);
        }

        // Aplica a mesma matriz final à transformação de todos os paths atuais
        // 将最终矩阵应用到Path的变换中
        for (VectorPath path : paths) {
            // All paths of the group share this Matrix object. It is replaced, not modified, on
            // the next call.
            path.transformMatrix = this.globalMatrix;
            path.updateTrimmedPath();
        }

        // 裁剪路径也需要同步变换
        for (ClipPathData clipPath : clipPaths) {
            // Rebuilt from basePath each time, so repeated calls do not compound transforms.
            clipPath.path = new Path(clipPath.basePath);
            clipPath.path.transform(this.globalMatrix);
        }
    }

    /**
     * Define o fator de escala para a largura do traço, multiplicando pela largura original do traço.
     * 设置 StrokeWidth 的缩放比例，用 StrokeWidth 原本的大小乘
     */
    public void setStrokeScale(float scale) {
        // Applies the same scale through the whole subtree.
        for (VectorGroup group : groups) {
            group.setStrokeScale(scale);
        }
        for (VectorPath path : paths) {
            path.scale = scale;
            path.updatePaint();
        }
    }

    public void setPivotX(float x) { this.pivotX = x; }
    public void setPivotY(float y) { this.pivotY = y; }
}
