/*
 * The back callback given to BackDispatcher: it steps back through the WebView's history and
 * closes the activity only when no history is left.
 */
package app.webview;

import com.tornera.paridhi.MainActivity;

import compat.BackCallback;

/** Back goes back in the WebView's history when it can, else the activity closes. */
public class BackNavigationCallback extends BackCallback {
    public final MainActivity activity;

    public BackNavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            // The dispatcher still counts the press as handled, so the framework's own back
            // handling does not run after finish.
            activity.finish();
        }
    }
}
