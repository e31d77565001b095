package unnamed;

public class ChunkHeader {
  public int count;

  public int size;

  public void readHeader(boolean consume) {
    int i = GameScale.reader.position(false);
    // The low 6 bits hold size and the next 10 hold count. A size of 63 means the real size
    // follows in 32 bits.
    this.count = GameScale.reader.readBits(16, false, true);
    this.size = this.count & 0x3F;
    this.count = this.count >> 6 & 0x3FF;
    if (this.size == 63)
      this.size = GameScale.reader.readBits(32, false, true);
    // Without consuming, the reader goes back to where the header started
    if (!consume)
      GameScale.reader.seek(i, false);
  }

  public void readNext() {
    readHeader(true);
  }
}
