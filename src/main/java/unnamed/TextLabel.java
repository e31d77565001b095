/*
 * A text label widget that parses its settings from GameScale.reader and then paints one line of
 * text. readBody reads the stream in a fixed order: chunk header, state, flag bits, name byte,
 * text, entries, optional extras, then bounds. Any change to that order misaligns every later
 * read. The constructor builds the header and nameReader that readBody relies on, and readBody
 * leaves caption, font, bounds, textColor and alignment ready for paint. The copy constructor
 * shares those objects with the source instead of parsing again.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text label widget: reads its properties from the bit stream and draws its
// caption centred vertically inside its bounds
public final class TextLabel extends Widget {

    public int textLength;
    public int entryCount;
    public int[] entryIds;
    public int[] entryFlags;
    public Placeholder[] placeholders;
    public int drawFlags;
    public Bounds bounds;
    public int blockCount;
    public Color textColor;
    public int[] entryColors;
    public int alignment;
    public Font font;
    public String caption;

    public boolean hasExtras;
    public boolean wideIds;
    public boolean wideValues;
    public boolean centred;
    public boolean rightAligned;

    public ChunkHeader header;
    public NameReader nameReader;
    public char[] text;
    public BlockLoader[] blocks;
    public Bounds[] regions;

    // returns true if the widget finished its operation
    public final boolean isFinished() {
        return true;
    }

    public final void paint(Graphics g) {
        g.setColor(textColor.getArgb() & 0x00FFFFFF); // strip alpha from 32-bit color

        g.setFont(font);
        // x defaults to the horizontal midpoint. For example, with x 10 and width 100 it is 60;
        // RIGHT gives 110 and LEFT gives 10, matching the anchor so the string ends, starts or
        // centres there.
        int textX = bounds.x + bounds.width / 2;
        // y is the vertical midpoint, and the string is anchored there by its top edge.
        int textY = bounds.y + bounds.height / 2;
        if (alignment == Graphics.RIGHT) {
            textX = bounds.x + bounds.width;
        } else if (alignment == Graphics.LEFT) {
            textX = bounds.x;
        }

        g.drawString(caption, textX, textY, alignment | Graphics.TOP);
    }

    // maps 1 to right, 0 to left and anything else to horizontal centre
    // (Graphics anchor values)
    public final void setAlignment(int alignment) {
        // centre by default
        this.alignment = Graphics.HCENTER;
        if (alignment == 1) {
            this.alignment = Graphics.RIGHT;
        } else if (alignment == 0) {
            this.alignment = Graphics.LEFT;
        }
    }

    public final void readBody() {
        // read chunk header and common widget properties
        header.readNext();
        // The 16-bit value is stored in the inherited state field.
        state = GameScale.reader.readBits(16, false, true);

        hasExtras = (0 != GameScale.reader.readBits(1, true, true));

        // bits read but discarded
        GameScale.reader.readBits(1, true, true);
        GameScale.reader.readBits(1, true, true);
        GameScale.reader.readBits(1, true, true);

        wideIds = (0 != GameScale.reader.readBits(1, true, true));
        wideValues = (0 != GameScale.reader.readBits(1, true, true));
        centred = (0 != GameScale.reader.readBits(1, true, true));
        rightAligned = (0 != GameScale.reader.readBits(1, true, true));

        // Realigns after the eight single-bit flags so that the name byte starts on a byte
        // boundary.
        GameScale.reader.alignToByte();
        nameReader.read();

        // read text caption
        textLength = GameScale.reader.readBits(8, true, true);
        // The extra slot holds a '\0' terminator; caption is later built from only the first
        // textLength chars. The 8-bit length caps the text at 255 characters.
        text = new char[textLength + 1];
        for (int i = 0; i < textLength; i++) {
            text[i] = (char) GameScale.reader.readBits(8, true, true);
        }
        text[textLength] = '\0';

        // entry ids are 32 bits wide when wideIds is set, else 16 bits
        entryCount = GameScale.reader.readBits(16, false, true);
        if (0 != entryCount) {
            entryIds = new int[entryCount];
            for (int i = 0; i < entryCount; i++) {
                entryIds[i] = wideIds ? GameScale.reader.readBits(32, false, true)
                        : GameScale.reader.readBits(16, false, true);
            }
        }

        // One more id-sized value is read and dropped; it must still be consumed so that later
        // fields stay in place.
        if (wideIds) {
            GameScale.reader.readBits(32, false, true);
        } else {
            GameScale.reader.readBits(16, false, true);
        }

        if (0 != entryCount) {
            placeholders = new Placeholder[entryCount];
            for (int i = 0; i < entryCount; i++) {
                Placeholder.notImplemented();
            }
        }

        if (0 != entryCount) {
            entryFlags = new int[entryCount];
            for (int i = 0; i < entryCount; i++) {
                entryFlags[i] = wideValues ? GameScale.reader.readBits(16, false, true)
                        : GameScale.reader.readBits(8, true, true);
            }
        }

        // The extras group exists only when hasExtras is set; its first three signed 16-bit values
        // are read and discarded.
        if (hasExtras) {
            GameScale.reader.readSigned(16, false, true);
            GameScale.reader.readSigned(16, false, true);
            GameScale.reader.readSigned(16, false, true);

            if (0 != entryCount) {
                entryColors = new int[entryCount];
                for (int i = 0; i < entryCount; i++) {
                    entryColors[i] = GameScale.reader.readSigned(16, false, true);
                }

                regions = new Bounds[entryCount];
                for (int i = 0; i < entryCount; i++) {
                    regions[i] = new Bounds();
                    regions[i].read();
                }
            }

            blockCount = GameScale.reader.readBits(16, false, true);
            if (0 != blockCount) {
                blocks = new BlockLoader[blockCount];
                for (int i = 0; i < blockCount; i++) {
                    blocks[i] = new BlockLoader(this);
                    blocks[i].loadBlock();
                }
            }
        }

        GameScale.reader.alignToByte();

        // With centred alone this gives 2, and with both flags 3; setAlignment turns either into
        // HCENTER. rightAligned alone gives 1 (RIGHT), and neither flag gives 0 (LEFT).
        drawFlags = (centred ? 2 : 0) | (rightAligned ? 1 : 0);

        // what paint needs: the text, its box (in twips, after the body) and how it lines up
        caption = new String(text, 0, textLength);
        font = Font.getDefaultFont();
        bounds = new Bounds();
        bounds.read();
        // Opaque black; paint drops the alpha byte before setting the colour.
        textColor = new Color(0xFF000000);
        setAlignment(drawFlags);
    }

    // the first label names the text; later ones are the caption it shows
    public final void setLabel(String string) {
        // label is the inherited field; while it is empty no name has been set yet, so this call
        // sets the name instead of the caption.
        if (0 == label.length()) {
            super.setLabel(string);
        } else {
            caption = "" + string;
        }
    }

    public final void setColor(int color) {
        textColor = new Color(color);
    }

    public TextLabel() {
        header = new ChunkHeader() {
            public int count;
            public int size;

            public final void readHeader(boolean advance) {
                int tempOffset = GameScale.reader.position(false);

                // upper 10 bits hold the count, lower 6 bits the size;
                // a size of 63 means the real size follows as 32 bits
                count = GameScale.reader.readBits(16, false, true);
                // For example, a word of 0x0105 gives size 5 and count 4. If all six low bits are
                // set (63), the 32-bit size read follows.
                this.size = count & 0x3F;
                count = (count >> 6) & 0x3FF;

                if (this.size == 63) {
                    this.size = GameScale.reader.readBits(32, false, true);
                }

                // When advance is false, the reader returns to where the header began, so the
                // header is only peeked; readNext passes true and leaves the stream past it.
                if (!advance) {
                    GameScale.reader.seek(tempOffset, false);
                }
            }

            public final void readNext() {
                readHeader(true);
            }
        };

        nameReader = new NameReader() {
            public int value;

            public final void read() {
                // Consumes one byte of the stream; the value is kept but not read back in this
                // class.
                this.value = GameScale.reader.readBits(8, true, true);
            }
        };
    }

    /**
     * Copies references, so the header, bounds, textColor and font objects are shared with other,
     * and a change made through one label shows in both.
     */
    public TextLabel(final TextLabel other) {
        super(other);
        this.header = other.header;
        this.caption = other.caption;
        this.font = other.font;
        this.bounds = other.bounds;
        this.textColor = other.textColor;
        this.alignment = other.alignment;
    }
}
