/*
 * Holds one drawable shape: path-data text, fill and stroke styling, a trim range and a transform.
 * loadPath or updatePath parse the text into parsedPath and copy it into renderedPath;
 * updateTrimmedPath later rebuilds renderedPath from parsedPath, cut to the trim range and mapped
 * through transformMatrix, which groups and the root assign. updatePaint sets the shared paint
 * from the current fields and flags hasFillAndStroke when both colors are nonzero, in which case
 * drawers call applyFillPaint and applyStrokePaint around two draws of one path.
 */
package graphics.vector;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;


import util.LayoutUtils;

import shared.StickerGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.r_2;

import app.editor.model3.EffectParams;

import pathdata.PathNode;

import render.VectorDefaults;

public final class VectorPath implements VectorElement {

    public Paint.Cap strokeCap = VectorDefaults.DEFAULT_STROKE_CAP;
    public Paint.Join strokeJoin = VectorDefaults.DEFAULT_STROKE_JOIN;

    public Path.FillType fillType = VectorDefaults.DEFAULT_FILL_TYPE;

    /**
     * Untransformed parsed geometry; every transform or trim starts again from it, so repeated
     * updates do not compound.
     */
    public Path parsedPath;

    /**
     * One paint reused for fill and stroke; its color, alpha and style reflect whichever method
     * touched it last.
     */
    public final Paint paint;

    public String pathData;
    public boolean hasFillAndStroke = false;
    /**
     * The path drawers use; updateTrimmedPath swaps in a new Path instead of editing the current
     * one.
     */
    public Path renderedPath;
    public Path trimmedPath;
    public Matrix transformMatrix;
    public float strokeMiterLimit;
    public float strokeWidth;
    /**
     * trimStart, trimEnd and trimOffset are fractions of the path length; 0, 1 and 0 mean the
     * whole path.
     */
    public float trimStart;
    public float trimEnd;
    public float trimOffset;
    public float strokeAlpha;
    public float fillAlpha;
    public int fillColor;
    /**
     * Multiplier applied to strokeWidth in updatePaint; the tree-wide setStrokeScale methods set
     * it.
     */
    public float scale;
    public int strokeColor;

    public VectorPath() {
        this.paint = new Paint();
        this.scale = 1.0F;
        this.fillAlpha = 1.0F;
        this.strokeAlpha = 1.0F;
        this.fillColor = 0;
        this.strokeColor = 0;
        this.strokeWidth = 0.0F;
        this.strokeMiterLimit = 4.0F;
        this.trimStart = 0.0F;
        this.trimEnd = 1.0F;
        this.trimOffset = 0.0F;
        this.paint.setAntiAlias(true);
        // Both colors are 0 here, so updatePaint changes no color or style and hasFillAndStroke
        // stays false; only width, cap, join and miter are set.
        this.updatePaint();
    }

    public void setPathData(String pathData) {
        this.pathData = pathData;
    }

    public void updatePath() {
        this.parsedPath = androidx.core.graphics.PathParser.createPathFromPathData(this.pathData);
        if (this.parsedPath != null) {
            this.parsedPath.setFillType(this.fillType);
        }
        this.renderedPath = new Path(this.parsedPath);
    }

