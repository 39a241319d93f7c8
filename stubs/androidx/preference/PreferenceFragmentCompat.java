/*
 * Stand-in for androidx.preference's PreferenceFragmentCompat (not served by the registries here),
 * built on the framework PreferenceFragment, which stores to the default shared preferences.
 */
package androidx.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public abstract class PreferenceFragmentCompat extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes null as the root key, whereas androidx passes the one in the fragment's
        // arguments.
        onCreatePreferences(savedInstanceState, null);
    }

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    /** Loads the whole XML; the callers here pass no root key. */
    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        addPreferencesFromResource(preferencesResId);
    }
}
