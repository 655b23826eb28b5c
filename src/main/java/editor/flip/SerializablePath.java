/*
 * A Path subclass that draws as usual and also appends each move, line, quadratic, cubic and close
 * call to pathData as text. Uppercase letters mark absolute commands and lowercase letters
 * relative ones, with comma-separated values and no separator between commands, for example
 * "M1.0,2.0L3.0,4.0". reset clears both the path and the text. addArc turns an elliptical arc into
 * cubic segments drawn through the recording cubicTo.
 */
package editor.flip;

import android.graphics.Path;
import android.util.Log;

public final class SerializablePath extends Path {

	public String label;
	public final StringBuilder pathData = new StringBuilder();

	public SerializablePath(String label) {
		this.label = label;
	}

	// Approximates an elliptical arc with cubic segments, recording each segment.
	public static void addArc(SerializablePath path, float x1, float y1, float x2, float y2, float radiusX, float radiusY, float rotation, boolean largeArc, boolean sweepFlag) {
		double rad = Math.toRadians(rotation);
		double cosPhi = Math.cos(rad);
		double sinPhi = Math.sin(rad);
		double prevX = x1;
		double prevY = y1;
		double rx = radiusX;
		// Both endpoints are moved into a frame where the ellipse is a unit circle: they are
		// rotated by minus rotation and divided by the radii.
		double x1p = (prevY * sinPhi + prevX * cosPhi) / rx;
		double ry = radiusY;
		double y1p = (prevY * cosPhi + -x1 * sinPhi) / ry;
		double endY = y2;
		double x2p = (endY * sinPhi + x2 * cosPhi) / rx;
		double y2p = (endY * cosPhi + -x2 * sinPhi) / ry;
		double dx = x1p - x2p;
		double dy = y1p - y2p;
		double x3p = (x1p + x2p) / 2.0d;
		double y3p = (y1p + y2p) / 2.0d;
		double distSq = dy * dy + dx * dx;
		// Identical endpoints give no arc, so nothing is drawn or recorded.
		if (distSq == 0.0d) {
			Log.w("SerializablePath", " Points are coincident");
			return;
		}
		// With a unit radius, the center lies off the chord midpoint by the perpendicular chord
		// vector times sqrt(1/d² - 1/4). A negative value means the chord is longer than the
		// diameter 2.
		double disc = 1.0d / distSq - 0.25d;
		if (disc < 0.0d) {
			Log.w("SerializablePath", "Points are too far apart " + distSq);
			// The radii grow by just over half the unit-space chord, and the call retries so the
			// chord fits. For example, distSq 9 gives a factor of about 1.5.
			float adjust = (float) (Math.sqrt(distSq) / 1.99999d);
			addArc(path, x1, y1, x2, y2, radiusX * adjust, radiusY * adjust, rotation, largeArc, sweepFlag);
			return;
		}
		double root = Math.sqrt(disc);
		double p = dx * root;
		double q = root * dy;
		double cx;
		double cy;
		// Equal flags take the center on one side of the chord and differing flags the other.
		if (largeArc == sweepFlag) {
			cx = x3p - q;
			cy = y3p + p;
		} else {
			cx = x3p + q;
			cy = y3p - p;
		}
		double a1 = Math.atan2(y1p - cy, x1p - cx);
		double ta = Math.atan2(y2p - cy, x2p - cx) - a1;
		// Adds or removes a full turn so the sweep is positive exactly when sweepFlag is true.
		if (sweepFlag != (ta >= 0.0d)) {
			if (ta > 0.0d) ta -= Math.PI * 2;
			else ta += Math.PI * 2;
		}
		// Undoes the radius division, then rotates the center back by plus rotation.
		cx *= rx;
		cy *= ry;
		double tcx = cx * cosPhi - cy * sinPhi;
		double tcy = cy * cosPhi + cx * sinPhi;
		// There is one cubic per eighth turn or part of one, so a sweep of π gives 4 segments.
		int segments = (int) Math.ceil(Math.abs(ta * 4.0d / Math.PI));
		double cosA1 = Math.cos(a1);
		double sinA1 = Math.sin(a1);
		double negRxCos = -rx * cosPhi;
		double rySin = ry * sinPhi;
		// w0x and w0y are the ellipse's tangent at the start angle, used for the first control
		// point. Each pass then reuses the previous end tangent.
		double w0x = negRxCos * sinA1 - rySin * cosA1;
		double negRxSin = -rx * sinPhi;
		double ryCos = ry * cosPhi;
		double w0y = cosA1 * ryCos + sinA1 * negRxSin;
		double dt = ta / segments;
		double a3 = a1;
		for (int i = 0; i < segments; i++) {
			double nextAngle = a3 + dt;
			double ny = Math.sin(nextAngle);
			double nx = Math.cos(nextAngle);
			double x3p2 = rx * cosPhi * nx + tcx - rySin * ny;
			double y3p2 = ryCos * ny + (rx * sinPhi * nx + tcy);
			double dt2x = negRxCos * ny - rySin * nx;
			double dt2y = nx * ryCos + ny * negRxSin;
			double step = nextAngle - a3;
			double tan = Math.tan(step / 2.0d);
			// s is the control-arm length, applied along the tangents at both ends, for a cubic
			// spanning this step's angle.
			double s = (Math.sqrt(tan * 3.0d * tan + 4.0d) - 1.0d) * Math.sin(step) / 3.0d;
			// Adds a zero-length line, recorded as "l0.0,0.0" before every segment.
			path.rLineTo(0.0F, 0.0F);
			path.cubicTo(
					(float) (w0x * s + prevX),
					(float) (w0y * s + prevY),
					(float) (x3p2 - s * dt2x),
					(float) (y3p2 - s * dt2y),
					(float) x3p2,
					(float) y3p2
			);
			a3 = nextAngle;
			w0y = dt2y;
			w0x = dt2x;
			prevX = x3p2;
			prevY = y3p2;
		}
	}

