/*
 * Clamps a fixed corner size to the bounds: size 80 in a 100 by 100 box gives 50, and size 20
 * stays 20.
 */
package app.shape;

import android.graphics.RectF;

/** A corner size, at most half the smaller side of the bounds so that corners never overlap. */
public class CornerSize {
    public final float size;

    public CornerSize(float size) {
        this.size = size;
    }

    public float getCornerSize(RectF bounds) {
        return Math.min(size, Math.min(bounds.width(), bounds.height()) / 2);
    }
}
