/*
 * Declaration order matters, because LifecycleRegistry compares states by ordinal and DESTROYED is
 * the lowest.
 */
package androidx.lifecycle;

/** Lifecycle states, in order. */
public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
