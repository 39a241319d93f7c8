/*
 * Stand-in for androidx.appcompat's AlertDialog (not served by the registries here): its Builder is
 * the framework's builder.
 */
package androidx.appcompat.app;

import android.content.Context;

public final class AlertDialog {

    private AlertDialog() {
    }

    /**
     * Builder subclasses the framework builder here; in androidx it is a separate class.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
