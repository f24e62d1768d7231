package androidx.activity;

import app.shape.ShapePath;

/** A corner treatment: rounded (a quarter circle) or cut (a straight line). */
public class u_2 {
    public final boolean cut;

    public u_2(boolean cut) {
        this.cut = cut;
    }

    /** Fills the corner in its local frame from (0, r) to (r, 0), r being size scaled by interpolation. */
    public void u(ShapePath shapePath, float interpolation, float size) {
        float r = size * interpolation;
        shapePath.reset(r, 180, 90);
        if (cut) {
            shapePath.lineTo(r, 0);
        } else {
            shapePath.addArc(0, 0, 2 * r, 2 * r, 180, 90);
        }
    }
}
