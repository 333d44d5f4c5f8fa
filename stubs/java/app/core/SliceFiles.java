// Stand-in for Play Core's asset-pack slice file lookup (library code, not this app's): the numbered slice files of a
// session, in order.
package app.core;

import java.io.File;
import java.util.ArrayList;

public final class SliceFiles {
	private SliceFiles() {
	}

	public static ArrayList<File> listSlices(File oobSession, File dobSession) {
		ArrayList<File> slices = new ArrayList<>();
		for (File dir : new File[]{oobSession, dobSession}) {
			if (dir == null) {
				continue;
			}
			for (int i = 0; ; i++) {
				File slice = new File(dir, String.valueOf(i));
				if (!slice.isFile()) {
					break;
				}
				slices.add(slice);
			}
		}
		return slices;
	}
}
