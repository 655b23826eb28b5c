/*
 * Models a four-sided crop region whose corners are the crossing points of four edge lines, kept
 * in a keyed set under keys 0 to 3. setFrame either turns each edge's percentage anchors into
 * frame coordinates or maps already laid-out corners through a matrix. updateVertices then
 * intersects neighbouring edges and stores the resulting points as the edges' own endpoints, so
 * each corner is one object shared by a vertex slot and two edges. Margin setters either scale the
 * corners about the frame centre or shift edges, then rebuild the corners and cached bounds and
 * notify the listener. The bounds and vertices feed hit testing, the outline path and JSON output.
 */
package app.crop;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

import app.shape.EffectSet;

/**
 * 四边形，由四个 {@link Edge} 组成，四个角取自边的 {@link Anchor} 锚点。
 * 四个顶点由相邻两条边求交叉点得到。
 */
public final class QuadrangleShape implements Shape
{
    /** 用来标识四边形 */
    public final int id;

    /**
     * Edges keyed 0 to 3 in the order the constructor receives them; setFrame, scaleEdges and
     * moveEdges all look them up by these keys.
     */
    public final EffectSet edges = new EffectSet();
    /**
     * Anchors of the four corners, in the order serialize writes them.
     */
    public final Anchor[] corners = new Anchor[4];
    /**
     * Computed corner points, null until the first updateVertices; after that they are changed in
     * place because the edges hold the same objects as endpoints.
     */
    public final PointF[] vertices = new PointF[4];
    /**
     * Cached smallest rectangle around the vertices, refreshed by computeBounds after every vertex
     * change and used as a quick reject in contains.
     */
    public final RectF bounds = new RectF();
    /**
     * Reused by scaleEdges so a margin change does not allocate a new matrix.
     */
    public final Matrix scaleMatrix = new Matrix();

    /**
     * Created on the first getPath call and rebuilt on every call after that.
     */
    public Path path;
    /**
     * True once vertices hold points; it gates margin updates and path drawing, and reset clears
     * it.
     */
    public boolean pathReady = false;
    /**
     * Set by the first setFrame; until then stored margins are applied by setFrame rather than by
     * the setters, and later frames with a matrix map the existing vertices.
     */
    public boolean laidOut = false;
    public ContentListener listener;
    /**
     * Last margin applied; the setters pass it as the old value so only the change is applied.
     */
    public float leftMargin;
    public float topMargin;
    /**
     * Last frame passed to setFrame; scaleEdges uses its width, height and centre.
     */
    public float frameLeft;
    public float frameTop;
    public float frameRight;
    public float frameBottom;

    public QuadrangleShape(final int id, Edge eastWord, Edge southWord,
                           Edge westWord, Edge northWord)
    {
        this.id = id;
        this.edges.put(0, eastWord);
        this.edges.put(1, southWord);
        this.edges.put(2, westWord);
        this.edges.put(3, northWord);

        // Corner anchors come only from the key-0 and key-2 edges, two anchors from each.
        this.corners[0] = eastWord.points[0];
        this.corners[1] = eastWord.points[1];
        this.corners[2] = westWord.points[0];
        this.corners[3] = westWord.points[1];

        // Back-references let each edge reach the shape it bounds.
        eastWord.quadrangle = this;
        southWord.quadrangle = this;
        westWord.quadrangle = this;
        northWord.quadrangle = this;
    }

    /**
     * Scans each point once, keeping running minimum and maximum x and y, then writes them into
     * bounds; every entry of vertices must be non-null.
     */
    public static void computeBounds(PointF[] vertices, RectF bounds)
    {
        float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE;
        float minY = Float.MAX_VALUE, maxY = Float.MIN_VALUE;
        for (PointF vertex : vertices)
        {
            minX = Math.min(minX, vertex.x);
            maxX = Math.max(maxX, vertex.x);
            minY = Math.min(minY, vertex.y);
            maxY = Math.max(maxY, vertex.y);
        }
        bounds.set(minX, minY, maxX, maxY);
    }

