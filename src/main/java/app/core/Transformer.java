/*
 * Single-method function from one object to another, with no type constraint on either the input
 * or the result.
 */
package app.core;

public interface Transformer {
    Object apply(Object input);
}
