/*
 * Records one outline piece as a list of line and arc operations in a local frame, while tracking
 * where the pen ends and which way its shadow faces. reset must come first for each piece. lineTo
 * and addArc append an operation and move the end point. applyToPath replays the list onto an
 * android.graphics.Path.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape's outline in its local frame, starting at (0, startY). Each operation is a line,
 * {x, y}, or an arc, {left, top, right, bottom, startAngle, sweepAngle}.
 */
public class ShapePath {
    public float startY, endX, endY, shadowAngle;
    public final List<float[]> operations = new ArrayList<>();

    public void reset(float startY, float shadowStartAngle, float shadowSweepAngle) {
        this.startY = startY;
        endX = 0;
        endY = startY;
        // Angles wrap at 360: a start of 180 with a sweep of 90 gives 270, and 300 with 90 gives
        // 30.
        shadowAngle = (shadowStartAngle + shadowSweepAngle) % 360;
        operations.clear();
    }

    public void lineTo(float x, float y) {
        operations.add(new float[]{x, y});
        endX = x;
        endY = y;
    }

    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        operations.add(new float[]{left, top, right, bottom, startAngle, sweepAngle});
        double end = Math.toRadians(startAngle + sweepAngle);
        // The end point lies on the ellipse inscribed in the box, at the angle start plus sweep.
        // For the box (0, 0, 40, 40) from 180 through 90 degrees, that point is (20, 0).
        endX = (float) ((left + right) / 2 + (right - left) / 2 * Math.cos(end));
        endY = (float) ((top + bottom) / 2 + (bottom - top) / 2 * Math.sin(end));
    }

    /** Replays the operations onto path, mapped through transform. */
    public void applyToPath(Matrix transform, Path path) {
        // The path is first taken into the inverse frame, the local operations are appended, and
        // then the whole path goes back through transform. This places the new operations and
        // returns the earlier contents to where they were.
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        path.transform(inverse);
        for (float[] op : operations) {
            // The kind of operation is told apart only by array length: two values for a line, six
            // for an arc.
            if (op.length == 2) {
                path.lineTo(op[0], op[1]);
            } else {
                // With forceMoveTo false, the arc joins the current point with a line instead of
                // starting a new contour.
                path.arcTo(op[0], op[1], op[2], op[3], op[4], op[5], false);
            }
        }
        path.transform(transform);
    }

    /** Turns the shadow to angle; nothing draws shadows here, so no shadow operation is added. */
    public void addConnectingShadow(float angle) {
        shadowAngle = angle;
    }
}
