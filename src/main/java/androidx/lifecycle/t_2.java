package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** A lifecycle: its current state and the observers told of each change. */
public class t_2 {
    public m_2 c = m_2.INITIALIZED;
    public final List<StateObserver> observers = new ArrayList<>();

    /** Adds the observer and brings it up through each state to the current one. */
    public final void a(StateObserver observer) {
        observers.add(observer);
        for (m_2 state : m_2.values()) {
            if (state.compareTo(m_2.CREATED) >= 0 && state.compareTo(c) <= 0) observer.onStateChanged(state);
        }
    }

    public final void setState(m_2 state) {
        c = state;
        for (StateObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
