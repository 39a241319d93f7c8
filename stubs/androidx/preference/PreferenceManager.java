/*
 * Stand-in for androidx.preference's PreferenceManager (not served by the registries here): the
 * framework's default shared preferences, the file that the settings screen writes.
 */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {

    private PreferenceManager() {
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
