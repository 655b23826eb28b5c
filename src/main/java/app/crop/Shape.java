/*
 * Describes a crop shape that reports bounds, hit tests points, builds its outline, takes margins
 * and a layout frame, tells a listener about changes, can be reset and writes itself as JSON.
 */
package app.crop;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import json.JsonSerializable;

public interface Shape extends JsonSerializable
{
    RectF getBounds();

    boolean contains(float x, float y);

    int getId();

    Path getPath();

    void setLeftMargin(float leftMargin);

    void setTopMargin(float topMargin);

    void setListener(ContentListener listener);

    void setFrame(float left, float top, float right, float bottom, Matrix matrix);

    void release();

    void reset();

}
