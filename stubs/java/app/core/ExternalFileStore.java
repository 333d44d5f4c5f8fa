// Stand-in for Play Core's asset-pack external file storage (library code, not this app's).
package app.core;

import android.content.Context;

import java.io.File;

public final class ExternalFileStore {
	public static final Object sharedState = new Object();
	public final File root;
	public final IntentDispatcher dispatcher;
	public final Context context;
	public final StorageListener listener;
	public final LazyProvider options;

	public ExternalFileStore(File root, IntentDispatcher dispatcher, Context context, StorageListener listener, LazyProvider options) {
		this.root = root;
		this.dispatcher = dispatcher;
		this.context = context;
		this.listener = listener;
		this.options = options;
	}
}
