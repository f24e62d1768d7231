package androidx.fragment.app;

import android.content.Intent;

import result.ActivityResult;
import result.ResultContract;

/** Contract 2: starts the given Intent for result; out comes the result code with the returned Intent. */
public class g0_2 implements ResultContract {
    public final int kind;

    public g0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
