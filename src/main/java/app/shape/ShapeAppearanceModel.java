package app.shape;

import androidx.activity.u_2;

/** Four corner treatments and sizes, and four straight edges. */
public class ShapeAppearanceModel {
    public u_2 topRightCorner, bottomRightCorner, bottomLeftCorner, topLeftCorner;
    public CornerSize topRightCornerSize, bottomRightCornerSize, bottomLeftCornerSize, topLeftCornerSize;
    public EdgeTreatment rightEdge, bottomEdge, leftEdge, topEdge;

    /** All four corners alike. */
    public ShapeAppearanceModel(u_2 corner, CornerSize size) {
        topRightCorner = bottomRightCorner = bottomLeftCorner = topLeftCorner = corner;
        topRightCornerSize = bottomRightCornerSize = bottomLeftCornerSize = topLeftCornerSize = size;
        rightEdge = bottomEdge = leftEdge = topEdge = new EdgeTreatment();
    }
}