    // 边的类型：1 水平，2 竖直，3 斜线（用 slope 与 intercept 表示）
    public static float[] intersectCoords(Edge edge0, Edge edge1)
    {
        // Returns the crossing of two edge lines as {x, y}: a horizontal line gives y from an
        // endpoint, a vertical line gives x from an endpoint, and a slanted line uses y = slope *
        // x + intercept.
        float x = 0;
        float y = 0;

        if (edge0.lineKind == 1)
        {
            y = edge0.endpoints[1].y;
            if (edge1.lineKind == 2)
            {
                x = edge1.endpoints[0].x;
            }
            else if (edge1.lineKind == 3)
            {
                // Solves y = slope * x + intercept for x at the horizontal line's height.
                x = (y - edge1.intercept) / edge1.slope;
            }
            else
            {
                // Reached when the other edge is neither vertical nor slanted, such as a second
                // horizontal line, so the caller gets an exception instead of a point.
                throw new IllegalArgumentException("Parallel lines have no cross point.");
            }
        }
        else if (edge0.lineKind == 2)
        {
            x = edge0.endpoints[1].x;
            if (edge1.lineKind == 1)
            {
                y = edge1.endpoints[0].y;
            }
            else if (edge1.lineKind == 3)
            {
                y = edge1.slope * x + edge1.intercept;
            }
            else
            {
                throw new IllegalArgumentException("Parallel lines have no cross point.");
            }
        }
        else if (edge0.lineKind == 3)
        {
            if (edge1.lineKind == 3)
            {
                // Equating the two line equations gives the crossing; for y = 2x + 1 and y = -x +
                // 4, x = (4 - 1) / (2 - (-1)) = 1 and y = (1 * -1 - 4 * 2) / (-1 - 2) = 3. Equal
                // slopes make the float division give infinity or NaN instead of throwing.
                x = (edge1.intercept - edge0.intercept) / (edge0.slope - edge1.slope);
                y = (edge0.intercept * edge1.slope - edge1.intercept * edge0.slope)
                        / (edge1.slope - edge0.slope);
            }
            else if (edge1.lineKind == 1)
            {
                y = edge1.endpoints[0].y;
                x = (y - edge0.intercept) / edge0.slope;
            }
            else if (edge1.lineKind == 2)
            {
                x = edge1.endpoints[0].x;
                y = edge0.slope * x + edge0.intercept;
            }
        }

        return new float[]{x, y};
    }

    /**
     * Allocates a fresh point; updateVertices uses it the first time vertices are filled.
     */
    public static PointF intersectPoint(Edge edge0, Edge edge1)
    {
        float[] intersectCoords = intersectCoords(edge0, edge1);
        PointF point = new PointF();
        point.set(intersectCoords[0], intersectCoords[1]);
        return point;
    }

    /**
     * Writes into an existing point, so objects shared with edge endpoints keep their identity.
     */
    public static void intersectPointInto(Edge edge0, Edge edge1,
                                          PointF outIntersectPoint)
    {
        float[] intersectCoords = intersectCoords(edge0, edge1);
        outIntersectPoint.set(intersectCoords[0], intersectCoords[1]);
    }

    @Override
    public final RectF getBounds()
    {
        // Returns a copy so callers cannot change the cached bounds.
        return new RectF(bounds);
    }

    @Override
    public final boolean contains(float x, float y)
    {
        // A point outside the bounding box cannot be inside; before bounds are computed the
        // rectangle is empty, and RectF.contains rejects every point.
        if (!bounds.contains(x, y))
        {
            return false;
        }

        int cross = 0;
        /*
         * 射线法：统计从 (x, y) 沿 +x 方向的水平射线与各边的交点个数，奇数即在内部。
         * 每条边为上一个顶点 (x2, y2) 到当前顶点 (x1, y1)。
         */

        int len = vertices.length;
        // Starts with the closing edge from the last vertex to the first.
        float x2 = vertices[len - 1].x;
        float y2 = vertices[len - 1].y;
        for (int i = 0; i < len; i++)
        {
            float x1 = vertices[i].x;
            float y1 = vertices[i].y;
            // The do-while(false) lets each break skip the rest of this edge's test while still
            // reaching the vertex shift at the end of the loop body.
            do
            {
                // Horizontal edges are skipped because a horizontal ray cannot cross them at a
                // single point.
                if (y1 != y2)
                {
                    float minX;
                    if (x1 < x2)
                    {
                        // A point at or to the right of the edge's rightmost end cannot meet the
                        // edge along +x.
                        if (x >= x2)
                        {
                            break;
                        }
                        minX = x1;
                    }
                    else
                    {
                        if (x >= x1)
                        {
                            break;
                        }
                        minX = x2;
                    }

                    double dx;
                    float dy;
                    if (y1 < y2)
                    {
                        // The half-open y range counts a vertex shared by two edges only once when
                        // the ray passes through it.
                        if (y < y1 || y >= y2)
                        {
                            break;
                        }
                        // Left of both ends and within the y range, the ray must cross the edge.
                        if (x < minX)
                        {
                            cross++;
                            break;
                        }
                        dx = x - x1;
                        dy = y - y1;
                    }
                    else
                    {
                        if (y < y2 || y >= y1)
                        {
                            break;
                        }
                        if (x < minX)
                        {
                            cross++;
                            break;
                        }
                        dx = x - x2;
                        dy = y - y2;
                    }

                    // Compares the point's x offset from the lower end with the edge's x offset at
                    // the same height; edge (0,0) to (10,10) with point (3,5) gives dx 3 against 5
                    // * 10 / 10 = 5, so the ray crosses. The double cast keeps the division in
                    // double precision.
                    if (dx < (double) dy / (y2 - y1) * (x2 - x1))
                    {
                        cross++;
                    }
                }
            }
            while (false);

            // The current vertex becomes the start of the next edge.
            x2 = x1;
            y2 = y1;
        }

        // An odd count of crossings means the point is inside.
        return (cross & 0x1) != 0;
    }

