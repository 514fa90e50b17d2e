/*
 * Static helpers that mark a JobInfo builder as expedited or set extras on a ContentInfo builder,
 * with one platform call each.
 */
package text.appearance;

import android.app.job.JobInfo;
import android.os.Bundle;
import android.view.ContentInfo;

public final class BuilderCompat {
    public static void setExpeditedCompat(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void setExtrasCompat(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
}
