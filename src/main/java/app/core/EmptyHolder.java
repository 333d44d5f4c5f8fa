/*
 * Declares an empty final class that has no members.
 */
package app.core;

public final class EmptyHolder
{
}
