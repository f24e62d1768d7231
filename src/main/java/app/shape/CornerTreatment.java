/*
 * Draws one corner of an outline into a ShapePath, either as a quarter-circle arc or as a straight
 * diagonal cut.
 */
package app.shape;

/** A corner treatment: rounded (a quarter circle) or cut (a straight line). */
public class CornerTreatment {
    public final boolean cut;

    public CornerTreatment(boolean cut) {
        this.cut = cut;
    }

    /** Fills the corner in its local frame from (0, r) to (r, 0), r being size scaled by interpolation. */
    public void getCornerPath(ShapePath shapePath, float interpolation, float size) {
        // With interpolation 1 and size 20, r is 20, so the corner runs from (0, 20) to (20, 0).
        float r = size * interpolation;
        // The shadow angle ends at (180 + 90) % 360 = 270.
        shapePath.reset(r, 180, 90);
        if (cut) {
            shapePath.lineTo(r, 0);
        } else {
            // The arc's box is the 2r square at the origin, so from 180 through 90 degrees it runs
            // around centre (r, r) from (0, r) to (r, 0).
            shapePath.addArc(0, 0, 2 * r, 2 * r, 180, 90);
        }
    }
}
