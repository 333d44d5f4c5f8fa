/*
 * Context element that only hands its key to BaseContextElement and adds a static TaskFactory.
 */
package app.core;

public final class ContextElement2 extends BaseContextElement {
    public static final TaskFactory factory = new TaskFactory(13);

    public ContextElement2(ContextKey key) {
        super(key);
    }

}
