/*
 * Passes each action, with its context and value, straight on to the wrapped ActionDelegate's
 * handleAction.
 */
package app.core;

public final class ForwardingCallback implements ActionCallback
{
    public final ActionDelegate delegate;

    public ForwardingCallback(final ActionDelegate delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final void onAction(final ActionContext actionContext, final int value) {
        this.delegate.handleAction(actionContext, value);
    }
}
