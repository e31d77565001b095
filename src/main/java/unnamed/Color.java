/*
 * Holds one int colour, fixed at construction and read back by getArgb.
 */
package unnamed;

public final class Color
{
	private final int argb;

	public Color(int argb)
	{
		this.argb = argb;
	}

	public final int getArgb()
	{
		return argb;
	}
}
