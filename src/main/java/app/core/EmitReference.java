/*
 * Callable reference to FlowSource.emit that takes the source, the value and a continuation.
 * invoke casts each argument and calls emit, so an argument of the wrong type fails with
 * ClassCastException.
 */
package app.core;

public final class EmitReference extends FunctionReferenceBase implements Invoke3 {
    public static final EmitReference INSTANCE = new EmitReference(3, FlowSource.class, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object source, Object value, Object continuation) {
        return ((FlowSource) source).emit(value, (Continuation) continuation);
    }
}
