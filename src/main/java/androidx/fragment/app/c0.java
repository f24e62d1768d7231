package androidx.fragment.app;

import com.tornera.paridhi.MainActivity;

import compat.BackCallback;

/** Back goes back in the WebView's history when it can, else the activity closes. */
public class c0 extends BackCallback {
    public final MainActivity activity;

    public c0(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
