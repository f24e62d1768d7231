/*
 * Bridges the WebView's browser-side requests to MainActivity. Page progress moves the progress
 * bar. Geolocation and camera requests are granted at once when the Android permission is already
 * held. Otherwise the pending callback or request is parked on the activity, and a runtime
 * permission request starts with its own code: 1001 for location, 1002 for the camera, 1003 for
 * the camera before a file chooser. The activity finishes the parked request when the answer comes
 * back.
 */
package app.webview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Pair;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tornera.paridhi.MainActivity;

import permission.PermissionCompat;

import java.util.Arrays;

public class ChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Any answer other than PERMISSION_GRANTED counts as not held.
     */
    private boolean granted(String permission) {
        return PermissionCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Allows the origin and asks WebView to retain that decision.
            callback.invoke(origin, true, true);
            return;
        }
        // Only one prompt is parked at a time; a second prompt before the answer replaces the
        // first.
        activity.geolocationCallback = new Pair<>(origin, callback);
        PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Requests without video capture are denied, including audio alone. When video is present,
        // only video is granted, so audio in a mixed request is left out.
        if (!Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            request.deny();
        } else if (granted(Manifest.permission.CAMERA)) {
            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
        } else {
            activity.permissionRequest = request;
            PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1002);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (activity.filePathCallback != null) {
            // A still-pending chooser gets null first, so the page's earlier file input receives
            // its one answer before its callback is replaced.
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;
        activity.acceptTypes = params.getAcceptTypes();
        activity.allowMultiple = params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
        activity.cameraCaptureOnly = params.isCaptureEnabled();
        // The camera permission is asked for first only when acceptsAllTypes holds and the camera
        // is not yet allowed; otherwise the chooser opens straight away.
        if (activity.acceptsAllTypes() && !granted(Manifest.permission.CAMERA)) {
            PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1003);
        } else {
            activity.openFileChooser();
        }
        // Returning true tells WebView that this client will invoke the callback itself.
        return true;
    }
}
