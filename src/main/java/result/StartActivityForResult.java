/*
 * A pass-through contract: the launch input must already be an Intent, and the result is wrapped
 * unchanged.
 */
package result;

import android.content.Intent;

/** Starts the given Intent for result; out comes the result code with the returned Intent. */
public class StartActivityForResult implements ResultContract {
    @Override
    public Intent createIntent(Object input) {
        // An input that is not an Intent fails here with a ClassCastException.
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
