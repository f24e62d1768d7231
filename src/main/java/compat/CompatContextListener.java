/*
 * A ContextListener that does nothing: both the constructor and onContextAvailable ignore their
 * arguments.
 */
package compat;

import android.content.Context;

/** Called when the activity's context is available; there is no theme delegate to set up here. */
public class CompatContextListener implements ContextListener {
    public CompatContextListener(CompatActivity activity) {
    }

    @Override
    public void onContextAvailable(Context context) {
    }
}
