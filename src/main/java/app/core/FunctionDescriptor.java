/*
 * Function descriptor that adds suspend, inline, external, infix and operator flags.
 */
package app.core;

public interface FunctionDescriptor extends FunctionTypeBase, BaseSignals
{
    @Override
    boolean isSuspend();

    boolean isInline();

    boolean isExternal();

    boolean isInfix();

    boolean isOperator();
}
