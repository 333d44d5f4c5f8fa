package app.core;

/**
 * A fold over the emitted context elements. It counts each element that is the same instance as
 * the collector's element under the same key.
 */
public final class EmissionCounter extends BaseLambda implements FoldOperation {
   public final FlowState owner;

   public EmissionCounter(FlowState owner) {
      super(2);
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object count, Object element) {
      int result = ((Number) count).intValue();
      ContextElement emitted = (ContextElement) element;
      ContextKey key = emitted.getKey();
      ContextElement collected = this.owner.context.get(key);
      // For the job key, the emitting job must be the collector's job or a descendant of it
      // reached through JobImpl parents. Otherwise this throws.
      if (key == TaskFactory.KIND_3) {
         HandlerParent collectJob = (HandlerParent) collected;
         HandlerParent emissionParent = (HandlerParent) emitted;
         // Walk up the parents until the collector's job or a non-scope job is reached
         while (true) {
            if (emissionParent == null) {
               break;
            }
            if (emissionParent == collectJob || !(emissionParent instanceof JobImpl)) {
               break;
            }
            BaseJob job = (BaseJob) emissionParent;
            ParentLink link = (ParentLink) BaseJob.parentHandle.get(job);
            if (link != null) {
               emissionParent = link.getParent();
               continue;
            }
            // A job without a parent link ends the walk at null. That only passes when the
            // collector has no job either.
            emissionParent = null;
         }
         if (emissionParent != collectJob) {
            throw new IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                    + emissionParent + ", expected child of " + collectJob
                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
         }
         // The job only counts when the collector actually has one.
         return collectJob != null ? result + 1 : result;
      }
      if (emitted != collected) {
         // A mismatch pins the total to MIN_VALUE. Later increments cannot bring it back near the
         // element count.
         result = Integer.MIN_VALUE;
      } else {
         result++;
      }
      return result;
   }
}
