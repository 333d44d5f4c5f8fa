// Stand-in for Play Core's SplitCompat file-operation singleton holder (library code, not this app's).
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class FileOp {
	public static final AtomicReference<FileOp> instance = new AtomicReference<>();
}
