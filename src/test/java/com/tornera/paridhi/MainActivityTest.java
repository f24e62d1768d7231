/*
 * Robolectric tests that drive MainActivity through its WebView clients, permission flow, file
 * chooser, downloads, lifecycle and insets. Every answer handed back to the page is recorded in
 * answers. Helpers launch the activity, read what Robolectric's shadows saw (last loaded URL, last
 * permission request, next activity started for a result) and feed results back as the system
 * would. Several tests call answer() once at the start to complete the location request made on
 * launch, so that later requests are the ones being checked.
 */
package com.tornera.paridhi;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;
import static android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The home URL; the app loads it at start and accepts https links only on this host.
     */
    static final String HOME = "https://app.example";
    /**
     * Every value handed back to the page, in order: URI lists or null from choosers, geolocation
     * answers, and granted resource lists or denied.
     */
    final List<Object> answers = new ArrayList<>();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    MainActivity launch(Intent intent) {
        // setup runs from create through resume, so each launch replaces controller and activity
        // with a fresh, resumed instance.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return activity = controller.get();
    }

    MainActivity start() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    String loaded() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    WebChromeClient chrome() {
        return shadowOf(activity.webView).getWebChromeClient();
    }

    WebViewClient client() {
        return shadowOf(activity.webView).getWebViewClient();
    }

    ShadowActivity.PermissionsRequest asked() {
        // Gives null when this activity has requested no permission.
        return shadowOf(activity).getLastRequestedPermission();
    }

    ShadowActivity.IntentForResult started() {
        // Removes the entry it returns, so each call sees the next launch and none is seen twice.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    void grant(String... permissions) {
        // Grants apply app-wide and survive a relaunch, which later launches in the same test rely
        // on.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /** The user answers the pending permission dialog, and Android hands the answer back. */
    void answer(String... granted) {
        grant(granted);
        // The pending permission dialog is the next activity started for a result; completing it
        // with RESULT_OK lets the activity carry on.
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, null);
    }

    void finish(ShadowActivity.IntentForResult chooser, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(chooser.intent, resultCode, data);
    }

    void addCamera() {
        // Registers an app that resolves ACTION_IMAGE_CAPTURE, so the activity finds a camera to
        // offer.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A page's permission request that records its answer. */
    PermissionRequest pageRequest(String... resources) {
        // grant records the list of granted resources and deny records denied, so the order of
        // answers can be checked.
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(HOME); }
            public String[] getResources() { return resources; }
            public void grant(String[] granted) { answers.add(Arrays.asList(granted)); }
            public void deny() { answers.add("denied"); }
        };
    }

    /** The page's file input; each answer that the page gets is recorded. */
    void choose(boolean multiple, boolean capture, String... accept) {
        // Each answer is recorded, with the URI array turned into a list and null kept as null.
        chrome().onShowFileChooser(activity.webView, uris -> answers.add(uris == null ? null : Arrays.asList(uris)),
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return multiple ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
                    public String[] getAcceptTypes() { return accept; }
                    public boolean isCaptureEnabled() { return capture; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    // createIntent returns null, so the chooser checked below is one that the
                    // activity builds itself.
                    public Intent createIntent() { return null; }
                });
    }

    static Intent target(ShadowActivity.IntentForResult chooser) {
        // The chooser wraps the real picker Intent in EXTRA_INTENT, and this unwraps it.
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startOpensHomeOrAppLinkAndAsksForLocationOnce() {
        start();
        assertEquals(HOME, loaded());
        // The first start asks for fine and coarse location under code 1001, before any page
        // prompt.
        assertEquals(1001, asked().requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, asked().requestedPermissions);
        // An https link on the home host is loaded exactly as given.
        launch(view(HOME + "/orders/7"));
        assertEquals(HOME + "/orders/7", loaded());
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // A link on another host falls back to home, and with location already granted no new
        // request is made.
        launch(view("https://other.example/orders/7"));
        assertEquals(HOME, loaded());
        assertNull(asked());
    }

    @Test
    public void getUrlFromIntentTakesHttpsLinksOnAppExampleOnly() {
        // Plain http, a host that merely begins with the home host, and an Intent without data are
        // all rejected.
        assertNull(MainActivity.getUrlFromIntent(view("http://app.example/a")));
        assertNull(MainActivity.getUrlFromIntent(view("https://app.example.other.com/a")));
        assertNull(MainActivity.getUrlFromIntent(new Intent()));
        // Scheme and host match without regard to case, and the URL comes back unchanged.
        assertEquals("HTTPS://APP.EXAMPLE/a", MainActivity.getUrlFromIntent(view("HTTPS://APP.EXAMPLE/a")));
    }

    @Test
    public void deepLinkWhileRunningLoadsAppLinksAndHidesError() {
        start().errorLayout.setVisibility(View.VISIBLE);
        // A link that is not accepted leaves home loaded and the error screen as it was; an
        // accepted link is loaded and hides the error screen.
        controller.newIntent(view("https://other.example/x"));
        assertEquals(HOME, loaded());
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        controller.newIntent(view(HOME + "/orders/7"));
        assertEquals(HOME + "/orders/7", loaded());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
    }

    @Test
    public void pageLoadingDrivesProgressBarAndRefreshSpinner() {
        // The spinner is started first so that onPageFinished can be seen stopping it.
        start().swipeRefreshLayout.setRefreshing(true);
        client().onPageStarted(activity.webView, HOME, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        chrome().onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        client().onPageFinished(activity.webView, HOME);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefreshLayout.refreshing);
    }

    static WebResourceRequest request(boolean mainFrame) {
        // The proxy answers every WebResourceRequest method with mainFrame; PageLoadClient reads
        // only isForMainFrame.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void mainFrameErrorShowsErrorScreenAndRetryReloads() {
        start();
        // A subresource error leaves the error screen hidden; a main-frame error shows it, and the
        // retry button hides it and reloads once.
        client().onReceivedError(activity.webView, request(false), null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        client().onReceivedError(activity.webView, request(true), null);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        activity.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void pullingDownRefreshesThePage() {
        start();
        for (int y : new int[]{10, 30, 400}) {
            // A down event at y 10 is followed by moves (action 2) to 30 and 400. Only the long
            // pull to 400 reloads the page, and the spinner is left running.
            activity.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? 0 : 2, 100, y, 0));
            assertEquals(y == 400 ? 1 : 0, shadowOf(activity.webView).getReloadInvocations());
        }
        assertTrue(activity.swipeRefreshLayout.refreshing);
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        start();
        // With history, a press goes back without finishing; without history, the activity
        // finishes.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void geolocationPromptIsAnsweredOnceAfterAsking() {
        start();
        answer();
        chrome().onGeolocationPermissionsShowPrompt(HOME, (origin, allow, retain) -> answers.add(origin + allow + retain));
        assertEquals(1001, asked().requestCode);
        // Nothing is answered while the permission dialog is open.
        assertTrue(answers.isEmpty());
        answer(ACCESS_FINE_LOCATION);
        // The arrays are empty, so the parked prompt can only be answered by checking the granted
        // permission, which gives the origin followed by true and true.
        activity.onRequestPermissionsResult(1001, new String[0], new int[0]);
        // With location held, a new prompt is answered at once, without asking.
        chrome().onGeolocationPermissionsShowPrompt(HOME, (origin, allow, retain) -> answers.add(allow));
        assertEquals(List.of(HOME + "truetrue", true), answers);
    }

    @Test
    public void cameraRequestIsGrantedOrDeniedOnceAfterAskingAndOnlyForVideo() {
        start();
        answer();
        chrome().onPermissionRequest(pageRequest(RESOURCE_VIDEO_CAPTURE));
        // The first video request is parked and the camera is asked for under 1002; answering
        // without a grant must leave the page with denied.
        assertEquals(1002, asked().requestCode);
        answer();
        chrome().onPermissionRequest(pageRequest(RESOURCE_VIDEO_CAPTURE));
        answer(CAMERA);
        // The second request is granted once CAMERA is allowed and the result is delivered.
        activity.onRequestPermissionsResult(1002, new String[0], new int[0]);
        // With the camera held, a mixed request gets only video and an audio-only request is
        // denied.
        chrome().onPermissionRequest(pageRequest(RESOURCE_AUDIO_CAPTURE, RESOURCE_VIDEO_CAPTURE));
        chrome().onPermissionRequest(pageRequest(RESOURCE_AUDIO_CAPTURE));
        List<String> video = List.of(RESOURCE_VIDEO_CAPTURE);
        assertEquals(List.of("denied", video, video, "denied"), answers);
    }

    @Test
    public void fileUploadOffersCameraAndReturnsPickedFilesOrPhoto() {
        start();
        // The camera is allowed and a camera app exists, so the chooser offers the camera
        // alongside the picker.
        grant(CAMERA);
        addCamera();
        choose(true, false, "image/*");
        ShadowActivity.IntentForResult chooser = started();
        assertEquals("image/*", target(chooser).getType());
        assertTrue(target(chooser).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The camera Intent writes to cameraImageUri, which is how the photo is found when no data
        // comes back.
        assertEquals(activity.cameraImageUri, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Intent picked = new Intent();
        // Two picked files arrive as ClipData items and come back as one list.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://a/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://a/2")));
        finish(chooser, Activity.RESULT_OK, picked);
        // A single input finished without data returns the camera photo; afterwards cameraImageUri
        // is cleared.
        choose(false, false);
        Uri photo = activity.cameraImageUri;
        finish(started(), Activity.RESULT_OK, null);
        assertEquals(List.of(List.of(Uri.parse("content://a/1"), Uri.parse("content://a/2")), List.of(photo)), answers);
        assertNull(activity.cameraImageUri);
    }

    @Test
    public void chooserFiltersByAcceptTypesAndOffersCameraForImagesOnly() {
        start();
        grant(CAMERA);
        addCamera();
        // Accept lists paired with the picker type each should produce; only the first two offer
        // the camera, and only the last carries EXTRA_MIME_TYPES.
        String[][] accepts = {{"image/png, .jpg", "image/png"}, {".jpg"}, {".pdf"}, {"application/pdf,text/plain"}};
        String[] types = {"image/png", "image/*", "*/*", "*/*"};
        for (int i = 0; i < 4; i++) {
            activity.acceptTypes = accepts[i];
            // openFileChooser is called directly, skipping onShowFileChooser and its permission
            // check.
            activity.openFileChooser();
            ShadowActivity.IntentForResult chooser = started();
            assertEquals(types[i], target(chooser).getType());
            assertEquals(i < 2, chooser.intent.hasExtra(Intent.EXTRA_INITIAL_INTENTS));
            assertEquals(i == 3, target(chooser).hasExtra(Intent.EXTRA_MIME_TYPES));
        }
    }

    @Test
    public void imageUploadAsksForCameraFirstAndCaptureOnlyGoesToCamera() {
        start();
        addCamera();
        answer();
        choose(false, true, "image/*");
        // An image input without the camera permission asks for it first, under 1003.
        assertEquals(1003, asked().requestCode);
        answer(CAMERA);
        // A capture-only input goes straight to the camera Intent rather than to a chooser.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started().intent.getAction());
    }

    @Test
    public void cancelledOrReplacedChooserAnswersNullOnce() {
        start();
        choose(false, false, "text/plain");
        ShadowActivity.IntentForResult first = started();
        // The second input replaces the first, whose callback gets null at once; cancelling the
        // second also answers null.
        choose(false, false, "text/plain");
        finish(started(), Activity.RESULT_CANCELED, null);
        // The first chooser's late result finds no pending callback and adds nothing.
        finish(first, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://a/1")));
        assertEquals(Arrays.asList(null, null), answers);
    }

    @Test
    public void resultWhileStoppedReachesThePageWhenStartedAgain() {
        start();
        choose(false, false, "text/plain");
        // Stopped, the activity has no started receiver, so the result is parked in the registry.
        controller.pause().stop();
        finish(started(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://a/1")));
        assertTrue(answers.isEmpty());
        // Reaching STARTED again delivers the parked result to the page.
        controller.restart();
        assertEquals(List.of(List.of(Uri.parse("content://a/1"))), answers);
    }

    @Test
    public void cameraPhotoUriIsOpenedByTheFileProvider() throws Exception {
        // The photo URI belongs to the app's file provider and maps to a file in the external
        // Pictures folder, named by its last path segment.
        Uri uri = start().createImageUri();
        assertEquals("com.tornera.paridhi.fileprovider", uri.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(7);
        }
        File file = new File(activity.getExternalFilesDir("Pictures"), uri.getLastPathSegment());
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadGoesToDownloadManagerWithCookiesAndUserAgent() {
        start();
        String url = HOME + "/files/report?id=1";
        // The cookie set for the URL must reappear as a Cookie header on the request.
        CookieManager.getInstance().setCookie(url, "sid=42");
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "agent", "attachment; filename=report.pdf", "application/pdf", 10);
        ShadowDownloadManager manager = shadowOf(activity.getSystemService(DownloadManager.class));
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals(Uri.parse(url), request.getUri());
        assertEquals("application/pdf", request.getMimeType());
        assertTrue(request.getRequestHeaders().containsAll(List.of(Pair.create("Cookie", "sid=42"), Pair.create("User-Agent", "agent"))));
        // The destination is the Download folder, with the name taken from Content-Disposition.
        assertTrue(request.getDestination().getPath().endsWith("/Download/report.pdf"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
    }

    @Test
    public void recreationRestoresTheWebViewInsteadOfLoadingAfresh() {
        // The history entry pushed before recreation is what the new WebView shows, so the
        // activity restores the WebView instead of loading home again.
        shadowOf(start().webView).pushEntryToHistory(HOME + "/cart");
        activity = controller.recreate().get();
        assertEquals(HOME + "/cart", loaded());
    }

    @Test
    public void rootLayoutIsPaddedBySystemBars() {
        View root = start().findViewById(R.id.rootLayout);
        // Insets of 1, 24, 3 and 48 for left, top, right and bottom must become the root layout's
        // padding.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 24, 3, 48)).build());
        assertEquals(List.of(1, 24, 3, 48), List.of(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
    }
}
