package result;

import androidx.activity.n_2;
import androidx.lifecycle.StateObserver;
import androidx.lifecycle.m_2;

/** Registers the callback for its key while started and releases the key when destroyed. */
public class ResultLifecycleObserver implements StateObserver {
    public final n_2 registry;
    public final String key;
    public final ResultCallback callback;
    public final ResultContract contract;

    public ResultLifecycleObserver(n_2 registry, String key, ResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(m_2 state) {
        if (state == m_2.STARTED) {
            registry.register(key, this);
        } else if (state == m_2.CREATED) {
            registry.started.remove(key);
        } else if (state == m_2.DESTROYED) {
            registry.unregister(key);
        }
    }
}
