package app.core;

public final class ReceiverClassName extends CallableReferenceBase implements ZeroArgFunction {
    @Override
    public final FunctionTypeBase computeReflected() {
        // getClass() only forces a null check on the factory; the reference is its own reflected
        // form.
        ReflectionSupport.factory.getClass();
        return this;
    }

    @Override
    public final Object invoke() {
        // Yields the receiver's simple class name, so a null receiver throws.
        return this.receiver.getClass().getSimpleName();
    }

    public ReceiverClassName(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
