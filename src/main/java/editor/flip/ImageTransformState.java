/*
 * Plain mutable record of one editing step: output path, quality, size limits, crop and view
 * rectangles, scale factors, rotation, an offset and a point list.
 */
package editor.flip;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import effect.EffectItem;

public final class ImageTransformState extends EffectItem {
	public String path;
	public int quality;
	public float maxWidth;

	public float maxHeight;
	public RectF cropBounds;
	public RectF viewBounds;
	public float scaleX;
	public float scaleY;
	public float rotation;
	/** The placed photo's scale when the step was made (the dual exposure panel). */
	public float scale = 1.0f;
	public int offset;
	public List points;

	/**
	 * Defaults are quality 230, a 720 by 720 limit, unit scales, zero rotation, empty rectangles
	 * and an empty list.
	 */
	public ImageTransformState() {
		super();
		this.path = null;
		this.quality = 230;
		this.maxWidth = 720f;
		this.maxHeight = 720f;
		this.cropBounds = new RectF();
		this.viewBounds = new RectF();
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.rotation = 0.0f;
		new Matrix();
		this.offset = 0;
		this.points = new ArrayList();
	}
}
