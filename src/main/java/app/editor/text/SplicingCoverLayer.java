/*
 * Draws a layout cover on a canvas and turns taps on its texts into text-editing sessions in the
 * editor activity. Depending on useTemplates, the cover is either a background drawable or a
 * layout's top icon, stickers and texts placed around a vertical run of image elements. setLayout
 * stores the EditorLayout and may start a fill pulse, and contains supplies originRect, which
 * every ratio in draw is based on. onResult supplies the background drawable. Each draw rebuilds
 * hitAreas from the rectangles it paints; onSingleTapUp searches that list and keeps the hit in
 * selectedHit, and setText later writes the typed text into the matching layout item.
 */
package app.editor.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.collage.ResultCallback;
import app.editor.EditorAnimatorListener;
import app.editor.EditorCallbacks;
import app.editor.LayerStack;
import app.editor.transform.ImageLayer2;
import app.editor.util.EditorUtils;
import app.gallery.pipeline.ViewController;

import editor.processing.BackgroundContent;
import c4.BitmapHolderDrawable;
import template.LayoutElement;
import gesture.RotateGesture;
import layout.LayoutUtils;
import splicing.EditorLayout;
import splicing.ImageCover;
import splicing.ImageItem2;
import splicing.ImageText;
import splicing.ItemBounds;
import splicing.TextItem;

