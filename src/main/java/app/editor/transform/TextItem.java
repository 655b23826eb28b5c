package app.editor.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.alibaba.fastjson.JSONObject;

import app.collage.RenderStage;
import app.editor.model2.TextStyle;
import app.editor.text.LayerContainer;
import options.EditorHost;

/**
 * A text sticker: the typed text laid out in lines and drawn with a fill, an optional outline
 * (stroke), a drop shadow and one of five background shapes, moved, scaled and rotated like any
 * other sticker item. Its state is 8 while it is being edited and 16 once confirmed.
 */
public final class TextItem extends AbstractStickerItem {
    /** Backgrounds 1 to 5: box, rounded box, capsule, one rounded box per line, rounded outline. */
    public static final int BACKGROUND_COUNT = 5;

    public EditorHost host;
    public final SpannableStringBuilder text = new SpannableStringBuilder();
    public TextStyle style = new TextStyle();
    public String fontName = "default";
    public String alignName = "center";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    /** Paint of the glyphs: font colour, opacity, size, spacing, typeface and shadow. */
    public final TextPaint textPaint;
    /** Outline drawn under the glyphs while strokeEnabled. */
    public final TextPaint strokePaint;
    public final Paint backgroundPaint;

    public int textColor = -1;
    public boolean textColorSet;
    public int textAlpha = 255;
    public int fillColor = -1;
    public int opacityValue = 255;
    public final AtomicBoolean opacityDirty = new AtomicBoolean();
    public final AtomicBoolean layoutDirty = new AtomicBoolean();

    public boolean strokeEnabled;
    public float strokeWidth;
    public int strokeColor = 0xFF12EFFF;

    public boolean shadowEnabled;
    public boolean shadowChanged;
    public int shadowColor = 0xFF000000;
    public float shadowDx;
    public float shadowDy;
    public float shadowRadius = 1.0F;

    public float baseTextSize;
    public float textSize;
    public float letterSpacing;
    public float spacingFactor;
    public float lineSpacing;
    /** Widest character under the default font; font changes measure against it. */
    public int baseWidth;
    /** Bend of the text in degrees of arc: 0 straight, above 0 arched up, below 0 bent down. */
    public int arc;
    /** Extra layout width for fonts that render wider than they measure. */
    public int widthDelta;

    public int backgroundIndex;
    public int backgroundAlpha = 255;
    public boolean backgroundAlphaChanged;
    public int backgroundColor = -1;

    /** The photo under the text, sampled by the colour absorber; owned when the item made it. */
    public Bitmap cacheBitmap;
    public boolean cacheOwned;
    public boolean needsRedraw;
    public boolean highlighted;
    public boolean colorPicked;
    public boolean pickingColor;
    public int pickingMode;

    public StaticLayout textLayout;
    public StaticLayout strokeLayout;
    public RectF bounds;
    public float padding;
    /** Gives each new text item a small random offset so repeated items do not overlap exactly. */
    public final java.util.Random random = new java.util.Random();
    private final Path backgroundPath = new Path();

    public TextItem(LayerContainer owner) {
        super(owner);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.baseTextSize = 28.0F * this.resources.getDisplayMetrics().scaledDensity;
        this.textSize = this.baseTextSize;
        this.textPaint.setColor(this.fillColor);
        this.textPaint.setTextSize(this.textSize);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setTextSize(this.textSize);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.deletable = true;
        this.hideLayers = true;
    }

    public final void append(CharSequence chars) {
        this.text.append(chars);
        invalidate();
    }

    public final void clear() {
        this.text.clear();
        this.text.clearSpans();
        invalidate();
    }

    /** Lays the text out again and redraws it. */
    public final void invalidate() {
        updateLayout();
        refresh();
    }

    public final void setArc(int arc) {
        this.arc = arc;
        this.style.arc = arc;
        invalidate();
    }

    public final void setEditState(int state) {
        setState(state);
    }

    /** The panel settings of this item, in the slots TextEditorFragment reads them from. */
    public final TextStyle getTextParams() {
        this.style.fontName = this.fontName;
        return this.style;
    }

