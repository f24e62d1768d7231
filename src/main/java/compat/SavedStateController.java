/*
 * Owns the SavedStateRegistry that CompatActivity writes out in onSaveInstanceState.
 */
package compat;

/** Holds the activity's saved-state registry. */
public class SavedStateController {
    public final SavedStateRegistry registry = new SavedStateRegistry();
}
