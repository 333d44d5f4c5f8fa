// Stand-in for Play Core's local-testing session state update (library code, not this app's).
package app.core;

public interface StateTransform {
	SessionState transform(SessionState state);
}
