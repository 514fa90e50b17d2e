package androidx.work;

/**
 * Stand-in for androidx.work.Logger (WorkManager is not served here): only the static tag helper
 * that app.tracking.TrackingTags calls. Tags are "WM-" plus the given tag, cut so the whole stays
 * within the 23 characters android.util.Log accepts.
 */
public abstract class Logger {
    private static final String TAG_PREFIX = "WM-";
    private static final int MAX_TAG_LENGTH = 23;

    public static String tagWithPrefix(String tag) {
        int room = MAX_TAG_LENGTH - TAG_PREFIX.length();
        return TAG_PREFIX + (tag.length() > room ? tag.substring(0, room) : tag);
    }
}
