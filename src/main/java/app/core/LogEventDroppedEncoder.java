package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Stateless shared encoder, so one INSTANCE serves every DroppedEvent.
 */
public final class LogEventDroppedEncoder implements EncoderBase {
   public static final LogEventDroppedEncoder INSTANCE = new LogEventDroppedEncoder();
   public static final FieldDescriptor DROPPED_COUNT_DESCRIPTOR;
   public static final FieldDescriptor REASON_DESCRIPTOR;

   static {
      // The IntEncoder argument is the wire field number. The dropped count is field 1 and the
      // reason is field 3.
      IntEncoder intEncoder = new IntEncoder(1);
      HashMap intern = new HashMap();
      intern.put(ProtoKey.class, intEncoder);
      DROPPED_COUNT_DESCRIPTOR = new FieldDescriptor("eventsDroppedCount", Collections.unmodifiableMap(new HashMap<>(intern)));
      intEncoder = new IntEncoder(3);
      intern = new HashMap();
      intern.put(ProtoKey.class, intEncoder);
      REASON_DESCRIPTOR = new FieldDescriptor("reason", Collections.unmodifiableMap(new HashMap<>(intern)));
   }

   @Override
   public final void encode(Object obj, Object obj2) throws IOException {
      // Both casts fail with ClassCastException if the caller passes any other types.
      DroppedEvent droppedEvent = (DroppedEvent)obj;
      ValueWriter valueWriter = (ValueWriter)obj2;
      long eventsDroppedCount = droppedEvent.eventsDroppedCount;
      valueWriter.writeLong(DROPPED_COUNT_DESCRIPTOR, eventsDroppedCount);
      DropReason reason = droppedEvent.reason;
      valueWriter.writeObject(REASON_DESCRIPTOR, reason);
   }
}
