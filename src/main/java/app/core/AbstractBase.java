/*
 * Declares an empty abstract base class that adds no state or behaviour.
 */
package app.core;

@SuppressWarnings("unused")
public abstract class AbstractBase {

}
