package unnamed;

// reads one value block of the text label
public final class BlockLoader {
    // link back to the text label that owns this read operation
    private TextLabel owner;

    /**
     * The owner must have read its wideValues flag before loadBlock is called.
     */
    public BlockLoader(TextLabel owner) {
        this.owner = owner;
    }

    // read one instance of the value block from binary
    public final void loadBlock() {
        // read two values. if wideValues is set then read 16 bits, or else read 8 bits
        if (owner.wideValues) {
            GameScale.reader.readBits(16, false, true);
        } else {
            GameScale.reader.readBits(8, true, true);
        }
        if (owner.wideValues) {
            GameScale.reader.readBits(16, false, true);
        } else {
            GameScale.reader.readBits(8, true, true);
        }
        // Always 16 bits whatever wideValues says. Every value here is discarded, so this method
        // only moves the stream past one block.
        GameScale.reader.readSigned(16, false, true);
    }
}
