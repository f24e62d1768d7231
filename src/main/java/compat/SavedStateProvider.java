/*
 * The source of one Bundle, which SavedStateRegistry stores under the provider's key.
 */
package compat;

import android.os.Bundle;

public interface SavedStateProvider {
    Bundle saveState();
}
