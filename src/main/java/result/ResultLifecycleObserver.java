/*
 * Ties one key's result delivery to a lifecycle. Reaching STARTED makes it the key's receiver and
 * flushes any parked result. Falling back to CREATED makes later results wait. DESTROYED removes
 * the key from the registry entirely. RESUMED and INITIALIZED change nothing.
 */
package result;

import androidx.activity.ActivityResultRegistry;
import androidx.lifecycle.LifecycleState;
import androidx.lifecycle.StateObserver;

/** Registers the callback for its key while started and releases the key when destroyed. */
public class ResultLifecycleObserver implements StateObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final ResultContract contract;

    public ResultLifecycleObserver(ActivityResultRegistry registry, String key, ResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleState state) {
        if (state == LifecycleState.STARTED) {
            registry.register(key, this);
        } else if (state == LifecycleState.CREATED) {
            // Only the started entry goes and the request code stays, so a result for this key is
            // kept in pendingResults until the next STARTED.
            registry.started.remove(key);
        } else if (state == LifecycleState.DESTROYED) {
            registry.unregister(key);
        }
    }
}