    public final Typeface loadTypeface(String name) {
        if (TextUtils.isEmpty(name) || "default".equals(name)) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(this.owner.context.getAssets(), name);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    public final void updateShadow() {
        if (this.shadowEnabled) {
            this.textPaint.setShadowLayer(Math.max(this.shadowRadius, 1.0F), this.shadowDx, this.shadowDy, this.shadowColor);
        } else {
            this.textPaint.clearShadowLayer();
        }
    }

    /** Index 0 removes the background; 1 to 5 pick one of the shapes. */
    public final void applyBackground(int index) {
        this.backgroundIndex = Math.max(0, Math.min(index, BACKGROUND_COUNT));
        this.backgroundPaint.setAlpha(this.backgroundAlpha);
        updateLayout();
    }

    /** Releases the press on the delete box once a tap has been handled. */
    public final void deleteBounds() {
        this.pressingDelete = false;
        this.deleteIcon.setLevel(0);
    }

    @Override
    public final Paint.Align getAlign() {
        if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            return Paint.Align.LEFT;
        }
        if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            return Paint.Align.RIGHT;
        }
        return Paint.Align.CENTER;
    }

    /**
     * Measures the widest line, builds the fill and stroke layouts at that width and sets the
     * bounds to the layout plus padding (more padding with a background). The dirty flag makes
     * the next updateBounds keep the item anchored on its alignment side.
     */
    public final synchronized void updateLayout() {
        this.textPaint.setTextSize(this.textSize);
        this.strokePaint.setTextSize(this.textSize);
        this.textPaint.setLetterSpacing(this.letterSpacing);
        this.strokePaint.setLetterSpacing(this.letterSpacing);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setTypeface(this.textPaint.getTypeface());
        CharSequence content = this.text;
        float width = 0.0F;
        int start = 0;
        int length = content.length();
        while (start <= length) {
            int end = TextUtils.indexOf(content, '\n', start);
            if (end < 0) {
                end = length;
            }
            width = Math.max(width, Layout.getDesiredWidth(content, start, end, this.textPaint));
            start = end + 1;
        }
        int layoutWidth = (int) Math.ceil(width + this.strokeWidth) + Math.max(this.widthDelta, 0);
        layoutWidth = Math.max(layoutWidth, 1);
        this.textLayout = StaticLayout.Builder.obtain(content, 0, length, this.textPaint, layoutWidth)
                .setAlignment(this.alignment)
                .setLineSpacing(this.lineSpacing, 1.0F)
                .setIncludePad(true)
                .build();
        this.strokeLayout = StaticLayout.Builder.obtain(content, 0, length, this.strokePaint, layoutWidth)
                .setAlignment(this.alignment)
                .setLineSpacing(this.lineSpacing, 1.0F)
                .setIncludePad(true)
                .build();
        this.padding = this.textSize * (this.backgroundIndex > 0 ? 0.35F : 0.15F) + this.strokeWidth / 2.0F;
        RectF newBounds = new RectF(0.0F, 0.0F, layoutWidth + this.padding * 2.0F,
                this.textLayout.getHeight() + this.padding * 2.0F);
        if (this.bounds != null && this.ready) {
            this.dirty.set(true);
        }
        this.bounds = newBounds;
        buildBackground();
    }

    private void buildBackground() {
        this.backgroundPath.reset();
        if (this.backgroundIndex <= 0 || this.bounds == null) {
            return;
        }
        RectF box = this.bounds;
        float lineHeight = this.textLayout.getLineCount() > 0
                ? this.textLayout.getHeight() / (float) this.textLayout.getLineCount() : box.height();
        switch (this.backgroundIndex) {
            case 1:
                this.backgroundPath.addRect(box, Path.Direction.CW);
                break;
            case 2:
            case 5:
                this.backgroundPath.addRoundRect(box, lineHeight * 0.25F, lineHeight * 0.25F, Path.Direction.CW);
                break;
            case 3:
                float radius = Math.min(box.width(), box.height()) / 2.0F;
                this.backgroundPath.addRoundRect(box, radius, radius, Path.Direction.CW);
                break;
            case 4:
                for (int line = 0; line < this.textLayout.getLineCount(); line++) {
                    RectF lineBox = new RectF(
                            this.textLayout.getLineLeft(line) + this.padding - this.padding / 2.0F,
                            this.textLayout.getLineTop(line) + this.padding / 2.0F,
                            this.textLayout.getLineRight(line) + this.padding + this.padding / 2.0F,
                            this.textLayout.getLineBottom(line) + this.padding * 1.5F);
                    this.backgroundPath.addRoundRect(lineBox, lineHeight * 0.2F, lineHeight * 0.2F, Path.Direction.CW);
                }
                break;
            default:
                break;
        }
        this.backgroundPaint.setStyle(this.backgroundIndex == 5 ? Paint.Style.STROKE : Paint.Style.FILL);
        this.backgroundPaint.setStrokeWidth(this.backgroundIndex == 5 ? Math.max(2.0F, this.textSize / 12.0F) : 0.0F);
    }

    @Override
    public final void prepare() {
        if (this.bounds == null) {
            updateLayout();
        }
    }

    @Override
    public final RectF getBounds2() {
        return this.bounds;
    }

    @Override
    public final void drawPreview(Canvas canvas) {
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (this.opacityDirty.compareAndSet(true, false)) {
            this.textAlpha = this.opacityValue;
            this.textPaint.setAlpha(this.opacityValue);
            this.strokePaint.setAlpha(this.opacityValue);
        }
        if (this.layoutDirty.compareAndSet(true, false) || this.textLayout == null) {
            updateLayout();
        }
        if (this.backgroundIndex > 0) {
            canvas.drawPath(this.backgroundPath, this.backgroundPaint);
        }
        canvas.save();
        canvas.translate(this.padding, this.padding);
        if (this.arc != 0) {
            drawArcText(canvas);
        } else {
            if (this.strokeEnabled && this.strokeWidth > 0.0F) {
                this.strokeLayout.draw(canvas);
            }
            this.textLayout.draw(canvas);
        }
        canvas.restore();
    }

    /** Draws the text as one line along a circle arc of |arc| degrees, centred on the layout. */
    private void drawArcText(Canvas canvas) {
        String line = this.text.toString().replace('\n', ' ');
        float sweep = Math.max(1.0F, Math.min(359.0F, Math.abs((float) this.arc)));
        float radius = this.textPaint.measureText(line) / (float) Math.toRadians(sweep);
        float cx = this.textLayout.getWidth() / 2.0F;
        android.graphics.Path path = new android.graphics.Path();
        if (this.arc > 0) {
            float cy = this.textPaint.getTextSize() + radius;
            path.addArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 270.0F - sweep / 2.0F, sweep);
        } else {
            float cy = this.textLayout.getHeight() - radius;
            path.addArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 90.0F + sweep / 2.0F, -sweep);
        }
        if (this.strokeEnabled && this.strokeWidth > 0.0F) {
            canvas.drawTextOnPath(line, path, 0.0F, 0.0F, this.strokePaint);
        }
        canvas.drawTextOnPath(line, path, 0.0F, 0.0F, this.textPaint);
    }

    /** Reads the sticker transform and then the text settings written by serializeExtra. */
    public final void restoreFromJson(JSONObject json, RenderStage stage) {
        restoreParams(json, stage);
        JSONObject params = json.getJSONObject("Params");
        if (params == null) {
            return;
        }
        this.text.clear();
        String content = params.getString("Text");
        if (content != null) {
            this.text.append(content);
        }
        this.fontName = params.containsKey("TextFont") ? params.getString("TextFont") : "default";
        this.textPaint.setTypeface(loadTypeface(this.fontName));
        this.textSize = params.containsKey("TextSize") ? params.getFloatValue("TextSize") : this.baseTextSize;
        this.fillColor = params.containsKey("TextColor") ? params.getIntValue("TextColor") : this.fillColor;
        this.textAlpha = params.containsKey("TextAlpha") ? params.getIntValue("TextAlpha") : 255;
        this.textPaint.setColor(this.fillColor);
        this.textPaint.setAlpha(this.textAlpha);
        this.strokeEnabled = params.getBooleanValue("StrokeEnabled");
        this.strokeWidth = params.getFloatValue("StrokeWidth");
        if (params.containsKey("StrokeColor")) {
            this.strokeColor = params.getIntValue("StrokeColor");
        }
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setAlpha(this.textAlpha);
        this.shadowEnabled = params.getBooleanValue("ShadowEnabled");
        if (params.containsKey("ShadowColor")) {
            this.shadowColor = params.getIntValue("ShadowColor");
        }
        this.shadowDx = params.getFloatValue("ShadowDx");
        this.shadowDy = params.getFloatValue("ShadowDy");
        this.shadowRadius = params.containsKey("ShadowRadius") ? params.getFloatValue("ShadowRadius") : 1.0F;
        updateShadow();
        this.letterSpacing = params.getFloatValue("LetterSpacing");
        this.lineSpacing = params.getFloatValue("LineSpacing");
        this.alignName = params.containsKey("Align") ? params.getString("Align") : "center";
        if ("left".equals(this.alignName)) {
            this.alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if ("right".equals(this.alignName)) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            this.alignment = Layout.Alignment.ALIGN_CENTER;
        }
        if (params.containsKey("BackgroundColor")) {
            this.backgroundColor = params.getIntValue("BackgroundColor");
        }
        this.backgroundAlpha = params.containsKey("BackgroundAlpha") ? params.getIntValue("BackgroundAlpha") : 255;
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundIndex = params.getIntValue("BackgroundIndex");
        applyBackground(this.backgroundIndex);
    }

    @Override
    public final void serializeExtra(JsonWriter writer) throws IOException {
        writer.name("Text").value(this.text.toString());
        writer.name("TextFont").value(this.fontName);
        writer.name("TextSize").value(this.textSize);
        writer.name("TextColor").value(this.fillColor);
        writer.name("TextAlpha").value(this.textAlpha);
        writer.name("StrokeEnabled").value(this.strokeEnabled);
        writer.name("StrokeWidth").value(this.strokeWidth);
        writer.name("StrokeColor").value(this.strokeColor);
        writer.name("ShadowEnabled").value(this.shadowEnabled);
        writer.name("ShadowColor").value(this.shadowColor);
        writer.name("ShadowDx").value(this.shadowDx);
        writer.name("ShadowDy").value(this.shadowDy);
        writer.name("ShadowRadius").value(this.shadowRadius);
        writer.name("LetterSpacing").value(this.letterSpacing);
        writer.name("LineSpacing").value(this.lineSpacing);
        writer.name("Align").value(this.alignName);
        writer.name("BackgroundColor").value(this.backgroundColor);
        writer.name("BackgroundAlpha").value(this.backgroundAlpha);
        writer.name("BackgroundIndex").value(this.backgroundIndex);
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        super.serialize(writer);
        writer.endObject();
    }
}
