package app.core;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Gives each new stream the consumer that receives its data.
 */
public interface StreamHandlerFactory extends Function<StreamHandle, Consumer<StreamData>> {
}
