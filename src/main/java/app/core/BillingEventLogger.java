/*
 * Wraps billing events in an EventRecord and forwards them to an event sink. When initFailed is
 * set, events are dropped with a log line, and any error while sending is logged rather than
 * thrown.
 */
package app.core;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzhe;

public final class BillingEventLogger {
  public BuildManager eventSink;
  public boolean initFailed;

  public final void logEvent(zzhe event) {
    if (initFailed) {
      zzb.zzk("BillingLogger", "Skipping logging since initialization failed.");
      return;
    }
    try {
      eventSink.sendEvent(new EventRecord(event));
      return;
    } catch (Throwable e) {
      zzb.zzk("BillingLogger", "logging failed.");
    }
  }
}
