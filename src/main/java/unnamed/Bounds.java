package unnamed;

// a box read in twips and kept in pixels
public final class Bounds
{
	public int x;

	public int y;

	public int width;

	public int height;

	/**
	 * All four fields are signed 16-bit twip values; width scales by the x factor and height by
	 * the y factor.
	 */
	public final void read()
	{
		x = GameScale.toScaledX(GameScale.reader.readSigned(16, false, true));
		y = GameScale.toScaledY(GameScale.reader.readSigned(16, false, true));
		width = GameScale.toScaledX(GameScale.reader.readSigned(16, false, true));
		height = GameScale.toScaledY(GameScale.reader.readSigned(16, false, true));
	}
}
