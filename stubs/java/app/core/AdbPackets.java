// Stand-in for libadb-android's packet builder (ADB library code, not this app's): the 24-byte little-endian ADB
// header (command, arg0, arg1, length, checksum, magic) followed by the payload.
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdbPackets {
	private AdbPackets() {
	}

	public static byte[] buildMessage(int command, int arg0, byte[] payload, int arg1) {
		return buildDataMessage(command, arg0, arg1, payload, 0, payload == null ? 0 : payload.length);
	}

	public static byte[] buildDataMessage(int command, int arg0, int arg1, byte[] data, int offset, int length) {
		ByteBuffer buffer = ByteBuffer.allocate(24 + length).order(ByteOrder.LITTLE_ENDIAN);
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum += data[offset + i] & 0xff;
		}
		buffer.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(checksum).putInt(~command);
		if (length > 0) {
			buffer.put(data, offset, length);
		}
		return buffer.array();
	}
}
