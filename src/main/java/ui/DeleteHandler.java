/*
 * Holds only the Context given at construction.
 */
package ui;

import android.content.Context;

/**
 * What deletes files of the app's data store (BackgroundTask kind 6 takes its context).
 */
public final class DeleteHandler {
    public final Context context;

    public DeleteHandler(Context context) {
        this.context = context;
    }
}
