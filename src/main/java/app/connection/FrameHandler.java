/*
 * Abstract base for code that consumes frames one at a time through handle.
 */
package app.connection;

import app.frame.Frame;

public abstract class FrameHandler {

    public abstract void handle(Frame frame);
}