    @Override
    public final int getId()
    {
        return id;
    }

    @Override
    public final Path getPath()
    {
        // One Path object is reused; reset clears the previous outline, so an empty path is
        // returned until vertices exist.
        if (path == null)
        {
            path = new Path();
        }
        path.reset();
        if (pathReady)
        {
            path.moveTo(vertices[0].x, vertices[0].y);
            path.lineTo(vertices[1].x, vertices[1].y);
            path.lineTo(vertices[2].x, vertices[2].y);
            path.lineTo(vertices[3].x, vertices[3].y);
            path.lineTo(vertices[0].x, vertices[0].y);
            path.close();
        }
        return path;
    }

    public final void updateVertices(Edge eastWord, Edge southWord,
                                     Edge westWord, Edge northWord)
    {
        // Vertex i is the crossing of argument i and argument i + 1, wrapping from the fourth back
        // to the first; the first call allocates the points and later calls overwrite them.
        if (!pathReady)
        {
            vertices[0] = intersectPoint(eastWord, southWord);
            vertices[1] = intersectPoint(southWord, westWord);
            vertices[2] = intersectPoint(westWord, northWord);
            vertices[3] = intersectPoint(northWord, eastWord);

            pathReady = true;
        }
        else
        {
            intersectPointInto(eastWord, southWord, vertices[0]);
            intersectPointInto(southWord, westWord, vertices[1]);
            intersectPointInto(westWord, northWord, vertices[2]);
            intersectPointInto(northWord, eastWord, vertices[3]);
        }

        // Each edge takes the two vertices at its ends as its endpoints, so the edge and the shape
        // share one point object per corner.
        southWord.endpoints[0] = vertices[0];
        southWord.endpoints[1] = vertices[1];
        westWord.endpoints[0] = vertices[1];
        westWord.endpoints[1] = vertices[2];
        northWord.endpoints[0] = vertices[2];
        northWord.endpoints[1] = vertices[3];
        eastWord.endpoints[0] = vertices[3];
        eastWord.endpoints[1] = vertices[0];
    }

    @Override
    public final void setLeftMargin(float leftMargin)
    {
        // Before vertices exist only the value is stored; setFrame applies it later through
        // scaleEdges with an old margin of 0.
        if (pathReady)
        {
            scaleEdges(leftMargin, this.leftMargin);
            if (listener != null)
            {
                listener.onChanged();
            }
        }
        this.leftMargin = leftMargin;
    }

    @Override
    public final void setTopMargin(float topMargin)
    {
        if (pathReady)
        {
            // Only the change from the last top margin is applied, so edges move by the difference
            // rather than by the whole margin.
            moveEdges(topMargin, this.topMargin);
            if (listener != null)
            {
                listener.onChanged();
            }
        }
        this.topMargin = topMargin;
    }

