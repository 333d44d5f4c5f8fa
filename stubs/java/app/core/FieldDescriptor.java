// Stand-in for Google datatransport / firebase-encoders (FieldDescriptor; library code, not this app's): a field name with its annotations.
package app.core;

public final class FieldDescriptor {
	public final String name;
	public final java.util.Map annotations;

	public FieldDescriptor(String name, java.util.Map annotations) {
		this.name = name;
		this.annotations = annotations;
	}
}
