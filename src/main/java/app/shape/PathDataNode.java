/*
 * Turns SVG path data text into drawing calls on an android.graphics.Path. createNodesFromPathData
 * cuts the string at command letters, and parseFloats reads the numbers between them, giving one
 * node per command. toPath then replays the nodes in order. From node to node it carries the
 * current point, the last control point and the start of the current subpath, so relative, smooth
 * and close commands resolve against the right positions. Elliptical arcs have no direct Path
 * call, so addArcAsCubics turns each arc into a run of cubic Béziers. createPathFromPathData
 * chains parsing and replay.
 */
package app.shape;

import android.graphics.Path;
import android.util.Log;

public final class PathDataNode {
    /**
     * Command letter as written: uppercase means absolute coordinates, lowercase means relative to
     * the current point. Any letter toPath does not know emits nothing.
     */
    public final char type;
    /**
     * All numbers that follow the letter, possibly several parameter groups back to back (for
     * example two line targets after one L). toPath consumes them one group at a time.
     */
    public final float[] params;

    public PathDataNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /**
     * Appends an elliptical arc from (startX, startY) to (endX, endY) as cubics. It maps both
     * points into a space where the ellipse is a unit circle, finds the circle's center there, and
     * measures the start angle and sweep. It then maps the center back and emits one cubic per
     * slice. The path's current point must already be the start point, because each cubicTo starts
     * from it.
     */
    public static void addArcAsCubics(Path path, float startX, float startY, float endX, float endY, float radiusX,
            float radiusY, float rotation, boolean largeArc, boolean sweep) {
        double rotationRad = Math.toRadians(rotation);
        double cos = Math.cos(rotationRad);
        double sin = Math.sin(rotationRad);
        double prevX = startX;
        double prevY = startY;
        double rx = radiusX;
        // start and end points mapped into the unit-circle space of the ellipse
        double unitStartX = (prevY * sin + prevX * cos) / rx;
        double ry = radiusY;
        // The mapping rotates by minus the rotation (x' = x·cos + y·sin, y' = y·cos − x·sin), then
        // divides by the radius on that axis.
        double unitStartY = (prevY * cos + -startX * sin) / ry;
        double endYd = endY;
        double unitEndX = (endYd * sin + endX * cos) / rx;
        double unitEndY = (endYd * cos + -endX * sin) / ry;
        double deltaX = unitStartX - unitEndX;
        double deltaY = unitStartY - unitEndY;
        double midX = (unitStartX + unitEndX) / 2.0;
        double midY = (unitStartY + unitEndY) / 2.0;
        double distanceSq = deltaY * deltaY + deltaX * deltaX;
        // Equal endpoints give no chord to fit a circle to, so nothing is drawn; toPath still
        // advances its current point to the arc's end.
        if (distanceSq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // For a unit circle, the center sits sqrt(1 − d²/4) from the chord's midpoint. Multiplying
        // delta (length d) by sqrt(1/d² − 1/4) yields exactly that length. The value goes negative
        // once d exceeds 2, where no unit circle reaches both points.
        double discriminant = 1.0 / distanceSq - 0.25;
        if (discriminant < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distanceSq);
            // Grows both radii so the mapped chord shrinks to just under 2. With distanceSq 9, d
            // is 3 and scale is about 1.5. The retried distance is then about 1.99999 and the
            // discriminant is slightly positive, so the recursion stops at the next call.
            float scale = (float) (Math.sqrt(distanceSq) / 1.99999);
            addArcAsCubics(path, startX, startY, endX, endY, radiusX * scale, radiusY * scale, rotation, largeArc,
                    sweep);
            return;
        }
        double root = Math.sqrt(discriminant);
        double offsetX = deltaX * root;
        double offsetY = root * deltaY;
        double centerX;
        double centerY;
        // (offsetY, −offsetX) is perpendicular to the chord. The two flags decide which side of
        // the chord holds the center, which selects the large or small arc in the requested
        // direction.
        if (largeArc == sweep) {
            centerX = midX - offsetY;
            centerY = midY + offsetX;
        } else {
            centerX = midX + offsetY;
            centerY = midY - offsetX;
        }
        double startAngle = Math.atan2(unitStartY - centerY, unitStartX - centerX);
        double sweepAngle = Math.atan2(unitEndY - centerY, unitEndX - centerX) - startAngle;
        // The atan2 difference lies in (−2π, 2π) but may point the wrong way, so a sweep flag that
        // disagrees with its sign is corrected by a full turn. Example: a difference of −π/2 with
        // sweep true becomes 3π/2.
        if (sweep != sweepAngle >= 0.0) {
            if (sweepAngle > 0.0) {
                sweepAngle -= 6.283185307179586;
            } else {
                sweepAngle += 6.283185307179586;
            }
        }
        // Back to drawing space: scale by the radii, then rotate by plus the rotation, undoing the
        // earlier mapping.
        double scaledCenterX = centerX * rx;
        double scaledCenterY = centerY * ry;
        double ellipseCenterX = scaledCenterX * cos - scaledCenterY * sin;
        double ellipseCenterY = scaledCenterY * cos + scaledCenterX * sin;
        // each cubic covers at most a quarter of pi of the sweep
        int segmentCount = (int) Math.ceil(Math.abs(sweepAngle * 4.0 / 3.141592653589793));
        double cosRotation = Math.cos(rotationRad);
        double sinRotation = Math.sin(rotationRad);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negRx = -rx;
        double negRxCos = negRx * cosRotation;
        double rySin = ry * sinRotation;
        // Derivative of the rotated ellipse point with respect to the angle, taken at the start
        // angle. It is the tangent direction along which the first control point is pushed.
        double derivX = negRxCos * sinStart - rySin * cosStart;
        double negRxSin = negRx * sinRotation;
        double ryCos = ry * cosRotation;
        double derivY = cosStart * ryCos + sinStart * negRxSin;
        // Equal slices: a sweep of π becomes ceil(4) = 4 slices of π/4 each.
        double segmentAngle = sweepAngle / segmentCount;
        double angle = startAngle;
        int segment = 0;
        while (segment < segmentCount) {
            double nextAngle = angle + segmentAngle;
            double sinNext = Math.sin(nextAngle);
            double cosNext = Math.cos(nextAngle);
            // End point of this slice on the rotated ellipse: the center plus the rotated (rx·cos
            // θ, ry·sin θ).
            double pointX = rx * cosRotation * cosNext + ellipseCenterX - rySin * sinNext;
            double pointY = ryCos * sinNext + (rx * sinRotation * cosNext + ellipseCenterY);
            double nextDerivX = negRxCos * sinNext - rySin * cosNext;
            double nextDerivY = cosNext * ryCos + sinNext * negRxSin;
            double delta = nextAngle - angle;
            double tan = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // Control-point distance factor for a cubic that follows an elliptical arc of angle
            // delta. Example: delta = π/4 gives tan ≈ 0.4142 and sqrt(4 + 3·0.1716) ≈ 2.1248, so
            // alpha ≈ 1.1248 · 0.7071 / 3 ≈ 0.2651.
            double alpha = (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) * sinDelta / 3.0;
            path.rLineTo(0.0F, 0.0F);
            // The control points sit on the tangents: the first is pushed forward from the slice
            // start, and the second is pulled back from the slice end.
            path.cubicTo((float) (derivX * alpha + prevX), (float) (derivY * alpha + prevY),
                    (float) (pointX - alpha * nextDerivX), (float) (pointY - alpha * nextDerivY), (float) pointX,
                    (float) pointY);
            segment++;
            // Carrying the end point and its tangent forward makes each slice start where the last
            // ended, in the same direction, so the joints are smooth.
            angle = nextAngle;
            derivY = nextDerivY;
            derivX = nextDerivX;
            prevX = pointX;
            prevY = pointY;
        }
    }

