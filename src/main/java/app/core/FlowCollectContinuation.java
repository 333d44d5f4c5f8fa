/*
 * Resumes a suspended Flow collection by saving the resumed result, setting the label's sign bit
 * and calling collect again with this continuation.
 */
package app.core;

public final class FlowCollectContinuation extends ContinuationBase {

    public FlowState state;
    public final Flow flow;
    public Object result;
    public int label;

    public FlowCollectContinuation(Flow flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }

}
