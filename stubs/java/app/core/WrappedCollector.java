// Stand-in for kotlinx.coroutines (WrappedCollector; library code, not this app's): a flow collector wrapper.
package app.core;

public final class WrappedCollector implements FlowCollectable {
	public final FlowCollectable delegate;

	public WrappedCollector(FlowCollectable delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object collect(FlowSource flow, Continuation continuation) {
		return delegate.collect(flow, continuation);
	}
}