    /**
     * Shifts each attached edge inward by the change in margin, west and north by +diff and east
     * and south by -diff, then rebuilds the vertices and bounds.
     */
    public final void moveEdges(float newNorthMargin, float oldNorthMargin)
    {
        // For a margin going from 0 to 10, diff is 10, so the key-0 edge gets translateX(-10), key
        // 1 translateY(-10), key 2 translateX(10) and key 3 translateY(10).
        float diff = newNorthMargin - oldNorthMargin;
        for (int i = 0; i < edges.size; i++)
        {
            Edge edge = (Edge) edges.values[i];
            // Edges with no relation are left in place.
            if (edge.relation == null)
            {
                continue;
            }
            switch (edges.keys[i])
            {
                case 0:
                    edge.translateX(-diff, false);
                    break;
                case 1:
                    edge.translateY(-diff, false);
                    break;
                case 2:
                    edge.translateX(diff, false);
                    break;
                case 3:
                    edge.translateY(diff, false);
                    break;
            }
        }
        // Passes the edges as keys 3, 0, 1, 2, so vertex 0 is the key-3 and key-0 crossing;
        // setFrame and refresh use the same order.
        updateVertices((Edge) edges.get(3, null),
                (Edge) edges.get(0, null),
                (Edge) edges.get(1, null),
                (Edge) edges.get(2, null));
        computeBounds(vertices, bounds);
    }

