package app.core;

public final class CoroutineState extends ContinuationBase {
    public FlowSource scope;
    public FlowChannel channel;
    public ChannelCursor cursor;
    public boolean completed;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the value delivered on resumption so the state machine can read it on re-entry.
        this.result = obj;
        // Flag the continuation as resumed before re-entering the state machine.
        this.stateBits |= Integer.MIN_VALUE;
        // Null arguments and false are passed because the real inputs are read back from this
        // continuation's fields.
        return Base64Alphabet.suspendStep$flowOf(null, null, false, this);
    }

    public CoroutineState(Continuation continuation) {
        super(continuation);
    }
}
