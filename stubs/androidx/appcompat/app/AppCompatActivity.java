/*
 * Stand-in for androidx.appcompat's AppCompatActivity (not served by the registries here):
 * a framework Activity that takes the night mode held by AppCompatDelegate when it is created.
 */
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class AppCompatActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES) {
            Configuration night = new Configuration();
            night.uiMode = mode == AppCompatDelegate.MODE_NIGHT_YES
                    ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            applyOverrideConfiguration(night);
        }
    }

    /** The window's own (framework) action bar. */
    public ActionBar getSupportActionBar() {
        // Gives the framework action bar; androidx returns its own ActionBar type from the
        // AppCompat delegate.
        return getActionBar();
    }
}
