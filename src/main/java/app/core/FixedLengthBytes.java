/*
 * Passes the first 25 bytes to the base class, zero-padded if the input is shorter, while getBytes
 * returns the full array it was given.
 */
package app.core;

import java.util.Arrays;

public final class FixedLengthBytes extends ByteArrayBase {
   public final byte[] bytes;

   public FixedLengthBytes(byte[] bytes) {
      super(Arrays.copyOfRange(bytes, 0, 25));
      this.bytes = bytes;
   }

   @Override
   public final byte[] getBytes() {
      return this.bytes;
   }
}
