/*
 * Creates a new stream on each call to create and reports a version number through getVersion.
 */
package core;

/**
 * Makes the streams of a connection that runs over one underlying stream.
 */
public interface StreamFactory {
    Stream create();

    int getVersion();
}