    /**
     * Replays the nodes onto path in order. Across nodes, current holds the current point (slots
     * 0–1), the last control point (2–3) and the subpath start (4–5). All start at 0, so a leading
     * relative move is measured from the origin. previousCmd starts as 'm', so a smooth command at
     * the very start has nothing to reflect.
     */
    public static void toPath(PathDataNode[] pathDataNodeArr, Path path) {
        float[] current = new float[6];
        char previousCmd = 'm';
        for (int i = 0; i < pathDataNodeArr.length; i++) {
            PathDataNode pathDataNode = pathDataNodeArr[i];
            char cmd = pathDataNode.type;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlX = current[2];
            float ctrlY = current[3];
            float segmentStartX = current[4];
            float segmentStartY = current[5];
            int increment;
            // increment is the size of one parameter group for the command. Letters not listed (L,
            // M, T, their lowercase forms and unknown letters) take pairs.
            switch (cmd) {
                case 'A':
                case 'a':
                    increment = 7;
                    break;
                case 'C':
                case 'c':
                    increment = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    increment = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    increment = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closing returns to the subpath start. The explicit moveTo makes that the
                    // current point for whatever follows, and both the current point and the
                    // control point are reset to it.
                    path.close();
                    path.moveTo(segmentStartX, segmentStartY);
                    currentX = segmentStartX;
                    ctrlX = currentX;
                    currentY = segmentStartY;
                    ctrlY = currentY;
                    // falls through
                default:
                    increment = 2;
                    break;
            }
            float[] params = pathDataNode.params;
            // Steps one group at a time. For commands that read params, params.length must be a
            // multiple of increment, or the last group reads past the array.
            for (int k = 0; k < params.length; k += increment) {
                if (cmd == 'A') {
                    // Parameter order for an arc group: rx, ry, rotation, large-arc flag, sweep
                    // flag, end x, end y. Any non-zero flag counts as true.
                    addArcAsCubics(path, currentX, currentY, params[k + 5], params[k + 6], params[k + 0],
                            params[k + 1], params[k + 2], params[k + 3] != 0.0F, params[k + 4] != 0.0F);
                    currentX = params[k + 5];
                    currentY = params[k + 6];
                    ctrlY = currentY;
                    ctrlX = currentX;
                } else if (cmd == 'C') {
                    path.cubicTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3], params[k + 4],
                            params[k + 5]);
                    currentX = params[k + 4];
                    currentY = params[k + 5];
                    // Keeping the second control point lets a following S or s reflect it.
                    ctrlX = params[k + 2];
                    ctrlY = params[k + 3];
                } else if (cmd == 'H') {
                    path.lineTo(params[k + 0], currentY);
                    currentX = params[k + 0];
                } else if (cmd == 'Q') {
                    path.quadTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3]);
                    ctrlX = params[k + 0];
                    ctrlY = params[k + 1];
                    currentX = params[k + 2];
                    currentY = params[k + 3];
                } else if (cmd == 'V') {
                    path.lineTo(currentX, params[k + 0]);
                    currentY = params[k + 0];
                } else if (cmd == 'a') {
                    addArcAsCubics(path, currentX, currentY, params[k + 5] + currentX, params[k + 6] + currentY,
                            params[k + 0], params[k + 1], params[k + 2], params[k + 3] != 0.0F,
                            params[k + 4] != 0.0F);
                    currentX += params[k + 5];
                    currentY += params[k + 6];
                    ctrlY = currentY;
                    ctrlX = currentX;
                } else if (cmd == 'c') {
                    path.rCubicTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3], params[k + 4],
                            params[k + 5]);
                    // The control point is stored in absolute terms. It is computed before
                    // currentX and currentY move, so it is offset from the segment's start.
                    ctrlX = params[k + 2] + currentX;
                    ctrlY = params[k + 3] + currentY;
                    currentX += params[k + 4];
                    currentY += params[k + 5];
                } else if (cmd == 'h') {
                    path.rLineTo(params[k + 0], 0.0F);
                    currentX += params[k + 0];
                } else if (cmd == 'q') {
                    path.rQuadTo(params[k + 0], params[k + 1], params[k + 2], params[k + 3]);
                    // As with c, the absolute control point is taken from the segment's start
                    // before the current point advances.
                    ctrlX = params[k + 0] + currentX;
                    ctrlY = params[k + 1] + currentY;
                    currentX += params[k + 2];
                    currentY += params[k + 3];
                } else if (cmd == 'v') {
                    path.rLineTo(0.0F, params[k + 0]);
                    currentY += params[k + 0];
                } else if (cmd == 'L') {
                    path.lineTo(params[k + 0], params[k + 1]);
                    currentX = params[k + 0];
                    currentY = params[k + 1];
                } else if (cmd == 'M') {
                    currentX = params[k + 0];
                    currentY = params[k + 1];
                    // Per SVG, only the first pair of an M node moves the pen and starts a new
                    // subpath; later pairs in the same node draw lines. Example: M0,0 10,10 gives
                    // moveTo(0,0) then lineTo(10,10).
                    if (k > 0) {
                        path.lineTo(currentX, currentY);
                    } else {
                        path.moveTo(currentX, currentY);
                        segmentStartX = currentX;
                        segmentStartY = currentY;
                    }
                } else if (cmd == 'S') {
                    // reflect the previous control point when following another cubic
                    if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                        // The reflected point is placed in currentX and currentY and serves as the
                        // first control point. Without a preceding cubic, the current point itself
                        // is used. Example: current (10,10) with control (4,6) gives (16,14).
                        currentY = currentY * 2.0F - ctrlY;
                        currentX = currentX * 2.0F - ctrlX;
                    }
                    path.cubicTo(currentX, currentY, params[k + 0], params[k + 1], params[k + 2], params[k + 3]);
                    ctrlX = params[k + 0];
                    ctrlY = params[k + 1];
                    currentX = params[k + 2];
                    currentY = params[k + 3];
                } else if (cmd == 'T') {
                    // reflect the previous control point when following another quadratic
                    if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
                        currentX = currentX * 2.0F - ctrlX;
                        currentY = currentY * 2.0F - ctrlY;
                    }
                    path.quadTo(currentX, currentY, params[k + 0], params[k + 1]);
                    // The control point just used becomes the stored one, so a chain of T commands
                    // keeps reflecting.
                    ctrlY = currentY;
                    ctrlX = currentX;
                    currentX = params[k + 0];
                    currentY = params[k + 1];
                } else if (cmd == 'l') {
                    path.rLineTo(params[k + 0], params[k + 1]);
                    currentX += params[k + 0];
                    currentY += params[k + 1];
                } else if (cmd == 'm') {
                    float dx = params[k + 0];
                    currentX += dx;
                    float dy = params[k + 1];
                    currentY += dy;
                    if (k > 0) {
                        path.rLineTo(dx, dy);
                    } else {
                        path.rMoveTo(dx, dy);
                        segmentStartY = currentY;
                        segmentStartX = currentX;
                    }
                } else if (cmd == 's') {
                    float reflectedX;
                    float reflectedY;
                    // rCubicTo takes offsets, so the reflection is expressed relative to the
                    // current point as current minus control. It is zero when no cubic precedes.
                    if (previousCmd != 'c' && previousCmd != 's' && previousCmd != 'C' && previousCmd != 'S') {
                        reflectedY = 0.0F;
                        reflectedX = 0.0F;
                    } else {
                        reflectedY = currentY - ctrlY;
                        reflectedX = currentX - ctrlX;
                    }
                    path.rCubicTo(reflectedX, reflectedY, params[k + 0], params[k + 1], params[k + 2],
                            params[k + 3]);
                    ctrlX = params[k + 0] + currentX;
                    ctrlY = params[k + 1] + currentY;
                    currentX += params[k + 2];
                    currentY += params[k + 3];
                } else if (cmd == 't') {
                    float reflectedX;
                    float reflectedY;
                    if (previousCmd != 'q' && previousCmd != 't' && previousCmd != 'Q' && previousCmd != 'T') {
                        reflectedY = 0.0F;
                        reflectedX = 0.0F;
                    } else {
                        reflectedX = currentX - ctrlX;
                        reflectedY = currentY - ctrlY;
                    }
                    path.rQuadTo(reflectedX, reflectedY, params[k + 0], params[k + 1]);
                    // Stored as an absolute point so that a following smooth quadratic can reflect
                    // it again.
                    ctrlX = reflectedX + currentX;
                    ctrlY = reflectedY + currentY;
                    currentX += params[k + 0];
                    currentY += params[k + 1];
                }
                // Set after every group, so a second group in the same S, s, T or t node reflects
                // the group before it.
                previousCmd = cmd;
            }
            // Written back so the next node continues from this node's end point, control point
            // and subpath start.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlX;
            current[3] = ctrlY;
            current[4] = segmentStartX;
            current[5] = segmentStartY;
            // Also covers nodes whose params are empty, such as Z. After a close, previousCmd is
            // Z, so a following smooth command does not reflect.
            previousCmd = pathDataNodeArr[i].type;
        }
    }

    /** Parses SVG path data ("M10,10 l20-5 z") into one node per command letter. */
    public static PathDataNode[] createNodesFromPathData(String pathData) {
        java.util.ArrayList<PathDataNode> nodes = new java.util.ArrayList<>();
        // A null string gives an empty array. So does an empty string, because neither loop runs.
        if (pathData == null) {
            return new PathDataNode[0];
        }
        int start = 0;
        int length = pathData.length();
        // Characters before the first command letter are dropped.
        while (start < length && !isCommand(pathData.charAt(start))) {
            start++;
        }
        while (start < length) {
            int end = start + 1;
            // A node's numbers run up to the next command letter. Because e and E are not
            // commands, exponents stay inside the chunk, so L1.5e-1,2 yields L with [0.15, 2].
            while (end < length && !isCommand(pathData.charAt(end))) {
                end++;
            }
            char type = pathData.charAt(start);
            nodes.add(new PathDataNode(type, parseFloats(pathData.substring(start + 1, end))));
            start = end;
        }
        return nodes.toArray(new PathDataNode[0]);
    }

    /** Builds the Path that the path data describes. */
    public static Path createPathFromPathData(String pathData) {
        Path path = new Path();
        // A null string, or one without command letters, yields an empty Path.
        toPath(createNodesFromPathData(pathData), path);
        return path;
    }

    /**
     * Only ASCII letters count; digits, signs, dots and separators are left to parseFloats.
     */
    private static boolean isCommand(char c) {
        // 'e' and 'E' belong to exponents, not commands.
        return ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) && c != 'e' && c != 'E';
    }

    /**
     * Reads numbers as an optional sign, then digits with at most one dot before any exponent,
     * then an optional e or E with its own sign. A sign or a second dot ends the current number
     * and starts the next, so 20-5 gives [20, -5] and 0.5.5 gives [0.5, 0.5]. Spaces, commas, tabs
     * and line breaks only separate numbers.
     */
    private static float[] parseFloats(String text) {
        java.util.ArrayList<Float> values = new java.util.ArrayList<>();
        int i = 0;
        int length = text.length();
        while (i < length) {
            char c = text.charAt(i);
            if (c == ' ' || c == ',' || c == '\t' || c == '\n' || c == '\r') {
                i++;
                continue;
            }
            int end = i;
            boolean dot = false;
            boolean exponent = false;
            if (text.charAt(end) == '-' || text.charAt(end) == '+') {
                end++;
            }
            while (end < length) {
                char d = text.charAt(end);
                if (d >= '0' && d <= '9') {
                    end++;
                } else if (d == '.' && !dot && !exponent) {
                    dot = true;
                    end++;
                } else if ((d == 'e' || d == 'E') && !exponent) {
                    exponent = true;
                    end++;
                    // A sign right after the exponent letter belongs to the exponent, so 1e-3
                    // stays one number instead of splitting at the minus.
                    if (end < length && (text.charAt(end) == '-' || text.charAt(end) == '+')) {
                        end++;
                    }
                } else {
                    break;
                }
            }
            // Nothing numeric began here (for example a stray '#'), so that character is skipped.
            if (end == i) {
                i++;
                continue;
            }
            values.add(Float.parseFloat(text.substring(i, end)));
            i = end;
        }
        float[] result = new float[values.size()];
        for (int k = 0; k < result.length; k++) {
            result[k] = values.get(k);
        }
        return result;
    }
}
