/*
 * The value stored in ShapeEdgeState for each corner or edge; the test checks that its list and
 * matrix are unaffected by later builds.
 */
package app.shape;

import android.graphics.Matrix;

import java.util.List;

/** A copy of a shape's operations and of the matrix that places it. */
public class ShapePathSnapshot extends EdgePath {
    /**
     * Holds float[] operations in ShapePath's line and arc format.
     */
    public final List operations;
    public final Matrix matrix;

    public ShapePathSnapshot(List operations, Matrix matrix) {
        this.operations = operations;
        this.matrix = matrix;
    }
}
