package app.shape;

/** The stored shape of one corner or edge. */
public abstract class EdgePath {
}
