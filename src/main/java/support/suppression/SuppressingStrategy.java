/*
 * Attaches one throwable to another as suppressed. It calls Throwable.addSuppressed directly when
 * the Android SDK level is unknown or at least 19, and otherwise defers to SuppressHelper. The
 * level is read once, when AndroidSdk is initialised.
 */
package support.suppression;

import app.suppress.SuppressHelper;

import kotlin.jvm.internal.Intrinsics;

public class SuppressingStrategy
extends SuppressHelper {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // An unreadable level counts as supported; 18 defers to the superclass, while 19 and above
        // call addSuppressed.
        boolean supported = AndroidSdk.sdkInt == null || AndroidSdk.sdkInt >= 19;
        if (supported) {
            cause.addSuppressed(exception);
            return;
        }
        super.addSuppressed(cause, exception);
    }

    // Reads the platform SDK level reflectively; null when it cannot be read.
    public static final class AndroidSdk {
        public static final Integer sdkInt;

        static {
            Integer version;
            try {
                Object object = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                version = object instanceof Integer ? (Integer) object : null;
            }
            catch (Throwable throwable) {
                version = null;
            }
            // Zero or negative readings become null as well.
            sdkInt = version != null && version > 0 ? version : null;
        }
    }
}
