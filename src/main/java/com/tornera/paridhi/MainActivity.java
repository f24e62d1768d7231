/*
 * Hosts a WebView showing the web app, loading either a deep link accepted by getUrlFromIntent or
 * a default address, and keeps page history across recreation through the saved instance bundle.
 * The constructor registers a result launcher, which must happen before the activity starts.
 * openFileChooser builds a file or camera intent from acceptTypes, allowMultiple and
 * cameraCaptureOnly and launches it through that launcher. Pending WebView requests sit in public
 * fields and are answered in onRequestPermissionsResult by request code: 1001 for geolocation,
 * 1002 for camera capture, 1003 to reopen the chooser. The geolocation and camera requests are set
 * to null as soon as they are answered.
 */
package com.tornera.paridhi;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleState;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import compat.CompatActivity;
import compat.CompatContextListener;

import permission.PermissionCompat;

import provider.PathStrategy;

import result.LifecycleContainer;
import result.ResultLauncher;
import result.ResultLifecycleObserver;
import result.StartActivityForResult;

import support.DelegateStateProvider;
import support.SupportCallbacks;

import viewcompat.ViewInsetsCompat;

import app.webview.BackNavigationCallback;
import app.webview.ChromeClient;
import app.webview.DownloadHandler;
import app.webview.FileChooserCallback;
import app.webview.PageLoadClient;
import app.webview.RetryClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends CompatActivity {

    // ── UI state ───────────────────────────────────────────────────────────
    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View errorLayout;

    // ── Pending WebView requests ───────────────────────────────────────────
    public ValueCallback filePathCallback;
    public PermissionRequest permissionRequest;
    /**
     * Origin and callback of a pending geolocation prompt, answered after request code 1001.
     */
    public Pair<String, GeolocationPermissions.Callback> geolocationCallback;
    /**
     * Content URI of the temporary photo file offered to the camera app, or null when no camera
     * option was built.
     */
    public Uri cameraImageUri;
    public boolean allowMultiple;
    public boolean cameraCaptureOnly;
    /**
     * Raw accept entries from the page, each possibly holding several comma-separated MIME types
     * or extensions; the initial empty array counts as no restriction in acceptsAllTypes.
     */
    public String[] acceptTypes;

    // ── App-specific URL routing ───────────────────────────────────────────
    public static String getUrlFromIntent(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String scheme = data.getScheme();
                String host = data.getHost();
                if ("https".equalsIgnoreCase(scheme) && "app.example".equalsIgnoreCase(host)) {
                    return data.toString();
                }
            }
        }
        return null;
    }

    // ── Activity result launcher ───────────────────────────────────────────
    public final ResultLauncher fileChooserLauncher;

    /**
     * Registration happens during construction because the lifecycle check below throws once the
     * activity has reached STARTED. Each registration takes a fresh number from the counter, so
     * keys of the form activity_rq#N don't collide.
     */
    public MainActivity() {
        savedStateController.registry.register("androidx:appcompat", new DelegateStateProvider(this));
        addContextListener(new CompatContextListener(this));
        acceptTypes = new String[0];
        // Register the file chooser result launcher with the activity's result registry
        StartActivityForResult contract = new StartActivityForResult();
        FileChooserCallback callback = new FileChooserCallback(this);
        String key = "activity_rq#" + requestKeyCounter.getAndIncrement();
        if (lifecycle.currentState.compareTo(LifecycleState.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.currentState
                    + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message);
        }
        resultRegistry.registerKey(key);
        // An existing container for the key is reused, otherwise a new one is bound to this
        // activity's lifecycle; the observer is attached to it and the container is stored under
        // the key.
        LifecycleContainer container = resultRegistry.lifecycleContainers.get(key);
        if (container == null) {
            container = new LifecycleContainer(lifecycle);
        }
        ResultLifecycleObserver observer = new ResultLifecycleObserver(resultRegistry, key, callback, contract);
        container.lifecycle.addObserver(observer);
        container.observers.add(observer);
        resultRegistry.lifecycleContainers.put(key, container);
        // The launcher shares the key and contract with the observer registered above.
        fileChooserLauncher = new ResultLauncher(resultRegistry, key, contract);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ── Bind views ─────────────────────────────────────────────────────
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        errorLayout = findViewById(R.id.errorLayout);
        Button btnRetry = findViewById(R.id.btnRetry);

        // ── Window insets ──────────────────────────────────────────────────
        View rootLayout = findViewById(R.id.rootLayout);
        SupportCallbacks insetsListener = new SupportCallbacks();
        ViewInsetsCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);

        // ── WebView config ─────────────────────────────────────────────────
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // File and content access are off, so pages cannot load local files or content provider
        // data through this WebView.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // http subresources on https pages are blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The marker is appended to the default user agent rather than replacing it, so the
        // WebView's own identifiers stay.
        settings.setUserAgentString(settings.getUserAgentString() + " ExampleApp");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixed at 100 percent so the system font size setting does not rescale page text.
        settings.setTextZoom(100);
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are a per-WebView setting, enabled here for this view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new PageLoadClient(this));
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setDownloadListener(new DownloadHandler(this));

        // ── State ──────────────────────────────────────────────────────────
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            String url = getUrlFromIntent(getIntent());
            webView.loadUrl(url == null ? "https://app.example" : url);
        }

        // ── SwipeRefresh ───────────────────────────────────────────────────
        swipeRefreshLayout.setOnRefreshListener(new FileChooserCallback(this));

        // ── Retry button ───────────────────────────────────────────────────
        btnRetry.setOnClickListener(new RetryClickListener(this));

        // ── Back navigation ────────────────────────────────────────────────
        getBackDispatcher().addCallback(this, new BackNavigationCallback(this));

        // ── Location permissions ───────────────────────────────────────────
        List<String> toRequest = new ArrayList<>();
        // Only permissions not yet granted are requested, together under code 1001; when both are
        // already granted no prompt appears.
        if (PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            toRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            toRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!toRequest.isEmpty()) {
            PermissionCompat.requestPermissions(this, toRequest.toArray(new String[0]), 1001);
        }
    }

    // ── Deep link / new intent ─────────────────────────────────────────────
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launching one.
        setIntent(intent);
        String url = getUrlFromIntent(intent);
        // Links rejected by getUrlFromIntent leave the current page alone; the error view is
        // hidden before the new page loads so it does not cover it.
        if (url != null && webView != null) {
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
    }

    // ── Permission results ─────────────────────────────────────────────────
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1001 answers a pending geolocation prompt with the current fine-location state and
        // asks WebView to retain the decision; coarse location alone counts as denied. With no
        // pending prompt, nothing else matches 1001.
        if (requestCode == 1001 && geolocationCallback != null) {
            boolean granted = PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            geolocationCallback.second.invoke(geolocationCallback.first, granted, true);
            geolocationCallback = null;
            return;
        }
        if (requestCode == 1002) {
            // The field is cleared before answering; the page gets video capture only if CAMERA is
            // now granted, and is denied otherwise.
            PermissionRequest request = permissionRequest;
            if (request != null) {
                permissionRequest = null;
                if (PermissionCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                    return;
                }
                request.deny();
                return;
            }
        }
        // Code 1003 reopens the chooser whatever the user decided, since openFileChooser itself
        // only adds the camera option when CAMERA is granted.
        if (requestCode == 1003 && filePathCallback != null) {
            openFileChooser();
        }
    }

    // ── Save / restore state ───────────────────────────────────────────────
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The history goes into the same bundle that onCreate later passes to restoreState.
        webView.saveState(outState);
    }

    public final String[] getMimeTypes() {
        List<String> result = new ArrayList<>();
        for (String type : acceptTypes) {
            if (type == null) continue;
            for (String entry : type.split(",")) {
                entry = entry.trim();
                if (entry.isEmpty()) continue;
                if (!entry.contains("/")) {
                    // Extension — skip, can't be used as a MIME filter in Intent
                    continue;
                }
                if (!result.contains(entry)) result.add(entry);
            }
        }
        return result.toArray(new String[0]);
    }

    public final boolean acceptsAllTypes() {
        if (acceptTypes.length == 0) return true;
        boolean hasAny = false;
        for (String type : acceptTypes) {
            if (type == null) continue;
            for (String entry : type.split(",")) {
                entry = entry.trim().toLowerCase();
                if (entry.isEmpty()) continue;
                hasAny = true;
                if (entry.equals("*/*")
                        || entry.startsWith("image/")
                        || entry.equals(".jpg") || entry.equals(".jpeg")
                        || entry.equals(".png") || entry.equals(".gif")
                        || entry.equals(".heic") || entry.equals(".heif")
                        || entry.equals(".webp")) {
                    return true;
                }
            }
        }
        return !hasAny;
    }

    /**
     * Creates an empty upload_*.jpg temp file and returns a content URI for it under the app's
     * FileProvider authority, or null when its canonical path fails or lies under no configured
     * root. Creating the file can throw IOException, which the caller handles.
     */
    public final Uri createImageUri() throws IOException {
        // Prefer the app's pictures directory, falling back to the cache directory.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getCacheDir();
        File imageFile = File.createTempFile("upload_", ".jpg", dir);

        PathStrategy strategy = FileProvider.getPathStrategy(this, getPackageName() + ".fileprovider");

        String canonicalPath;
        try {
            canonicalPath = imageFile.getCanonicalPath();
        } catch (IOException e) {
            SupportCallbacks.reportFailure(imageFile, "Failed to resolve canonical path for ");
            return null;
        }

        Map.Entry<String, File> match = null;

        // Among roots equal to or containing the file path, the one with the longest path wins, so
        // a nested root is preferred over its parent.
        for (Map.Entry<String, File> root : strategy.roots.entrySet()) {
            String rootPath = root.getValue().getPath();

            String cp = FileProvider.removeTrailingSlash(canonicalPath);
            String pp = FileProvider.removeTrailingSlash(rootPath);

            // Comparing against the root plus "/" keeps a root such as /a/pic from matching
            // /a/pictures/x.jpg.
            if (cp.equals(pp) || cp.startsWith(pp + "/")) {
                // new root is more specific
                if (match == null || rootPath.length() > match.getValue().getPath().length()) {
                    match = root;
                }
            }
        }

        if (match != null) {
            String rootPath = match.getValue().getPath();

            // The part after the root with the separator dropped; e.g. root /data/files/Pictures
            // and file /data/files/Pictures/upload_1.jpg give upload_1.jpg.
            String extraPath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);

            String encodedPath = Uri.encode(match.getKey()) + '/' + Uri.encode(extraPath, "/");

            return new Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build();
        } else {
            SupportCallbacks.reportFailure(canonicalPath, "Failed to find configured root that contains ");
            return null;
        }
    }

    // ── File chooser ───────────────────────────────────────────────────────
    public final void openFileChooser() {
        // Builds the intent for the pending file input (openable documents, a MIME filter from
        // acceptTypes, optionally a camera capture) and launches it through fileChooserLauncher.
        Intent filesIntent = new Intent(Intent.ACTION_GET_CONTENT);
        filesIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // Resolve the MIME type(s) from the accept list.
        String[] mimeTypes = getMimeTypes();
        String singleMime = "*/*";
        if (mimeTypes.length == 1) {
            singleMime = mimeTypes[0];
        } else if (mimeTypes.length == 0) {
            // No MIME types, only extensions: use "image/*" when the first
            // non-empty entry is found and images are accepted, else "*/*".
            boolean allImages = false;
            outer:
            for (String t : acceptTypes) {
                if (t == null) continue;
                for (String p : t.split(",")) {
                    p = p.trim();
                    if (!p.isEmpty()) {
                        allImages = acceptsAllTypes();
                        break outer;
                    }
                }
            }
            if (allImages) singleMime = "image/*";
        }
        filesIntent.setType(singleMime);
        if (allowMultiple) {
            // Lets the picker return several items when the page asked for multiple files.
            filesIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Pass the full MIME type list when there is more than one type.
        if (mimeTypes.length > 1) {
            filesIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        // Camera option — only when the accept list allows images and camera permission is granted.
        Intent cameraIntent = null;
        if (acceptsAllTypes()
                && PermissionCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent candidate = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Skipped when no app handles image capture, so the chooser then offers files only.
            if (candidate.resolveActivity(getPackageManager()) != null) {
                try {
                    // The URI is kept in cameraImageUri for use after the result; the ClipData and
                    // grant flags give the camera app read and write access to it.
                    cameraImageUri = createImageUri();
                    candidate.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    ClipData clip = ClipData.newRawUri("Image upload", cameraImageUri);
                    candidate.setClipData(clip);
                    candidate.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cameraIntent = candidate;
                } catch (IOException e) {
                    // A failed temp file means no camera option, and the stored URI is cleared.
                    cameraImageUri = null;
                }
            }
        }

        // Camera-only capture skips the chooser and goes straight to the camera
        if (cameraCaptureOnly && cameraIntent != null) {
            // The camera intent replaces the files intent outright, so no chooser and no file
            // picker appear.
            filesIntent = cameraIntent;
        } else {
            // Otherwise the chooser lists the file pickers, with the camera intent added as an
            // extra initial choice when one was built.
            Intent chooser = Intent.createChooser(filesIntent, "Select file");
            if (cameraIntent != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            }
            filesIntent = chooser;
        }

        try {
            fileChooserLauncher.launch(filesIntent);
        } catch (Exception e) {
            // If launching throws, the page's callback receives null so its file input is not left
            // waiting; the callback and camera URI are then cleared.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            cameraImageUri = null;
        }
    }
}
