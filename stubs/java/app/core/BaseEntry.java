// Stand-in for the base of a library entry type of unclear origin (library code, not this app's).
package app.core;

public class BaseEntry {
}