    /**
     * With isGlide true the text is split and parsed by the tokenizer below into PathNode commands
     * that PathNode.toPath turns into a path; otherwise the androidx PathParser does the work.
     * Either way the fill type is applied and renderedPath starts as an untransformed copy.
     */
    public void loadPath(boolean isGlide) {
        if (isGlide) {
            String pathData = this.pathData;
            int sharedValue = StickerGroup.defaultValue;
            Path path = new Path();
            PathNode[] nodes;
            // Null text yields no nodes, which leaves parsedPath null and skips the fill type.
            if (pathData == null) {
                nodes = null;
            } else {
                // Splits the path data at each command letter and parses the numbers of every command
                ArrayList<PathNode> list = new ArrayList<>();
                // end begins at 1 so the command letter at start is not taken as its own boundary.
                int end = 1;
                int start = 0;
                for (; end < pathData.length(); end++) {
                    for (; end < pathData.length(); end++) {
                        char c = pathData.charAt(end);
                        // (c - 'Z') * (c - 'A') <= 0 holds exactly when c is between 'A' and 'Z',
                        // and likewise for lowercase; e and E are excluded because they mark
                        // exponents, as in 1e-3.
                        if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e'
                                && c != 'E') {
                            break;
                        }
                    }
                    // For "M1,2L3,4" the inner loop stops at the L, giving "M1,2", and the next
                    // pass gives "L3,4".
                    String command = pathData.substring(start, end).trim();
                    if (command.length() > 0) {
                        float[] values;
                        // Only z and Z take no numbers.
                        if (command.charAt(0) != 'z' && command.charAt(0) != 'Z') {
                            try {
                                // The command length bounds the count, since each number takes at
                                // least one character.
                                float[] numbers = new float[command.length()];
                                int length = command.length();
                                int count = 0;
                                int next;
                                // numberStart begins at 1 to skip the command letter.
                                for (int numberStart = 1; numberStart < length; numberStart = next) {
                                    boolean keepSeparator = false;
                                    boolean seenDot = false;
                                    boolean numberDone = false;
                                    boolean afterExponent = false;
                                    for (next = numberStart; next < command.length(); next++) {
                                        char ch = command.charAt(next);
                                        if (ch != ' ') {
                                            if (ch == 'E' || ch == 'e') {
                                                afterExponent = true;
                                            } else {
                                                switch (ch) {
                                                    case ',':
                                                        numberDone = true;
                                                        break;
                                                    case '-':
                                                        // A minus sign not after an exponent starts the next number
                                                        if (next != numberStart && !afterExponent) {
                                                            keepSeparator = true;
                                                            numberDone = true;
                                                        }
                                                        break;
                                                    case '.':
                                                        // A second dot starts the next number
                                                        if (!seenDot) {
                                                            seenDot = true;
                                                            break;
                                                        }
                                                        keepSeparator = true;
                                                        numberDone = true;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                afterExponent = false;
                                            }
                                        } else {
                                            numberDone = true;
                                            afterExponent = false;
                                        }
                                        if (numberDone) {
                                            break;
                                        }
                                    }
                                    // An empty token, such as a comma right after a space, adds no
                                    // number.
                                    if (numberStart < next) {
                                        numbers[count] = Float.parseFloat(command.substring(numberStart, next));
                                        count++;
                                    }
                                    // A comma or space is skipped, but a minus or dot that ended
                                    // the number is kept as the first character of the next.
                                    if (!keepSeparator) {
                                        next++;
                                    }
                                }
                                values = Arrays.copyOf(numbers, count);
                            } catch (NumberFormatException e) {
                                // The message quotes the single failing command.
                                throw new RuntimeException(LayoutUtils.concatThree("error in parsing \"", command, "\""), e);
                            }
                        } else {
                            values = new float[0];
                        }
                        char type = command.charAt(0);
                        list.add(new PathNode(type, values));
                    }
                    start = end;
                }
                // A one-letter command at the very end, such as the Z in "M1,2Z", is never reached
                // by the loop body because end passes the string's length right after start moves
                // to it, so it is added here.
                if (end - start == 1 && start < pathData.length()) {
                    char type = pathData.charAt(start);
                    float[] values = new float[0];
                    list.add(new PathNode(type, values));
                }
                nodes = list.toArray(new PathNode[list.size()]);
            }
            if (nodes != null) {
                try {
                    PathNode.toPath(nodes, path);
                } catch (RuntimeException e) {
                    // Errors from building the path are rethrown with the whole path-data text.
                    throw new RuntimeException(LayoutUtils.concat("Error in parsing ", pathData), e);
                }
            } else {
                path = null;
            }
            this.parsedPath = path;
        } else {
            this.parsedPath = androidx.core.graphics.PathParser.createPathFromPathData(this.pathData);
        }
        if (this.parsedPath != null) {
            this.parsedPath.setFillType(this.fillType);
        }

        this.renderedPath = new Path(parsedPath);
    }

    /**
     * Get render Path.
     */
    public Path getPath() {
        return this.renderedPath;
    }

    /**
     * Returns the render Path scaled by scaleW and scaleH.
     * 返回按 scaleW 和 scaleH 缩放后的 Path。
     */
    public Path getScaledPath(float scaleW, float scaleH) {
        // Works on a copy so renderedPath keeps its shape; the scaling pivots on the bounds'
        // top-left corner, as in ClipPathData.
        Path scale = new Path(this.renderedPath);
        scale.offset(0, 0);
        Matrix matrix = new Matrix();
        RectF box = new RectF();
        scale.computeBounds(box, true);
        matrix.setScale(scaleW, scaleH, box.left, box.top);
        scale.transform(matrix);
        return scale;
    }

