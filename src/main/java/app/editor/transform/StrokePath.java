/*
 * Builds an Android Path from SVG-style path data and keeps a text record of the move, line, curve
 * and close calls made on it, so the shape can be written back out. deSerialize reads a string
 * stored under key, splits it into nodes, and replays each command through this class's overridden
 * Path methods. While it replays, it tracks the current point, the start of the current subpath
 * and the last curve control point. Arcs are turned into cubic curves by arcToCubics. Each
 * override calls the platform method and then appends a command letter and its float arguments to
 * commands; reset clears both, and serialize writes commands under the same key.
 */
package app.editor.transform;

import android.graphics.Path;
import android.util.JsonWriter;
import android.util.Log;

import app.collage.RenderStage;
import app.shape.PathDataNode;
import com.alibaba.fastjson.JSONObject;
import json.JsonSerializable;

import java.io.IOException;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * The shape and the commands text change together only through the overrides below; calls to Path
 * methods that are not overridden here change the shape without adding anything to commands.
 */
public final class StrokePath extends Path implements JsonSerializable {
    /**
     * The JSON field name used both to read path data in deSerialize and to write commands in
     * serialize. It is public and not final, so changing it between those calls changes which
     * field is read or written.
     */
    public String key;
    /**
     * Text form of the calls made through the overrides. For example, moveTo(1,2) then lineTo(3,4)
     * gives "M1.0,2.0L3.0,4.0": upper-case letters are absolute, lower-case are relative, numbers
     * use Java float formatting, and commas appear only between the numbers of one command.
     */
    public final StringBuilder commands = new StringBuilder();

    public StrokePath(final String key) {
        super();
        this.key = key;
    }

