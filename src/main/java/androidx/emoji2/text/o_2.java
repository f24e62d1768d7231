package androidx.emoji2.text;

/** The edge path listener; g holds the app.shape.ShapeEdgeState that buildPath fills. */
public class o_2 {
    public final Object g;

    public o_2(Object g) {
        this.g = g;
    }
}
