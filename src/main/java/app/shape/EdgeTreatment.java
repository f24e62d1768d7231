package app.shape;

/** A straight edge, the only kind that CornerPathBuilder draws. */
public class EdgeTreatment {
}
