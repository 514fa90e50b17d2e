/*
 * Lets long work report a percentage and be stopped; setProgress takes whole percents.
 */
package core;

/**
 * Progress of a long job: whether it was cancelled, whether it wants progress reports, and the
 * percentage done.
 */
public interface Progress {
    boolean isCancelled();

    boolean doProgress();

    void setProgress(int percent);
}
