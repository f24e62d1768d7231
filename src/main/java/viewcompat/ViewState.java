package viewcompat;

import java.util.WeakHashMap;

public class ViewState {
    /** Each view with an insets listener set through ViewInsetsCompat, and its listener. */
    public static final WeakHashMap<Object, Object> trackedViews = new WeakHashMap<>();
}
