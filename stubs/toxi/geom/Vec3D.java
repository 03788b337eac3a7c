// Replaces toxiclibs' Vec3D (no registry serves toxiclibs): only the members this sketch calls.
package toxi.geom;

/**
 * A vector in 3D. Methods ending in Self, and normalize(), change this vector and return it; the
 * others return a new vector.
 */
public class Vec3D {
	/**
	 * Declared as a plain Vec3D, so its public fields can be changed; toxiclibs declares it
	 * ReadonlyVec3D.
	 */
	public static final Vec3D Y_AXIS = new Vec3D(0, 1, 0);

	public float x, y, z;

	public Vec3D() {
	}

	public Vec3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3D(Vec3D v) {
		this(v.x, v.y, v.z);
	}

	public Vec3D set(Vec3D v) {
		x = v.x;
		y = v.y;
		z = v.z;
		return this;
	}

	public Vec3D sub(Vec3D v) {
		return new Vec3D(x - v.x, y - v.y, z - v.z);
	}

	public Vec3D addSelf(Vec3D v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public Vec3D scaleSelf(float s) {
		x *= s;
		y *= s;
		z *= s;
		return this;
	}

	public Vec3D normalize() {
		return normalizeTo(1);
	}

	/** A zero vector has no direction, so it stays zero. */
	public Vec3D normalizeTo(float len) {
		float mag = (float) Math.sqrt(x * x + y * y + z * z);
		return mag > 0 ? scaleSelf(len / mag) : this;
	}

	public Vec3D getNormalized() {
		return new Vec3D(this).normalize();
	}

	public Vec3D cross(Vec3D v) {
		return new Vec3D(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/**
	 * Turns a copy theta radians around the unit axis, right-hand rule (Rodrigues' formula):
	 * v cos + (axis × v) sin + axis (axis · v)(1 − cos).
	 */
	public Vec3D getRotatedAroundAxis(Vec3D axis, float theta) {
		float cos = (float) Math.cos(theta);
		float sin = (float) Math.sin(theta);
		float along = (axis.x * x + axis.y * y + axis.z * z) * (1 - cos);
		Vec3D turned = axis.cross(this).scaleSelf(sin);
		return new Vec3D(this).scaleSelf(cos).addSelf(turned).addSelf(new Vec3D(axis).scaleSelf(along));
	}
}
