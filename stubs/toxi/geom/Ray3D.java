// Replaces toxiclibs' Ray3D (no registry serves toxiclibs): only the members this sketch calls.
package toxi.geom;

/**
 * A ray: the Vec3D part is its origin, and it keeps a unit direction beside it.
 */
public class Ray3D extends Vec3D {
	protected Vec3D dir;

	public Ray3D() {
		this(new Vec3D(), Y_AXIS);
	}

	public Ray3D(Vec3D origin, Vec3D direction) {
		super(origin);
		setDirection(direction);
	}

	/** Stores the direction normalized; a zero direction stays zero. */
	public Ray3D setDirection(Vec3D direction) {
		dir = direction.getNormalized();
		return this;
	}

	public Vec3D getDirection() {
		return dir;
	}
}
