/*
 * Keeps back callbacks in the order they were added and removes each one once its owner's
 * lifecycle reaches DESTROYED.
 */
package compat;

import androidx.lifecycle.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/** A back press goes to the last enabled callback; false when none takes it. */
public class BackDispatcher {
    public final List<BackCallback> callbacks = new ArrayList<>();

    public final void addCallback(CompatActivity owner, BackCallback callback) {
        callbacks.add(callback);
        // Ties the callback to the owner's lifecycle, so a destroyed activity's handler stops
        // receiving presses.
        owner.lifecycle.addObserver(state -> {
            if (state == LifecycleState.DESTROYED) callbacks.remove(callback);
        });
    }

    public final boolean onBackPressed() {
        // Scans newest first, so a later callback shadows earlier ones; a disabled callback is
        // skipped, not removed.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).enabled) {
                callbacks.get(i).handleOnBackPressed();
                return true;
            }
        }
        return false;
    }
}
