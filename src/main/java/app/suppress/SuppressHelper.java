/*
 * Adds a suppressed exception to a Throwable by reflection, using a lookup of
 * Throwable.addSuppressed(Throwable) made once in a static holder. If the method is not found, the
 * call does nothing. Any error from the reflective call is rethrown unchecked. makeStrategy
 * returns Kotlin's default Random.
 */
package app.suppress;

import kotlin.random.Random;

import java.lang.reflect.Method;

public class SuppressHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            // The lookup runs once, when ReflectionCache is first initialized.
            Method method = ReflectionCache.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable throwable) {
            // rethrow never returns normally; its RuntimeException return type only lets this line
            // be written as a throw.
            throw rethrow(throwable);
        }
    }

    public Random makeStrategy() {
        return Random.Default;
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final class ReflectionCache {

        public static final Method addSuppressedMethod;

        static {
            boolean matches;
            Method method;
            // getMethods returns public methods, including inherited ones, in no particular order.
            Method[] methods = Throwable.class.getMethods();
            int length = methods.length;
            int index = 0;
            while (true) {
                // The loop stops at the first addSuppressed method taking exactly one Throwable
                // parameter. If none is found, method ends up null.
                matches = false;
                if (index >= length) {
                    method = null;
                    break;
                }
                method = methods[index];
                if (method.getName().equals("addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length == 1 && Throwable.class.equals(parameterTypes[0])) {
                        matches = true;
                    }
                    if (matches) {
                        break;
                    }
                }
                index++;
            }
            addSuppressedMethod = method;
            int length2 = methods.length;
            // scans for getSuppressed; the result is not used
            for (int i = 0; i < length2 && !methods[i].getName().equals("getSuppressed"); i++) {
            }
        }
    }
}
