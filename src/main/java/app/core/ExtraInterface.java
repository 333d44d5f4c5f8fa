/*
 * Empty interface that only inherits the members of BaseSignals.
 */
package app.core;

public interface ExtraInterface extends BaseSignals 
{
}
