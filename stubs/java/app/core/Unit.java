// Stand-in for the Kotlin standard library (Unit; library code, not this app's): kotlin.Unit.
package app.core;

public final class Unit {
	public static final Unit INSTANCE = new Unit();
}
