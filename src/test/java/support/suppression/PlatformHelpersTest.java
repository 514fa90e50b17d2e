/*
 * Checks small platform helpers under Robolectric. Two suppression helpers attach exceptions to
 * one cause in call order, and three JobInfo.Builder helpers each set a flag or network request.
 * Each helper gets a fresh object, and its effect is read back through the platform's own getter
 * on the built result, so the test depends only on what the platform reports.
 */
package support.suppression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jobs.JobForegroundKt;
import app.jobs.JobNetworkKt;
import app.suppress.SuppressHelper;
import text.appearance.BuilderCompat;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {

    @Test
    public void suppressedExceptionsAreAttached() {
        Exception cause = new Exception("cause");
        Exception first = new IllegalStateException("first");
        Exception second = new IllegalArgumentException("second");
        // SuppressingStrategy sits in this package, so it needs no import. Both helpers add to the
        // same cause, and the expected array lists first before second, so the order of the two
        // calls is part of the check.
        new SuppressingStrategy().addSuppressed(cause, first);
        new SuppressHelper().addSuppressed(cause, second);
        assertArrayEquals(new Throwable[]{first, second}, cause.getSuppressed());
        // A null cause must fail with NullPointerException; it must not be skipped quietly.
        assertThrows(NullPointerException.class, () -> new SuppressingStrategy().addSuppressed(null, first));
    }

    @Test
    public void jobInfoHelpersSetTheirFlags() {
        ComponentName service = new ComponentName("threads.server", "threads.server.Job");
        // Job ids 1, 2 and 3 keep the three builders apart, while all of them share one service
        // component.
        JobInfo.Builder foreground = new JobInfo.Builder(1, service);
        JobForegroundKt.applyImportantWhileForeground(foreground);
        assertTrue(foreground.build().isImportantWhileForeground());

        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED).build();
        JobInfo.Builder network = new JobInfo.Builder(2, service);
        JobNetworkKt.applyNetwork(network, request);
        assertEquals(request, network.build().getRequiredNetwork());

        JobInfo.Builder expedited = new JobInfo.Builder(3, service);
        BuilderCompat.setExpeditedCompat(expedited);
        assertTrue(expedited.build().isExpedited());
    }
}
