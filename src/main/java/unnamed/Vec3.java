/*
 * A mutable float 3-vector with arithmetic helpers. add, subtract, scale and computeAngle write
 * into the shared static scratch vector and return it, so each result must be copied before the
 * next such call. rotate turns a vector in the x-y plane in place, and setLength rescales in place
 * through normalize.
 */
package unnamed;

public final class Vec3 extends ErrorHandler {
  public float x;

  public float y;

  public float z;

  /**
   * Fixed reference axis that computeAngle measures against.
   */
  public static final Vec3 UNIT_X = new Vec3(1.0F, 0.0F, 0.0F);

  public static Vec3 scratch = new Vec3(0.0F, 0.0F, 0.0F);

  public static Vec3 scratch2 = new Vec3(0.0F, 0.0F, 0.0F);

  public final void set(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public static void copy(Vec3 dest, Vec3 src) {
    dest.x = src.x;
    dest.y = src.y;
    dest.z = src.z;
  }

  public final void setFrom(Vec3 other) {
    this.x = other.x;
    this.y = other.y;
    this.z = other.z;
  }

  public static Vec3 add(Vec3 left, Vec3 right) {
    scratch.set(left.x + right.x, left.y + right.y, left.z + right.z);
    return scratch;
  }

  public static Vec3 subtract(Vec3 left, Vec3 right) {
    scratch.set(left.x - right.x, left.y - right.y, left.z - right.z);
    return scratch;
  }

  public static Vec3 scale(Vec3 v, float factor) {
    scratch.set(v.x * factor, v.y * factor, v.z * factor);
    return scratch;
  }

  public final float length() {
    return MathUtil.sqrt(lengthSquared());
  }

  private float lengthSquared() {
    return this.x * this.x + this.y * this.y + this.z * this.z;
  }

  private static float dot(Vec3 left, Vec3 right) {
    return left.x * right.x + left.y * right.y + left.z * right.z;
  }

  /**
   * Scales the vector in place and returns its previous length. A vector shorter than 1e-6 is left
   * unchanged and reports 0.
   */
  private float normalize() {
    float length = length();
    if (length > 1.0E-6F) {
      float inverse = 1.0F / length;
      this.x *= inverse;
      this.y *= inverse;
      this.z *= inverse;
    } else {
      length = 0.0F;
    }
    return length;
  }

  /**
   * Changes only x and y, in place, in whatever angle unit MathUtil.sin and cos use. For example,
   * (1,0) turned by an angle whose sine is 1 and cosine is 0 becomes (0,1).
   */
  public static Vec3 rotate(Vec3 v, float angle) {
    float x = v.x;
    float y = v.y;
    v.x = x * MathUtil.cos(angle) - y * MathUtil.sin(angle);
    v.y = x * MathUtil.sin(angle) + y * MathUtil.cos(angle);
    return v;
  }

  /**
   * Overwrites both scratch vectors. The result is the normalized reference, turned back by the
   * sum of its angle to v and its angle to UNIT_X, scaled by v's length, with z set to zero.
   */
  public static Vec3 computeAngle(Vec3 v, Vec3 reference) {
    copy(scratch, v);
    copy(scratch2, reference);
    scratch.normalize();
    scratch2.normalize();
    // The length is taken from v itself because scratch has already been normalized.
    float length = v.length();
    float toVector = angleOf(scratch2, scratch);
    float toAxis = angleOf(scratch2, UNIT_X);
    rotate(scratch2, -(toVector + toAxis));
    scratch.set(scratch2.x * length, scratch2.y * length, 0.0F);
    return scratch;
  }

  /**
   * A vector shorter than 1e-6 is not normalized and is simply multiplied by len.
   */
  public final void setLength(float len) {
    normalize();
    this.x *= len;
    this.y *= len;
    this.z *= len;
  }

  /**
   * Takes MathUtil.arcCos of the dot product divided by the product of the two lengths.
   */
  private static float angleOf(Vec3 left, Vec3 right) {
    float lengths = left.length() * right.length();
    return MathUtil.arcCos(dot(left, right) / lengths);
  }

  private Vec3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vec3() {
    this.z = 0.0F;
    this.y = 0.0F;
    this.x = 0.0F;
  }
}
