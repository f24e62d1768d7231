/*
 * A static wrapper that sets the listener directly on the view, replacing any listener set before.
 */
package viewcompat;

import android.view.View;

public class ViewInsetsCompat {
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
