/*
 * Mirrors page loading in the activity's views. The progress bar shows from page start to page
 * finish, and finishing also stops the pull-to-refresh spinner. A failed main-frame load reveals
 * the error layout, which stays until a retry hides it.
 */
package app.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornera.paridhi.MainActivity;

public class PageLoadClient extends WebViewClient {
    public final MainActivity activity;

    public PageLoadClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of subresources such as images or scripts are ignored, so only a failed page
        // shows the error screen.
        if (request.isForMainFrame()) {
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
