package viewcompat;

import android.view.View;

public class ViewInsetsCompat {
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        ViewState.trackedViews.put(view, listener);
        view.setOnApplyWindowInsetsListener(listener);
    }
}
