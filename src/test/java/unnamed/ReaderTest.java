/*
 * Unit checks on the loading layer and input mapping. They cover the shared BitReader, ChunkHeader
 * sizes, the bytes a TextLabel body consumes, KeyBinding's action values, and how a missing image
 * fails. Each reader test loads its own small byte array into the singleton reader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ReaderTest
{
	@Test
	public void bitReaderReadsLittleEndianSignedAndAlignsToBytes()
	{
		// The reader is a single shared instance, and setData replaces whatever an earlier test
		// left in it.
		BitReader reader = BitReader.getInstance();
		reader.setData(new byte[] { 0x05, 0x34, 0x12, (byte)0xFE, (byte)0xFF, (byte)0xA0, 0x07 }, 7);

		assertEquals(5, reader.readBits(8, true, true));
		assertEquals(0x1234, reader.readBits(16, false, true));
		assertEquals(-2, reader.readSigned(16, false, true));
		assertEquals(1, reader.readBits(1, true, true));
		assertEquals(0, reader.readBits(1, true, false));
		// 41 = 8 + 16 + 16 + 1, so the read with false as its last argument left the position
		// unchanged.
		assertEquals(41, reader.position(false));

		reader.alignToByte();
		// Aligning rounds 41 bits up to 48, which is byte 6.
		assertEquals(6, reader.position(true));
		assertEquals(7, reader.readBits(8, true, true));
	}

	@Test
	public void chunkHeaderReadsShortAndLongSizesAndPeeks()
	{
		BitReader reader = BitReader.getInstance();
		reader.setData(new byte[] { 0, (byte)0x85, 0x06, (byte)0xFF, 0x09, 0x2C, 0x01, 0, 0 }, 9);
		// Skips the first byte, so the header starts at bit 8.
		reader.seek(1, true);
		ChunkHeader header = new ChunkHeader();

		header.readHeader(false);
		assertEquals(26, header.count);
		assertEquals(5, header.size);
		// readHeader(false) leaves the position at bit 8, where the seek put it.
		assertEquals(8, reader.position(false));

		header.readNext();
		header.readNext();
		assertEquals(39, header.count);
		assertEquals(300, header.size);
		// Two readNext calls reach a header with a long size, and the reader ends at byte 9, the
		// end of the data.
		assertEquals(9, reader.position(true));
	}

	@Test
	public void aTextLabelReadsItsExtrasAndValueBlocks()
	{
		BitReader reader = BitReader.getInstance();
		byte[] body = new byte[31];
		body[4] = (byte)0x80; // extras
		body[17] = 1; // one value block
		reader.setData(body, body.length);

		new TextLabel().readBody();
		// readBody must consume every byte of the body, including the extras and the value block.
		assertEquals(body.length, reader.position(true));
	}

	@Test
	public void keyBindingMapsGameActionsAndKeepsAnotherKeysRelease()
	{
		KeyBinding key = new KeyBinding();
		int[] actions = { Canvas.UP, Canvas.LEFT, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE, Canvas.GAME_A, Canvas.GAME_D };
		int[] values = { 7, 9, 10, 8, 0, 1, 4 };

		for (int i = 0; i < actions.length; i++)
		{
			key.setKey(actions[i]);
			assertEquals(values[i], key.value);
		}

		key.releaseKey(Canvas.UP);
		// Releasing UP while GAME_D was set last keeps GAME_D's value 4. Releasing GAME_D clears
		// the binding, and setting key 0 sets nothing.
		assertEquals(4, key.value);
		key.releaseKey(Canvas.GAME_D);
		assertEquals(false, key.isSet());
		key.setKey(0);
		assertEquals(false, key.isSet());
	}

	@Test
	public void aMissingImageFailsWithItsNameAndStopsTheApp() throws Exception
	{
		GameApp app = Host.start(true);

		try
		{
			new Sprite2().loadImage("Nothing.png");
			fail();
		}
		catch (RuntimeException err)
		{
			assertEquals("!File \"Nothing.png\"(Cannot find under /Data/Png/ dir)", err.getMessage());
		}

		// The failure also pauses the app, and handleInput then returns false.
		assertTrue(app.paused);
		assertEquals(false, app.handleInput(Host.FRAME));
	}
}
