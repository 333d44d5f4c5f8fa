// Stand-in for Google datatransport / firebase-encoders (ProtoKey; library code, not this app's): the protobuf field annotation.
package app.core;

public @interface ProtoKey {
	int tag();
}