    /**
     * Reads SVG-style path data stored under {@link #key} and replays it onto this path.
     */
    @Override
    public final Void deSerialize(final JSONObject jsonObject, final RenderStage renderStage) {
        // Missing or empty data returns without touching the path. Otherwise the nodes are
        // appended to whatever the path already holds, since nothing resets it first.
        String data = jsonObject.getString(key);
        if (data == null || data.length() <= 0) return null;
        final PathDataNode[] pathDataNodes = PathDataNode.createNodesFromPathData(data);

        // Running pen state, all in absolute coordinates: the current point, the start of the
        // current subpath (where Z returns to), and the last curve control point, which S/s and
        // T/t mirror.
        float currentX = 0, currentY = 0,
                subPathStartX = 0,
                subPathStartY = 0,
                controlPointX = 0,
                controlPointY = 0;
        // Starting as 'm' means the first S or T in the data finds no earlier curve to mirror, so
        // it uses the current point as its first control point.
        char lastCommand = 'm';

        for (int i = 0; i < pathDataNodes.length; i++) {
            final PathDataNode pathDataNode = pathDataNodes[i];
            char currentCommand = pathDataNode.type;
            // Relative offsets for the mirrored control point of s and t. Zero means that control
            // point equals the current point. They are reset for each node.
            float reflectiveControlX = 0.0F;
            float reflectiveControlY = 0.0F;

            // Number of parameters one repetition of the command consumes. For example, an L node
            // with params 1,2,3,4 draws two lines in the loop below.
            final int step;
            switch (currentCommand) {
                case 'A':
                case 'a':
                    step = 7;
                    break;
                case 'C':
                case 'c':
                    step = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    step = 1;
                    break;
                case 'L':
                case 'M':
                case 'l':
                case 'm':
                case 'T':
                case 't':

                // L, M, l, m, T, t and any letter not listed share the default of two parameters.
                // Unknown letters still walk their params but match no drawing branch below.
                default:
                    step = 2;
                    break;
                case 'S':
                case 's':
                case 'Q':
                case 'q':
                    step = 4;
                    break;
                // Z is handled here, before its parameters. It closes the contour, then moves to
                // the subpath start so a following relative command is measured from there; this
                // records Z followed by M in commands. The control point is reset to that start.
                case 'Z':
                case 'z':
                    this.close();
                    this.moveTo(subPathStartX, subPathStartY);
                    currentX = subPathStartX;
                    currentY = subPathStartY;
                    controlPointX = currentX;
                    controlPointY = currentY;
                    step = 2;
                    break;
            }
            // Params are walked in chunks of step, and each chunk is one implicit repetition of
            // the command.
            for (int addIndex = 0; addIndex < pathDataNode.params.length; addIndex += step) {
                // Absolute arc. Params are rx, ry, x-axis rotation in degrees, the large-arc flag,
                // the sweep flag, then the end x and y; any non-zero flag counts as true.
                if (currentCommand == 'A') {
                    this.arcToCubics(
                            this, currentX, currentY,
                            pathDataNode.params[addIndex + 5],
                            pathDataNode.params[addIndex + 6],
                            pathDataNode.params[addIndex + 0],
                            pathDataNode.params[addIndex + 1],
                            pathDataNode.params[addIndex + 2],
                            pathDataNode.params[addIndex + 3] != 0.0F,
                            pathDataNode.params[addIndex + 4] != 0.0F);
                    currentX = pathDataNode.params[addIndex + 5];
                    currentY = pathDataNode.params[addIndex + 6];
                    // After an arc, the control point is set to the end point.
                    controlPointX = currentX;
                    controlPointY = currentY;
                } else {
                    float reflectiveCtrlPointX;
                    float reflectiveCtrlPointY;
                    // Absolute cubic. Its second control point is kept as the one a following S or
                    // s mirrors.
                    if (currentCommand == 'C') {
                        this.cubicTo(
                                pathDataNode.params[addIndex + 0],
                                pathDataNode.params[addIndex + 1],
                                pathDataNode.params[addIndex + 2],
                                pathDataNode.params[addIndex + 3],
                                pathDataNode.params[addIndex + 4],
                                pathDataNode.params[addIndex + 5]);
                        currentX = pathDataNode.params[addIndex + 4];
                        currentY = pathDataNode.params[addIndex + 5];
                        controlPointX = pathDataNode.params[addIndex + 2];
                        controlPointY = pathDataNode.params[addIndex + 3];
                    } else if (currentCommand == 'H') {
                        // A horizontal line keeps the current y; the control point is left
                        // unchanged.
                        this.lineTo(pathDataNode.params[addIndex + 0], currentY);
                        currentX = pathDataNode.params[addIndex + 0];
                    } else if (currentCommand == 'Q') {
                        this.quadTo(
                                pathDataNode.params[addIndex + 0],
                                pathDataNode.params[addIndex + 1],
                                pathDataNode.params[addIndex + 2],
                                pathDataNode.params[addIndex + 3]);
                        controlPointX = pathDataNode.params[addIndex + 0];
                        controlPointY = pathDataNode.params[addIndex + 1];
                        currentX = pathDataNode.params[addIndex + 2];
                        currentY = pathDataNode.params[addIndex + 3];
                    } else if (currentCommand == 'V') {
                        this.lineTo(currentX, pathDataNode.params[addIndex + 0]);
                        currentY = pathDataNode.params[addIndex + 0];
                    } else if (currentCommand != 'a') {
                        if (currentCommand != 'c') {
                            if (currentCommand != 'h') {
                                if (currentCommand != 'q') {
                                    if (currentCommand != 'v') {
                                        if (currentCommand != 'L') {
                                            if (currentCommand == 'M') {
                                                currentX = pathDataNode.params[addIndex + 0];
                                                currentY = pathDataNode.params[addIndex + 1];
                                                // As in SVG, coordinate pairs after the first pair
                                                // of an M are implicit line-tos. Only the first pair
                                                // starts a new subpath and sets the Z target.
                                                if (addIndex > 0) {
                                                    this.lineTo(currentX, currentY);
                                                } else {
                                                    this.moveTo(currentX, currentY);
                                                    subPathStartX = currentX;
                                                    subPathStartY = currentY;
                                                }
                                            } else if (currentCommand == 'S') {
                                                // Mirror the previous cubic's second control point
                                                // through the current point. For example, current
                                                // (10,10) and control (6,8) give (14,12). After any
                                                // other command, the current point itself is used.
                                                reflectiveCtrlPointX = currentX;
                                                reflectiveCtrlPointY = currentY;
                                                if (lastCommand == 'c' || lastCommand == 's' || lastCommand == 'C' || lastCommand == 'S') {
                                                    reflectiveCtrlPointX = 2.0F * currentX - controlPointX;
                                                    reflectiveCtrlPointY = 2.0F * currentY - controlPointY;
                                                }

                                                this.cubicTo(
                                                        reflectiveCtrlPointX, reflectiveCtrlPointY,
                                                        pathDataNode.params[addIndex + 0],
                                                        pathDataNode.params[addIndex + 1],
                                                        pathDataNode.params[addIndex + 2],
                                                        pathDataNode.params[addIndex + 3]);
                                                // The explicit second control point becomes the one
                                                // the next S mirrors.
                                                controlPointX = pathDataNode.params[addIndex + 0];
                                                controlPointY = pathDataNode.params[addIndex + 1];
                                                currentX = pathDataNode.params[addIndex + 2];
                                                currentY = pathDataNode.params[addIndex + 3];
                                            } else if (currentCommand == 'T') {
                                                reflectiveCtrlPointX = currentX;
                                                reflectiveCtrlPointY = currentY;
                                                // Same mirroring for quadratics, checked against Q
                                                // and T only, so a T after a cubic starts its curve
                                                // from the current point.
                                                if (lastCommand == 'q' || lastCommand == 't' || lastCommand == 'Q' || lastCommand == 'T') {
                                                    reflectiveCtrlPointX = 2.0F * currentX - controlPointX;
                                                    reflectiveCtrlPointY = 2.0F * currentY - controlPointY;
                                                }

                                                this.quadTo(
                                                        reflectiveCtrlPointX, reflectiveCtrlPointY,
                                                        pathDataNode.params[addIndex + 0],
                                                        pathDataNode.params[addIndex + 1]);
                                                // For T, the mirrored point is the curve's actual
                                                // control point, so it is stored to let a chain of T
                                                // commands keep mirroring.
                                                controlPointX = reflectiveCtrlPointX;
                                                controlPointY = reflectiveCtrlPointY;
                                                currentX = pathDataNode.params[addIndex + 0];
                                                currentY = pathDataNode.params[addIndex + 1];
                                            } else if (currentCommand == 'l') {
                                                this.rLineTo(
                                                        pathDataNode.params[addIndex + 0],
                                                        pathDataNode.params[addIndex + 1]);
                                                currentX += pathDataNode.params[addIndex + 0];
                                                currentY += pathDataNode.params[addIndex + 1];
                                            } else if (currentCommand == 'm') {
                                                currentX += pathDataNode.params[addIndex + 0];
                                                currentY += pathDataNode.params[addIndex + 1];
                                                // Relative counterpart of M: pairs after the first
                                                // become relative line-tos.
                                                if (addIndex > 0) {
                                                    this.rLineTo(pathDataNode.params[addIndex + 0], pathDataNode.params[addIndex + 1]);
                                                } else {
                                                    this.rMoveTo(pathDataNode.params[addIndex + 0], pathDataNode.params[addIndex + 1]);
                                                    // currentX and currentY were already advanced above,
                                                    // so the subpath start is the absolute position
                                                    // after the relative move.
                                                    subPathStartX = currentX;
                                                    subPathStartY = currentY;
                                                }
                                            } else if (currentCommand == 's') {
                                                // Offset from the current point to the mirrored
                                                // control point. For example, current (10,10) and
                                                // control (6,8) give (4,2). Otherwise the offsets
                                                // keep the zero set when this node began.
                                                if (lastCommand == 'c' || lastCommand == 's' || lastCommand == 'C' || lastCommand == 'S') {
                                                    reflectiveControlY = currentY - controlPointY;
                                                    reflectiveControlX = currentX - controlPointX;
                                                }

                                                this.rCubicTo(
                                                        reflectiveControlX, reflectiveControlY,
                                                        pathDataNode.params[addIndex + 0],
                                                        pathDataNode.params[addIndex + 1],
                                                        pathDataNode.params[addIndex + 2],
                                                        pathDataNode.params[addIndex + 3]);
                                                // controlPoint is kept absolute, so the relative
                                                // params are added to the current point before the
                                                // current point is advanced.
                                                controlPointX = currentX + pathDataNode.params[addIndex + 0];
                                                controlPointY = currentY + pathDataNode.params[addIndex + 1];
                                                currentX += pathDataNode.params[addIndex + 2];
                                                currentY += pathDataNode.params[addIndex + 3];
                                            } else if (currentCommand == 't') {
                                                // t resets the offsets explicitly, then mirrors as s
                                                // does, but only after quadratic commands.
                                                reflectiveControlX = 0.0F;
                                                reflectiveControlY = 0.0F;
                                                if (lastCommand == 'q' || lastCommand == 't' || lastCommand == 'Q' || lastCommand == 'T') {
                                                    reflectiveControlX = currentX - controlPointX;
                                                    reflectiveControlY = currentY - controlPointY;
                                                }

                                                this.rQuadTo(
                                                        reflectiveControlX, reflectiveControlY,
                                                        pathDataNode.params[addIndex + 0],
                                                        pathDataNode.params[addIndex + 1]);
                                                // Absolute control point of this curve, so a
                                                // following t or T can mirror it.
                                                controlPointX = reflectiveControlX + currentX;
                                                controlPointY = reflectiveControlY + currentY;
                                                currentX += pathDataNode.params[addIndex + 0];
                                                currentY += pathDataNode.params[addIndex + 1];
                                            }
                                        } else {
                                            this.lineTo(pathDataNode.params[addIndex + 0], pathDataNode.params[addIndex + 1]);
                                            currentX = pathDataNode.params[addIndex + 0];
                                            currentY = pathDataNode.params[addIndex + 1];
                                        }
                                    } else {
                                        // A relative vertical line moves only y by the offset.
                                        this.rLineTo(0.0F, pathDataNode.params[addIndex + 0]);
                                        currentY += pathDataNode.params[addIndex + 0];
                                    }
                                } else {
                                    this.rQuadTo(
                                            pathDataNode.params[addIndex + 0],
                                            pathDataNode.params[addIndex + 1],
                                            pathDataNode.params[addIndex + 2],
                                            pathDataNode.params[addIndex + 3]);
                                    // Relative quadratic. Its control point is stored in absolute
                                    // form for a following t or T.
                                    controlPointX = currentX + pathDataNode.params[addIndex + 0];
                                    controlPointY = currentY + pathDataNode.params[addIndex + 1];
                                    currentX += pathDataNode.params[addIndex + 2];
                                    currentY += pathDataNode.params[addIndex + 3];
                                }
                            } else {
                                // A relative horizontal line moves only x by the offset.
                                this.rLineTo(pathDataNode.params[addIndex + 0], 0.0F);
                                currentX += pathDataNode.params[addIndex + 0];
                            }
                        } else {
                            this.rCubicTo(
                                    pathDataNode.params[addIndex + 0],
                                    pathDataNode.params[addIndex + 1],
                                    pathDataNode.params[addIndex + 2],
                                    pathDataNode.params[addIndex + 3],
                                    pathDataNode.params[addIndex + 4],
                                    pathDataNode.params[addIndex + 5]);
                            // Relative cubic. Its second control point is stored in absolute form
                            // for a following s or S.
                            controlPointX = currentX + pathDataNode.params[addIndex + 2];
                            controlPointY = currentY + pathDataNode.params[addIndex + 3];
                            currentX += pathDataNode.params[addIndex + 4];
                            currentY += pathDataNode.params[addIndex + 5];
                        }
                    } else {
                        // Relative arc. The end offsets are added to the current point, while the
                        // radii, rotation and flags are used as given.
                        this.arcToCubics(
                                this, currentX, currentY,
                                pathDataNode.params[addIndex + 5] + currentX,
                                pathDataNode.params[addIndex + 6] + currentY,
                                pathDataNode.params[addIndex + 0],
                                pathDataNode.params[addIndex + 1],
                                pathDataNode.params[addIndex + 2],
                                pathDataNode.params[addIndex + 3] != 0.0F,
                                pathDataNode.params[addIndex + 4] != 0.0F);
                        currentX += pathDataNode.params[addIndex + 5];
                        currentY += pathDataNode.params[addIndex + 6];
                        controlPointX = currentX;
                        controlPointY = currentY;
                    }
                }
                // Set after each repetition so the second chunk of a repeated S or T mirrors the
                // curve drawn by the first.
                lastCommand = currentCommand;
            }
            // Also set once per node, so commands with no params, such as Z, still count as the
            // last command.
            lastCommand = pathDataNodes[i].type;
        }

        return null;
    }

