/*
 * A 3x3 float matrix stored row by row in cells. The static multiply and rotation write into the
 * single shared tempMat and return it, so each call overwrites the previous result; use copy to
 * keep a result before the next such call. translate and scale edit an instance in place.
 */
package unnamed;

public class Matrix3
{
	public static void copy(Matrix3 into, Matrix3 other)
	{
		int i = 0;
		
		while (i < 3)
		{
			int j = 0;
			
			while (j < 3)
			{
				into.cells[i][j] = other.cells[i][j];
				j += 1;
			}
			
			i += 1;
		}
	}
	
	/**
	 * Computes the row-by-column product lhs * rhs. tempMat is written while lhs and rhs are still
	 * being read, so passing tempMat as an argument mixes old and new cells.
	 */
	public static Matrix3 multiply(Matrix3 lhs, Matrix3 rhs)
	{
		int i = 0;
		
		while (i < 3)
		{
			int j = 0;
			
			while (j < 3)
			{
				tempMat.cells[i][j] = lhs.cells[i][0] * rhs.cells[0][j] + lhs.cells[i][1] * rhs.cells[1][j] + lhs.cells[i][2] * rhs.cells[2][j];
				j += 1;
			}
			
			i += 1;
		}
		
		return tempMat;
	}
	
	/**
	 * Puts cos and sin in the upper-left 2x2 and identity in the third row and column; angle is in
	 * radians, as Math.cos takes.
	 */
	public static Matrix3 rotation(float angle)
	{
		float cosAngle = MathUtil.cos(angle);
		float sinAngle = MathUtil.sin(angle);
		tempMat.cells[0][0] = cosAngle;
		tempMat.cells[0][1] = sinAngle;
		tempMat.cells[0][2] = 0.0f;
		tempMat.cells[1][0] = -sinAngle;
		tempMat.cells[1][1] = cosAngle;
		tempMat.cells[1][2] = 0.0f;
		tempMat.cells[2][0] = 0.0f;
		tempMat.cells[2][1] = 0.0f;
		tempMat.cells[2][2] = 1.0f;
		return tempMat;
	}
	
	public final void setIdentity()
	{
		cells[0][0] = 1.0f;
		cells[0][1] = 0.0f;
		cells[0][2] = 0.0f;
		cells[1][0] = 0.0f;
		cells[1][1] = 1.0f;
		cells[1][2] = 0.0f;
		cells[2][0] = 0.0f;
		cells[2][1] = 0.0f;
		cells[2][2] = 1.0f;
	}
	
	/**
	 * Adds to the last column, row by row, so z lands on cells[2][2].
	 */
	public final void translate(float x, float y, float z)
	{
		cells[0][2] += x;
		cells[1][2] += y;
		cells[2][2] += z;
	}
	
	/**
	 * Scales whole rows, row 0 by x, row 1 by y and row 2 by z, which equals left-multiplying by a
	 * diagonal matrix.
	 */
	public final void scale(float x, float y, float z)
	{
		cells[0][0] *= x;
		cells[0][1] *= x;
		cells[0][2] *= x;
		cells[1][0] *= y;
		cells[1][1] *= y;
		cells[1][2] *= y;
		cells[2][0] *= z;
		cells[2][1] *= z;
		cells[2][2] *= z;
	}
	
	public float[][] cells;
	
	public Matrix3()
	{
		cells = new float[3][3];
	}
	
	public Matrix3(float aa, float ab, float ac, float ba, float bb, float bc, float ca, float cb, float cc)
	{
		cells = new float[3][3];
		
		cells[0][0] = aa;
		cells[0][1] = ab;
		cells[0][2] = ac;
		cells[1][0] = ba;
		cells[1][1] = bb;
		cells[1][2] = bc;
		cells[2][0] = ca;
		cells[2][1] = cb;
		cells[2][2] = cc;
	}
	
	/**
	 * Starts as identity and holds the latest multiply or rotation result.
	 */
	public static Matrix3 tempMat;
	
	static
	{
		tempMat = new Matrix3(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
	}
}
