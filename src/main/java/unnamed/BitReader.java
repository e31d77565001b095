/*
 * Reads big-endian bit fields from a byte array at a bit cursor. getInstance lazily creates the
 * instance kept in GameScale.reader and returns it. readBits has loadBits unpack the requested
 * bits into the bits scratch array, then folds them most significant first into an int, and
 * optionally advances the cursor. The signed, alignment and decimal-fraction reads all build on
 * readBits, and setData must supply the bytes before any read.
 */
package unnamed;

public final class BitReader {
  public byte[] data;

  public boolean[] bits;

  public int bitLength;

  public int bitPos;

  public int limit;

  public static BitReader getInstance() {
    if (null == GameScale.reader)
      GameScale.reader = new BitReader();
    return GameScale.reader;
  }

  /**
   * Sets the cursor back to bit 0. No method here consults the stored limit.
   */
  public final void setData(byte[] bytes, int limit) {
    this.bitPos = 0;
    this.data = bytes;
    this.limit = limit;
  }

  /**
   * Byte positions come from integer division, so a cursor at bit 13 reports byte 1.
   */
  public final int position(boolean inBytes) {
    return inBytes ? (this.bitPos / 8) : this.bitPos;
  }

  public final void seek(int pos, boolean inBytes) {
    if (inBytes) {
      this.bitPos = pos * 8;
      return;
    }
    this.bitPos = pos;
  }

  /**
   * Bits fold most significant first, so bits 1,0,1 with count 3 give 4+0+1 = 5. When advance is
   * false the cursor stays put, so the same bits can be read again.
   */
  public final int readBits(int count, boolean forward, boolean advance) {
    loadBits(this.data, this.bitPos, count, forward);
    int i = 0;
    for (int j = 0; j < count; j++)
      i += (this.bits[j] ? 1 : 0) << count - 1 - j;
    if (advance)
      this.bitPos += count;
    return i;
  }

  public final int readSigned(int count, boolean forward, boolean advance) {
    return MathUtil.signExtend(readBits(count, forward, advance), count);
  }

  /**
   * Reads through the shared GameScale.reader to skip the rest of the current byte. At bit 13 it
   * reads 3 bits, so the cursor lands on 16.
   */
  public final void alignToByte() {
    int i = this.bitPos % 8;
    if (0 != i) {
      GameScale.reader.readBits(8 - i, true, true);
    }
  }

  /**
   * The first byte is divided by ten until it is below 1, so 25 becomes 0.25. With advance set, a
   * following byte of 3 gives 3.25.
   */
  public final float readFloat8(boolean advance) {
    float f = readBits(8, true, advance);
    while (f >= 1.0F)
      f /= 10.0F;
    return f + readBits(8, true, advance);
  }

  /**
   * The first min(count, 16) bits, read in reverse byte order, become the fraction, so a 16-bit
   * value of 125 gives 0.125. Any further bits are added as the integer part.
   */
  public final float readFloat(int count, boolean advance) {
    float f = readBits(Math.min(count, 16), false, advance);
    while (f >= 1.0F)
      f /= 10.0F;
    if (count < 16)
      return f;
    return f + readBits(count - 16, false, advance);
  }

  /**
   * Because bits holds 32 entries, one read can return at most 32 bits.
   */
  public BitReader() {
    this.bits = new boolean[32];
    this.data = null;
    this.bitLength = 0;
    this.bitPos = 0;
    this.limit = 0;
  }

  // Unpacks count bits starting at bitOffset into bits; when not forward, bytes are taken from the last one backwards
  private void loadBits(byte[] bytes, int bitOffset, int count, boolean forward) {
    this.bitLength = count;
    // The starting byte comes from the cursor. bitOffset only sets the bit within that byte.
    int i = position(true);
    int j = bitOffset % 8;
    // k is the index, relative to i, of the last byte the read touches, as counted by
    // GameScale.bitsToBytes.
    int k = GameScale.bitsToBytes(j + count) - 1;
    byte b = bytes[i + (forward ? 0 : k)];
    for (int m = 0; m < this.bitLength; m++) {
      this.bits[m] = (0 != (1 << 7 - (m + j) % 8 & b));
      // At each byte boundary the next byte is fetched. In reverse mode it is taken from i+k
      // backwards, so an aligned 16-bit read takes byte i+1 first and then byte i.
      if (0 == (m + j + 1) % 8 && m + 1 < this.bitLength)
        b = bytes[i + (forward ? (m + j + 1) / 8 : (k - (m + j + 1) / 8))];
    }
  }
}
