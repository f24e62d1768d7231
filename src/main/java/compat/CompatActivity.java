/*
 * The activity base that fans framework lifecycle calls out to a LifecycleRegistry. It routes
 * activity results through ActivityResultRegistry and back presses through BackDispatcher, and
 * writes SavedStateRegistry providers into the saved-state Bundle. On the way up the state is set
 * after the framework call; on the way down it is set before, so observers see STARTED only after
 * the framework's start and leave it before pause runs.
 */
package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ActivityResultRegistry;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The activity base: saved state, result registry, lifecycle and back dispatch. */
public class CompatActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    public final List<ContextListener> contextListeners = new ArrayList<>();
    public final ActivityResultRegistry resultRegistry = new ActivityResultRegistry(this);
    public final AtomicInteger requestKeyCounter = new AtomicInteger();
    public final LifecycleRegistry lifecycle = new LifecycleRegistry();
    public final BackDispatcher backDispatcher = new BackDispatcher();

    public final void addContextListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Listeners run before super.onCreate and before any observer sees CREATED.
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
        lifecycle.setState(LifecycleState.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.setState(LifecycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.setState(LifecycleState.RESUMED);
    }

    /**
     * Pause drops only to STARTED, so result observers stay registered while the activity is
     * merely paused.
     */
    @Override
    protected void onPause() {
        lifecycle.setState(LifecycleState.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // CREATED makes ResultLifecycleObservers drop their keys from started, so results arriving
        // while stopped are parked until the next onStart.
        lifecycle.setState(LifecycleState.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // DESTROYED makes result observers unregister their keys and BackDispatcher drop this
        // activity's callbacks.
        lifecycle.setState(LifecycleState.DESTROYED);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Provider bundles go in after the framework's own state, each under its registry key.
        savedStateController.registry.save(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a request code that no key owns falls through to the framework.
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The framework's back handling runs only when no enabled callback exists.
        if (!backDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
