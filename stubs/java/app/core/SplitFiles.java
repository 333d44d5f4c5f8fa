// Stand-in for Play Core's stored split files (library code, not this app's): a directory of "<version>_<name>"
// files of which only the current version is kept.
package app.core;

import java.io.File;
import java.util.ArrayList;

public final class SplitFiles {
	public final File directory;
	public final VersionSource versionSource;

	public SplitFiles(File directory, VersionSource versionSource) {
		this.directory = directory;
		this.versionSource = versionSource;
	}

	public interface VersionSource {
		int currentVersion();
	}

	public ArrayList<File> listFiles() {
		ArrayList<File> files = new ArrayList<>();
		File[] list = directory.listFiles();
		if (list != null) {
			for (File file : list) {
				files.add(file);
			}
		}
		return files;
	}

	// The version is the name's part before the first '_', or -1 when there is none.
	public static int versionOf(File file) {
		String name = file.getName();
		int end = name.indexOf('_');
		try {
			return end > 0 ? Integer.parseInt(name.substring(0, end)) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static void remove(File file) {
		file.delete();
	}
}
