package androidx.lifecycle;

public interface StateObserver {
    void onStateChanged(m_2 state);
}
