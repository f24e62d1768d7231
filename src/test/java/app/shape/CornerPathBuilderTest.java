/*
 * Robolectric tests for CornerPathBuilder.buildPath. Each test builds a 100 by 100 outline with
 * four equal corners and checks that it spans the bounds. It then probes points in a Region to
 * tell rounded corners from cut ones, to show oversized corners clamped, and to check what a
 * PathListener receives.
 */
package app.shape;

import static org.junit.Assert.*;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CornerPathBuilderTest {
    static final RectF BOUNDS = new RectF(0, 0, 100, 100);
    final CornerPathBuilder builder = new CornerPathBuilder();

    /** Builds the outline, checks that it fills the bounds exactly, and gives its area. */
    Region outline(boolean cut, float size, PathListener listener) {
        Path path = new Path();
        builder.buildPath(new ShapeAppearanceModel(new CornerTreatment(cut), new CornerSize(size)), 1, BOUNDS, listener, path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float[] sides = {bounds.left, bounds.top, bounds.right, bounds.bottom};
        assertArrayEquals(new float[]{0, 0, 100, 100}, sides, 0.01f);
        Region region = new Region();
        // The clip region is larger than the bounds, so no part of the outline is cut off before
        // probing.
        region.setPath(path, new Region(-100, -100, 300, 300));
        return region;
    }

    @Test
    public void buildsRoundedAndCutOutlines() {
        Region rounded = outline(false, 20, null);
        Region cut = outline(true, 20, null);
        assertTrue(rounded.contains(50, 50) && cut.contains(50, 50));
        // (2, 2) lies outside both kinds of corner. (7, 7) is inside a radius-20 arc, whose edge
        // on the diagonal is near 5.9, but outside the cut line x + y = 20.
        assertFalse(rounded.contains(2, 2) || cut.contains(2, 2));
        assertTrue(rounded.contains(7, 7));
        assertFalse(cut.contains(7, 7));
        assertTrue(rounded.contains(95, 50) && cut.contains(50, 95));
    }

    @Test
    public void cornersTooLargeForTheBoundsStayWithinThem() {
        // Size 80 clamps to 50, so two radius-50 arcs meet at the top midpoint, and (50, 2) lies
        // inside them.
        assertTrue(outline(false, 80, null).contains(50, 2));
        // Cut corners clamped to 50 leave a diamond, and (20, 20) lies outside its edge x + y =
        // 50.
        assertFalse(outline(true, 80, null).contains(20, 20));
    }

    @Test
    public void listenerKeepsSnapshotsAndClearsDirtyFlags() {
        ShapeEdgeState state = new ShapeEdgeState();
        outline(false, 20, new PathListener(state));
        assertTrue(state.dirtyFlags.isEmpty());
        // This corner snapshot's first operation is the radius-20 arc, stored as a six-value
        // array.
        ShapePathSnapshot corner = (ShapePathSnapshot) state.cornerShadows[2];
        float[] arc = (float[]) corner.operations.get(0);
        // A second build with other settings must leave the stored snapshot as it was: one
        // operation, with a right edge of 40, twice the radius of 20.
        outline(true, 10, null);
        assertEquals(1, corner.operations.size());
        assertEquals(40, arc[2], 0);
        // The matrix equals the builder's current one in value but is a different object.
        assertNotSame(builder.cornerMatrices[2], corner.matrix);
        assertEquals(builder.cornerMatrices[2], corner.matrix);
        // An edge snapshot holds a single operation, the edge's straight line.
        assertEquals(1, ((ShapePathSnapshot) state.edgeShadows[3]).operations.size());
    }
}
