// Stand-in for Play Core's SplitCompat native-library extractor (library code, not this app's).
package app.core;

import java.io.IOException;
import java.util.HashSet;

public interface SplitExtractor {
	void extractAll(ExtractionRequest request, HashSet files, AvailabilityChecker callback) throws IOException;
}
