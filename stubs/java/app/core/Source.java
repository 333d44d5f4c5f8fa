// Stand-in for a Play Core DI provider of the split installer's dependencies (library code, not this app's).
package app.core;

public interface Source extends ContextProvider {
}
