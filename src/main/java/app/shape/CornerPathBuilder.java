/*
 * Builds an Android Path outline for a rectangle from four corner treatments and the straight
 * edges that join them. buildPath first computes, for each corner, a transform that places the
 * corner's local ShapePath at a bounds corner rotated by a multiple of 90 degrees. It also
 * computes an edge transform anchored at that corner's mapped end point. It then walks the corners
 * in order, appending each corner and the edge to the next one. Edges that touch a corner outline
 * go into a separate path that is unioned in at the end. An optional listener receives copied
 * operation lists and matrices for shadows, and all scratch paths, matrices and buffers are fields
 * reused on every call.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class CornerPathBuilder {
    public final boolean intersectionCheckEnabled = true;
    /**
     * Index i holds corner i in the order top-right, bottom-right, bottom-left, top-left;
     * cornerMatrices and edgeMatrices use the same indexing.
     */
    public final ShapePath[] cornerPaths;
    public final Matrix[] cornerMatrices;
    public final Matrix[] edgeMatrices;
    /**
     * Scratch point and buffers are overwritten inside buildPath and hasVisibleIntersection, so
     * their values mean nothing between calls.
     */
    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    /**
     * Filled with the bounds rectangle at the start of buildPath and used to clip edges that
     * overlap a corner.
     */
    public final Path overlapPath = new Path();
    public final ShapePath edgeShapePath = new ShapePath();
    public final float[] pointsBuffer = new float[2];
    public final float[] tempPoints = new float[2];
    public final Path cornerPath = new Path();
    public final Path tempPath = new Path();

    public CornerPathBuilder() {
        cornerPaths = new ShapePath[4];
        cornerMatrices = new Matrix[4];
        edgeMatrices = new Matrix[4];
        for (int i = 0; i < 4; ++i) {
            cornerPaths[i] = new ShapePath();
            cornerMatrices[i] = new Matrix();
            edgeMatrices[i] = new Matrix();
        }
    }

    /**
     * Replaces the contents of path with the outline for bounds, passing interpolation through to
     * each corner treatment. The first phase (i below 4) must finish for all corners before
     * drawing, because the edge after corner 3 needs corner 0's transform. When edgePathListener
     * is non-null, its dirty flags 0 to 3 (corners) and 4 to 7 (edges) are cleared as each
     * snapshot is stored.
     */
    public final void buildPath(ShapeAppearanceModel model, float interpolation, RectF bounds, PathListener edgePathListener, Path path) {
        // Rewinding the output and both helper paths keeps outlines from a previous call out of
        // this one.
        path.rewind();
        edgePath.rewind();
        overlapPath.rewind();
        overlapPath.addRect(bounds, Path.Direction.CW);
        int i = 0;
        while (true) {
            Matrix[] edgeTransforms = edgeMatrices;
            float[] points = pointsBuffer;
            ShapePath[] corners = cornerPaths;
            Matrix[] cornerTransforms = cornerMatrices;
            if (i < 4) {
                // Index to corner: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left; the
                // same mapping picks the treatment below and the anchor point further down.
                CornerSize cornerSize = i != 1 ? i != 2 ? i != 3 ? model.topRightCornerSize : model.topLeftCornerSize : model.bottomLeftCornerSize : model.bottomRightCornerSize;
                CornerTreatment treatment = i != 1 ? i != 2 ? i != 3 ? model.topRightCorner : model.topLeftCorner : model.bottomLeftCorner : model.bottomRightCorner;
                ShapePath shapePath = corners[i];
                treatment.getCornerPath(shapePath, interpolation, cornerSize.getCornerSize(bounds));
                int next = i + 1;
                // Rotation for this corner: 0 gives 90, 1 gives 180, 2 gives 270 and 3 wraps to 0.
                float endAngle = next % 4 * 90;
                cornerTransforms[i].reset();
                PointF pointF = tempPoint;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            pointF.set(bounds.right, bounds.top);
                        } else {
                            pointF.set(bounds.left, bounds.top);
                        }
                    } else {
                        pointF.set(bounds.left, bounds.bottom);
                    }
                } else {
                    pointF.set(bounds.right, bounds.bottom);
                }
                // Translate then pre-rotate, so local points are rotated about the origin first
                // and then moved to the bounds corner; e.g. corner 0 with bounds (0,0,100,50) maps
                // local (0,y) through the 90 degree turn to (100 - y, 0).
                cornerTransforms[i].setTranslate(pointF.x, pointF.y);
                cornerTransforms[i].preRotate(endAngle);
                ShapePath cornerShape = corners[i];
                // The corner's mapped end point becomes the origin of the edge that follows it,
                // with the same rotation, so the edge runs along its local x-axis.
                points[0] = cornerShape.endX;
                points[1] = cornerShape.endY;
                cornerTransforms[i].mapPoints(points);
                edgeTransforms[i].reset();
                edgeTransforms[i].setTranslate(points[0], points[1]);
                edgeTransforms[i].preRotate(endAngle);
                i = next;
            } else {
                for (int corner = 0; corner < 4; ++corner) {
                    ShapePath current = corners[corner];
                    // Each corner's local start point is (0, startY); the first one opens the
                    // contour and the others join the previous edge with a straight line.
                    points[0] = 0.0f;
                    points[1] = current.startY;
                    cornerTransforms[corner].mapPoints(points);
                    if (corner == 0) {
                        path.moveTo(points[0], points[1]);
                    } else {
                        path.lineTo(points[0], points[1]);
                    }
                    corners[corner].applyToPath(cornerTransforms[corner], path);
                    if (edgePathListener != null) {
                        ShapePath cornerShape = corners[corner];
                        Matrix matrix = cornerTransforms[corner];
                        ShapeEdgeState shapeEdgeState = edgePathListener.state;
                        shapeEdgeState.dirtyFlags.set(corner, false);
                        EdgePath[] cornerShadows = shapeEdgeState.cornerShadows;
                        cornerShape.addConnectingShadow(cornerShape.shadowAngle);
                        // Copies of the operation list and matrix are stored because
                        // corners[corner] and cornerTransforms[corner] are reused by the next
                        // call.
                        cornerShadows[corner] = new ShapePathSnapshot(new ArrayList(cornerShape.operations), new Matrix(matrix));
                    }
                    int nextCorner = (corner + 1) % 4;
                    ShapePath cornerEnd = corners[corner];
                    points[0] = cornerEnd.endX;
                    points[1] = cornerEnd.endY;
                    cornerTransforms[corner].mapPoints(points);
                    ShapePath nextShape = corners[nextCorner];
                    float[] nextPoints = tempPoints;
                    nextPoints[0] = 0.0f;
                    nextPoints[1] = nextShape.startY;
                    cornerTransforms[nextCorner].mapPoints(nextPoints);
                    // Edge length is the distance from this corner's mapped end to the next
                    // corner's mapped start, shortened by 0.001 and never negative; e.g. if both
                    // points land on the bounds corners of a 50-tall rectangle, the right edge
                    // gets 49.999.
                    float max = Math.max(((float) Math.hypot(points[0] - nextPoints[0], points[1] - nextPoints[1])) - 0.001f, 0.0f);
                    // The shared edge shape is reset and drawn as one straight segment in its
                    // local frame; index 0 is the right edge, 1 bottom, 2 left, 3 top.
                    ShapePath edgeShape = edgeShapePath;
                    edgeShape.reset(0.0f, 270.0f, 0.0f);
                    (corner != 1 ? corner != 2 ? corner != 3 ? model.rightEdge : model.topEdge : model.leftEdge : model.bottomEdge).getClass();
                    edgeShape.lineTo(max, 0.0f);
                    Path edge = cornerPath;
                    edge.reset();
                    edgeShape.applyToPath(edgeTransforms[corner], edge);
                    // An edge that overlaps a neighbouring corner is clipped and collected separately
                    if (intersectionCheckEnabled && (hasVisibleIntersection(edge, corner) || hasVisibleIntersection(edge, nextCorner))) {
                        // Such an edge is drawn into edgePath as its own subpath, starting with a
                        // moveTo at its mapped start, instead of continuing the main contour.
                        edge.op(edge, overlapPath, Path.Op.DIFFERENCE);
                        points[0] = 0.0f;
                        points[1] = edgeShape.startY;
                        edgeTransforms[corner].mapPoints(points);
                        edgePath.moveTo(points[0], points[1]);
                        edgeShape.applyToPath(edgeTransforms[corner], edgePath);
                    } else {
                        // Otherwise the edge extends the main contour directly from the corner's
                        // end.
                        edgeShape.applyToPath(edgeTransforms[corner], path);
                    }
                    if (edgePathListener != null) {
                        Matrix edgeMatrix = edgeTransforms[corner];
                        ShapeEdgeState edgeState = edgePathListener.state;
                        // Edge flags sit at corner + 4, after the four corner flags.
                        edgeState.dirtyFlags.set(corner + 4, false);
                        EdgePath[] edgeShadows = edgeState.edgeShadows;
                        edgeShape.addConnectingShadow(edgeShape.shadowAngle);
                        edgeShadows[corner] = new ShapePathSnapshot(new ArrayList(edgeShape.operations), new Matrix(edgeMatrix));
                    }
                }
                path.close();
                edgePath.close();
                // The union runs only when some edge was diverted; if no edge touched a corner
                // outline, path stays a single contour.
                if (edgePath.isEmpty()) {
                    return;
                }
                path.op(edgePath, Path.Op.UNION);
                return;
            }
        }
    }

    /**
     * Reports whether path overlaps the outline of corner i under its transform. The given path is
     * replaced by the intersection via Path.op, so callers must pass a path they no longer need
     * intact. The result is true when the intersection's bounds are non-empty, or when both their
     * width and height exceed one.
     */
    public final boolean hasVisibleIntersection(Path path, int i) {
        Path cornerOutline = tempPath;
        cornerOutline.reset();
        cornerPaths[i].applyToPath(cornerMatrices[i], cornerOutline);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        cornerOutline.computeBounds(rectF, true);
        path.op(cornerOutline, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        return !rectF.isEmpty() || rectF.width() > 1.0f && rectF.height() > 1.0f;
    }
}
