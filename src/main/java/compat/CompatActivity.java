package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.n_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.t_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The activity base: saved state, result registry, lifecycle and back dispatch. */
public class CompatActivity extends Activity {
    public final SavedStateController i = new SavedStateController();
    public final List<ContextListener> contextListeners = new ArrayList<>();
    public final n_2 n = new n_2(this);
    public final AtomicInteger m = new AtomicInteger();
    public final t_2 f_3 = new t_2();
    public final BackDispatcher backDispatcher = new BackDispatcher();

    public final void g(ContextListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher h() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
        f_3.setState(m_2.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        f_3.setState(m_2.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        f_3.setState(m_2.RESUMED);
    }

    @Override
    protected void onPause() {
        f_3.setState(m_2.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        f_3.setState(m_2.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        f_3.setState(m_2.DESTROYED);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        i.b.save(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!n.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
