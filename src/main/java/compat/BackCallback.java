/*
 * A back handler that BackDispatcher skips while enabled is false.
 */
package compat;

public abstract class BackCallback {
    public boolean enabled = true;

    public abstract void handleOnBackPressed();
}
