/*
 * Checked exception whose message is the error code's name; errorCode keeps the code for the
 * close.
 */
package app.core;

/**
 * A transport error found in received frames; the connection closes with its code.
 */
public final class TransportException extends Exception {
    public final ErrorCode errorCode;

    public TransportException(ErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }
}
