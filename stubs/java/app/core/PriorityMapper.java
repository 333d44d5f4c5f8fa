// Stand-in for Google datatransport / firebase-encoders (PriorityMapper; library code, not this app's): priority to database value.
package app.core;

public abstract class PriorityMapper {
	public static int toInt(Priority priority) {
		return priority.ordinal();
	}
}