    public void applyFillPaint() {
        this.paint.setColor(this.fillColor);
        // setColor also replaces the alpha with the color's own alpha byte, so setAlpha has to
        // come after it.
        this.paint.setAlpha(r_2.j(this.fillAlpha));
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void applyStrokePaint() {
        this.paint.setColor(this.strokeColor);
        this.paint.setAlpha(r_2.j(this.strokeAlpha));
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets a linear gradient shader built from the gradient data.
     * 根据渐变数据设置线性渐变。
     */
    public void applyLinearGradient(GradientData gradientData) {
        // Stops are read in list order and cast to GradientStop, so any other element type throws
        // ClassCastException; colors and positions always have matching lengths.
        ArrayList stops = gradientData.stops;
        int size = stops.size();

        int[] colors = new int[stops.size()];
        float[] positions = new float[stops.size()];

        int i = 0;

        while(i < size) {
            GradientStop gradientStop = (GradientStop) stops.get(i);

            colors[i] = gradientStop.color;
            positions[i] = gradientStop.offset;

            ++i;
        }

        Shader linearGradient = new LinearGradient(gradientData.startX, gradientData.startY,
                gradientData.endX, gradientData.endY,
                colors,
                positions,
                Shader.TileMode.CLAMP);
        // The shader stays on the shared paint for every later draw, since nothing in this class
        // clears it.
        this.paint.setShader(linearGradient);
    }

    /**
     * Builds a radial gradient whose center is offsetX and offsetY and whose radius is scale of
     * the given params, with stops taken from items as in applyLinearGradient.
     */
    public void applyRadialGradient(EffectParams gradientData) {
        List stops = (List) gradientData.items;
        int size = stops.size();

        int[] colors = new int[stops.size()];
        float[] positions = new float[stops.size()];

        int i = 0;

        while(i < size) {
            GradientStop gradientStop = (GradientStop) stops.get(i);

            colors[i] = gradientStop.color;
            positions[i] = gradientStop.offset;

            ++i;
        }

        Shader linearGradient = new RadialGradient(
                gradientData.offsetX, gradientData.offsetY,
                gradientData.scale,
                colors,
                positions,
                Shader.TileMode.CLAMP);
        this.paint.setShader(linearGradient);
    }

    public void updatePaint() {
        // Stroke width 2 at scale 1.5 gives a paint width of 3.
        this.paint.setStrokeWidth(this.strokeWidth * this.scale);
        // Only one color set: the paint takes that color, its alpha and the matching style. Both
        // set: only the flag is raised, leaving style to the draw-time apply calls. Neither set:
        // color, style and flag keep their previous values.
        if ((this.fillColor == 0) || (this.strokeColor == 0)) {
            if (this.fillColor != 0) {
                this.paint.setColor(this.fillColor);
                this.paint.setAlpha(r_2.j(this.fillAlpha));
                this.paint.setStyle(Paint.Style.FILL);
                this.hasFillAndStroke = false;
            } else if (this.strokeColor != 0) {
                this.paint.setColor(this.strokeColor);
                this.paint.setAlpha(r_2.j(this.strokeAlpha));
                this.paint.setStyle(Paint.Style.STROKE);
                this.hasFillAndStroke = false;
            }
        } else {
            this.hasFillAndStroke = true;
        }

        this.paint.setStrokeCap(this.strokeCap);
        this.paint.setStrokeJoin(this.strokeJoin);
        this.paint.setStrokeMiter(this.strokeMiterLimit);
    }

    public void updateTrimmedPath() {
        // Until a group or the root sets transformMatrix, renderedPath stays the untransformed
        // copy made when loading.
        if (this.transformMatrix != null) {
            if ((this.trimStart == 0.0F) && (this.trimEnd == 1.0F) && (this.trimOffset == 0.0F)) {
                this.renderedPath = new Path(this.parsedPath);
                this.renderedPath.transform(this.transformMatrix);
            } else {
                PathMeasure pathMeasure = new PathMeasure(this.parsedPath, false);
                // The segment spans length * (start + offset) to length * (end + offset): a length
                // of 100 with 0.2, 0.8 and 0.1 keeps 30 to 90, starting with a moveTo.
                float pathLength = pathMeasure.getLength();

                float start = this.trimStart;
                float end = this.trimEnd;
                float offset = this.trimOffset;
                Path trimmedPath = this.trimmedPath = new Path();
                pathMeasure
                        .getSegment(pathLength * (start + offset),
                        pathLength * (end + offset),
                        trimmedPath,
                          true);
                this.renderedPath = new Path(this.trimmedPath);
                this.renderedPath.transform(this.transformMatrix);
            }
        }
    }
}
