/*
 * A per-listener record of which corners and edges still need a snapshot.
 */
package app.shape;

import java.util.BitSet;

/** What buildPath stores for a listener: dirty flags (corners 0-3, edges 4-7) and each shape. */
public class ShapeEdgeState {
    public final BitSet dirtyFlags = new BitSet(8);
    public final EdgePath[] cornerShadows = new EdgePath[4];
    public final EdgePath[] edgeShadows = new EdgePath[4];

    public ShapeEdgeState() {
        // All eight flags start set, so a fresh state counts every corner and edge as dirty until
        // a build clears them.
        dirtyFlags.set(0, 8);
    }
}
