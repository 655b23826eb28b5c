/*
 * Holds one drawn stroke's style (color, size, eraser flag, gradient width) together with its
 * Android Path, and converts it to and from JSON. serialize writes the style values and, when the
 * path has content, its path data as a string. deSerializeInternal reads the same keys back and
 * rebuilds the path by parsing that string as SVG-style path data. Parsing runs in two passes:
 * first the string is split into commands, each a letter with its numbers, then each command is
 * replayed onto linePath. The current point, last control point and subpath start are carried from
 * one command to the next. Decoding writes into this object's fields and returns null.
 */
package editor.flip;

import android.graphics.Path;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public final class Stroke implements Serializable {
    /**
     * JSON keys shared by serialize and deSerializeInternal; renaming one stops older data from
     * being read back under the new name.
     */
    public static final String SINGLE_ERASER = "single_eraser";
    public static final String SINGLE_PATH = "single_data_path";
    /**
     * Name reported by getSerializationName, separate from the field keys below.
     */
    public static final String SINGLE_PATH_DATA = "SinglePathData";
    public static final String SINGLE_COLOR = "single_color";
    public static final String SINGLE_SIZE = "single_size";
    public static final String SINGLE_GRADIENT_WIDTH = "single_gradientWidth";

    private float gradientWidth;
    private float size;
    private int color;
    private int id;
    /**
     * Both paths start with the same label, SINGLE_PATH; only linePath is written by serialize and
     * filled by deSerializeInternal.
     */
    public SerializablePath linePath = new SerializablePath(SINGLE_PATH);
    public SerializablePath lineImagePath = new SerializablePath(SINGLE_PATH);
    private int drawMode;

    private float viewScale; // 当前画笔的缩放比例
    private boolean isEraser = false;

    public String getSerializationName() {
        return SINGLE_PATH_DATA;
    }

    /**
     * Always reports false; no field tracks whether a decode is in progress.
     */
    public boolean isDeSerializing() {
        return false;
    }

    /**
     * Fills this stroke from the JSON and returns what deSerializeInternal returns, which is null,
     * so callers must read the decoded values from this object rather than from the return value.
     */
    public Object deSerialize(JSONObject json) {
        return deSerializeInternal(json);
    }

    /**
     * Writes one JSON object with color, size, eraser flag and gradient width. id, drawMode,
     * viewScale and lineImagePath are not written, and deSerializeInternal leaves them untouched.
     */
    public void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name(SINGLE_COLOR) // 画笔颜色预设
                .value(color);
        jsonWriter.name(SINGLE_SIZE) // 画笔粗细
                .value(size);
        jsonWriter.name(SINGLE_ERASER) // 是否是橡皮擦
                .value(isEraser);
        jsonWriter.name(SINGLE_GRADIENT_WIDTH) // 渐变线宽
                .value(gradientWidth);
        // An empty path writes no path key, so the object then holds only the four style values.
        if (!linePath.isEmpty()) {
            // The key is the path's own label and the value is the text of its pathData;
            // deSerializeInternal parses that text as SVG-style path commands.
            jsonWriter.name(linePath.label);
            jsonWriter.value(linePath.pathData.toString());
        }
        jsonWriter.endObject();
    }

    public float getGradientWidth() {
        return gradientWidth;
    }

    public void setGradientWidth(float gradientWidth) {
        this.gradientWidth = gradientWidth;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int drawId) {
        this.id = drawId;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    /**
     * Returns the same object held in linePath, typed as Path, so drawing through it changes this
     * stroke.
     */
    public Path getLinePath() {
        return linePath;
    }

    public void setLinePath(SerializablePath linePath) {
        this.linePath = linePath;
    }

    public SerializablePath getLineImagePath() {
        return lineImagePath;
    }

    public void setLineImagePath(SerializablePath lineImagePath) {
        this.lineImagePath = lineImagePath;
    }

    public float getViewScale() {
        return viewScale;
    }

    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }

    public boolean isEraser() {
        return isEraser;
    }

    public void setEraser(boolean eraser) {
        isEraser = eraser;
    }

    @Override
    public String toString() {
        // Shows only the path, color and size; the other fields are left out.
        return "SinglePathData{" +
                "linePath=" + linePath +
                ", color=" + color +
                ", size=" + size +
                '}';
    }

    /**
     * Assigns the style fields from the JSON, then, if a path string is present, parses it and
     * appends its drawing to linePath as it stands. Null input leaves the object unchanged.
     * Missing style keys read as fastjson's primitive defaults, 0 or false.
     */
    public Void deSerializeInternal(JSONObject jsonObject) {
        if (jsonObject != null) {
            color = jsonObject.getIntValue(SINGLE_COLOR);
            size = jsonObject.getFloatValue(SINGLE_SIZE);
            isEraser = jsonObject.getBooleanValue(SINGLE_ERASER);
            gradientWidth = jsonObject.getFloatValue(SINGLE_GRADIENT_WIDTH);
            // Presence is tested under SINGLE_PATH while the value is read under linePath's label;
            // the two are equal while the label is the one set at construction.
            if (jsonObject.containsKey(SINGLE_PATH)) {
                String pathData = jsonObject.getString(linePath.label);
                // Null or empty text adds nothing to linePath.
                if (pathData != null && pathData.length() > 0) {
                    ArrayList<PathCommand> pathCommands = new ArrayList<PathCommand>();

                    // start marks the first character of the current command and end scans ahead
                    // for the next command letter; the first character is taken as a command
                    // letter, so the scan begins at index 1.
                    int start = 0, end = 1;

                    // For "M10 20L30-5z" this loop yields "M10 20" and "L30-5"; the final z is
                    // handled after the loop because end reaches the string's length just after
                    // finding it.
                    while (end < pathData.length()) {
                        // the next command starts at a letter that is not an exponent marker
                        while (end < pathData.length()) {
                            char c = pathData.charAt(end);
                            // Each product is at most zero exactly when c lies in 'A'..'Z' or
                            // 'a'..'z'. e and E are excluded so that exponents such as 1e-3 stay
                            // inside a number.
                            if (((c - 'A') * (c - 'Z') <= 0 || (c - 'a') * (c - 'z') <= 0) && c != 'e' && c != 'E') {
                                break;
                            }
                            end++;
                        }
                        // trim drops spaces before the next letter, and a command made only of
                        // whitespace is skipped.
                        String cmd = pathData.substring(start, end).trim();
                        if (cmd.length() > 0) {
                            float[] params;
                            // Close commands take no numbers, so any text after z is not read.
                            if (cmd.charAt(0) == 'z' || cmd.charAt(0) == 'Z') {
                                params = new float[0];
                            } else {
                                try {
                                    // A command cannot hold more numbers than it has characters,
                                    // so this array is large enough; copyOfRange below trims it to
                                    // the count found.
                                    float[] values = new float[cmd.length()];
                                    int count = 0;
                                    // Index 0 is the command letter, so numbers start at 1.
                                    int st = 1;
                                    int ct = cmd.length();
                                    while (st < ct) {
                                        // a number ends at a space, a comma, a minus not following an
                                        // exponent, or a second dot
                                        boolean foundSeparator = false;
                                        boolean endWithNegOrDot = false;
                                        boolean secondDot = false;
                                        boolean isExponential = false;
                                        int p = st;
                                        for (; p < cmd.length(); p++) {
                                            // A minus right after e or E belongs to the exponent,
                                            // so the previous character's exponent state is kept
                                            // for one step.
                                            boolean isPrevExponential = isExponential;
                                            isExponential = false;
                                            char c = cmd.charAt(p);
                                            switch (c) {
                                                case ' ':
                                                case ',':
                                                    foundSeparator = true;
                                                    break;
                                                case '-':
                                                    // A minus at the number's first position is its
                                                    // sign; elsewhere it starts the next number, so
                                                    // "30-5" gives 30 and then -5.
                                                    if (p != st && !isPrevExponential) {
                                                        foundSeparator = true;
                                                        endWithNegOrDot = true;
                                                    }
                                                    break;
                                                case '.':
                                                    // The first dot only sets this flag; a further dot
                                                    // ends the number, so "0.5.5" gives 0.5 and .5.
                                                    if (!secondDot) {
                                                        secondDot = true;
                                                    } else {
                                                        foundSeparator = true;
                                                        endWithNegOrDot = true;
                                                    }
                                                    break;
                                                case 'e':
                                                case 'E':
                                                    isExponential = true;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (foundSeparator) {
                                                break;
                                            }
                                        }

                                        // Back-to-back separators such as ", " give an empty span,
                                        // which is skipped instead of parsed.
                                        if (st < p) {
                                            values[count++] = Float.parseFloat(cmd.substring(st, p));
                                        }
                                        // When the number ended at a minus or a dot, that
                                        // character opens the next number, so scanning resumes on
                                        // it; a space or comma is stepped over.
                                        st = endWithNegOrDot ? p : p + 1;
                                    }
                                    params = Arrays.copyOfRange(values, 0, count);

                                } catch (NumberFormatException e) {
                                    // A malformed number is rethrown unchecked with the command
                                    // text. The style fields above are already assigned, but
                                    // linePath is still untouched because drawing starts only
                                    // after all commands are split.
                                    throw new RuntimeException("error in parsing \"" + cmd + "\"", e);
                                }
                            }
                            char type = cmd.charAt(0);
                            PathCommand command = new PathCommand(type, params);
                            pathCommands.add(command);
                        }
                        // The letter at end begins the next command; end moves one past it so the
                        // inner scan does not stop on that same letter.
                        start = end++;

                    }
                    // A one-letter command at the very end, such as a closing z, is never cut by
                    // the loop above because end already equals the length; it is added here with
                    // no numbers.
                    if (end - start == 1 && start < pathData.length()) {
                        char type = pathData.charAt(start);
                        float[] params = new float[0];
                        PathCommand command = new PathCommand(type, params);
                        pathCommands.add(command);
                    }

                    PathCommand[] commandsArray = pathCommands.toArray(new PathCommand[pathCommands.size()]);
                    int len = commandsArray.length;
                    // current carries the current point, the last control point and the subpath
                    // start, in that order, between commands; the locals are reloaded from it for
                    // each command.
                    float[] current = new float[6];
                    float cpx = 0.0f, cpy = 0.0f, ctx = 0.0f, cty = 0.0f, mx = 0.0f, my = 0.0f;
                    // Holds the previous command letter, which S, s, T and t use to decide whether
                    // to reflect the last control point. It starts as m, so a smooth curve at the
                    // start gets no reflection.
                    char command = 'm';
                    int length = 6;

                    for (int ii = 0; ii < len; ii++) {
                        PathCommand command2 = commandsArray[ii];
                        char type = command2.command;
                        cpx = current[0];
                        cpy = current[1];
                        ctx = current[2];
                        cty = current[3];
                        mx = current[4];
                        my = current[5];
                        // length is how many numbers one repetition of the command consumes; extra
                        // numbers repeat it, so L with four numbers draws two lines.
                        switch (type) {
                            case 'A':
                            case 'a':
                                length = 7;
                                break;
                            case 'C':
                            case 'c':
                                length = 6;
                                break;
                            case 'H':
                            case 'h':
                            case 'V':
                            case 'v':
                                length = 1;
                                break;
                            case 'L':
                            case 'M':
                            case 'T':
                            case 'l':
                            case 'm':
                            case 't':
                                length = 2;
                                break;
                            case 'Q':
                            case 'S':
                            case 'q':
                            case 's':
                                length = 4;
                                break;
                            case 'Z':
                            case 'z':
                                // After closing, the current and control points return to the
                                // subpath start, and moveTo places the path there so following
                                // relative commands measure from it.
                                linePath.close();
                                linePath.moveTo(mx, my);
                                cpx = mx;
                                cpy = my;
                                ctx = mx;
                                cty = my;
                                // fall through
                            default:
                                // Unknown letters also get 2 and match nothing in the drawing
                                // switch below, so they draw nothing. Z has no numbers, so its
                                // inner loop never runs.
                                length = 2;
                                break;
                        }

                        for (int i = 0; i < command2.params.length; i += length) {

                            switch (type) {
                                case 'A':
                                    // In SVG order the seven arc numbers are rx, ry, rotation,
                                    // large-arc flag, sweep flag, end x and end y. addArc gets the
                                    // current point, then the end point, the radii and rotation,
                                    // and the two flags made boolean by comparing with zero.
                                    SerializablePath.addArc(linePath, cpx, cpy, command2.params[i + 5], command2.params[i + 6], command2.params[i + 0], command2.params[i + 1],
                                            command2.params[i + 2], command2.params[i + 3] != 0.0f, (command2.params[i + 4] != 0.0f));
                                    cpx = command2.params[i + 5];
                                    cpy = command2.params[i + 6];
                                    // After an arc the control point equals the new current point,
                                    // so a following smooth curve gets no reflection offset.
                                    cty = cpy;
                                    ctx = cpx;
                                    break;

                                case 'C':
                                    linePath.cubicTo(
                                            command2.params[i + 0],
                                            command2.params[i + 1],
                                            command2.params[i + 2],
                                            command2.params[i + 3],
                                            command2.params[i + 4],
                                            command2.params[i + 5]);
                                    cpx = command2.params[i + 4];
                                    cpy = command2.params[i + 5];
                                    // The second control point is kept for a following S or s to
                                    // reflect.
                                    ctx = command2.params[i + 2];
                                    cty = command2.params[i + 3];
                                    break;

                                case 'H':
                                    linePath.lineTo(command2.params[i + 0], cpy);
                                    cpx = command2.params[i + 0];
                                    break;

                                case 'L':
                                    linePath.lineTo(command2.params[i + 0], command2.params[i + 1]);
                                    cpx = command2.params[i + 0];
                                    cpy = command2.params[i + 1];
                                    break;

                                case 'M':
                                    cpx = command2.params[i + 0];
                                    cpy = command2.params[i + 1];
                                    // Only the first pair of an M moves and starts a subpath;
                                    // further pairs are drawn as lines.
                                    if (i > 0) {
                                        linePath.lineTo(cpx, cpy);
                                    } else {
                                        linePath.moveTo(cpx, cpy);
                                        mx = cpx;
                                        my = cpy;
                                    }
                                    break;

                                case 'Q':
                                    linePath.quadTo(
                                            command2.params[i + 0],
                                            command2.params[i + 1],
                                            command2.params[i + 2],
                                            command2.params[i + 3]);
                                    ctx = command2.params[i + 0];
                                    cty = command2.params[i + 1];
                                    cpx = command2.params[i + 2];
                                    cpy = command2.params[i + 3];
                                    break;

                                case 'S':
                                    // After a cubic, the first control point is the last control
                                    // point mirrored through the current point: current (10,10)
                                    // with control (6,8) gives (14,12). Otherwise it stays at the
                                    // current point.
                                    if (command == 'c' || command == 's' || command == 'C' || command == 'S') {
                                        cpx = 2.0f * cpx - ctx;
                                        cpy = 2.0f * cpy - cty;
                                    }
                                    linePath.cubicTo(
                                            cpx,
                                            cpy,
                                            command2.params[i + 0],
                                            command2.params[i + 1],
                                            command2.params[i + 2],
                                            command2.params[i + 3]);
                                    ctx = command2.params[i + 0];
                                    cty = command2.params[i + 1];
                                    cpx = command2.params[i + 2];
                                    cpy = command2.params[i + 3];
                                    break;

                                case 'T':
                                    // Same mirroring as for S, but only after a quadratic command.
                                    if (command == 'q' || command == 't' || command == 'Q' || command == 'T') {
                                        cpx = 2.0f * cpx - ctx;
                                        cpy = 2.0f * cpy - cty;
                                    }
                                    linePath.quadTo(cpx, cpy, command2.params[i + 0], command2.params[i + 1]);
                                    // The control point actually used, reflected or not, is stored
                                    // so a chain of T commands keeps reflecting.
                                    ctx = cpx;
                                    cty = cpy;
                                    cpx = command2.params[i + 0];
                                    cpy = command2.params[i + 1];
                                    break;

                                case 'V':
                                    linePath.lineTo(cpx, command2.params[i + 0]);
                                    cpy = command2.params[i + 0];
                                    break;

                                case 'a':
                                    // Relative arc: the end point is offset by the current point
                                    // before calling addArc.
                                    SerializablePath.addArc(linePath, cpx, cpy, command2.params[i + 5] + cpx, command2.params[i + 6] + cpy, command2.params[i + 0],
                                            command2.params[i + 1], command2.params[i + 2], command2.params[i + 3] != 0.0f,
                                            command2.params[i + 4] != 0.0f);
                                    cpx += command2.params[i + 5];
                                    cpy += command2.params[i + 6];
                                    cty = cpy;
                                    ctx = cpx;
                                    break;

                                case 'c':
                                    linePath.rCubicTo(
                                            command2.params[i + 0],
                                            command2.params[i + 1],
                                            command2.params[i + 2],
                                            command2.params[i + 3],
                                            command2.params[i + 4],
                                            command2.params[i + 5]);
                                    // rCubicTo takes offsets, but the control and current points
                                    // are tracked as absolute positions so reflections and
                                    // absolute commands can use them later.
                                    ctx = command2.params[i + 2] + cpx;
                                    cty = command2.params[i + 3] + cpy;
                                    cpx += command2.params[i + 4];
                                    cpy += command2.params[i + 5];
                                    break;

                                case 'h':
                                    linePath.rLineTo(command2.params[i + 0], 0.0f);
                                    cpx += command2.params[i + 0];
                                    break;

                                case 'l':
                                    linePath.rLineTo(command2.params[i + 0], command2.params[i + 1]);
                                    cpx += command2.params[i + 0];
                                    cpy += command2.params[i + 1];
                                    break;

                                case 'm':
                                    cpx += command2.params[i + 0];
                                    cpy += command2.params[i + 1];
                                    // As with M, only the first pair moves; later pairs are
                                    // relative lines, and the subpath start is recorded in
                                    // absolute terms.
                                    if (i > 0) {
                                        linePath.rLineTo(command2.params[i + 0], command2.params[i + 1]);
                                    } else {
                                        linePath.rMoveTo(command2.params[i + 0], command2.params[i + 1]);
                                        mx = cpx;
                                        my = cpy;
                                    }
                                    break;

                                case 'q':
                                    linePath.rQuadTo(command2.params[i + 0], command2.params[i + 1], command2.params[i + 2], command2.params[i + 3]);
                                    ctx = command2.params[i + 0] + cpx;
                                    cty = command2.params[i + 1] + cpy;
                                    cpx += command2.params[i + 2];
                                    cpy += command2.params[i + 3];
                                    break;

                                case 's': {
                                    float reflectX;
                                    float reflectY;
                                    if (command == 'c' || command == 's' || command == 'C' || command == 'S') {
                                        // In the relative form the reflected control point is
                                        // passed as an offset from the current point, cpx - ctx,
                                        // and is zero when no cubic came before.
                                        reflectX = cpx - ctx;
                                        reflectY = cpy - cty;
                                    }
                                    else {
                                        reflectX = 0.0f;
                                        reflectY = 0.0f;
                                    }
                                    linePath.rCubicTo(reflectX, reflectY, command2.params[i + 0], command2.params[i + 1], command2.params[i + 2], command2.params[i + 3]);
                                    ctx = cpx + command2.params[i + 0];
                                    cty = cpy + command2.params[i + 1];
                                    cpx += command2.params[i + 2];
                                    cpy += command2.params[i + 3];
                                    break;
                                }

                                case 't': {
                                    float reflectX;
                                    float reflectY;
                                    if (command == 'q' || command == 't' || command == 'Q' || command == 'T') {
                                        reflectX = cpx - ctx;
                                        reflectY = cpy - cty;
                                    } else {
                                        reflectX = 0.0f;
                                        reflectY = 0.0f;
                                    }
                                    linePath.rQuadTo(reflectX, reflectY, command2.params[i + 0], command2.params[i + 1]);
                                    // The reflected control point is stored in absolute terms so
                                    // the next t can reflect it again.
                                    ctx = reflectX + cpx;
                                    cty = reflectY + cpy;
                                    cpx += command2.params[i + 0];
                                    cpy += command2.params[i + 1];
                                    break;
                                }

                                case 'v':
                                    linePath.rLineTo(0.0f, command2.params[i + 0]);
                                    cpy += command2.params[i + 0];
                                    break;
                            }

                            // Later repetitions within the same command see its own type as the
                            // previous command, so a repeated S or T reflects against the segment
                            // just drawn.
                            command = type;

                        }
                        // Write the point state back so the next command starts from it.
                        current[0] = cpx;
                        current[1] = cpy;
                        current[2] = ctx;
                        current[3] = cty;
                        current[4] = mx;
                        current[5] = my;
                        // Set here as well so a command with no numbers, such as z, still counts
                        // as the previous command.
                        command = commandsArray[ii].command;
                    }
                }
            }
        }
        return null;
    }
}
