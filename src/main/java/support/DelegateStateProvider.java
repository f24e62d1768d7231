/*
 * A saved-state provider that always returns a new, empty Bundle and ignores the activity it is
 * given.
 */
package support;

import android.os.Bundle;

import compat.CompatActivity;
import compat.SavedStateProvider;

/** The state saved under "androidx:appcompat": empty, as there is no theme delegate here. */
public class DelegateStateProvider implements SavedStateProvider {
    public DelegateStateProvider(CompatActivity activity) {
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
