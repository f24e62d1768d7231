/*
 * Keyed providers whose bundles are written into the activity's saved state, in registration
 * order.
 */
package compat;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** Providers whose Bundles are saved under their keys with the activity's state. */
public class SavedStateRegistry {
    public final LinkedHashMap<String, SavedStateProvider> providers = new LinkedHashMap<>();

    public final void register(String key, SavedStateProvider provider) {
        // Registering an existing key replaces its provider but keeps the key's original place in
        // the order.
        providers.put(key, provider);
    }

    public final void save(Bundle outState) {
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            // Each provider is asked afresh at every save, so a bundle reflects the state at save
            // time.
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }
}
