/*
 * Pairs a lifecycle with the observers added to it for one key, so unregister can remove exactly
 * those observers and no others.
 */
package result;

import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;

/** The lifecycle that a registered key follows, with the observers added to it for that key. */
public class LifecycleContainer {
    public final LifecycleRegistry lifecycle;
    public final ArrayList<ResultLifecycleObserver> observers = new ArrayList<>();

    public LifecycleContainer(LifecycleRegistry lifecycle) {
        this.lifecycle = lifecycle;
    }
}