    @Override
    public final void setListener(ContentListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void setFrame(float left, float top, float right, float bottom, Matrix matrix)
    {
        Edge eastWord = (Edge) edges.get(0, null);
        Edge southWord = (Edge) edges.get(1, null);
        Edge westWord = (Edge) edges.get(2, null);
        Edge northWord = (Edge) edges.get(3, null);

        // After the first layout, a given matrix carries the current vertices to the new frame
        // instead of recomputing them from anchors.
        if (laidOut && matrix != null)
        {
            float[] src = new float[]{vertices[0].x, vertices[0].y,
                    vertices[1].x, vertices[1].y,
                    vertices[2].x, vertices[2].y,
                    vertices[3].x, vertices[3].y
            };
            float[] dst = new float[8];
            // mapPoints reads x,y pairs from src and writes the mapped pairs to dst; the results
            // are copied back into the existing vertex objects.
            matrix.mapPoints(dst, src);
            vertices[0].x = dst[0];
            vertices[0].y = dst[1];
            vertices[1].x = dst[2];
            vertices[1].y = dst[3];
            vertices[2].x = dst[4];
            vertices[2].y = dst[5];
            vertices[3].x = dst[6];
            vertices[3].y = dst[7];

            // Edges get consecutive vertices again, keys 0 to 3 paired with vertices 0-1, 1-2, 2-3
            // and 3-0.
            eastWord.setEndpoints(vertices[0], vertices[1]);
            southWord.setEndpoints(vertices[1], vertices[2]);
            westWord.setEndpoints(vertices[2], vertices[3]);
            northWord.setEndpoints(vertices[3], vertices[0]);

            computeBounds(vertices, bounds);
            pathReady = true;
        }
        else
        {
            float cols = right - left;
            float rows = bottom - top;
            for (int i = 0, size = edges.size; i < size; i++)
            {
                Edge edge = (Edge) edges.get(edges.keys[i], null);
                // Anchor positions are percentages of the frame size; in a frame 400 wide, posX 25
                // gives x0 = 400 * 25 / 100 = 100 before the left offset.
                float x0 = cols * edge.points[0].posX / 100;
                float y0 = rows * edge.points[0].posY / 100;
                float x1 = cols * edge.points[1].posX / 100;
                float y1 = rows * edge.points[1].posY / 100;
                // Only edges without endpoints, as after construction or reset, are placed from
                // their anchors; edges already placed keep their lines.
                if (edge.endpoints[0] == null || edge.endpoints[1] == null)
                {
                    edge.endpoints[0] = new PointF(x0, y0);
                    edge.endpoints[1] = new PointF(x1, y1);
                    edge.endpoints[0].offset(left, top);
                    edge.endpoints[1].offset(left, top);
                    edge.setEndpoints(edge.endpoints[0], edge.endpoints[1]);
                }
            }
            updateVertices(northWord, eastWord, southWord, westWord);
            computeBounds(vertices, bounds);
        }

        // The frame is stored before the margins are applied because scaleEdges reads it.
        frameLeft = left;
        frameTop = top;
        frameRight = right;
        frameBottom = bottom;

        // Margins set before the first layout are applied once here, measured from zero.
        if (!laidOut)
        {
            if (leftMargin > 0)
            {
                scaleEdges(leftMargin, 0);
            }
            if (topMargin > 0)
            {
                moveEdges(topMargin, 0);
            }
            laidOut = true;
        }
    }

    @Override
    public final void release()
    {
    }

    @Override
    public final void reset()
    {
        // Returns the shape to its pre-layout state, so the next setFrame rebuilds everything from
        // anchors.
        leftMargin = topMargin = 0;
        frameRight = frameLeft = frameTop = frameBottom = 0;

        scaleMatrix.reset();
        pathReady = false;
        laidOut = false;

        if (path != null)
        {
            path.reset();
        }

        for (Iterator<?> it = edges.iterator(); it.hasNext(); )
        {
            Edge edge = (Edge) it.next();
            if (edge != null)
            {
                // Null endpoints make setFrame place this edge from its anchors again.
                edge.endpoints[0] = null;
                edge.endpoints[1] = null;
            }
        }
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException
    {
        writer.beginObject();

        writer.name("Id");
        writer.value(id);

        writer.name("Point");
        writer.beginArray();
        // Each corner is written with its anchor id and percentage position plus its computed
        // vertex, so vertices must already exist.
        for (int i = 0; i < 4; i++)
        {
            Anchor anchor = corners[i];

            writer.beginObject();

            writer.name("Id");
            writer.value(anchor.pointId);
            writer.name("X");
            writer.value(anchor.posX);
            writer.name("Y");
            writer.value(anchor.posY);
            writer.name("PointX");
            // A NaN x is written as 0; the y value is written as it is.
            if (Float.isNaN(vertices[i].x))
            {
                writer.value(0L);
            }
            else
            {
                writer.value(vertices[i].x);
            }
            writer.name("PointY");
            writer.value(vertices[i].y);

            writer.endObject();
        }
        writer.endArray();

        writer.name("Line");
        writer.beginArray();
        // Each edge writes its own JSON into the Line array.
        for (Iterator<?> it = edges.iterator(); it.hasNext(); )
        {
            Edge edge = (Edge) it.next();
            edge.serialize(writer);
        }
        writer.endArray();

        writer.endObject();
    }

    public final void scaleEdges(float newMargin, float oldMargin)
    {
        // The margin change shrinks width and height relative to the old margin; a frame 200 wide
        // going from margin 0 to 20 gives sx = 180 / 200 = 0.9.
        float sx = ((frameRight - frameLeft) - newMargin) / ((frameRight - frameLeft) - oldMargin);
        float sy = ((frameBottom - frameTop) - newMargin) / ((frameBottom - frameTop) - oldMargin);
        // Scaling is about the frame centre, so the corners move toward it evenly from both sides.
        scaleMatrix.setScale(sx, sy, (frameRight + frameLeft) / 2, (frameBottom + frameTop) / 2);

        float[] src = new float[]{vertices[0].x, vertices[0].y,
                vertices[1].x, vertices[1].y,
                vertices[2].x, vertices[2].y,
                vertices[3].x, vertices[3].y
        };
        float[] dst = new float[8];
        scaleMatrix.mapPoints(dst, src);
        vertices[0].x = dst[0];
        vertices[0].y = dst[1];
        vertices[1].x = dst[2];
        vertices[1].y = dst[3];
        vertices[2].x = dst[4];
        vertices[2].y = dst[5];
        vertices[3].x = dst[6];
        vertices[3].y = dst[7];

        Edge eastWord = (Edge) edges.get(0, null);
        Edge southWord = (Edge) edges.get(1, null);
        Edge westWord = (Edge) edges.get(2, null);
        Edge northWord = (Edge) edges.get(3, null);

        // Endpoints are reattached in the same pairing as in setFrame's matrix branch.
        eastWord.setEndpoints(vertices[0], vertices[1]);
        southWord.setEndpoints(vertices[1], vertices[2]);
        westWord.setEndpoints(vertices[2], vertices[3]);
        northWord.setEndpoints(vertices[3], vertices[0]);

        computeBounds(vertices, bounds);
    }

    /**
     * 重新计算四个顶点与边界，并通知监听者。
     */
    public final void refresh()
    {
        // Recomputes the corners from the edges' current lines in the same key order as moveEdges;
        // unlike moveEdges, it also notifies the listener.
        updateVertices((Edge) edges.get(3, null),
                (Edge) edges.get(0, null),
                (Edge) edges.get(1, null),
                (Edge) edges.get(2, null));
        computeBounds(vertices, bounds);
        if (listener != null)
        {
            listener.onChanged();
        }
    }
}