	/**
	 * For example, rCubicTo(1,2,3,4,5,6) appends "c1.0,2.0,3.0,4.0,5.0,6.0".
	 */
	@Override
	public void rCubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		super.rCubicTo(x1, y1, x2, y2, x3, y3);
		this.pathData.append('c');
		this.pathData.append(x1);
		this.pathData.append(',');
		this.pathData.append(y1);
		this.pathData.append(',');
		this.pathData.append(x2);
		this.pathData.append(',');
		this.pathData.append(y2);
		this.pathData.append(',');
		this.pathData.append(x3);
		this.pathData.append(',');
		this.pathData.append(y3);
	}

	@Override
	public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		super.cubicTo(x1, y1, x2, y2, x3, y3);
		this.pathData.append('C');
		this.pathData.append(x1);
		this.pathData.append(',');
		this.pathData.append(y1);
		this.pathData.append(',');
		this.pathData.append(x2);
		this.pathData.append(',');
		this.pathData.append(y2);
		this.pathData.append(',');
		this.pathData.append(x3);
		this.pathData.append(',');
		this.pathData.append(y3);
	}

	/**
	 * Here dx and x2 are the relative x and y offsets.
	 */
	@Override
	public void rLineTo(float dx, float x2) {
		super.rLineTo(dx, x2);
		this.pathData.append('l');
		this.pathData.append(dx);
		this.pathData.append(',');
		this.pathData.append(x2);
	}

	@Override
	public void rMoveTo(float dx, float x2) {
		super.rMoveTo(dx, x2);
		this.pathData.append('m');
		this.pathData.append(dx);
		this.pathData.append(',');
		this.pathData.append(x2);
	}

	@Override
	public void lineTo(float x, float y) {
		super.lineTo(x, y);
		this.pathData.append('L');
		this.pathData.append(x);
		this.pathData.append(',');
		this.pathData.append(y);
	}

	@Override
	public void moveTo(float x, float y) {
		super.moveTo(x, y);
		this.pathData.append('M');
		this.pathData.append(x);
		this.pathData.append(',');
		this.pathData.append(y);
	}

	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		super.quadTo(x1, y1, x2, y2);
		this.pathData.append('Q');
		this.pathData.append(x1);
		this.pathData.append(',');
		this.pathData.append(y1);
		this.pathData.append(',');
		this.pathData.append(x2);
		this.pathData.append(',');
		this.pathData.append(y2);
	}

	@Override
	public void rQuadTo(float dx1, float dx2, float x, float y) {
		super.rQuadTo(dx1, dx2, x, y);
		this.pathData.append('q');
		this.pathData.append(dx1);
		this.pathData.append(',');
		this.pathData.append(dx2);
		this.pathData.append(',');
		this.pathData.append(x);
		this.pathData.append(',');
		this.pathData.append(y);
	}

	/**
	 * The delete is skipped when the text is already empty. Clearing it keeps the text in step
	 * with the emptied path.
	 */
	@Override
	public void reset() {
		super.reset();
		StringBuilder stringBuilder = this.pathData;
		int length = stringBuilder.length();
		if (length > 0) {
			stringBuilder.delete(0, length);
		}
	}

	/**
	 * Appends a lone 'Z' with no values.
	 */
	@Override
	public void close() {
		super.close();
		this.pathData.append('Z');
	}
}
