package result;

import androidx.lifecycle.t_2;

import java.util.ArrayList;

/** The lifecycle that a registered key follows, with the observers added to it for that key. */
public class LifecycleContainer {
    public final t_2 lifecycle;
    public final ArrayList<ResultLifecycleObserver> observers = new ArrayList<>();

    public LifecycleContainer(t_2 lifecycle) {
        this.lifecycle = lifecycle;
    }
}
