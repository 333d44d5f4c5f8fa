// Stand-in for Google datatransport / firebase-encoders (PayloadTransformer; library code, not this app's): a transport's payload transformer.
package app.core;

public interface PayloadTransformer {
	Object apply(Object event);
}
