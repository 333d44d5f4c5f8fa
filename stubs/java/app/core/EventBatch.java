// Stand-in for Google datatransport / firebase-encoders (EventBatch; library code, not this app's): the batch of events encoded as one message.
package app.core;

public final class EventBatch {
}
