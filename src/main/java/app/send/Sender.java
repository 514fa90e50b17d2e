package app.send;

/**
 * What a stream or session sends through; FrameSender is the one in use.
 */
public interface Sender {
}
