/*
 * Builds and applies the matrix for a crop step: a free rotation angle, percentage skews,
 * quarter-turn rotation and mirroring. cropBitmap first asks computeRotatedBounds for a box shrunk
 * to fit the rotated source, then computeMatrix rebuilds the shared matrix and copies it into
 * savedMatrix. When asked, scaleAndTranslate then shifts the matrix so the crop's top-left lands
 * at the origin. Both helpers reset the one matrix field, so only computeRotatedBounds' returned
 * rectangle survives into computeMatrix.
 */
package editor.flip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Objects;

import effect.EffectItem;
import checks.ParamChecks;

public final class CropTransformer extends EffectItem {
	public Rotation rotation;
	public Mirror mirror;
	public float angle;
	/**
	 * Overwritten by every computeMatrix call with the cover scale it derives.
	 */
	public float scale;
	public int skewX;
	public int skewY;

	public RectF imageBounds;

	/**
	 * Holds the crop rectangle passed to setBounds or resetWithBounds, measured against
	 * imageBounds.
	 */
	public RectF canvasBounds;

	public final Matrix matrix;
	public final Matrix savedMatrix;
	public RectF outputBounds;
	/**
	 * The constructor assigns this one shared instance to both bounds until setBounds or
	 * resetWithBounds put fresh copies in their place.
	 */
	public static final RectF unitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);

	public CropTransformer(int mask){
		super();
		Rotation rotation = Rotation.ZERO;
		Mirror mirror = Mirror.NONE;
		RectF unitRect = CropTransformer.unitRect;
		RectF view = unitRect;
		RectF crop = unitRect;
		Matrix matrix = new Matrix();
		Matrix savedMatrix = new Matrix();
		RectF outputBounds = new RectF();
		ParamChecks.checkParameterNotNull("rotation", rotation);
		ParamChecks.checkParameterNotNull("mirror", mirror);
		ParamChecks.checkParameterNotNull("view", view);
		ParamChecks.checkParameterNotNull("crop", crop);
		this.rotation = rotation;
		this.angle = 0;
		this.scale = 1.0f;
		this.skewX = 0;
		this.skewY = 0;
		this.mirror = mirror;
		this.imageBounds = crop;
		this.canvasBounds = view;
		this.matrix = matrix;
		this.savedMatrix = savedMatrix;
		this.outputBounds = outputBounds;
	}

	/**
	 * Returns null when source is null or when an OutOfMemoryError is thrown; that error is
	 * swallowed after asking for a garbage collection.
	 */
	public final Bitmap cropBitmap(final Bitmap source, final boolean fillBounds) {
		Bitmap outputBitmap = null;
		if (source != null) {
			try {
				int width = source.getWidth();
				int height = source.getHeight();
				RectF rotatedBounds = this.computeRotatedBounds(width, height);
				int rotatedWidth = (int)rotatedBounds.width();
				int rotatedHeight = (int)rotatedBounds.height();
				RectF sourceBounds = new RectF(0, 0, rotatedWidth, rotatedHeight);
				RectF destBounds = new RectF(0, 0, width, height);
				// The full source rectangle is passed as the image and the shrunk box as the
				// canvas, so the matrix scales the source onto the rotated box.
				this.computeMatrix(destBounds, sourceBounds);
				Matrix localMatrix = this.matrix;
				// With fillBounds the output takes the crop rectangle's scaled size. Without it
				// the output takes the shrunk rotated box's size.
				if (fillBounds) {
					ParamChecks.checkNotNull(localMatrix);
					rotatedBounds = this.scaleAndTranslate(localMatrix, rotatedBounds);
				}
				outputBitmap = Bitmap.createBitmap((int)rotatedBounds.width(), (int)rotatedBounds.height(), source.getConfig());
				Canvas canvas = new Canvas(outputBitmap);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				ParamChecks.checkNotNull(localMatrix);
				canvas.drawBitmap(source, localMatrix, paint);
			}
			catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return outputBitmap;
	}

	/**
	 * The first rotation serves only to measure canvasBounds' rotated bounding box. After that,
	 * skew, rotation, cover scale and mirroring are applied about imageRect's center, which is
	 * finally moved onto that box's center. The returned matrix is the shared field itself.
	 */
	public final Matrix computeMatrix(final RectF imageRect, final RectF canvasBounds) {
        ParamChecks.checkParameterNotNull("imageBounds", imageRect);
        ParamChecks.checkParameterNotNull("canvasBounds", canvasBounds);
        final Matrix localMatrix = this.matrix;
        localMatrix.reset();
        localMatrix.postRotate(this.angle, canvasBounds.centerX(), canvasBounds.centerY());
		RectF rotatedCanvas = new RectF();
        localMatrix.mapRect(rotatedCanvas, canvasBounds);
		int width = (int)imageRect.width();
		int height = (int)imageRect.height();
        final int skewX = this.skewX;
        final int skewY = this.skewY;
        ParamChecks.checkParameterNotNull("matrix", localMatrix);
        final float[] src = new float[8];
		src[0] = 0.0f;
        src[1] = 0.0f;
		src[2] = width;
        src[3] = 0.0f;
		src[4] = width;
        src[5] = height;
        src[6] = 0.0f;
        src[7] = height;
        float[] dst = null;
        // Skew offsets as percentages of the image size
        final int skewYOffset = skewY * height / 100;
        // Integer math truncates toward zero, so skewX 10 on width 200 gives 20 pixels and skewY
        // -5 on height 50 gives -2.
        final int skewXOffset = skewX * width / 100;
        // Each sign pairing chooses its own destination corners, in the same corner order as src.
        // With both offsets 0 this branch gives dst equal to src, so the mapping is the identity.
        if (skewYOffset >= 0 && skewXOffset >= 0) {
            final float[] dst2 = new float[8];
            dst2[0] = 0.0f;
            dst2[1] = 0.0f;
            dst2[2] = width + skewXOffset;
            dst2[3] = 0 - skewXOffset;
            dst2[4] = width + skewYOffset + skewXOffset;
            dst2[5] = skewXOffset + (height + skewYOffset);
            dst2[6] = -(float) skewYOffset;
			dst2[7] = height + skewYOffset;
            dst = dst2;
        }
        else if (skewYOffset >= 0 && skewXOffset < 0) {
            dst = new float[8];
            dst[0] = 0.0f;
            dst[1] = 0 + skewXOffset;
            dst[2] = width;
            dst[3] = 0.0f;
            dst[4] = width + skewYOffset;
            dst[5] = height + skewYOffset;
            dst[6] = -(float) skewYOffset;
			dst[7] = height + skewYOffset - skewXOffset;
        }
        else if (skewYOffset < 0 && skewXOffset >= 0) {
            dst = new float[] { skewYOffset, 0.0f, width - skewYOffset + skewXOffset, 0 - skewXOffset, width + skewXOffset, height + skewXOffset, 0.0f, height };
        }
        else if (skewYOffset < 0 && skewXOffset < 0) {
            dst = new float[] { skewYOffset, skewXOffset + 0, width - skewYOffset, 0.0f, width, height, 0.0f, height - skewXOffset };
        }
        if (dst != null) {
            // setPolyToPoly replaces the earlier rotation, which survives only through
            // rotatedCanvas.
            localMatrix.setPolyToPoly(src, 0, dst, 0, 4);
        }
        localMatrix.postRotate(this.angle, imageRect.centerX(), imageRect.centerY());
		float widthRatio = rotatedCanvas.width() / imageRect.width();
		float heightRatio = rotatedCanvas.height() / imageRect.height();
		// The larger ratio is kept so the image covers the rotated canvas in both directions;
		// ratios 0.8 and 1.2 give 1.2.
		if (widthRatio < heightRatio) {
            widthRatio = heightRatio;
        }
        this.scale = widthRatio;
        localMatrix.postScale(this.scale, this.scale, imageRect.centerX(), imageRect.centerY());
        float centerX = imageRect.centerX();
		float centerY = imageRect.centerY();
		// A quarter turn swaps the horizontal and vertical mirror axes
		Mirror mirror = this.mirror;
		if (mirror == Mirror.HORIZONTAL && (this.rotation.value() == 90 || this.rotation.value() == 270)) {
			mirror = Mirror.VERTICAL;
		}
		else if (mirror == Mirror.VERTICAL && (this.rotation.value() == 90 || this.rotation.value() == 270)) {
			mirror = Mirror.HORIZONTAL;
		}
        // mirror holds one value, so at most one of the three flip blocks runs. BOTH flips both
        // axes, which equals a half turn about the center.
        int flip;
        if (mirror == Mirror.HORIZONTAL) {
            flip = 1;
        }
        else {
            flip = 0;
        }
        if (flip != 0) {
            localMatrix.postScale(-1.0f, 1.0f, centerX, centerY);
        }
        if (mirror == Mirror.VERTICAL) {
            flip = 1;
        }
        else {
            flip = 0;
        }
        if (flip != 0) {
            localMatrix.postScale(1.0f, -1.0f, centerX, centerY);
        }
        if (mirror == Mirror.BOTH) {
            flip = 1;
        }
        else {
            flip = 0;
        }
        if (flip != 0) {
            localMatrix.postScale(1.0f, -1.0f, centerX, centerY);
            localMatrix.postScale(-1.0f, 1.0f, centerX, centerY);
        }
        // For an image centered at 50,25 and a rotated canvas centered at 25,12.5, this shifts by
        // -25,-12.5.
        localMatrix.postTranslate(rotatedCanvas.centerX() - imageRect.centerX(), rotatedCanvas.centerY() - imageRect.centerY());
        this.savedMatrix.set(localMatrix);
        return localMatrix;
    }

	/**
	 * Measures how much rotating a width by height box by angle grows its bounding box. It then
	 * returns the unrotated box shrunk about its center by the inverse of the larger growth. For
	 * 100x50 at 90 degrees the growths are 0.5 and 2, so the scale is 0.5 and the result is
	 * 25,12.5 to 75,37.5.
	 */
	public final RectF computeRotatedBounds(int width, int height) {
		Matrix matrix = this.matrix;
		matrix.reset();
		RectF bounds = new RectF(0.0f, 0.0f, width, height);
		matrix.setRotate(this.angle, bounds.centerX(), bounds.centerY());
		RectF rotatedBounds = new RectF();
		matrix.mapRect(rotatedBounds, bounds);
		matrix.reset();
		float scaleX = rotatedBounds.width() / bounds.width();
		float scaleY = rotatedBounds.height() / bounds.height();
		float scale = 1.0f / (scaleX < scaleY ? scaleY : scaleX);
		matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
		matrix.mapRect(rotatedBounds, bounds);
		return rotatedBounds;
	}

	/**
	 * Scales the crop rectangle by the larger ratio of rect to imageBounds, then shifts the
	 * caller's matrix in place by minus the scaled top-left. For rect 50x25 and image 100x50 the
	 * scale is 0.5, so a crop of 20,10 to 80,40 becomes 10,5 to 40,20 and the matrix moves by
	 * -10,-5.
	 */
	public final RectF scaleAndTranslate(Matrix matrix, RectF rect) {
		RectF scaledBounds = new RectF(this.canvasBounds);
		float scaleX = rect.width() / this.imageBounds.width();
		float scaleY = rect.height() / this.imageBounds.height();
		float scale = scaleX < scaleY ? scaleY : scaleX;
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);
		scaleMatrix.mapRect(scaledBounds, this.canvasBounds);
		matrix.postTranslate(-scaledBounds.left, -scaledBounds.top);
		return scaledBounds;
	}

    /**
     * The scale field is not consulted. Bounds equality is decided by ParamChecks.areEqual.
     */
    public final boolean isModified() {
        return !ParamChecks.areEqual(this.imageBounds, this.canvasBounds) || this.rotation != Rotation.ZERO || (this.angle != 0) || this.mirror != Mirror.NONE || this.skewX != 0 || this.skewY != 0;
    }

	/**
	 * Both rectangles are copied, so later edits to the caller's objects do not reach this state.
	 * The image comes first here but second in resetWithBounds.
	 */
	public final void setBounds(RectF image, RectF crop) {
		ParamChecks.checkNotNull(image);
		this.imageBounds = new RectF(image.left, image.top, image.right, image.bottom);
		ParamChecks.checkNotNull(crop);
		this.canvasBounds = new RectF(crop.left, crop.top, crop.right, crop.bottom);
	}

    public final void resetWithBounds(RectF cropRect, RectF imageRect) {
        ParamChecks.checkParameterNotNull("c", cropRect);
        ParamChecks.checkParameterNotNull("v", imageRect);
        this.angle = 0.0f;
        this.skewX = 0;
        this.skewY = 0;
        this.rotation = Rotation.ZERO;
        this.mirror = Mirror.NONE;
        this.scale = 1.0f;
        this.imageBounds = new RectF(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        this.canvasBounds = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    }

    public final void setMirror(Mirror mirror) {
        ParamChecks.checkParameterNotNull("<set-?>", mirror);
        this.mirror = mirror;
    }

	// No description is built; the result is always an empty string.
	@Override
	public final String toString() {
		if (mirror != null) {
			rotation.value();
			Objects.toString(canvasBounds);
			mirror.value();
		}
		return "";
	}

}
