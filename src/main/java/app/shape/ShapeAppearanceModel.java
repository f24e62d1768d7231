/*
 * Describes an outline's four corners and four edges; the one constructor shown gives all four
 * corners a single treatment and size.
 */
package app.shape;

/** Four corner treatments and sizes, and four straight edges. */
public class ShapeAppearanceModel {
    public CornerTreatment topRightCorner, bottomRightCorner, bottomLeftCorner, topLeftCorner;
    public CornerSize topRightCornerSize, bottomRightCornerSize, bottomLeftCornerSize, topLeftCornerSize;
    public EdgeTreatment rightEdge, bottomEdge, leftEdge, topEdge;

    /** All four corners alike. */
    public ShapeAppearanceModel(CornerTreatment corner, CornerSize size) {
        // Chained assignment makes all four fields hold the same instance, and the same holds for
        // the sizes on the next line.
        topRightCorner = bottomRightCorner = bottomLeftCorner = topLeftCorner = corner;
        topRightCornerSize = bottomRightCornerSize = bottomLeftCornerSize = topLeftCornerSize = size;
        // One EdgeTreatment instance is shared by all four edges.
        rightEdge = bottomEdge = leftEdge = topEdge = new EdgeTreatment();
    }
}
