/*
 * Stand-in for androidx.core's FileProvider (not served by the registries here): builds the content
 * Uri of a file under the given authority.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class FileProvider {

    private FileProvider() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .path(file.getAbsolutePath()).build();
    }
}