    /**
     * Approximates an elliptical arc from (x0, y0) to (x, y) with cubic Bezier segments appended to {@code p}.
     */
    public static void arcToCubics(
            final StrokePath p,
            final float x0, final float y0,
            final float x, final float y,
            final float radiusX, final float radiusY, final float rotation,
            final boolean largeArc, final boolean sweep) {
        // Rotate both end points by minus the rotation (in degrees) and divide by the radii. This
        // turns the ellipse into a unit circle in a working space.
        double sa = sin(Math.toRadians(rotation));
        double ca = cos(Math.toRadians(rotation));
        double vxa = x0 * ca + y0 * sa;
        double vya = -x0 * sa + y0 * ca;
        double vxb = x * ca + y * sa;
        double vyb = -x * sa + y * ca;
        double ae = (double) radiusX;
        double be = (double) radiusY;
        vxa /= ae;
        vya /= be;
        vxb /= ae;
        vyb /= be;
        double deltaX = vxa - vxb;
        double vyc = vya - vyb;
        double vxc = (vxa + vxb) / 2.0D;
        double vyd = (vya + vyb) / 2.0D;
        // Squared chord length in unit space. Equal end points log a warning and add nothing to
        // the path.
        double vzc = deltaX * deltaX + vyc * vyc;
        if (vzc == 0.0D) {
            Log.w("SerializablePath", " Points are coincident");
        } else {
            // On a unit circle with chord d, the squared distance from the chord midpoint to the
            // centre is 1 − d²/4. Dividing by d² gives this value, so s3 times the chord vector
            // has exactly that distance as its length.
            double s2 = 1.0D / vzc - 0.25D;
            // A negative value means the chord is longer than the unit diameter, so the radii are
            // too small. Both radii are scaled by sqrt(vzc)/1.99999 and the arc is rebuilt. For
            // example, a unit-space chord of 4 gives vzc 16 and a factor of about 2.00001, leaving
            // a chord just under 2 so the retry takes the other branch.
            if (s2 < 0.0D) {
                Log.w("SerializablePath", "Points are too far apart " + vzc);
                float adjust = (float) (Math.sqrt(vzc) / 1.99999D);
                arcToCubics(p, x0, y0, x, y, radiusX * adjust, radiusY * adjust, rotation, largeArc, sweep);
            } else {
                double s3 = sqrt(s2);
                double ww = s3 * deltaX;
                double wx = s3 * vyc;
                double h;
                double k;
                // The centre is the chord midpoint shifted along the chord's perpendicular. Which
                // side it lands on depends on whether largeArc and sweep agree, giving the four
                // arcs SVG allows between two points.
                if (largeArc == sweep) {
                    h = vxc - wx;
                    k = vyd + ww;
                } else {
                    h = vxc + wx;
                    k = vyd - ww;
                }

                // Start and end angles on the unit circle. When the span's sign disagrees with
                // sweep, it is shifted by a full turn; for example, −π/2 with sweep true becomes
                // 3π/2.
                double th0 = Math.atan2(vya - k, vxa - h);
                double th1 = Math.atan2(vyb - k, vxb - h);
                double th_arc = th1 - th0;
                if (sweep != th_arc >= 0.0D) {
                    if (th_arc > 0.0D) {
                        th_arc -= 6.283185307179586D;
                    } else {
                        th_arc += 6.283185307179586D;
                    }
                }

                // Bring the centre back to path coordinates: scale by the radii, then rotate by
                // the rotation. From here on, vxa and vya hold the centre, not the start point.
                h *= ae;
                k *= be;
                vxa = h * ca - k * sa;
                vya = h * sa + k * ca;
                // Each segment spans at most π/4. For example, a span of 3π/2 gives 6 segments of
                // π/4 each.
                int segments = (int) Math.ceil(Math.abs(th_arc * 4.0D / 3.141592653589793D));
                double cosTheta1 = cos(Math.toRadians(rotation));
                double sinTheta1 = sin(Math.toRadians(rotation));
                double cosTheta2 = cos(th0);
                double sinTheta2 = sin(th0);
                // Derivative of the rotated ellipse point with respect to the angle at th0. This
                // is the tangent used for the first control point of each segment.
                double ldx = -ae * cosTheta1 * sinTheta2 - be * sinTheta1 * cosTheta2;
                double ldy = -ae * sinTheta1 * sinTheta2 + be * cosTheta1 * cosTheta2;
                double incr = th_arc / (double) segments;
                // The first segment starts at the given (x0, y0); each later one starts at the
                // previous computed end point.
                double segmentStartX = x0;
                double segmentStartY = y0;

                for (int i = 0; i < segments; ++i) {
                    double th2 = th0 + incr;
                    double sinTh2 = sin(th2);
                    double cosTh2 = cos(th2);
                    // End point of this segment on the ellipse, and the tangent there.
                    double rx = ae * cosTheta1 * cosTh2 + vxa - be * sinTheta1 * sinTh2;
                    double ry = be * cosTheta1 * sinTh2 + (ae * sinTheta1 * cosTh2 + vya);
                    double ldx2 = -ae * cosTheta1 * sinTh2 - be * sinTheta1 * cosTh2;
                    double ldy2 = -ae * sinTheta1 * sinTh2 + be * cosTheta1 * cosTh2;
                    double t = th2 - th0;
                    // Control-point length factor for an arc of span t:
                    // sin(t)·(sqrt(4+3·tan²(t/2))−1)/3. The start control point moves forward
                    // along the start tangent, and the end control point moves backward from the
                    // end point.
                    double th3 = (sqrt(3.0D * Math.tan(t / 2.0D) * Math.tan(t / 2.0D) + 4.0D) - 1.0D) * sin(t) / 3.0D;
                    double dx = segmentStartX + ldx * th3;
                    double dy = segmentStartY + ldy * th3;
                    double dxe = rx - ldx2 * th3;
                    double dye = ry - ldy2 * th3;
                    // Each segment is preceded by a zero-length relative line, which is also
                    // recorded as l0.0,0.0 in commands.
                    p.rLineTo(0.0F, 0.0F);
                    p.cubicTo(
                            (float) dx, (float) dy,
                            (float) dxe, (float) dye,
                            (float) rx, (float) ry);
                    // The end point and tangent carry over as the next segment's start.
                    segmentStartX = rx;
                    segmentStartY = ry;
                    ldx = ldx2;
                    ldy = ldy2;
                    th0 = th2;
                }


            }
        }
    }

