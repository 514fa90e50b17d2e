/*
 * Pairs each transport error name used here with its numeric wire value, read through the value
 * field.
 */
package app.core;

/**
 * QUIC transport error codes (RFC 9000 section 20.1) that this layer raises, with their wire values.
 */
public enum ErrorCode {
    NO_ERROR(0x0), INTERNAL_ERROR(0x1), FLOW_CONTROL_ERROR(0x3), STREAM_LIMIT_ERROR(0x4),
    STREAM_STATE_ERROR(0x5);

    public final long value;

    ErrorCode(long value) {
        this.value = value;
    }
}
