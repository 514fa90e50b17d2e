package app.frame;

/**
 * A frame the stream layer sends or re-sends. Each implementation is one of kwik's frame classes,
 * which encode it on the wire.
 */
public interface Frame {
}
