/*
 * Holds a logging helper and a window insets listener that keeps a view's content clear of the
 * system bars.
 */
package support;

import android.graphics.Insets;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

/** The window insets listener: pads the view by the system bars' insets. */
public class SupportCallbacks implements View.OnApplyWindowInsetsListener {
    public static void reportFailure(Object value, String message) {
        // The value is appended straight after the message, with no separator, under the tag
        // SupportCallbacks.
        Log.e("SupportCallbacks", message + value);
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        // Padding replaces any earlier padding; insets of 1, 24, 3 and 48 become exactly that
        // padding.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so the view's children still receive them.
        return insets;
    }
}
