/*
 * Stand-in for androidx.appcompat's AppCompatDelegate (not served by the registries here): keeps the
 * default night mode that AppCompatActivity applies to each activity it creates.
 */
package androidx.appcompat.app;

public final class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    private static final int MODE_NIGHT_UNSPECIFIED = -100;

    private static int sDefaultNightMode = MODE_NIGHT_UNSPECIFIED;

    private AppCompatDelegate() {
    }

    public static void setDefaultNightMode(int mode) {
        // Only stores the mode; androidx also applies it to activities already running.
        sDefaultNightMode = mode;
    }

    public static int getDefaultNightMode() {
        return sDefaultNightMode;
    }
}
