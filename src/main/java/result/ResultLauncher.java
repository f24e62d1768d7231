/*
 * Starts an activity for a key's result, using the Intent that the contract builds from the input.
 */
package result;

import androidx.activity.ActivityResultRegistry;

public class ResultLauncher {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ResultLauncher(ActivityResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        // The key must have a code, so registerKey must run first; after unregister the lookup
        // gives null, and unboxing null throws NullPointerException.
        registry.activity.startActivityForResult(contract.createIntent(input), registry.requestCodes.get(key));
    }
}
