package app.core;

import java.io.Closeable;

public abstract class BaseKeyedType extends Dispatcher implements Closeable {
    static {
        // Runs at class load and fails then if Dispatcher.Key is null.
        Preconditions.checkNotNull(Dispatcher.Key, "baseKey");
    }
}
