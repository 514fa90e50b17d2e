/*
 * Builds content Uris under a per-app authority from one shared instance, created lazily the first
 * time it is asked for.
 */
package storage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.Objects;

import entities.FileInfo;

/**
 * Names the files' bytes for other apps: a content Uri of the file's cid and name, which
 * FilesProvider serves.
 */
public final class FilesStorage {
    private static volatile FilesStorage INSTANCE = null;
    public final String authority;

    public FilesStorage(String authority) {
        this.authority = authority;
    }

    /**
     * Double-checked locking on a volatile field: the first caller's package name fixes the
     * authority for the rest of the process.
     */
    public static FilesStorage getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (FilesStorage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FilesStorage(context.getPackageName() + ".files");
                }
            }
        }
        return INSTANCE;
    }

    public Uri getUri(FileInfo file) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .appendPath(Objects.requireNonNull(file.content).toString())
                .appendPath(file.name).build();
    }
}
