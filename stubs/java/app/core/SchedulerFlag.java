// Stand-in for Google datatransport / firebase-encoders (SchedulerFlag; library code, not this app's): a scheduling constraint.
package app.core;

public enum SchedulerFlag {
	NETWORK_UNMETERED,
	DEVICE_IDLE,
	DEVICE_CHARGING
}
