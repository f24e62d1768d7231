/*
 * A hook run from CompatActivity.onCreate, before super.onCreate, with the activity as the
 * context.
 */
package compat;

import android.content.Context;

public interface ContextListener {
    void onContextAvailable(Context context);
}