    /**
     * Records Z after the platform close. deSerialize follows this with moveTo, so a Z in the data
     * appears as Z then M in the text.
     */
    @Override
    public final void close() {
        super.close();
        commands.append('Z');
    }

    /**
     * Each override below first calls the Path method, then appends one letter and its arguments
     * in the order they were passed.
     */
    @Override
    public final void cubicTo(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3) {
        super.cubicTo(x1, y1, x2, y2, x3, y3);
        commands.append('C').append(x1).append(',').append(y1).append(',').append(x2).append(',').append(y2).append(',').append(x3)
                .append(',').append(y3);
    }

    @Override
    public final void lineTo(final float x, final float y) {
        super.lineTo(x, y);
        commands.append('L').append(x).append(',').append(y);
    }

    @Override
    public final void moveTo(final float x, final float y) {
        super.moveTo(x, y);
        commands.append('M').append(x).append(',').append(y);
    }

    @Override
    public final void quadTo(final float x1, final float y1, final float x2, final float y2) {
        super.quadTo(x1, y1, x2, y2);
        commands.append('Q').append(x1).append(',').append(y1).append(',').append(x2).append(',').append(y2);
    }

    /**
     * Relative forms record the offsets exactly as passed, not converted to absolute values, so
     * the text depends on the point each call was drawn from.
     */
    @Override
    public final void rCubicTo(final float x1, final float y1, final float x2, final float y2, final float dx3, final float dy3) {
        super.rCubicTo(x1, y1, x2, y2, dx3, dy3);
        commands.append('c').append(x1).append(',').append(y1).append(',').append(x2).append(',').append(y2).append(',').append(dx3)
                .append(',').append(dy3);
    }

