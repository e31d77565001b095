/*
 * Holds the global scale factors that GameApp sets from its scaled sizes, and converts values by
 * them while also dividing by 20.
 */
package unnamed;

public final class GameScale
extends ErrorHandler
{
	public static BitReader	reader	= null;
	public static float		scaleX	= 0.0F;
	public static float		scaleY	= 0.0F;

	public static void setScaleX(float scale)
	{
		scaleX = scale;
	}

	public static void setScaleY(float scale)
	{
		scaleY = scale;
	}

	public static float getScaleX()
	{
		return scaleX;
	}

	public static float getScaleY()
	{
		return scaleY;
	}

	public static int toScaledX(int value)
	{
		return (int) (getScaleX() * value / 20F);
	}

	public static int toScaledY(int value)
	{
		return (int) (getScaleY() * value / 20F);
	}

	// Number of bytes needed to hold the bits, rounded up
	public static int bitsToBytes(int bits)
	{
		// For example, 9 bits gives 1 + 1 = 2 bytes, and 16 bits gives 2.
		return bits / 8 + (0 == bits % 8 ? 0 : 1);
	}
}
