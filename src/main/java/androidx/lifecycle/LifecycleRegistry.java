/*
 * Keeps the current lifecycle state and pushes each new state to every observer, in the order the
 * observers were added.
 */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** A lifecycle: its current state and the observers told of each change. */
public class LifecycleRegistry {
    public LifecycleState currentState = LifecycleState.INITIALIZED;
    public final List<StateObserver> observers = new ArrayList<>();

    /** Adds the observer and brings it up through each state to the current one. */
    public final void addObserver(StateObserver observer) {
        observers.add(observer);
        for (LifecycleState state : LifecycleState.values()) {
            // Replays the states from CREATED up to the current one: with STARTED current, a late
            // observer sees CREATED and then STARTED; with INITIALIZED or DESTROYED current, it
            // sees nothing.
            if (state.compareTo(LifecycleState.CREATED) >= 0 && state.compareTo(currentState) <= 0) observer.onStateChanged(state);
        }
    }

    public final void setState(LifecycleState state) {
        currentState = state;
        // Iterating over a copy lets an observer remove itself or others from the list, as
        // unregister does, without breaking the loop.
        for (StateObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
