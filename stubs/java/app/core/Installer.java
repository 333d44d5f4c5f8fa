// Stand-in for Play Core's local-testing split installer (library code, not this app's): where test splits are read
// from.
package app.core;

import android.content.Context;

import java.io.File;

public final class Installer {
	public final Context context;
	public final File directory;
	public final Reader reader;
	public final LazyDependency executor;

	public Installer(Context context, File directory, Reader reader, LazyDependency executor) {
		this.context = context;
		this.directory = directory;
		this.reader = reader;
		this.executor = executor;
	}
}
