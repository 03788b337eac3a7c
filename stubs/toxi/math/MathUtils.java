// Replaces toxiclibs' MathUtils (no registry serves toxiclibs): only the members this sketch calls.
package toxi.math;

public class MathUtils {
	public static final float PI = (float) Math.PI;
	public static final float TWO_PI = 2 * PI;

	public static float sin(float theta) {
		return (float) Math.sin(theta);
	}
}
