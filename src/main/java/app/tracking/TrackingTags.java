/*
 * Holds one log tag, built by WorkManager's Logger.tagWithPrefix from a fixed name.
 */
package app.tracking;

import androidx.work.Logger;

public final class TrackingTags {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr");
}