    @Override
    public final void rLineTo(final float dx, final float dy) {
        super.rLineTo(dx, dy);
        commands.append('l').append(dx).append(',').append(dy);
    }

    @Override
    public final void rMoveTo(final float dx, final float dy) {
        super.rMoveTo(dx, dy);
        commands.append('m').append(dx).append(',').append(dy);
    }

    @Override
    public final void rQuadTo(final float dx1, final float dy1, final float dx2, final float dy2) {
        super.rQuadTo(dx1, dy1, dx2, dy2);
        commands.append('q').append(dx1).append(',').append(dy1).append(',').append(dx2).append(',').append(dy2);
    }

    /**
     * Clears the path and the record together, so serialize matches the emptied shape. The delete
     * is skipped when the record is already empty.
     */
    @Override
    public final void reset() {
        super.reset();
        final StringBuilder cmds = commands;
        final int length = cmds.length();
        if (length > 0) cmds.delete(0, length);
    }

    /**
     * Writes one name/value pair, key to the recorded command string, which is empty if nothing
     * was drawn. JsonWriter requires that an object is open on the writer when name is called.
     */
    @Override
    public final void serialize(final JsonWriter jsonWriter) throws IOException {
        jsonWriter.name(key);
        jsonWriter.value(commands.toString());
    }
}
