// Stand-in for Play Core's protocol parcel constants (library code, not this app's).
package app.core;

public interface ProtocolConstants {
	int initMarker = 0;
}
