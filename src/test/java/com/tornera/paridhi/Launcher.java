/*
 * Runs MainActivity under Robolectric as a launcher would, then prints the loaded URL and whether
 * the progress bar and error layout are visible. This lets the app be tried without a device.
 */
package com.tornera.paridhi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: plays the Android launcher's part under Robolectric (MAIN/LAUNCHER, or
 * VIEW with -Dlink=...), takes MainActivity to resumed and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        // Without the link property it starts as if the app icon were tapped; with it, it starts
        // as a VIEW link, which MainActivity may load or replace with its home URL.
        String link = System.getProperty("link");
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup drives the activity through create, start, post-create, resume and visible before
        // the state is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("WebView loads: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("Progress bar shown: " + (activity.progressBar.getVisibility() == View.VISIBLE));
        System.out.println("Error layout shown: " + (activity.errorLayout.getVisibility() == View.VISIBLE));
    }
}
