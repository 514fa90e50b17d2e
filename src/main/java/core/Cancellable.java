/*
 * Lets a caller stop work it started; the worker polls isCancelled to notice.
 */
package core;

/**
 * A job that its caller may cancel; long-running work asks it between steps.
 */
public interface Cancellable {
    boolean isCancelled();
}
