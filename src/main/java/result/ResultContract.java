/*
 * ResultLauncher calls createIntent when launching, and ActivityResultRegistry calls parseResult
 * on delivery.
 */
package result;

import android.content.Intent;

/** Turns a launch input into an Intent and the activity's result into the callback's value. */
public interface ResultContract {
    Intent createIntent(Object input);

    Object parseResult(int resultCode, Intent data);
}
