/*
 * The click handler for the error screen's retry button.
 */
package app.webview;

import android.view.View;

import com.tornera.paridhi.MainActivity;

/** Retry: hides the error screen and reloads the page. */
public class RetryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The error screen is hidden first; if the reload fails again, PageLoadClient shows it
        // again.
        activity.errorLayout.setVisibility(View.GONE);
        activity.webView.reload();
    }
}
