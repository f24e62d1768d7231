/*
 * Holds an authority with a map from root names to folders; the map starts empty.
 */
package provider;

import java.io.File;
import java.util.HashMap;

/** A FileProvider's roots: each name and its canonical folder. */
public class PathStrategy {
    public final String authority;
    public final HashMap<String, File> roots = new HashMap<>();

    public PathStrategy(String authority) {
        this.authority = authority;
    }
}
