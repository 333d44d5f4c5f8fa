/*
 * Abstract base for Closeable resources; it declares no members of its own.
 */
package app.core;

import java.io.Closeable;

public abstract class ClosableResource implements Closeable
{
}
