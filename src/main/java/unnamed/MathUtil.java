/*
 * Float and 16.16 fixed-point math helpers, where toFixed and fromFixed convert with 65536
 * standing for 1.0. The inverse trigonometry runs in fixed point: arcCos and arcTan both reduce to
 * arcSinFixed, and arcTan also uses sqrtFixed. The shared Random is seeded from the clock when the
 * class loads.
 */
package unnamed;

import java.util.Random;

public final class MathUtil
{	
	/**
	 * Scales a uniform float in [0, 1) by 16777215, so results run from 0 up to just below that
	 * value.
	 */
	public static int randomFixed()
	{
		return (int)(MathUtil.random.nextFloat() * 16777215.0f);
	}
	
	/**
	 * Treats bit bitCount-1 as the sign bit; when it is set, returns the negated two's-complement
	 * magnitude within the mask. Example: signExtend(6, 3) builds mask 7, finds bit 2 set, and
	 * computes ~5 & 7 = 2, giving -2.
	 */
	public static int signExtend(int value, int bitCount)
	{
		int bit = 0;
		int mask = 1;
		
		while (bit < bitCount)
		{
			mask |= 1 << bit;
			bit += 1;
		}
		
		if (0 == ((1 << bit - 1) & value))
		{
			return value;
		}
		
		int adjacentBits = value - 1;
		int inverseBits = ~adjacentBits;
		int finalResult = inverseBits & mask;
		return -finalResult;
	}
	
	private static int arcCosFixed(int value)
	{
		return 102943 - arcSinFixed(value);
	}
	
	public static float arcCos(float value)
	{
		int fixed = MathUtil.toFixed(value);
		return MathUtil.fromFixed(MathUtil.arcCosFixed(fixed));
	}
	
	/**
	 * Uses atan(x) = asin(x / sqrt(1 + x*x)). The square is shifted down 16 bits to stay in fixed
	 * point, and the value is shifted up before the divide to keep precision.
	 */
	public static int arcTanFixed(int value)
	{
		long squared = (long)value * (long)value >> 16;
		int squaredInt = (int)squared;
		long sum = 65536L + (long)squaredInt;
		int squareRoot = MathUtil.sqrtFixed((int)sum);
		int sine = (int)(((long)value << 32) / squareRoot >> 16);
		return MathUtil.arcSinFixed(sine);
	}
	
	private static int arcSinFixed(int value)
	{
		// Works on the magnitude and restores the sign at the end, since asin(-x) = -asin(x).
		boolean negative = value < 0;
		
		if (negative)
		{
			value = -value;
		}
		
		long sqrt = MathUtil.sqrtFixed(65536 - value) * ((value * ((value * ((value * -1228L >> 16) + 4866L) >> 16) - 13900L) >> 16) + 102939L) >> 16;
		int result = (int)(102943L - sqrt);
		
		if (negative)
		{
			return -result;
		}
		else
		{
			return result;
		}
	}
	
	// Newton's method on 16.16 fixed-point values
	private static int sqrtFixed(int value)
	{
		// Starts from the average of value and 1.0 and always runs eight steps of guess = (guess +
		// value/guess) / 2, with no convergence test.
		int guess = value + 65536 >> 1;
		int iterations = 8;
		
		do
		{
			long quotient = ((long)value << 32) / guess >> 16;
			long sum = guess + quotient;
			guess = (int)(sum >> 1);
			iterations -= 1;
		}
		while (iterations != 0);
		
		return guess;
	}
	
	public static float sqrt(float value)
	{
		return (float)Math.sqrt(value);
	}
	
	public static float abs(float value)
	{
		return Math.abs(value);
	}
	
	public static float min(float lhs, float rhs)
	{
		if (lhs < rhs)
		{
			return lhs;
		}
		else
		{
			return rhs;
		}
	}
	
	public static float toDegrees(float radians)
	{
		return 90.0f * radians / 1.5707964f;
	}
	
	public static float toRadians(float degrees)
	{
		return 1.5707964f * degrees / 90.0f;
	}
	
	public static float sin(float value)
	{
		return (float)Math.sin(value);
	}
	
	public static float cos(float value)
	{
		return (float)Math.cos(value);
	}
	
	public static int toFixed(float value)
	{
		return (int)(value * 65536.0f);
	}
	
	public static float fromFixed(int value)
	{
		return (float)value / 65536.0f;
	}
	
	/**
	 * Seeded from the clock, so sequences differ between runs; randomFixed draws from it.
	 */
	public static Random random = new Random(System.currentTimeMillis());
}
