/*
 * Reads one editor layout from JSON into anchors, edges and shapes, and writes it back out.
 * parseShapes fills a registry keyed by element class and id, so edges can find their anchors and
 * parent edges by id. It puts top-level lines in lines and finished shapes in shapes. type decides
 * which JSON sections are read and written: Line and Quadrangle for quadrangle layouts, PathShape
 * for path layouts. getAssetUrl builds the preview location from variant and fileName.
 */
package app.crop;

import android.graphics.PointF;
import android.util.JsonWriter;
import android.view.InflateException;

import android.graphics.Point;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


import app.collage.RenderStage;
import collection.IndexedList;
import app.shape.EffectSet;

import json.JsonSerializable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class ElementStore implements JsonSerializable {
    public final int id;
    public final ArrayList lines = new ArrayList();
    public final ArrayList shapes = new ArrayList();
    public String fileName;
    public String variant;
    public ShapeType type;
    /**
     * Maps each element's exact runtime class to a store indexed by id.
     */
    public HashMap stores;
    public boolean fromUri = true;
    public boolean isValid = true;
    /** The label shown under a control cell of the collage tool list (border, ratio, custom). */
    public String name;

    public ElementStore(int id, ShapeType type) {
        this.id = id;
        this.type = type;
        this.stores = new HashMap();
    }

    /**
     * type and stores stay null here, so an instance built this way cannot parse or register
     * elements.
     */
    public ElementStore(int id) {
        this.id = id;
    }

    public final Void parseShapes(JSONObject layout, RenderStage stage) {
        ArrayList shapeList = this.shapes;
        ShapeType shapeType = this.type;
        if (shapeType == ShapeType.QUADRANGLE) {
            // The top-level Line section is optional. Its edges go into lines, which serialize
            // writes, and into the registry, where quadrangle edges can name them as parents.
            JSONArray lineArray = layout.getJSONArray("Line");
            if (lineArray != null) {
                int lineCount = lineArray.size();

                for (int i = 0; i < lineCount; ++i) {
                    JSONObject lineObject = lineArray.getJSONObject(i);
                    int lineId = lineObject.getIntValue("Id");
                    JSONArray pointArray = lineObject.getJSONArray("Point");
                    if (pointArray == null || pointArray.size() != 2) {
                        throw new InflateException("Two points connected into line.");
                    }

                    Anchor from = Anchor.parse(pointArray.getJSONObject(0));
                    this.putShape(from.pointId, from);
                    Anchor to = Anchor.parse(pointArray.getJSONObject(1));
                    this.putShape(to.pointId, to);
                    Edge edge = new Edge(lineId, from, to);
                    this.lines.add(edge);
                    this.putShape(lineId, edge);
                }
            }

            // Unlike Line, the Quadrangle section is required; a missing array fails at size().
            JSONArray quadArray = layout.getJSONArray("Quadrangle");

            for (int i = 0; i < quadArray.size(); ++i) {
                JSONObject quadObject = quadArray.getJSONObject(i);
                int quadId = quadObject.getIntValue("Id");
                JSONArray pointArray = quadObject.getJSONArray("Point");
                if (pointArray == null || pointArray.size() != 4) {
                    throw new InflateException("Four points form a quadrangle.");
                }

                int pointCount = pointArray.size();
                PointF[] vertices = new PointF[pointCount];

                for (int j = 0; j < pointArray.size(); ++j) {
                    JSONObject pointObject = pointArray.getJSONObject(j);
                    Anchor anchor = Anchor.parse(pointObject);
                    this.putShape(anchor.pointId, anchor);
                    // Each quadrangle point carries two positions: X and Y become the registered
                    // anchor, and PointX and PointY become the shape's vertex.
                    float pointX = pointObject.getFloat("PointX");
                    float pointY = pointObject.getFloat("PointY");
                    vertices[j] = new PointF(pointX, pointY);
                }

                JSONArray edgeArray = quadObject.getJSONArray("Line");
                if (edgeArray == null || edgeArray.size() != 4) {
                    throw new InflateException("Quadrangle consists of four lines.");
                }

                Edge[] edges = new Edge[4];

                for (int j = 0; j < edgeArray.size(); ++j) {
                    JSONObject edgeObject = edgeArray.getJSONObject(j);
                    int edgeId = edgeObject.getIntValue("Id");
                    JSONArray endArray = edgeObject.getJSONArray("Point");
                    if (endArray == null || endArray.size() != 2) {
                        throw new InflateException("Two points connected into line.");
                    }

                    JSONObject fromObject = endArray.getJSONObject(0);
                    JSONObject toObject = endArray.getJSONObject(1);
                    int fromId = fromObject.getIntValue("Id");
                    int toId = toObject.getIntValue("Id");
                    // Edge ends refer to the anchors parsed from the points above
                    Anchor from = (Anchor) this.getShape(fromId, Anchor.class);
                    Anchor to = (Anchor) this.getShape(toId, Anchor.class);
                    Edge edge = new Edge(edgeId, from, to);
                    JSONObject relation = edgeObject.getJSONObject("Relation");
                    if (relation != null) {
                        JSONObject parent = relation.getJSONObject("Parent");
                        if (parent != null) {
                            int parentId = parent.getIntValue("Id");
                            // Parent takes precedence over Neighbor. The parent edge must already
                            // be registered, from the top-level Line section or an earlier edge,
                            // because this edge's id is added to its children.
                            edge.relation = new Point(parentId, 1);
                            ((Edge) this.getShape(parentId, Edge.class)).children.add(Integer.valueOf(edgeId));
                        } else {
                            JSONObject neighbor = relation.getJSONObject("Neighbor");
                            if (neighbor != null) {
                                int neighborId = neighbor.getIntValue("Id");
                                edge.relation = new Point(neighborId, 2);
                            }
                        }
                    }

                    // Quadrangle edges are registered but not added to lines, so serialize does
                    // not write them in the Line section.
                    edges[j] = edge;
                    this.putShape(edgeId, edge);
                }

                // Edges are passed in JSON order. The shape is marked laid out, then its vertex
                // array gets the parsed PointX and PointY values; a length other than the parsed
                // point count throws.
                QuadrangleShape quadrangle = new QuadrangleShape(quadId, edges[0], edges[1], edges[2], edges[3]);
                quadrangle.laidOut = true;
                PointF[] quadVertices = quadrangle.vertices;
                if (quadVertices.length != pointCount) {
                    throw new IllegalArgumentException();
                }

                for (int j = 0; j < quadVertices.length; ++j) {
                    quadVertices[j] = vertices[j];
                }

                shapeList.add(quadrangle);
            }
        } else if (shapeType == ShapeType.PATH) {
            JSONArray pathArray = layout.getJSONArray("PathShape");
            if (pathArray != null) {
                int pathCount = pathArray.size();

                for (int i = 0; i < pathCount; ++i) {
                    JSONObject pathObject = pathArray.getJSONObject(i);
                    int pathId = pathObject.getIntValue("Id");
                    String pathData = pathObject.getString("Path");
                    shapeList.add(new PathShape(pathId, pathData));
                }
            }
        }

        return null;
    }

    // Elements are stored per class and looked up by id
    public final Object getShape(int id, Class type) {
        IndexedList store = (EffectSet) this.stores.get(type);
        Object result;
        if (store != null) {
            result = store.get(id, null);
        } else
            result = null;

        return result;
    }

    /** The asset URL that the layout lists load the preview from; see getAssetUrl(). */
    public final String getUri() {
        return getAssetUrl();
    }

    public final String getAssetUrl() {
        return "file:///android_asset/editor_layouts/layouts_" + this.variant + "/" + this.fileName;
    }

    public final void putShape(int id, Object element) {
        Class type = element.getClass();
        HashMap storeMap = this.stores;
        // The first element of a class creates that class's store.
        IndexedList store = (EffectSet) storeMap.get(type);
        if (store == null) {
            store = new EffectSet();
            storeMap.put(type, store);
        }

        store.put(id, element);
    }

    @Override
    public final void serialize(JsonWriter out) throws IOException {
        // Starts with a field name, so the caller must already have an object open. Sections are
        // written only when they are non-empty, and every type other than QUADRANGLE uses the
        // PathShape name.
        out.name("Layout");
        out.beginObject();
        out.name("Id");
        out.value(this.id);
        ArrayList lineList = this.lines;
        if (lineList.size() > 0) {
            out.name("Line");
            out.beginArray();
            for (Edge edge : (ArrayList<Edge>) lineList) {
                edge.serialize(out);
            }
            out.endArray();
        }

        ArrayList shapeList = this.shapes;
        if (shapeList.size() > 0) {
            String name;
            if (this.type == ShapeType.QUADRANGLE) {
                name = "Quadrangle";
            } else {
                name = "PathShape";
            }

            out.name(name);
            out.beginArray();
            for (Shape shape : (ArrayList<Shape>) shapeList) {
                shape.serialize(out);
            }
            out.endArray();
        }

        out.endObject();
    }
}
