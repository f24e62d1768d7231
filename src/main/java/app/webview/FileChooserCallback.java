/*
 * Takes the activity result of the file chooser or the camera and passes the chosen URIs to the
 * page's pending file input. It then clears the pending callback and the photo URI, so each input
 * is answered exactly once.
 */
package app.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornera.paridhi.MainActivity;

import result.ActivityResult;
import result.ResultCallback;

/** Answers the page's file chooser with the picked files or the photo; also reloads on a pull. */
public class FileChooserCallback implements ResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public FileChooserCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object value) {
        ActivityResult result = (ActivityResult) value;
        Intent data = result.data;
        Uri[] uris = null;
        // Any other result code, such as a cancel, leaves uris null, and null is what the page
        // receives.
        if (result.resultCode == Activity.RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            // Several picks arrive as ClipData, which takes precedence over a single data URI.
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) uris[i] = clip.getItemAt(i).getUri();
            } else if (data != null && data.getData() != null) {
                uris = new Uri[]{data.getData()};
            } else if (activity.cameraImageUri != null) {
                uris = new Uri[]{activity.cameraImageUri};
            }
        }
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(uris);
        }
        // Both fields are cleared even when no callback was pending, so a stale photo URI cannot
        // answer a later input.
        activity.filePathCallback = null;
        activity.cameraImageUri = null;
    }

    @Override
    public void onRefresh() {
        // The same object serves as the pull-to-refresh listener, and a pull reloads the current
        // page.
        activity.webView.reload();
    }
}
