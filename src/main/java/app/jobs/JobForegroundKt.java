/*
 * Marks the job being built as important while the app is in the foreground.
 */
package app.jobs;

import android.app.job.JobInfo;

public final class JobForegroundKt {
    public static void applyImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }
}
