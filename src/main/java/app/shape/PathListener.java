/*
 * Wraps a ShapeEdgeState so the caller can read back flags and snapshots after a build.
 */
package app.shape;

/** The edge path listener; state is what buildPath fills. */
public class PathListener {
    public final ShapeEdgeState state;

    public PathListener(ShapeEdgeState state) {
        this.state = state;
    }
}
