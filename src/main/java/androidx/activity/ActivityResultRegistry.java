/*
 * Maps string keys to request codes and routes each result coming back to the activity to the
 * observer registered for its key. registerKey assigns a code, and register records a started
 * observer and hands it any result kept while it was away. dispatchResult finds the key by its
 * code and either delivers at once or parks the result in pendingResults. unregister removes every
 * trace of the key. ResultLifecycleObserver drives register, started removal and unregister from
 * lifecycle changes, and ResultLauncher reads requestCodes, so a key must be registered before it
 * is launched.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import result.ActivityResult;
import result.LifecycleContainer;
import result.ResultLifecycleObserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity result registry. Each key gets a request code; a result is handed to the key's
 * callback while its lifecycle is started, or kept until it next starts.
 */
public class ActivityResultRegistry {
    public final Activity activity;
    public final LinkedHashMap<String, LifecycleContainer> lifecycleContainers = new LinkedHashMap<>();
    public final HashMap<String, Integer> requestCodes = new HashMap<>();
    public final HashMap<String, ResultLifecycleObserver> started = new HashMap<>();
    public final HashMap<String, ActivityResult> pendingResults = new HashMap<>();
    /**
     * Codes are handed out in order from 0x10000, so the first two keys get 0x10000 and 0x10001.
     */
    public int nextRequestCode = 0x10000;

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final void registerKey(String key) {
        // A key already present keeps its code, so registering it twice does not use up a new
        // number.
        if (!requestCodes.containsKey(key)) requestCodes.put(key, nextRequestCode++);
    }

    public final void register(String key, ResultLifecycleObserver observer) {
        started.put(key, observer);
        // A result that arrived while the key had no started observer is removed as it is
        // delivered, so a later register does not deliver it a second time.
        ActivityResult pending = pendingResults.remove(key);
        if (pending != null) deliver(observer, pending);
    }

    public final void unregister(String key) {
        requestCodes.remove(key);
        started.remove(key);
        pendingResults.remove(key);
        LifecycleContainer container = lifecycleContainers.remove(key);
        if (container != null) {
            // Only the observers added for this key come off the shared lifecycle; other keys'
            // observers on the same lifecycle stay.
            container.lifecycle.observers.removeAll(container.observers);
            container.observers.clear();
        }
    }

    /** Returns false when no key has this request code. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, Integer> entry : requestCodes.entrySet()) {
            // A linear scan over the keys; the first key whose code matches wins, and true is
            // returned even when the result is only parked.
            if (entry.getValue() == requestCode) {
                String key = entry.getKey();
                ActivityResult result = new ActivityResult(resultCode, data);
                if (started.containsKey(key)) {
                    deliver(started.get(key), result);
                } else {
                    // With no started observer the result waits; a second result for the same key
                    // replaces the first.
                    pendingResults.put(key, result);
                }
                return true;
            }
        }
        return false;
    }

    private static void deliver(ResultLifecycleObserver observer, ActivityResult result) {
        // The observer's contract turns the raw code and Intent into the value that its callback
        // receives.
        observer.callback.onActivityResult(observer.contract.parseResult(result.resultCode, result.data));
    }
}