import photo.gallery.editor.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class SplicingCoverLayer extends BaseLayer implements ResultCallback {
    public final Context context;
    /**
     * Pulse animator created by setLayout; it drives fillPaint's alpha while editable texts are
     * highlighted.
     */
    public ValueAnimator animator;
    /**
     * Copied from the layout in setLayout; true draws the background drawable through matrix,
     * false draws the layout's icons, stickers and image texts.
     */
    public boolean useTemplates = false;
    /**
     * Used as the height of the editor built by createTextEditor and written out as MaxHeight.
     */
    public int maxHeight;
    /**
     * Drawing-size reference: when its width is zero, draw copies originRect into it, and layout
     * text sizes are divided by its width over originRect's width.
     */
    public final RectF previewRect = new RectF();
    /**
     * Canvas rectangle given to contains; its width divided by the layout width is the ratio every
     * layout coordinate is multiplied by.
     */
    public final RectF originRect = new RectF();
    public final RectF bitmapBounds = new RectF();
    /**
     * Reused for the top icon so draw does not allocate a matrix for it on each frame.
     */
    public final Matrix layoutMatrix;
    /**
     * Reused for each sticker bitmap: scale by the canvas ratio, then translate to the computed
     * corner.
     */
    public final Matrix textMatrix;
    public final AssetManager assets;
    /**
     * Image elements the cover is drawn around; each element's index, clipBounds and borderOptions
     * position the stickers and texts.
     */
    public List<ImageLayer2> elements = new ArrayList<>();
    public EditorLayout layoutData;
    public final Paint strokePaint;
    /**
     * Image-to-canvas matrix rebuilt by the template branch of draw; layout texts are mapped
     * through it when useTemplates is set.
     */
    public final Matrix matrix;
    public final TextPaint textPaint;
    /**
     * Despite its red start colour, draw reuses this paint for every image text and overwrites its
     * size, typeface and colour each time.
     */
    public final TextPaint errorTextPaint;
    public final Paint colorPaint;
    public final Paint dashPaint;
    /**
     * Hit chosen by the last onSingleTapUp, or null; setText uses it to find which item receives
     * new text.
     */
    public ItemBounds selectedHit;
    /**
     * ItemBounds entries rebuilt on every draw in paint order; a tap is matched against them first
     * to last.
     */
    public final ArrayList hitAreas;
    /**
     * Holds the selected item's maxLength, used as the input length limit and the counter's
     * denominator.
     */
    public int selectedIndex = 0;
    public EditorCallbacks editorListener;
    public boolean showBorders;
    /** Whether the cover reacts to taps. */
    public boolean enabled;
    /**
     * Cleared when setLayout cancels the animator; a new pulse starts only while this is false.
     */
    public boolean animating;
    /**
     * Bounds of the background drawable set by onResult; the layout-text pass in draw runs only
     * once this is non-null.
     */
    public RectF imageBounds;
    /**
     * Translucent theme-colour fill for highlighting text boxes; its alpha starts at 40 and the
     * pulse animator varies it.
     */
    public final Paint fillPaint;
    /**
     * Extra space, in pixels, added above and below each layout text's hit rectangle.
     */
    public final int padding = 10;
    public boolean customImage = false;
    public Drawable image;
    public float scale;
    public boolean scaleToFit;
    public String uri;
    public String path;
    /**
     * Scratch sum written by heightUpTo on every call; it holds the last computed element stack
     * height.
     */
    public float accumulatedHeight = 0;
    /**
     * Canvas width over an element's view width, set in scaleToFit mode for each element before
     * its clip is rescaled.
     */
    public float scaleFactor = 1;

    /**
     * Builds the paints once so draw does not allocate them per frame: white stroke and text
     * paints, a red paint for image texts, a round-capped colour paint for bars, and translucent
     * and dashed paints in the theme colour.
     */
    public SplicingCoverLayer(Context context, LayerStack parent) {
        super(context, parent);
        new RectF();
        this.scaleToFit = false;
        this.scale = 1.0f;
        this.hitAreas = new ArrayList();
        this.showBorders = false;
        this.animating = false;
        this.layoutMatrix = new Matrix();
        this.textMatrix = new Matrix();
        this.context = context;
        context.getResources();
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStrokeWidth(2.0F);
        this.matrix = new Matrix();
        new Matrix();
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(15.0F);
        this.errorTextPaint = new TextPaint();
        this.errorTextPaint.setAntiAlias(true);
        this.errorTextPaint.setColor(Color.RED);
        this.errorTextPaint.setTextSize(15.0F);
        this.colorPaint = new Paint();
        this.colorPaint.setAntiAlias(true);
        this.colorPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        // setColor also replaces the alpha, so setAlpha(40) has to follow it for the fill to stay
        // translucent.
        int themeColor = this.context.getResources().getColor(R.color.editor_theme_color);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(themeColor);
        this.fillPaint.setAlpha(40);
        this.dashPaint = new Paint();
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 20 px drawn, 20 px gap, starting 10 px into the pattern.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 20.0F}, 10.0F));
        this.dashPaint.setColor(themeColor);
        this.enabled = true;
        this.assets = context.getAssets();
    }

    /**
     * Paints the cover in up to three passes: the template background, then the layout's icon,
     * bars, stickers and image texts when templates are off, then the layout's own texts when an
     * image has arrived. hitAreas is cleared between the first and second pass, so after each call
     * it lists exactly the text rectangles just drawn.
     */
    @Override
    public final void draw(Canvas canvas) {
        // drawMatrix is the shared matrix field, so the transform built here is kept and reused by
        // the layout-text pass below.
        Matrix drawMatrix = this.matrix;
        if (this.useTemplates) {
            Drawable drawable = this.image;
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (drawMatrix != null) {
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    // getZoom() and getOpacity() are used here as the target width and height.
                    float width = this.getZoom();
                    float height = this.getOpacity();
                    float drawScale;
                    float transX;
                    float transY;
                    // Compares aspect ratios without dividing. Example: bitmap 400x200 into
                    // 100x100 gives 40000 > 20000, so the bitmap is wider; it is scaled to the
                    // height (0.5, giving 200x100) and offset horizontally, so it covers the whole
                    // target.
                    if (bitmapWidth * height > width * bitmapHeight) {
                        drawScale = height / bitmapHeight;
                        transX = LayoutUtils.centerOffset(bitmapWidth, drawScale, width, 0.5F);
                        transY = 0.0F;
                    } else {
                        // Otherwise the bitmap is scaled to the target width and the offset is
                        // applied vertically.
                        drawScale = width / bitmapWidth;
                        transY = LayoutUtils.centerOffset(bitmapHeight, drawScale, height, 0.5F);
                        transX = 0.0F;
                    }

                    float cx = width / 2.0F;
                    float cy = height / 2.0F;
                    // The centre terms cancel, so dx and dy equal transX and transY.
                    float dx = cx - cx + transX;
                    float dy = cy - cy + transY;
                    drawMatrix.reset();
                    drawMatrix.setScale(drawScale, drawScale);
                    // The offsets are rounded to whole pixels before being applied after the
                    // scale.
                    drawMatrix.postTranslate(Math.round(dx), Math.round(dy));
                    RectF temp = new RectF();
                    if (this.imageBounds != null) {
                        drawMatrix.mapRect(temp, this.imageBounds);
                    }
                }

                canvas.drawBitmap(bitmap, drawMatrix, this.strokePaint);
            } else if (drawable instanceof BitmapHolderDrawable) {
                // Held bitmaps are stretched into imageBounds, which onResult sets to the
                // getZoom() by getOpacity() size for this drawable type.
                Bitmap bitmap = ((BitmapHolderDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, this.imageBounds, this.strokePaint);
                }
            } else {
                // With no drawable of a known type, the area is filled white, since strokePaint
                // keeps the default FILL style.
                canvas.drawRect(0.0F, 0.0F, this.getZoom(), this.getOpacity(), this.strokePaint);
            }
        }

        // Cleared on every frame so taps only match what was painted last.
        if (this.hitAreas != null) {
            this.hitAreas.clear();
        }

        if (this.layoutData != null && !this.useTemplates) {
            // A previewRect of zero width has not been sized yet, so it takes the canvas rectangle
            // and later size ratios come out as 1.
            if (this.previewRect.width() == 0.0F) {
                this.previewRect.set(this.originRect);
            }

            ArrayList coverImages = this.layoutData.images;
            float layoutWidth = this.layoutData.width;
            if (coverImages != null && coverImages.size() > 0) {
                // Only the first layout image decides whether the top icon is drawn.
                ImageItem2 cover = (ImageItem2) coverImages.get(0);
                if (cover != null && cover.showTop) {
                    // The icon bitmap is read from assets on each draw; when it cannot be loaded,
                    // nothing is drawn for it.
                    Bitmap topBitmap = EditorUtils.loadAssetBitmap(this.assets, "editor_splicing/layouts2/" + cover.iconTop);
                    // Layout units to canvas pixels. Example: canvas 720 wide, layout 360 wide,
                    // ratio 2.
                    float ratio = this.originRect.width() / layoutWidth;
                    if (topBitmap != null) {
                        this.bitmapBounds.set(0.0F, 0.0F, topBitmap.getWidth(), topBitmap.getHeight());
                        // Centres the scaled icon on the canvas: centre 360, icon 100 px wide at
                        // ratio 2 gives 360 - 100 = 260.
                        float centeredX = this.originRect.centerX() - topBitmap.getWidth() * ratio / 2.0F;
                        float startY = cover.iconMarginTop * ratio;
                        // Only topAlign "center" centres the icon; otherwise iconMarginLeft is
                        // used as is, without the ratio applied to the top margin.
                        float startX = !"center".equals(cover.topAlign) ? cover.iconMarginLeft : centeredX;
                        this.layoutMatrix.reset();
                        this.layoutMatrix.setScale(ratio, ratio);
                        this.layoutMatrix.postTranslate(startX, startY);
                        canvas.drawBitmap(topBitmap, this.layoutMatrix, this.strokePaint);
                    }
                }

                if (cover != null) {
                    float canvasRatio = this.originRect.width() / layoutWidth;
                    if (this.elements != null) {
                        int elementSize = this.elements.size();
                        for (int j = 0; j < elementSize; ++j) {
                            ImageLayer2 layer = this.elements.get(j);
                            ImageItem2 border = layer.borderOptions;
                            RectF clip = layer.clipBounds;
                            // In fit mode the element's clip is rescaled from its view width to
                            // the canvas width and written back into the layer's own clipBounds,
                            // so the stored value changes on every draw in this mode.
                            if (this.scaleToFit) {
                                this.scaleFactor = this.originRect.width() / layer.viewBoundsWidth;
                                Matrix scaleMatrix = new Matrix();
                                scaleMatrix.setScale(this.scaleFactor, this.scaleFactor);
                                RectF temp = new RectF();
                                scaleMatrix.mapRect(temp, clip);
                                clip.set(temp);
                            }

                            List imageCovers = border.imageCovers;
                            List textList = border.imageTexts;

                            // vertical color bar spanning down to the last element
                            for (ImageText t : (List<ImageText>) textList) {
                                String special = t.special;
                                // Only the first element may draw the bar, and only for texts
                                // marked allLeft, so a layout draws at most one bar per such text.
                                if (!TextUtils.isEmpty(special) && j == 0 && "allLeft".equals(special)) {
                                    float bottomY;
                                    // This is the last position in the list, yet heightUpTo
                                    // compares it with each element's index field.
                                    int last = elementSize - 1;
                                    if (this.scaleToFit) {
                                        List lastTexts = this.elements.get(last).borderOptions.imageTexts;
                                        if (lastTexts != null && lastTexts.size() > 0) {
                                            float lastTextMarginTop = ((ImageText) lastTexts.get(0)).marginTop * canvasRatio;
                                            // The bar ends at the last element's top plus the
                                            // first text margin of that element; with no texts
                                            // there, bottomY is 0.
                                            bottomY = this.heightUpTo(last, this.originRect.width()) + lastTextMarginTop;
                                        } else {
                                            bottomY = 0.0F;
                                        }
                                    } else {
                                        RectF lastClip = this.elements.get(last).clipBounds;
                                        List lastTexts = this.elements.get(last).borderOptions.imageTexts;
                                        if (lastTexts != null && lastTexts.size() > 0) {
                                            float lastTextMarginTop = ((ImageText) lastTexts.get(0)).marginTop * canvasRatio;
                                            bottomY = lastClip.top + lastTextMarginTop;
                                        } else {
                                            bottomY = 0.0F;
                                        }
                                    }

                                    float textMarginTop = t.marginTop * canvasRatio;
                                    float textMarginLeft = t.marginLeft * canvasRatio;
                                    // The bar's width comes from the text size converted from dp,
                                    // and its colour from the text colour, so the entry's text
                                    // fields describe a bar.
                                    float width = EditorUtils.dpToPx(this.context, t.textSize * canvasRatio);
                                    this.colorPaint.setColor(Color.parseColor(t.textColor));
                                    canvas.drawRect(textMarginLeft, textMarginTop, width + textMarginLeft, bottomY, this.colorPaint);
                                }
                            }

                            for (ImageCover sticker : (List<ImageCover>) imageCovers) {
                                // Stickers with a special marker are skipped here; only plain
                                // image names are drawn.
                                if (TextUtils.isEmpty(sticker.special)) {
                                    String stickerName = sticker.imageName;
                                    if (!TextUtils.isEmpty(stickerName)) {
                                        // Each sticker bitmap is loaded from assets on every draw,
                                        // and a failed load just skips the sticker.
                                        Bitmap stickerBitmap = EditorUtils.loadAssetBitmap(this.assets, "editor_splicing/layouts2/" + stickerName);
                                        if (stickerBitmap != null) {
                                            float width = stickerBitmap.getWidth() * canvasRatio;
                                            float height = stickerBitmap.getHeight() * canvasRatio;
                                            float marginTop = sticker.marginTop * canvasRatio;
                                            float marginLeft = sticker.marginLeft * canvasRatio;
                                            float marginRight = sticker.marginRight * canvasRatio;
                                            String position = sticker.position;
                                            float canvasImageX;
                                            float canvasImageY;
                                            float topY;
                                            if ("left".equals(position)) {
                                                // Centres the sticker in the gap left of the
                                                // element. Example: clip.left 100, width 40 gives
                                                // (100 - 40) / 2 = 30, plus marginLeft.
                                                canvasImageX = (clip.left - width) / 2.0F + marginLeft;
                                                // In fit mode the element's top comes from stacking
                                                // element heights at canvas width instead of the
                                                // stored clip; every position branch below does the
                                                // same.
                                                if (this.scaleToFit) {
                                                    topY = this.heightUpTo(layer.index, this.originRect.width());
                                                } else {
                                                    topY = clip.top;
                                                }
                                                canvasImageY = marginTop + topY;
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("right".equals(position)) {
                                                // Centres the sticker in the gap right of the
                                                // element. Example: canvas 720, clip.right 620,
                                                // width 40 gives (720 - 620 - 40) / 2 + 620 = 650,
                                                // then margins.
                                                canvasImageX = (this.originRect.width() - clip.right - width) / 2.0F + clip.right + marginLeft - marginRight;
                                                if (this.scaleToFit) {
                                                    topY = this.heightUpTo(layer.index, this.originRect.width());
                                                } else {
                                                    topY = clip.top;
                                                }
                                                canvasImageY = marginTop + topY;
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("leftAngleTop".equals(position)) {
                                                // Centres the sticker on the element's top-left
                                                // corner in both directions.
                                                canvasImageX = clip.left - width / 2.0F;
                                                if (this.scaleToFit) {
                                                    topY = this.heightUpTo(layer.index, this.originRect.width());
                                                } else {
                                                    topY = clip.top;
                                                }
                                                canvasImageY = topY - height / 2.0F;
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("rightAngleTop".equals(position)) {
                                                // Centred horizontally on the right edge and
                                                // vertically on the top edge, then shifted by the
                                                // margins.
                                                canvasImageX = clip.right - width / 2.0F + marginLeft - marginRight;
                                                if (this.scaleToFit) {
                                                    topY = this.heightUpTo(layer.index, this.originRect.width());
                                                } else {
                                                    topY = clip.top;
                                                }
                                                canvasImageY = marginTop + (topY - height / 2.0F);
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("leftBottom".equals(position)) {
                                                // The sticker hangs below the element, its top-left
                                                // on the element's bottom-left corner.
                                                canvasImageX = clip.left;
                                                if (this.scaleToFit) {
                                                    float upTo = this.heightUpTo(layer.index, this.originRect.width());
                                                    canvasImageY = this.heightOf(layer.index, this.originRect.width()) + upTo;
                                                } else {
                                                    canvasImageY = clip.bottom;
                                                }
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("rightBottom".equals(position)) {
                                                // Centred on the right edge; vertically it sits
                                                // below the element in fit mode but is centred on
                                                // the bottom edge otherwise.
                                                canvasImageX = clip.right - width / 2.0F;
                                                if (this.scaleToFit) {
                                                    float upTo = this.heightUpTo(layer.index, this.originRect.width());
                                                    canvasImageY = this.heightOf(layer.index, this.originRect.width()) + upTo;
                                                } else {
                                                    canvasImageY = clip.bottom - height / 2.0F;
                                                }
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("leftTop".equals(position)) {
                                                canvasImageX = clip.left + marginLeft;
                                                if (this.scaleToFit) {
                                                    topY = this.heightUpTo(layer.index, this.originRect.width());
                                                } else {
                                                    topY = clip.top;
                                                }
                                                // The sticker sits just above the element's top
                                                // edge, moved down by marginTop.
                                                canvasImageY = marginTop + (topY - height);
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("rightTop".equals(position)) {
                                                canvasImageX = clip.right;
                                                if (this.scaleToFit) {
                                                    topY = this.heightUpTo(layer.index, this.originRect.width());
                                                } else {
                                                    topY = clip.top;
                                                }
                                                canvasImageY = marginTop + topY;
                                                new RectF(canvasImageX, canvasImageY, width + canvasImageX, height + canvasImageY);
                                            } else if ("topCenter".equals(position)) {
                                                canvasImageX = clip.left;
                                                if (this.scaleToFit) {
                                                    topY = this.heightUpTo(layer.index, this.originRect.width());
                                                } else {
                                                    topY = clip.top;
                                                }
                                                canvasImageY = marginTop + topY;
                                                new RectF(canvasImageX, canvasImageY - height, width + canvasImageX, canvasImageY);
                                            } else {
                                                canvasImageX = 0.0F;
                                                canvasImageY = 0.0F;
                                            }

                                            // The sticker is scaled by the canvas ratio, then its
                                            // top-left is moved to the computed point.
                                            this.textMatrix.reset();
                                            this.textMatrix.setScale(canvasRatio, canvasRatio);
                                            this.textMatrix.postTranslate(canvasImageX, canvasImageY);
                                            canvas.drawBitmap(stickerBitmap, this.textMatrix, this.strokePaint);
                                        }
                                    }
                                }
                            }

                            for (ImageText imageText : (List<ImageText>) textList) {
                                // Texts with a special marker were drawn as bars above; only
                                // plain, non-empty texts are drawn here.
                                if (TextUtils.isEmpty(imageText.special)) {
                                    String content = imageText.content;
                                    if (!TextUtils.isEmpty(content)) {
                                        // Scales the layout text size to pixels and rounds to
                                        // nearest: size 14, ratio 2, density 3 gives 84.5, which
                                        // becomes 84.
                                        float dpi = (int) (imageText.textSize * canvasRatio
                                                * this.context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
                                        float maxWidth = imageText.maxWidth * canvasRatio;
                                        TextPaint paint = this.errorTextPaint;
                                        paint.setTextSize(dpi);
                                        paint.setTypeface(this.getTypeface(imageText.textFont));
                                        paint.setColor(Color.parseColor(imageText.textColor));
                                        // Date texts not yet changed through setText are refreshed
                                        // with today's date on every draw and the new string is
                                        // stored in the item.
                                        if (2 == imageText.contentType && !imageText.isImageChange) {
                                            Calendar calendar = Calendar.getInstance();
                                            int year = calendar.get(Calendar.YEAR);
                                            content = EditorUtils.getMonthName() + "." + calendar.get(Calendar.DAY_OF_MONTH) + " ," + year;
                                            imageText.content = content;
                                        }

                                        float widthOfText = EditorUtils.textWidth(paint, content);
                                        // Whitespace-only content, which setText stores for an
                                        // empty entry, is given maxWidth so its box stays visible
                                        // and tappable.
                                        if (TextUtils.isEmpty(content.trim())) {
                                            widthOfText = maxWidth;
                                        }

                                        float imgeX = imageText.marginLeft * canvasRatio;
                                        float imgeY = imageText.marginTop * canvasRatio;
                                        float heightOfText = imageText.textHeight * canvasRatio;
                                        RectF temp_rec2 = new RectF();
                                        String positionStyle = imageText.positionAlign;
                                        float topY;
                                        // Each alignment builds the text's box relative to the
                                        // element; an unknown alignment leaves the box empty, so
                                        // the text draws near the origin and can never be tapped.
                                        if ("left".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                topY = this.heightUpTo(layer.index, this.originRect.width());
                                            } else {
                                                topY = clip.top;
                                            }
                                            float centerY = topY + imgeY;
                                            float halfHeight = heightOfText / 2.0F;
                                            // The box spans from marginLeft to the element's left
                                            // edge, centred vertically at the element top plus
                                            // marginTop.
                                            temp_rec2.set(imgeX, centerY - halfHeight, clip.left, centerY + halfHeight);
                                        } else if ("right".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                topY = this.heightUpTo(layer.index, this.originRect.width());
                                            } else {
                                                topY = clip.top;
                                            }
                                            float halfHeight = heightOfText / 2.0F;
                                            // The box spans from the element's right edge to the
                                            // canvas right edge.
                                            temp_rec2.set(clip.right, topY - halfHeight + imgeY, this.originRect.right, topY + imgeY + halfHeight);
                                        } else if ("topCenter".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                topY = this.heightUpTo(layer.index, this.originRect.width());
                                            } else {
                                                topY = clip.top;
                                            }
                                            float halfWidth = widthOfText / 2.0F;
                                            float bottomY = topY + imgeY;
                                            // Centred on the canvas horizontally, with its bottom
                                            // at the element top plus marginTop.
                                            temp_rec2.set(this.originRect.centerX() - halfWidth, bottomY - heightOfText, this.originRect.centerX() + halfWidth, bottomY);
                                        } else if ("leftTop".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                topY = this.heightUpTo(layer.index, this.originRect.width());
                                            } else {
                                                topY = clip.top;
                                            }
                                            float left = clip.left;
                                            float bottomY = topY + imgeY;
                                            // Box above the element, left-aligned to its left edge
                                            // plus marginLeft, with its bottom at top plus
                                            // marginTop.
                                            temp_rec2.set(left + imgeX, bottomY - heightOfText, left + widthOfText + imgeX, bottomY);
                                        } else if ("rightTop".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                topY = this.heightUpTo(layer.index, this.originRect.width());
                                            } else {
                                                topY = clip.top;
                                            }
                                            float right = clip.right - imgeX;
                                            float bottomY = topY + imgeY;
                                            // Box above the element, right-aligned to its right
                                            // edge minus marginLeft.
                                            temp_rec2.set(right - widthOfText, bottomY - heightOfText, right, bottomY);
                                        } else if ("leftBottom".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                float upTo = this.heightUpTo(layer.index, this.originRect.width());
                                                // In fit mode the bottom edge is the stacked top
                                                // plus the element's own scaled height.
                                                topY = this.heightOf(layer.index, this.originRect.width()) + upTo;
                                            } else {
                                                topY = clip.bottom;
                                            }
                                            float left = clip.left;
                                            float bottomY = topY + imgeY;
                                            temp_rec2.set(left + imgeX, bottomY - heightOfText, left + widthOfText + imgeX, bottomY);
                                        } else if ("rightBottom".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                float upTo = this.heightUpTo(layer.index, this.originRect.width());
                                                topY = this.heightOf(layer.index, this.originRect.width()) + upTo;
                                            } else {
                                                topY = clip.bottom;
                                            }
                                            float right = clip.right - imgeX;
                                            float bottomY = topY + imgeY;
                                            temp_rec2.set(right - widthOfText, bottomY - heightOfText, right, bottomY);
                                        } else if ("bottomCenter".equals(positionStyle)) {
                                            if (this.scaleToFit) {
                                                float upTo = this.heightUpTo(layer.index, this.originRect.width());
                                                topY = this.heightOf(layer.index, this.originRect.width()) + upTo;
                                            } else {
                                                topY = clip.bottom;
                                            }
                                            float centerX = this.originRect.centerX() - imgeX;
                                            float halfWidth = widthOfText / 2.0F;
                                            float startY = topY + imgeY;
                                            // Box below the element, centred on the canvas and
                                            // moved left by marginLeft.
                                            temp_rec2.set(centerX - halfWidth, startY, this.originRect.centerX() - imgeX + halfWidth, heightOfText + startY);
                                        }

                                        String align = imageText.textAlign;
                                        // The alignment decides the anchor used with the box: left
                                        // or right edge, or the centre; "center" puts the baseline
                                        // on the box's bottom, the others on its vertical centre.
                                        if ("left".equals(align)) {
                                            paint.setTextAlign(Paint.Align.LEFT);
                                            canvas.drawText(content, temp_rec2.left, temp_rec2.centerY(), paint);
                                        } else if ("right".equals(align)) {
                                            paint.setTextAlign(Paint.Align.RIGHT);
                                            canvas.drawText(content, temp_rec2.right, temp_rec2.centerY(), paint);
                                        } else if ("topCenter".equals(align)) {
                                            paint.setTextAlign(Paint.Align.CENTER);
                                            canvas.drawText(content, temp_rec2.centerX(), temp_rec2.centerY(), paint);
                                        } else if ("center".equals(align)) {
                                            paint.setTextAlign(Paint.Align.CENTER);
                                            canvas.drawText(content, temp_rec2.centerX(), temp_rec2.bottom, paint);
                                        } else {
                                            paint.setTextAlign(Paint.Align.CENTER);
                                            canvas.drawText(content, temp_rec2.centerX(), temp_rec2.centerY(), paint);
                                        }

                                        // Outside fit mode, an empty placeholder is tinted so the
                                        // user can see where to tap.
                                        if (TextUtils.isEmpty(content.trim()) && !this.scaleToFit) {
                                            canvas.drawRect(temp_rec2, this.fillPaint);
                                        }

                                        // Image-text hits use boundsRect; onSingleTapUp checks it
                                        // after cropRect.
                                        ItemBounds item = new ItemBounds();
                                        item.imageTextItem = imageText;
                                        item.boundsRect = temp_rec2;
                                        this.hitAreas.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Layout texts need both a layout and background bounds; until onResult sets imageBounds
        // they are neither drawn nor hit-testable.
        if (this.imageBounds != null && this.layoutData != null) {
            ArrayList texts = this.layoutData.texts;
            if (this.previewRect.width() == 0.0F) {
                this.previewRect.set(this.originRect);
            }

            if (texts != null && this.context != null && this.hitAreas != null) {
                for (int i = 0; i < texts.size(); ++i) {
                    TextItem text = (TextItem) texts.get(i);
                    if (text != null) {
                        int fontSize = (int) (text.textSize * this.context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
                        String textString;
                        // Texts edited by the user keep their text; otherwise dates, month names
                        // and abbreviations are regenerated on every draw and written back into
                        // the item.
                        if (text.edited) {
                            textString = text.text;
                        } else if (text.contentType == 0) {
                            textString = text.text;
                        } else if (text.contentType == 2) {
                            // A new SimpleDateFormat is built from the item's pattern on each
                            // draw, using the default locale.
                            SimpleDateFormat format = new SimpleDateFormat(text.dateFormat);
                            Date date = new Date();
                            textString = format.format(date);
                            text.text = textString;
                        } else if (text.contentType == 1) {
                            textString = text.text;
                        } else if (text.contentType == 3) {
                            textString = EditorUtils.getMonthName();
                            text.text = textString;
                        } else if (text.contentType == 4) {
                            textString = EditorUtils.getMonthAbbrev();
                            text.text = textString;
                        } else {
                            textString = text.text;
                        }

                        float scale = this.originRect.width() / this.layoutData.width;
                        Matrix matrix = new Matrix();
                        float[] textposition = new float[2];
                        float left = text.positionX;
                        float top = text.positionY;
                        // With templates, positions go through the background image's matrix;
                        // otherwise they are only scaled by the layout ratio and the identity
                        // matrix leaves them unchanged.
                        if (this.useTemplates) {
                            matrix.set(this.matrix);
                        } else {
                            left *= scale;
                            top *= scale;
                        }

                        float[] pos = new float[]{left, top};
                        matrix.mapPoints(textposition, pos);
                        Typeface typeface = this.getTypeface(text.font);
                        this.textPaint.setTypeface(typeface);
                        this.textPaint.setColor(Color.parseColor(text.textColor));
                        // Makes the font size grow as the preview shrinks relative to the canvas:
                        // size 48 with a preview half the canvas width gives 96.
                        this.textPaint.setTextSize((float) fontSize / (this.previewRect.width() / this.originRect.width()));
                        // This ratio is the vertical scale factor of the matrix.
                        float[] unitY = new float[] {0.0F, 1.0F};
                        matrix.mapVectors(unitY);
                        float strectScale = unitY[1];
                        // The text box height follows the matrix's vertical scale, which is 1 when
                        // no template matrix is used.
                        int height = (int) ((float) text.textHeight * strectScale);
                        int actualWidth;
                        if (TextUtils.isEmpty(textString)) {
                            actualWidth = (int) ((float) text.defaultWidth * strectScale);
                        } else {
                            actualWidth = EditorUtils.textWidth(this.textPaint, textString);
                        }

                        int renderWidth = (int) ((float) text.maxWidth * strectScale);
                        // Only edited, editable plain texts (content type 0 or 1) that are wider
                        // than maxWidth are shortened.
                        if (!TextUtils.isEmpty(textString) && actualWidth > renderWidth && text.contentType <= 1 && text.editable && text.edited) {
                            try {
                                if (!TextUtils.isEmpty(textString) && textString.length() > 0) {
                                    // Walks down from the full length to the first prefix that
                                    // fits and has more than one character, then keeps one
                                    // character fewer plus "...". Example: if "Holid" fits,
                                    // "Holiday" becomes "Holi...".
                                    for (int j = textString.length(); j > 0; --j) {
                                        if (EditorUtils.textWidth(this.textPaint, textString.substring(0, j)) <= renderWidth && j > 1) {
                                            textString = textString.substring(0, j - 1) + "...";
                                            break;
                                        }
                                    }
                                }
                            } catch (StringIndexOutOfBoundsException error) {
                                if (!TextUtils.isEmpty(textString) && textString.length() > 0) {
                                    // Fallback: how many first characters fit in renderWidth
                                    // (integer division), capped at maxLength, then "...".
                                    int maxTextSize = Math.abs(renderWidth / EditorUtils.textWidth(this.textPaint, textString.substring(0, 1)));
                                    textString = textString.substring(0, maxTextSize > text.maxLength ? text.maxLength : maxTextSize) + "...";
                                }
                            }
                        }

                        // A shortened string is measured again so its box matches what is drawn.
                        if (actualWidth > renderWidth) {
                            actualWidth = EditorUtils.textWidth(this.textPaint, textString);
                        }

                        RectF temp = new RectF();
                        String alignMent = text.align;
                        int margin;
                        if ("left".equals(alignMent)) {
                            this.textPaint.setTextAlign(Paint.Align.LEFT);
                            margin = this.padding;
                            // The box spans from one and a half heights above the anchor down to
                            // half a height above it, padded by 10 px each way. Example: y 300,
                            // height 40 gives top 230, bottom 290, baseline 280.
                            temp.set(textposition[0], textposition[1] - (float) height * 1.5F - (float) margin, (float) actualWidth + textposition[0], textposition[1] - (float) (height / 2) + (float) margin);
                        } else if ("right".equals(alignMent)) {
                            this.textPaint.setTextAlign(Paint.Align.RIGHT);
                            margin = this.padding;
                            temp.set(textposition[0] - (float) actualWidth, textposition[1] - (float) height * 1.5F - (float) margin, textposition[0], textposition[1] - (float) (height / 2) + (float) margin);
                        } else {
                            this.textPaint.setTextAlign(Paint.Align.CENTER);
                            margin = this.padding;
                            temp.set(textposition[0] - (float) (actualWidth / 2), textposition[1] - (float) height * 1.5F - (float) margin, textposition[0] + (float) (actualWidth / 2), textposition[1] - (float) (height / 2) + (float) margin);
                        }

                        // Layout-text hits use cropRect, the first rectangle onSingleTapUp tests.
                        ItemBounds item = new ItemBounds();
                        item.textItem = text;
                        item.cropRect = temp;
                        this.hitAreas.add(item);
                        // With showBorders set, editable texts get a tinted, dashed box.
                        if (text.editable && this.showBorders) {
                            canvas.drawRect(temp, this.fillPaint);
                            canvas.drawRect(temp, this.dashPaint);
                        }

                        if (TextUtils.isEmpty(textString) && !this.scaleToFit) {
                            canvas.drawRect(temp, this.fillPaint);
                        }

                        // The baseline is half the box height above the mapped position, matching
                        // the box built above.
                        canvas.drawText(textString, textposition[0], textposition[1] - height / 2, this.textPaint);
                    }
                }
            }
        }
    }

    // top offset of the element with the given index, including the layout's top height
    public final float heightUpTo(int index, float canvasWidth) {
        // Holds the layout's scaled top height, taken from the first element with a nonzero
        // topHeight and applied once.
        float textHeight = 0.0F;
        // Reset on every call, so the field only reflects the latest query.
        this.accumulatedHeight = 0.0F;
        float ratio = 1.0F;
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            ImageLayer2 item = (ImageLayer2) iterator.next();
            if (textHeight == 0.0F) {
                float width = this.originRect.width();
                ratio = width / this.layoutData.width;
                textHeight = (float) item.topHeight * ratio;
            }

            // Only elements with a smaller index count, so list order does not matter but index
            // values must be set.
            if (item.index >= index) {
                continue;
            }

            // Each earlier element adds its bitmap height at canvas width plus its scaled top
            // padding. Example: ratio 2, top height 50, one earlier 1000x500 bitmap at 720 with
            // padding 10 gives 100 + 360 + 20 = 480.
            float scale = canvasWidth / (float) item.bitmapWidth;
            float topMargin = (float) item.paddingTop * ratio;
            this.accumulatedHeight = this.accumulatedHeight + (float) item.bitmapHeight * scale + topMargin;
        }

        return textHeight + this.accumulatedHeight;
    }

    /**
     * Returns the bitmap height, scaled to canvasWidth, of the first element whose index matches,
     * or 0 if none does. Example: 1000x500 at 720 gives 360.
     */
    public final float heightOf(int index, float canvasWidth) {
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            ImageLayer2 item = (ImageLayer2) iterator.next();
            if (item.index == index) {
                float scale = canvasWidth / (float) item.bitmapWidth;
                return (float) item.bitmapHeight * scale;
            }
        }

        return 0.0F;
    }

    /**
     * Maps a font name to a typeface: "default" or empty uses the default face, DEFAULT_BOLD and
     * BOLD use built-in bold faces, and any other name loads editor_font/<name> from assets on
     * each call.
     */
    public final Typeface getTypeface(String fontName) {
        Object typeface;
        if ("default".equals(fontName) || TextUtils.isEmpty(fontName)) {
            typeface = Typeface.DEFAULT;
        } else if ("DEFAULT_BOLD".equals(fontName)) {
            typeface = Typeface.DEFAULT_BOLD;
        } else if ("BOLD".equals(fontName)) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            String path = "editor_font/" + fontName;
            typeface = Typeface.createFromAsset(this.assets, path);
        }

        return (Typeface) typeface;
    }

    /**
     * Installs a layout and, if any of its texts is editable, starts a two-run pulse that sweeps
     * fillPaint's alpha from 0 to 120 over one second per run and redraws each step. layout.texts
     * must be non-null.
     */
    public final void setLayout(EditorLayout layout) {
        this.useTemplates = layout.useTemplates;
        this.layoutData = layout;
        boolean hasEditable = false;
        Iterator iterator = layout.texts.iterator();
        while (iterator.hasNext()) {
            TextItem item = (TextItem) iterator.next();
            if (item != null && item.editable) {
                hasEditable = true;
                break;
            }
        }

        // A running pulse is cancelled first, so switching layouts restarts the highlight instead
        // of stacking animators.
        ValueAnimator animator = this.animator;
        if (animator != null) {
            animator.cancel();
            this.animating = false;
        }

        if (hasEditable && !this.animating) {
            this.animator = ValueAnimator.ofInt(0, 120);
            if (!this.animator.isRunning()) {
                this.animator.setDuration(1000L);
                this.animator.setInterpolator(new LinearInterpolator());
                // One repeat means the sweep plays twice, two seconds in all.
                this.animator.setRepeatCount(1);
                this.animator.addUpdateListener(animation -> { fillPaint.setAlpha((Integer) animation.getAnimatedValue()); requestRedraw(); });
                this.animator.addListener(new EditorAnimatorListener(4, this));
                this.animator.start();
            }
        }
    }

    @Override
    public final boolean onRotate(RotateGesture event) {
        return false;
    }

    @Override
    public final int getIndex() {
        // Fixed index 3 for this layer.
        return 3;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    /**
     * Hit-tests the tap against the rectangles from the last draw and opens the text editor for
     * the chosen item. Returns true for any hit, even one that opens no editor, and false
     * otherwise.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        RectF rectF = null;
        float x = event.getX();
        float y = event.getY();
        ItemBounds selectedHit = null;
        if (this.hitAreas != null) {
            for (int i = 0; i < this.hitAreas.size(); ++i) {
                rectF = ((ItemBounds) this.hitAreas.get(i)).cropRect;
                // Edges do not count: the comparisons are strict, so empty boxes never match.
                if (rectF != null && x > rectF.left && x < rectF.right && y > rectF.top && y < rectF.bottom) {
                    selectedHit = (ItemBounds) this.hitAreas.get(i);
                    break;
                }

                rectF = ((ItemBounds) this.hitAreas.get(i)).boundsRect;
                if (rectF != null && x > rectF.left && x < rectF.right && y > rectF.top && y < rectF.bottom) {
                    selectedHit = (ItemBounds) this.hitAreas.get(i);
                    break;
                }
            }
        }

        this.selectedHit = selectedHit;
        boolean result = false;
        if (this.selectedHit != null) {
            ImageText tempItem = this.selectedHit.imageTextItem;
            TextItem textItem = this.selectedHit.textItem;
            // Editable layout texts open the editor; a non-editable hit is still stored and
            // reported as handled.
            if (this.editorListener != null && textItem != null && textItem.editable) {
                // The item's maxLength becomes both the character limit and the counter
                // denominator.
                this.selectedIndex = textItem.maxLength;
                PhotoEditorActivity activity = this.editorListener.activity;
                // Any open editor panel is removed before the text input is shown.
                if (activity.editorPanel != null) {
                    activity.removeFragment(activity.editorPanel);
                    activity.editorPanel = null;
                    activity.updateNavVisibility();
                }

                String text = textItem.text;
                activity.textSizeView.setText("0/" + this.selectedIndex);
                activity.textInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.selectedIndex)});
                activity.textInputLayout.setAlpha(1.0F);
                activity.textInputLayout.setVisibility(View.VISIBLE);
                activity.textSizeView.setVisibility(View.VISIBLE);
                activity.bottomPanel.setVisibility(View.GONE);
                // The string concatenation turns the current text into a fresh string for the
                // field.
                activity.textInputEdit.setText("" + text);
                activity.textInputEdit.setHint(text);
                activity.textInputEdit.setMaxLines(1);
                activity.textInputEdit.setSingleLine(true);
                try {
                    // The cursor goes to the text's end, clamped to the limit; an out-of-range
                    // selection throws and is ignored.
                    if (text.length() <= this.selectedIndex) {
                        activity.textInputEdit.setSelection(text.length());
                    } else {
                        activity.textInputEdit.setSelection(this.selectedIndex);
                    }
                } catch (Exception e) {
                }

                // Sets the input type from the content type: 4 for dates, 1 | 16 for month and 1
                // (plain text) for everything else.
                if (textItem.contentType == 2) {
                    activity.textInputEdit.setInputType(4);
                } else if (textItem.contentType == 3) {
                    activity.textInputEdit.setInputType(1 | 16);
                } else {
                    activity.textInputEdit.setInputType(1);
                }

                activity.textInputEdit.setFocusable(true);
                activity.textInputEdit.setFocusableInTouchMode(true);
                activity.textInputEdit.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.textInputEdit, 0);
                // The operate panel is closed and the splicing selection cleared, so only the text
                // input stays active.
                if (activity.splicingOperateFragment != null) {
                    activity.hidePanel(activity.splicingOperateFragment);
                    SplicingLayer splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null) {
                        splicingLayer.clearSelection();
                    }

                    activity.splicingOperateFragment = null;
                }
            } else if (this.editorListener != null && tempItem != null) {
                // Image texts follow the same steps but edit the trimmed content and keep the
                // input type already set on the field.
                this.selectedIndex = tempItem.maxLength;
                PhotoEditorActivity activity = this.editorListener.activity;
                if (activity.editorPanel != null) {
                    activity.removeFragment(activity.editorPanel);
                    activity.editorPanel = null;
                    activity.updateNavVisibility();
                }

                String text = tempItem.content.trim();
                activity.textSizeView.setText("0/" + this.selectedIndex);
                activity.textInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.selectedIndex)});
                activity.textInputLayout.setAlpha(1.0F);
                activity.textInputLayout.setVisibility(View.VISIBLE);
                activity.textSizeView.setVisibility(View.VISIBLE);
                activity.bottomPanel.setVisibility(View.GONE);
                activity.textInputEdit.setText("" + text);
                activity.textInputEdit.setHint(text);
                activity.textInputEdit.setMaxLines(1);
                activity.textInputEdit.setSingleLine(true);
                try {
                    if (text.length() <= this.selectedIndex) {
                        activity.textInputEdit.setSelection(text.length());
                    } else {
                        activity.textInputEdit.setSelection(this.selectedIndex);
                    }
                } catch (Exception e) {
                }

                activity.textInputEdit.setFocusable(true);
                activity.textInputEdit.setFocusableInTouchMode(true);
                activity.textInputEdit.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.textInputEdit, 0);
                if (activity.splicingOperateFragment != null) {
                    activity.hidePanel(activity.splicingOperateFragment);
                    SplicingLayer splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null) {
                        splicingLayer.clearSelection();
                    }

                    activity.splicingOperateFragment = null;
                }
            }

            result = true;
        } else if (this.editorListener != null) {
            PhotoEditorActivity activity = editorListener.activity;
            if (activity.splicingMode) {
                SplicingLayer splicingLayer = activity.splicingLayer;
                if (splicingLayer != null && activity.splicingEditing) {
                    activity.selectedItem = splicingLayer.getSelectedItem();
                    activity.refreshBottomPanel(activity.splicingLayer.getSelectedItem());
                }
            }
        }

        // Always redraws, so highlights match the new selection.
        this.invalidate();
        return result;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final void handleTouch(MotionEvent event) {
    }

    @Override
    public final boolean handleDrag(MotionEvent event) {
        return false;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean contains(RectF bounds, RectF contentsBounds, RectF imageBounds, boolean flipped) {
        if (bounds != null && this.originRect != null) {
            this.originRect.set(new RectF(bounds));
        }

        super.contains(bounds, contentsBounds, imageBounds, flipped);
        return false;
    }

    @Override
    public final void onResult(Object result) {
        this.image = (Drawable) result;
        if (this.image != null) {
            if (this.image instanceof BitmapDrawable) {
                this.imageBounds = new RectF(0.0F, 0.0F, (float) this.image.getIntrinsicWidth(), (float) this.image.getIntrinsicHeight());
            } else if (this.image instanceof BitmapHolderDrawable) {
                if (((BitmapHolderDrawable) this.image).getBitmap() != null) {
                    this.imageBounds = new RectF(0.0F, 0.0F, this.getZoom(), this.getOpacity());
                }
            } else {
                this.imageBounds = new RectF(this.image.copyBounds());
            }
        }

        this.invalidate();
    }

    /**
     * Builds a BackgroundContent for the text with code 3, sized to the layout width and maxHeight
     * when a layout is set, with this layer as its lifecycle.
     */
    public final BackgroundContent createTextEditor(String text) {
        BackgroundContent fe = new BackgroundContent(this.context, text, 3);
        if (this.layoutData != null) {
            int editorWidth = this.layoutData.width;
            int editorHeight = this.maxHeight;
            fe.width = editorWidth;
            fe.height = editorHeight;
        }

        fe.lifecycle = this;
        return fe;
    }

    /**
     * Writes the typed text into the item picked by the last tap; nothing happens without a
     * selected hit and a layout.
     */
    public final void setText(String newText) {
        if (this.selectedHit != null && this.layoutData != null) {
            LayoutElement selectedElement = this.selectedHit.textItem;
            ArrayList texts = this.layoutData.texts;
            int k;
            if (texts != null && selectedElement != null) {
                for (k = 0; k < texts.size(); ++k) {
                    TextItem item = (TextItem) texts.get(k);
                    // Items are matched by id; marking one edited stops draw regenerating its
                    // content and allows truncation.
                    if (item.id == selectedElement.id) {
                        item.edited = true;
                        item.text = newText;
                        this.invalidate();
                        break;
                    }
                }
            }

            ImageText selectImageText = this.selectedHit.imageTextItem;
            List imageItems = this.layoutData.images;
            if (imageItems != null && selectImageText != null) {
                for (k = 0; k < imageItems.size(); ++k) {
                    ImageItem2 imageTemp = (ImageItem2) imageItems.get(k);
                    List imageTexts = imageTemp.imageTexts;
                    // Every layout image is searched; only the inner loop stops at a match, so the
                    // same id in another image is updated too.
                    Iterator iterator = imageTexts.iterator();

                    while (iterator.hasNext()) {
                        ImageText text = (ImageText) iterator.next();
                        if (text.id == selectImageText.id) {
                            // Marking the text changed stops draw replacing it with today's date.
                            text.isImageChange = true;
                            if (TextUtils.isEmpty(newText)) {
                                // An empty entry is stored as one space, so draw keeps a tinted,
                                // tappable placeholder of maxWidth.
                                newText = " ";
                            }

                            text.content = newText;
                            this.invalidate();
                            break;
                        }
                    }
                }
            }

        }
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER");
        writer.value("SPLICING_COVER");
        writer.name("PARAMS");
        writer.beginObject();
        if (this.uri != null) {
            writer.name("URI");
            writer.value(this.uri);
        }

        if (this.path != null) {
            writer.name("PATH");
            writer.value(this.path.toString());
        }

        writer.name("CUSTOM_IMAGE");
        writer.value(this.customImage);
        writer.name("SCALE");
        writer.value((double) this.scale);
        writer.name("WIDTH");
        writer.value((double) this.getZoom());
        writer.name("HEIGHT");
        writer.value((double) this.getOpacity());
        writer.name("IsUseTemplates");
        writer.value(this.useTemplates);
        writer.name("MaxHeight");
        writer.value(this.maxHeight);
        // ORIGIN_WIDTH and ORIGIN_HEIGHT come from previewRect, while origin_height below comes
        // from originRect.
        if (this.previewRect != null) {
            writer.name("ORIGIN_WIDTH");
            writer.value(this.previewRect.width());
            writer.name("ORIGIN_HEIGHT");
            writer.value(this.previewRect.height());
        }

        // Layout ids, items and elements are only written when a layout with a text list exists.
        if (this.layoutData != null && this.layoutData.texts != null) {
            writer.name("origin_height");
            writer.value(this.originRect.height());
            writer.name("splicingLayoutId");
            writer.value(this.layoutData.layoutId);
            writer.name("layoutWidth");
            writer.value(this.layoutData.width);
            ArrayList textItems = this.layoutData.texts;
            ArrayList items;
            Iterator iterator;
            if (textItems != null) {
                writer.name("splicingCoverText");
                writer.beginArray();
                items = textItems;
                iterator = items.iterator();

                while (iterator.hasNext()) {
                    TextItem item = (TextItem) iterator.next();
                    // Each item writes its own JSON into the array.
                    item.serialize(writer);
                }

                writer.endArray();
            }

            items = this.layoutData.images;
            if (items != null) {
                writer.name("splicingCoverImage");
                writer.beginArray();
                iterator = items.iterator();

                while (iterator.hasNext()) {
                    ImageItem2 imgItem = (ImageItem2) iterator.next();
                    imgItem.serialize(writer);
                }

                writer.endArray();
            }

            // Elements are written in list order, which is also the order draw visits them.
            writer.name("splicingCoverElement");
            writer.beginArray();
            iterator = this.elements.iterator();

            while (iterator.hasNext()) {
                ImageLayer2 temp = (ImageLayer2) iterator.next();
                temp.serialize(writer);
            }

            writer.endArray();
        }

        writer.endObject();
        writer.endObject();
    }

    @Override
    public final void setVisibility(int alignment) {
    }

    @Override
    public final ViewController getTask() {
        return null;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final int getType() {
        return 0;
    }
}
