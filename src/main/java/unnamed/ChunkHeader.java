package unnamed;

public final class ChunkHeader {
  public int count;

  public int size;

  public final void readHeader(boolean consume) {
    int i = Platform.bitReader.position(false);
    this.count = Platform.bitReader.readBits(16, false, true);
    this.size = this.count & 0x3F;
    this.count = this.count >> 6 & 0x3FF;
    if (this.size == 63)
      this.size = Platform.bitReader.readBits(32, false, true);
    // Without consuming, the reader goes back to where the header started
    if (!consume)
      Platform.bitReader.seek(i, false);
  }

  public final void readNext() {
    readHeader(true);
  }
}
