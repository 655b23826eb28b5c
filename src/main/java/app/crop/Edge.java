/*
 * Models a layout line through two anchors as y = slope·x + intercept and classifies it once, at
 * construction, as horizontal (1), vertical (2) or sloped (3). The constructor derives slope and
 * intercept from the anchors' percent positions. setEndpoints then records the drawing endpoints
 * and, for sloped lines, derives both values again from them, so it must run before getMidpoint.
 * translateX and translateY move the line and, on request, ask the owning quadrangle to refresh.
 * serialize writes the ids and the optional parent or neighbor relation.
 */
package app.crop;

import android.graphics.PointF;
import android.util.JsonWriter;

import android.graphics.Point;

import json.JsonSerializable;

import java.io.IOException;
import java.util.ArrayList;

public final class Edge implements JsonSerializable {
    public final Anchor[] points = new Anchor[2];
    /**
     * Ids of edges whose relation names this edge as parent; ElementStore fills it while parsing.
     */
    public final ArrayList children = new ArrayList();
    public final PointF[] endpoints = new PointF[2];
    public final PointF midpoint = new PointF();
    public final int id;
    public final int lineKind;
    public float intercept = 0.0F;
    public float slope = 1.0F;
    public QuadrangleShape quadrangle;
    /**
     * x is the related edge's id; y is 1 for a parent and 2 for a neighbor.
     */
    public Point relation;

    public Edge(int id, Anchor from, Anchor to) {
        this.id = id;
        Anchor[] anchorsRef = this.points;
        anchorsRef[0] = from;
        anchorsRef[1] = to;

        float headX = from.posX;
        float tailX = to.posX;
        float headY = from.posY;
        float tailY = to.posY;
        float denom = headX - tailX;

        // For example, (0,2) to (4,10) gives slope (2-10)/(0-4)=2 and intercept
        // (10·0-2·4)/(0-4)=2, so y=2x+2. Equal X values make the slope infinite, which selects the
        // vertical kind.
        this.slope = (headY - tailY) / denom;
        this.intercept = (tailY * headX - headY * tailX) / denom;
        // 1: horizontal, 2: vertical, 3: sloped
        if (this.slope == 0.0F) this.lineKind = 1;
        else if (Float.valueOf(this.slope).isInfinite()) {
            this.lineKind = 2;
        } else {
            this.lineKind = 3;
        }
    }

    /**
     * Overwrites and returns the one shared midpoint object, so a result held by a caller changes
     * on the next call. Both endpoints must already be set.
     */
    public final PointF getMidpoint() {
        float headX = endpoints[0].x;
        float tailX = endpoints[1].x;

        float rawX = (headX + tailX) / 2.0F;
        float rawY = (endpoints[0].y + endpoints[1].y) / 2.0F;

        midpoint.x = rawX;
        midpoint.y = rawY;
        return midpoint;
    }

    /** The midpoint of the endpoints (see getMidpoint). */
    public final PointF getCenter() {
        return getMidpoint();
    }

    public final void setEndpoints(PointF head, PointF tail) {
        endpoints[0] = head;
        endpoints[1] = tail;
        final int lineKind = this.lineKind;
        if (lineKind == 3) {
            float headX = head.x;
            float tailX = tail.x;
            float headY = head.y;
            float tailY = tail.y;
            float denom = headX - tailX;

            this.slope = (headY - tailY) / denom;
            this.intercept = (tailY * headX - headY * tailX) / denom;
        } else if (lineKind == 1) this.intercept = head.y;
        else if (lineKind == 2) this.slope = 0.0F;
    }

    public final void translateX(float dx, boolean constrain) {
        if (this.lineKind == 3) {
            // Shifting y = s·x + b right by dx gives y = s·(x-dx) + b, so only the intercept
            // changes; the other kinds move their endpoints instead.
            this.intercept -= this.slope * dx;
        } else {
            this.endpoints[0].x += dx;
            this.endpoints[1].x += dx;
        }

        if (constrain && this.quadrangle != null) {
            this.quadrangle.refresh();
        }
    }

    public final void offsetX(float dx, boolean constrain) {
        translateX(dx, constrain);
    }

    public final void offsetY(float dy, boolean constrain) {
        translateY(dy, constrain);
    }

    public final void translateY(float deltaY, boolean clamp) {
        if (this.lineKind == 3) {
            this.intercept += deltaY;
        } else {
            this.endpoints[0].y += deltaY;
            this.endpoints[1].y += deltaY;
        }

        if (clamp && this.quadrangle != null) {
            this.quadrangle.refresh();
        }
    }

    /**
     * Writes, for example, {"Id":3,"Point":[{"Id":1},{"Id":2}],"Relation":{"Parent":{"Id":7}}} and
     * leaves out Relation when it is unset.
     */
    @Override
    public final void serialize(JsonWriter out) throws IOException {
        out.beginObject();
        out.name("Id");
        out.value(this.id);
        out.name("Point");
        out.beginArray();
        out.beginObject();
        out.name("Id");
        out.value(this.points[0].pointId);
        out.endObject();
        out.beginObject();
        out.name("Id");
        out.value(this.points[1].pointId);
        out.endObject();
        out.endArray();
        if (this.relation != null) {
            out.name("Relation");
            // Only relation types 1 and 2 can be written; any other type throws.
            int relationType = this.relation.y;
            out.beginObject();
            if (relationType == 1) out.name("Parent");
            else if (relationType == 2)
                out.name("Neighbor");
            else
                throw new IllegalArgumentException("");
            out.beginObject();
            out.name("Id");
            out.value(this.relation.x);
            out.endObject();
            out.endObject();
        }
        out.endObject();
    }
}
