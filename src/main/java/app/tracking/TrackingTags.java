package app.tracking;

import app.logging.LogTags;

public final class TrackingTags {
    /**
     * Built once when the class loads, so every user shares the same prefixed tag.
     */
    public static final String TAG = LogTags.tagWithPrefix("ConstraintTrkngWrkr");
}
