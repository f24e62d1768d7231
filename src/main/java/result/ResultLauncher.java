package result;

import androidx.activity.n_2;

public class ResultLauncher {
    public final n_2 registry;
    public final String key;
    public final ResultContract contract;

    public ResultLauncher(n_2 registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        registry.activity.startActivityForResult(contract.createIntent(input), registry.requestCodes.get(key));
    }
}
