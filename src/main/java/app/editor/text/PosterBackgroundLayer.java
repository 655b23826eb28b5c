/*
 * Draws a poster background image centre-cropped into the layer and lays the poster template's
 * text elements over it, then lets a tap on one of those texts open the activity's text-input bar
 * for it. onResult stores the drawable and its bounds, and contains() records the layout
 * rectangle. Each draw maps every text element's template position through imageMatrix, draws it
 * and rebuilds textHitRects, which onSingleTapUp searches, so taps only find texts drawn at least
 * once. setSelectedText writes edited text back to the element whose id matches the tapped one.
 * setPosterLayout installs the template and, when any element is editable, pulses the highlight
 * alpha; serialize writes image source, sizes and text elements as JSON.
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
import android.util.DisplayMetrics;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.LinearInterpolator;

import android.animation.ValueAnimator.AnimatorUpdateListener;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;

import app.collage.ResultCallback;
import app.editor.EditorAnimatorListener;
import app.editor.LayerStack;
import app.editor.PhotoEditorListener;
import app.editor.util.EditorUtils;
import app.gallery.pipeline.ViewController;

import gesture.RotateGesture;
import c4.BitmapHolderDrawable;
import template.ElementBounds;
import template.LayoutDocument;
import template.LayoutElement;
import template.TextElement;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Implements ResultCallback so a loader can hand the background drawable to onResult; of the
 * gesture callbacks only single taps do any work, the rest return false or do nothing.
 */
public final class PosterBackgroundLayer extends BaseLayer implements ResultCallback
{
    public final Context context;
    /**
     * Rebuilt on every draw of a BitmapDrawable; it maps bitmap coordinates into layer
     * coordinates, and text positions from the template are mapped through it as well.
     */
    public final Matrix imageMatrix;
    /**
     * Snapshot of layoutBounds taken at the first draw where this is still zero-width; the ratio
     * of its width to the current layoutBounds width scales text sizes.
     */
    public final RectF originBounds;
    /**
     * Overwritten with the first rectangle passed to contains() whenever that rectangle is
     * non-null.
     */
    public final RectF layoutBounds;
    /**
     * Used both to draw the bitmap and for the fallback rectangle; its style stays the default
     * fill, so the stroke width does not turn the fallback into an outline.
     */
    public final Paint strokePaint;
    /**
     * Theme colour at alpha 40 tints editable and empty text rectangles; the animator started in
     * setPosterLayout overwrites its alpha with values from 0 to 120.
     */
    public final Paint fillPaint;
    public final Paint dashPaint;
    /**
     * Holds one ElementBounds per drawn text element, cleared and refilled on every draw in
     * template order, so hit tests always see the last drawn layout.
     */
    public final ArrayList textHitRects;
    /**
     * Shared by all text elements; typeface, colour, size and alignment are overwritten for each
     * element before it is drawn.
     */
    public final TextPaint textPaint;

    /**
     * Length limit of the most recently tapped editable element, copied from its textLong.
     */
    public int maxLength = 0;
    /**
     * Pixels added above and below each text hit rectangle, making taps easier to land.
     */
    public final int textPadding = 10;
    /**
     * When false, text elements with empty content get a filled placeholder rectangle so the user
     * can see and tap them.
     */
    public boolean showEmptyFrame;
    public boolean showTextFrame = false;
    /**
     * Cleared whenever setPosterLayout cancels an existing animator, which lets a new highlight
     * animation start.
     */
    public boolean animating = false;
    public boolean customImage;
    public String path;
    public String uri;

    public ValueAnimator animator;
    public PhotoEditorListener editor;
    public float scale;
    public LayoutDocument posterLayout;
    public Drawable image;
    /**
     * Set by onResult; while null, draw paints the background only and skips all text layout.
     */
    public RectF imageBounds;
    /**
     * Result of the last single tap: the hit element or null; setSelectedText edits only this
     * element.
     */
    public ElementBounds selectedItem;
    public final AssetManager assets;

