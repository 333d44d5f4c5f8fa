// Stand-in for Play Core's view of a byte range of a slice archive (library code, not this app's).
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class SourceSlice {
	public final SliceArchive archive;
	public final long startOffset;
	public final long endOffset;

	public SourceSlice(SliceArchive archive, long offset, long length) {
		this.archive = archive;
		this.startOffset = offset;
		this.endOffset = offset + length;
	}

	// Opens the bytes from startOffset + offset on, length bytes long, across slice files.
	public InputStream openStream(long offset, long length) throws IOException {
		long position = startOffset + offset;
		long end = position + length;
		ArrayList<InputStream> parts = new ArrayList<>();
		while (position < end) {
			Map.Entry<Long, java.io.File> entry = archive.sliceStarts.floorEntry(position);
			long sliceEnd = entry.getKey() + entry.getValue().length();
			long count = Math.min(end, sliceEnd) - position;
			if (count <= 0) {
				break;
			}
			parts.add(new LimitedStream(archive.openSliceAt(position, entry.getKey()), count));
			position += count;
		}
		return new SequenceInputStream(Collections.enumeration(parts));
	}

	private static final class LimitedStream extends java.io.FilterInputStream {
		private long left;

		LimitedStream(InputStream in, long left) {
			super(in);
			this.left = left;
		}

		@Override
		public int read() throws IOException {
			if (left <= 0) {
				return -1;
			}
			int b = super.read();
			if (b >= 0) {
				left--;
			}
			return b;
		}

		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			if (left <= 0) {
				return -1;
			}
			int n = super.read(buffer, offset, (int) Math.min(length, left));
			if (n > 0) {
				left -= n;
			}
			return n;
		}
	}
}
