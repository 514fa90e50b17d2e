/*
 * Sets the network that the job being built requires to the given NetworkRequest.
 */
package app.jobs;

import android.app.job.JobInfo;
import android.net.NetworkRequest;

public final class JobNetworkKt {
    public static void applyNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }
}
