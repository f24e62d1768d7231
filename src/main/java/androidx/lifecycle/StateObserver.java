/*
 * The callback that LifecycleRegistry calls with each state it enters or replays.
 */
package androidx.lifecycle;

public interface StateObserver {
    void onStateChanged(LifecycleState state);
}