    public PosterBackgroundLayer(Context context, LayerStack layerStack)
    {
        super(context, layerStack);
        this.layoutBounds = new RectF();
        this.originBounds = new RectF();
        this.customImage = false;
        this.showEmptyFrame = false;
        this.scale = 1.0F;
        new RectF();
        this.textHitRects = new ArrayList();

        this.context = context;
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(2.0F);
        this.imageMatrix = new Matrix();
        new Matrix();
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        // -1 is the int for opaque white.
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(15.0F);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        int theme_color = context.getResources().getColor(photo.gallery.editor.R.color.editor_theme_color);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(theme_color);
        // 40 out of 255 gives a faint tint that does not hide the text underneath.
        this.fillPaint.setAlpha(40);
        this.dashPaint = new Paint();
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps of 20 pixels each, started 10 pixels into the pattern.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[] {20.0F, 20.0F}, 10.0F));
        this.dashPaint.setColor(theme_color);
        this.visible = true;
        this.assets = context.getAssets();
    }

    /**
     * The argument is ignored, so the layer keeps the visible flag set in the constructor.
     */
    @Override
    public final void setVisibility(int opacity)
    {
    }

    @Override
    public final int getType()
    {
        return 3;
    }

    @Override
    public final int getId()
    {
        return 0;
    }

    @Override
    public final int getIndex()
    {
        return 0;
    }

    @Override
    public final ViewController getTask()
    {
        return null;
    }

    @Override
    public final void onStart()
    {
    }

    /**
     * Draws the background in one of three ways chosen by the drawable's class, then lays out and
     * draws every text element, recording their hit rectangles as a side effect.
     */
    @Override
    public final void draw(Canvas canvas)
    {
        Drawable drawable = this.image;
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (this.imageMatrix != null)
            {
                float bitWidth = bitmap.getWidth();
                float bitHeight = bitmap.getHeight();
                // The values of getZoom() and getOpacity() serve as the layer's width and height
                // here.
                float width = this.getZoom();
                float height = this.getOpacity();
                // centre-crop the bitmap into the layer
                float mRatio;
                float mDx;
                float mDy;
                // Compares aspect ratios without division; the wider side gets cropped. Example:
                // bitmap 1000x500 into a 400x400 layer gives 400000 > 200000, so mRatio = 400/500
                // = 0.8, the scaled width is 800 and mDx = (400 - 800)/2 = -200, cutting 200
                // pixels off each side.
                if (bitWidth * height > width * bitHeight)
                {
                    mRatio = height / bitHeight;
                    mDx = (width - bitWidth * mRatio) * 0.5F;
                    mDy = 0.0F;
                }
                else
                {
                    mRatio = width / bitWidth;
                    mDy = (height - bitHeight * mRatio) * 0.5F;
                    mDx = 0.0F;
                }
                // The half-width terms cancel, so the translation equals mDx; rounding keeps the
                // bitmap on whole pixels.
                float translateX = width / 2.0F - width / 2.0F + mDx;
                float translateY = height / 2.0F - height / 2.0F + mDy;
                this.imageMatrix.reset();
                this.imageMatrix.setScale(mRatio, mRatio);
                this.imageMatrix.postTranslate((float) Math.round(translateX), (float) Math.round(translateY));
                RectF dstRect = new RectF();
                if (this.imageBounds != null)
                {
                    RectF imageRect = this.imageBounds;
                    Matrix matrix = this.imageMatrix;
                    matrix.mapRect(dstRect, imageRect);
                }
            }

            // Drawn through imageMatrix rather than into a destination rectangle, so the crop
            // computed above decides what is visible.
            canvas.drawBitmap(bitmap, this.imageMatrix, this.strokePaint);
        }
        else if (drawable instanceof BitmapHolderDrawable)
        {
            BitmapHolderDrawable bitmapHolderDrawable = (BitmapHolderDrawable) drawable;
            Bitmap bitmap = bitmapHolderDrawable.getBitmap();
            if (bitmap != null)
            {
                // A BitmapHolderDrawable's bitmap is stretched into imageBounds, which onResult
                // sets to the layer size, so no aspect-preserving crop happens in this case.
                canvas.drawBitmap(bitmap, null, this.imageBounds, this.strokePaint);
            }
        }
        else
        {
            // With no usable drawable the whole layer is filled using strokePaint's default
            // colour.
            float canvasWidth = this.getZoom();
            float canvasHeight = this.getOpacity();
            canvas.drawRect(0.0F, 0.0F, canvasWidth, canvasHeight, this.strokePaint);
        }
        if (this.imageBounds != null && this.posterLayout != null)
        {
            ArrayList textElements = this.posterLayout.textElements;
            // The first non-zero layout width is kept as the reference; if layoutBounds is still
            // empty the copy stays zero-width and is retried on the next draw.
            if (this.originBounds.width() == 0.0F)
            {
                this.originBounds.set(this.layoutBounds);
            }
            if (textElements != null && this.context != null && this.textHitRects != null)
            {
                // Cleared before laying out so stale rectangles from a previous layout can never
                // be hit.
                this.textHitRects.clear();
                int j = 0;
                while (j < textElements.size() - 0)
                {
                    TextElement textElement = (TextElement) textElements.get(j);
                    String content = "";

                    // A null element draws nothing and adds no hit rectangle, but the loop still
                    // advances past it.
                    if (textElement != null)
                {
                    float mTextSize = textElement.size;
                    DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
                    float scaledDensity = dm.scaledDensity;
                    // Converts the template size from sp to pixels with rounding: size 14 at a
                    // scaledDensity of 3 gives 42.5, truncated to 42.
                    int fTextSize = (int) (mTextSize * scaledDensity + 0.5F);
                    boolean changed = textElement.changed;
                    int contentType = textElement.contentType;
                    // Text the user has typed always wins over generated content; otherwise
                    // contentType 0 and 1 use the stored content and the other handled types
                    // regenerate it.
                    if (changed)
                    {
                        content = textElement.content;
                    }
                    else if (contentType == 0)
                    {
                        content = textElement.content;
                    }
                    else
                    {
                        String time = textElement.timeType;
                        // Type 2 formats the current date with the element's timeType pattern and
                        // writes it back into the element, so it is also what serialize saves and
                        // the edit box shows.
                        if (contentType == 2) {
                            SimpleDateFormat format = new SimpleDateFormat(time);
                            content = format.format(new Date());
                            textElement.content = content;
                        } else if (contentType == 1) {
                            content = textElement.content;
                        } else if (contentType == 3) {
                            // Types 3 and 4 take the month name and its abbreviation from
                            // EditorUtils; type 5 joins the abbreviation to the formatted date
                            // with " . ".
                            content = EditorUtils.getMonthName();
                            textElement.content = content;
                        } else if (contentType == 4) {
                            content = EditorUtils.getMonthAbbrev();
                            textElement.content = content;
                        } else if (contentType == 5) {
                            content = EditorUtils.getMonthAbbrev() + " . ";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(time);
                            content += simpleDateFormat.format(new Date());
                            textElement.content = content;
                        } else if (contentType == 6) {
                            
                            // Type 6 shows the current time as 24-hour HH:mm; because content is
                            // regenerated on each draw, the clock text updates whenever the layer
                            // redraws.
                            long currentTimeMillis = System.currentTimeMillis();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            content = "";
                            content += simpleDateFormat.format(new Date(currentTimeMillis));
                            textElement.content = content;
                        } else {
                            content = textElement.content;
                        }
                        
                    }

                    // A copy of imageMatrix maps the element's template point into layer
                    // coordinates, keeping text fixed to the same spot of the cropped image.
                    Matrix matrix = new Matrix();
                    float[] dst = new float[2];
                    matrix.set(this.imageMatrix);
                    float[] src = new float[2];
                    src[0] = textElement.posX;
                    src[1] = textElement.posY;
                    matrix.mapPoints(dst, src);
                    String textFont = textElement.textFont;
                    Typeface typeface = Typeface.DEFAULT;
                    // "default" or an empty name gives the default typeface; "DEFAULT_BOLD" and
                    // "BOLD" pick built-in bold faces, with style 1 being bold; any other name is
                    // loaded from the editor_font/ asset folder.
                    if (!"default".equals(textFont) && !TextUtils.isEmpty(textFont))
                    {
                        if ("DEFAULT_BOLD".equals(textFont))
                        {
                            typeface = Typeface.DEFAULT_BOLD;
                        }
                        else if ("BOLD".equals(textFont))
                        {
                            typeface = Typeface.create(Typeface.SANS_SERIF, 1);
                        }
                        else
                        {
                            String s = "editor_font/";
                            String newFontPath = s + textFont;
                            typeface = Typeface.createFromAsset(this.assets, newFontPath);
                        }
                    }
                    else
                    {
                        typeface = Typeface.DEFAULT;
                    }

                    this.textPaint.setTypeface(typeface);
                    String textColor = textElement.color;
                    // A colour string that Color.parseColor cannot read throws
                    // IllegalArgumentException and stops this draw.
                    int color = Color.parseColor(textColor);
                    this.textPaint.setColor(color);
                    float originalWidth = this.originBounds.width();
                    float newWidth2 = this.layoutBounds.width();
                    // Text shrinks in step with the layout width. Example: a reference width of
                    // 1080 and a current width of 540 give ratio 2, so a 42-pixel size becomes 21.
                    float ratio = originalWidth / newWidth2;
                    float newTextSize = (float) fTextSize / ratio;
                    this.textPaint.setTextSize(newTextSize);
                    float destPy1 = dst[1];
                    float sourcePy1 = src[1];
                    // ratio1 is the vertical scale factor of the matrix. It is used
                    // to scale the element's height, width and maxWidth.
                    float[] unitY = new float[] {0.0F, 1.0F};
                    matrix.mapVectors(unitY);
                    float ratio1 = unitY[1];
                    // Example: with a vertical scale of 0.8 a template height of 50 becomes a text
                    // height of 40, truncated to an int.
                    float elementHeight = textElement.height;
                    float newHeight = elementHeight * ratio1;
                    int mTextHeight = (int) newHeight;

                    int mActualWidth;
                    // Empty content has no measurable width, so the scaled template width is used
                    // so the element still gets a tappable rectangle.
                    if (TextUtils.isEmpty(content)) {
                        float elementWidth = textElement.width;
                        float newWidth1 = elementWidth * ratio1;
                        mActualWidth = (int) newWidth1;
                    } else {
                        mActualWidth = EditorUtils.textWidth(this.textPaint, content);
                    }
                    
                    
                    float elementWidth = textElement.maxWidth;
                    float newWidth1 = elementWidth * ratio1;
                    int mMaxWidth = (int) newWidth1;
                    if (!TextUtils.isEmpty(content))
                    {
                        if (mActualWidth > mMaxWidth)
                        {
                            // Only user-changed, editable text of type 0 or 1 is shortened;
                            // generated dates and times are drawn at full width even when too
                            // wide.
                            if(contentType > 1 || !textElement.editable || !textElement.changed) {
                                
                            } else {
                                int len;
                                try {
                                    if (!TextUtils.isEmpty(content)) {
                                        if (content.length() > 0) {
                                        // Tries prefixes from the full length downward; at the
                                        // first prefix of more than one character that fits, one
                                        // more character is dropped and "..." appended. Example:
                                        // if "Holid" is the longest prefix that fits, the result
                                        // is "Holi...". When no such prefix fits, content stays
                                        // unchanged.
                                        for (len = content.length(); len > 0; --len) {
                                        String substring = content.substring(0, len);
                                        int _mActualWidth = EditorUtils.textWidth(this.textPaint, substring);
                                        if (_mActualWidth <= mMaxWidth && len > 1) {
                                        --len;
                                        String substring2 = content.substring(0, len);
                                        content = substring2 + "...";
                                        break;
                                        }
                                        }
                                        }
                                    }
                                    } catch (StringIndexOutOfBoundsException e) {
                                    if (!TextUtils.isEmpty(content)) {
                                    int length3 = content.length();
                                    if (length3 > 0) {
                                    String substring = content.substring(0, 1);
                                    int _mActualWidth = EditorUtils.textWidth(this.textPaint, substring);
                                    len = Math.abs(mMaxWidth / _mActualWidth);
                                    int _mTextLong = textElement.textLong;
                                    if (len > _mTextLong) {
                                    len = _mTextLong;
                                    }
                                    String newSubstring2 = content.substring(0, len);
                                    content = newSubstring2 + "...";
                                    }
                                    }
                                }
                                
                            }
                            
                        }
                    }
                    // Measures again after a possible truncation so the hit rectangle follows the
                    // drawn string.
                    if (mActualWidth > mMaxWidth)
                    {
                        mActualWidth = EditorUtils.textWidth(this.textPaint, content);
                    }

                    // Vertically the rectangle spans from 1.5 text heights above the mapped point
                    // to half a height above it, padded on both sides. Example: y 300, height 40,
                    // padding 10 give top 230 and bottom 290, while the text baseline sits at 280;
                    // the integer division drops the half for odd heights.
                    RectF rect = new RectF();
                    String textAlign = textElement.align;
                    int px = this.textPadding;
                    // Left alignment grows the rectangle rightward from the mapped point, right
                    // alignment ends it there, and any other value centres it on the point,
                    // matching the paint's alignment so the rectangle covers the drawn text.
                    if ("left".equals(textAlign))
                    {
                        this.textPaint.setTextAlign(Paint.Align.LEFT);
                        float destPx = dst[0];
                        float destY = dst[1];
                        float f1 = 1.5F;
                        float top = destY - mTextHeight * f1;
                        float offset = (float) px;
                        float newTop = top - offset;
                        float right = (float) mActualWidth;
                        float right2 = right + destPx;
                        float bottom = destY - mTextHeight / 2;
                        float bottom2 = bottom + offset;
                        rect.set(destPx, newTop, right2, bottom2);
                    }
                    else if ("right".equals(textAlign))
                    {
                        this.textPaint.setTextAlign(Paint.Align.RIGHT);
                        float destPx = dst[0];
                        float destY = dst[1];
                        float f1 = 1.5F;
                        float top = destY - mTextHeight * f1;
                        float offset = (float) px;
                        float newTop = top - offset;
                        float right = destPx - (float) mActualWidth;
                        float bottom = destY - mTextHeight / 2;
                        float bottom2 = bottom + offset;
                        rect.set(right, newTop, destPx, bottom2);
                    }
                    else
                    {
                        this.textPaint.setTextAlign(Paint.Align.CENTER);
                        float destPx = dst[0];
                        float destY = dst[1];
                        // Integer division, so an odd width of 101 gives a half width of 50.
                        float halfWidth = mActualWidth / 2;
                        float left = destPx - halfWidth;
                        float f1 = 1.5F;
                        float top = destY - mTextHeight * f1;
                        float offset = (float) px;
                        float newTop = top - offset;
                        float right = destPx + halfWidth;
                        float bottom = destY - mTextHeight / 2;
                        float bottom2 = bottom + offset;
                        rect.set(left, newTop, right, bottom2);
                    }

                    // Pairs the rectangle with its element; onSingleTapUp takes the first
                    // rectangle containing the tap, so earlier elements win where rectangles
                    // overlap.
                    ElementBounds elementBounds = new ElementBounds();
                    elementBounds.textElement = textElement;
                    elementBounds.bounds = rect;
                    this.textHitRects.add(elementBounds);
                    // The tinted, dashed frame marks editable texts only while showTextFrame is
                    // on.
                    if (textElement.editable && this.showTextFrame)
                    {
                        Paint paint = this.fillPaint;
                        canvas.drawRect(rect, paint);
                        Paint dashPaint = this.dashPaint;
                        canvas.drawRect(rect, dashPaint);
                    }
                    if (TextUtils.isEmpty(content) && !this.showEmptyFrame)
                    {
                        Paint paint = this.fillPaint;
                        canvas.drawRect(rect, paint);
                    }
                    float strX = dst[0];
                    float strY = dst[1];
                    // Drawn at the same height used for the rectangle, half a text height above
                    // the mapped point.
                    canvas.drawText(content, strX, strY - mTextHeight / 2, this.textPaint);
                }
                    ++j;
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }

    @Override
    public final boolean onRotate(RotateGesture gesture)
    {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event)
    {
    }

    @Override
    public final boolean onDown(MotionEvent event)
    {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event)
    {
    }

    /**
     * Hit-tests the rectangles recorded by the last draw; the edges are excluded by strict
     * comparisons. Returns true for any hit, even on a non-editable element or without an editor.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        float eventX = event.getX();
        float eventY = event.getY();
        // Cleared first so a tap outside every text leaves nothing selected for setSelectedText.
        this.selectedItem = null;
        ArrayList hitRects = this.textHitRects;
        if (hitRects != null) {
            for (int i = 0; i < this.textHitRects.size(); i++) {
                RectF rect = ((ElementBounds) this.textHitRects.get(i)).bounds;
                if (rect != null && eventX > rect.left && eventX < rect.right && eventY > rect.top &&
                    eventY < rect.bottom) {
                    this.selectedItem = (ElementBounds) this.textHitRects.get(i);
                    break;
                }
            }
        }
        
        boolean handled = false;
        ElementBounds mSelectedItem = this.selectedItem;
        if (mSelectedItem != null)
        {
            TextElement selectedText = mSelectedItem.textElement;
            PhotoEditorListener editor = this.editor;
            if (editor != null && selectedText != null)
            {
               
                boolean editable = selectedText.editable;
                if (editable)
                {
                    
                    // The element's textLong becomes both the stored maxLength and the input
                    // filter limit.
                    int limitTextLength = selectedText.textLong;
                    this.maxLength = limitTextLength;

                    PhotoEditorActivity activity = editor.activity;
                    PosterCoverFragment fragment = activity.posterCoverFragment;
                    // An open cover fragment is removed and its reference cleared before the text
                    // bar is shown, then navigation visibility is refreshed.
                    if (fragment != null)
                    {
                        PhotoEditorActivity activity1 = editor.activity;
                        PosterCoverFragment posterCoverFragment = activity1.posterCoverFragment;
                        activity1.removeFragment(posterCoverFragment);
                        editor.activity.posterCoverFragment = null;
                        editor.activity.updateNavVisibility();
                    }
                    editor.activity.textElement = selectedText;
                    
                    String textValue = selectedText.content;
                    
                    // The counter always starts at 0 of the limit, whatever the current content
                    // length is.
                    activity.textSizeView.setText("" + 0 + "/" + limitTextLength);
                    activity.textInputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limitTextLength)});
                    activity.textInputLayout.setAlpha(1.0F);
                    activity.textInputLayout.setVisibility(0);
                    activity.textSizeView.setVisibility(0);
                    activity.textKeyboardCancelView.setVisibility(8);
                    // The current content serves both as the initial text and as the hint.
                    activity.textInputEdit.setText(textValue + "");
                    activity.textInputEdit.setHint(textValue);
                    activity.textInputEdit.setMaxLines(1);
                    activity.textInputEdit.setSingleLine(true);
                    try {
                        // Places the cursor at the end of the content, or at the limit when the
                        // content is longer; any exception from setSelection is swallowed so the
                        // tap still completes.
                        if (textValue.length() <= limitTextLength) {
                            activity.textInputEdit.setSelection(textValue.length());
                        } else {
                            activity.textInputEdit.setSelection(limitTextLength);
                        }
                    } catch (Exception e) {
                    }
                    
                    // Type 2 gets the datetime input class (4), type 3 gets the text class with
                    // the URI variation (1 | 16), and every other type gets plain text (1).
                    int contentType = selectedText.contentType;
                    if (contentType == 2) {
                        activity.textInputEdit.setInputType(4);
                    } else if (contentType == 3) {
                        activity.textInputEdit.setInputType(1 | 16);
                    } else {
                        activity.textInputEdit.setInputType(1);
                    }
                    
                    activity.textInputEdit.setFocusable(true);
                    activity.textInputEdit.setFocusableInTouchMode(true);
                    activity.textInputEdit.requestFocus();
                    activity.inputMethodManager.showSoftInput(activity.textInputEdit, 0);
                    // An open operate panel is hidden, any poster layer selection cleared and the
                    // panel reference dropped, so only the text bar stays active.
                    OperateFragment fragment2 = activity.posterOperateFragment;
                    if (fragment2 != null) {
                    activity.hidePanel(activity.posterOperateFragment);
                    if (editor.activity.posterLayer != null)
                    {
                        PhotoEditorActivity activity3 = editor.activity;
                        activity3.posterLayer.clearSelection();
                    }
                    editor.activity.posterOperateFragment = null;
                    }
                }
                
            }
            handled = true;
        }
        else
        {
            PhotoEditorListener selEditor = this.editor;
            if (selEditor != null) {
            OperateFragment fragment = selEditor.activity.posterOperateFragment;
            }
        }

        // Redraws on every tap, hit or miss.
        this.invalidateLayer();

        return handled;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event)
    {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public final boolean handleDrag(MotionEvent event)
    {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector)
    {
        return false;
    }

    /**
     * Casts the loader result to Drawable; a non-Drawable result throws ClassCastException. A null
     * result clears image but leaves imageBounds as it was, so draw falls back to the plain
     * rectangle while texts may still be laid out.
     */
    @Override
    public final void onResult(Object result)
    {
        Drawable drawable = (Drawable) result;
        this.image = drawable;
        Drawable drawable1 = this.image;
        if (drawable1 != null)
        {
            if (drawable1 instanceof BitmapDrawable)
            {
                // A BitmapDrawable's bounds are its intrinsic size at origin zero, the rectangle
                // draw maps through imageMatrix.
                Drawable drawable2 = this.image;
                float bottom;
                float width = (float) drawable2.getIntrinsicWidth();
                Drawable drawable3 = this.image;
                bottom = (float) drawable3.getIntrinsicHeight();
                
                this.imageBounds = new RectF(0.0F, 0.0F, width, bottom);
            }
            else if (drawable1 instanceof BitmapHolderDrawable)
            {
                BitmapHolderDrawable bitmapHolderDrawable = (BitmapHolderDrawable)drawable1;
                Bitmap bitmap = bitmapHolderDrawable.getBitmap();
                // A holder without a bitmap leaves imageBounds unchanged; one with a bitmap is
                // given the full layer size it will be stretched into.
                if (bitmap != null)
                {
                    float layerWidth = this.getZoom();
                    float layerHeight = this.getOpacity();
                    float bottom = layerHeight;
                    
                    this.imageBounds = new RectF(0.0F, 0.0F, layerWidth, bottom);
                }
            }
            else
            {
                // Any other drawable uses a copy of its current bounds.
                RectF rectF = new RectF(this.image.copyBounds());
                this.imageBounds = rectF;
            }
        }

        this.invalidateLayer();
    }

    /**
     * Records the first rectangle as the layout bounds, used for text scaling and serialization,
     * then lets the base class run; the result is always false regardless of the base call.
     */
    @Override
    public final boolean contains(RectF rectF, RectF rectF2, RectF rectF3, boolean flag)
    {
        if (rectF != null)
        {
            RectF rectF1 = this.layoutBounds;
            if (rectF1 != null)
            {
                this.layoutBounds.set(rectF);
            }
        }

        super.contains(rectF, rectF2, rectF3, flag);
        return false;
    }

    /**
     * Writes {"LAYER":"POSTER_BACKGROUND","PARAMS":{...}}; URI and PATH appear only when set, and
     * the origin sizes are always written because originBounds is never null.
     */
    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException
    {
        jsonWriter.beginObject();
        String LAYER = "LAYER";
        jsonWriter.name(LAYER);
        String POSTER_BACKGROUND = "POSTER_BACKGROUND";
        jsonWriter.value(POSTER_BACKGROUND);
        String PARAMS = "PARAMS";
        jsonWriter.name(PARAMS);
        jsonWriter.beginObject();
        if (this.uri != null)
        {
            String URI = "URI";
            jsonWriter.name(URI);
            String uri = this.uri;
            jsonWriter.value(uri);
        }

        if (this.path != null)
        {
            String PATH = "PATH";
            jsonWriter.name(PATH);
            String pathString = this.path.toString();
            jsonWriter.value(pathString);
        }

        String CUSTOM_IMAGE = "CUSTOM_IMAGE";
        jsonWriter.name(CUSTOM_IMAGE);
        boolean customImage = this.customImage;
        jsonWriter.value(customImage);
        String SCALE = "SCALE";
        jsonWriter.name(SCALE);
        float scale = this.scale;
        jsonWriter.value(scale);
        String WIDTH = "WIDTH";
        jsonWriter.name(WIDTH);
        float layerWidth = this.getZoom();
        jsonWriter.value(layerWidth);
        String HEIGHT = "HEIGHT";
        jsonWriter.name(HEIGHT);
        float layerHeight = this.getOpacity();
        jsonWriter.value(layerHeight);
        if (this.originBounds != null)
        {
            String ORIGIN_WIDTH = "ORIGIN_WIDTH";
            jsonWriter.name(ORIGIN_WIDTH);
            float originWidth = this.originBounds.width();
            jsonWriter.value(originWidth);
            String ORIGIN_HEIGHT = "ORIGIN_HEIGHT";
            jsonWriter.name(ORIGIN_HEIGHT);
            float originHeight = this.originBounds.height();
            jsonWriter.value(originHeight);
        }

        if (this.posterLayout != null && this.posterLayout.textElements != null)
        {
            // Despite its key, "origin_height" holds the current layoutBounds height, not the
            // originBounds height written above.
            String portCoverHeight = "origin_height";
            jsonWriter.name(portCoverHeight);
            float height = this.layoutBounds.height();
            jsonWriter.value(height);
            String posterLayoutId = "posterLayoutId";
            jsonWriter.name(posterLayoutId);
            int id = this.posterLayout.id;
            jsonWriter.value((long) id);
            ArrayList poseterLayoutList = this.posterLayout.textElements;
            if (poseterLayoutList != null)
            {
                String postCoverName = "postCoverText";
                jsonWriter.name(postCoverName);
                jsonWriter.beginArray();
                for (int i = 0; i < poseterLayoutList.size(); i++)
                {
                    TextElement textElement = (TextElement) poseterLayoutList.get(i);
                    // Each element writes itself into the open array, so TextElement.serialize
                    // must emit exactly one complete JSON value per element.
                    textElement.serialize(jsonWriter);
                }

                jsonWriter.endArray();
            }
        }

        // The first call closes PARAMS and the second closes the outer layer object.
        jsonWriter.endObject();
        jsonWriter.endObject();
    }

    /**
     * Replaces the content of the element whose id matches the tapped element's id, stopping at
     * the first match; marking it changed makes draw show this text and allows truncation. Does
     * nothing when nothing is selected or no layout is set.
     */
    public final void setSelectedText(String text)
    {
        ElementBounds bounds = this.selectedItem;
        if (bounds != null)
        {
            LayoutDocument layoutDocument = this.posterLayout;
            if (layoutDocument != null)
            {
                LayoutElement element = this.selectedItem.textElement;
                ArrayList textElements = this.posterLayout.textElements;
                if (textElements != null && element != null)
                {
                    for (int index = 0; index < textElements.size(); index++)
                    {
                        TextElement textElement = (TextElement) textElements.get(index);
                        int id1 = textElement.id;
                        int id2 = element.id;
                        if (id1 == id2)
                        {
                            boolean changed = true;
                            textElement.changed = changed;
                            textElement.content = text;
                            invalidateLayer();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Both posterLayout and its textElements must be non-null, since the iterator is taken without
     * a check. The highlight animation runs only when at least one element is editable.
     */
    public final void setPosterLayout(LayoutDocument posterLayout)
    {
        this.posterLayout = posterLayout;
        ArrayList list = posterLayout.textElements;
        Iterator iterator = list.iterator();
        boolean editable = false;
        while (iterator.hasNext())
        {
            TextElement textElement = (TextElement) iterator.next();
            if (textElement != null && textElement.editable)
            {
                editable = true;
                break;
            }
        }

        // A previous animator is cancelled and the flag cleared before deciding, so switching
        // layouts restarts the pulse instead of leaving an old one running.
        if (this.animator != null)
        {
            this.animator.cancel();
            boolean animating = false;
            this.animating = animating;
        }

        if (editable && !this.animating)
        {
            // Alpha goes linearly from 0 to 120 over one second and repeats once, so the highlight
            // fades in twice; when it ends fillPaint keeps the last animated alpha rather than 40.
            ValueAnimator animator = ValueAnimator.ofInt(0, 120);
            this.animator = animator;
            boolean running = this.animator.isRunning();
            if (!running)
            {
                ValueAnimator animator1 = this.animator;
                animator1.setDuration(1000L);
                android.view.animation.LinearInterpolator mInterpolator = new android.view.animation.LinearInterpolator();
                this.animator.setInterpolator(mInterpolator);
                animator1.setRepeatCount(1);
                // Each frame writes the animated alpha into fillPaint and requests a redraw so the
                // tinted text rectangles visibly pulse.
                AnimatorUpdateListener animationUpdateListener = animation -> { fillPaint.setAlpha((Integer) animation.getAnimatedValue()); requestRedraw(); };
                this.animator.addUpdateListener(animationUpdateListener);
                EditorAnimatorListener editorAnimatorListener = new EditorAnimatorListener(2, this);
                this.animator.addListener(editorAnimatorListener);
                this.animator.start();
            }
        }
    }
}
