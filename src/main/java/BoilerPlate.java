/**
 * Base class for the sketch's parts: each keeps the name of its scope and draws random values.
 */
public class BoilerPlate {
	String scope;

	public void setScope(String scopeParam) {
		scope = scopeParam;
	}

	/** A uniformly random float between min and max. */
	public float getRandom(float min, float max) {
		// Math.random() lies in [0, 1), so the result lies in [min, max): 2, 6 and 0.5 give 4.
		return min + (float) Math.random() * (max - min);
	}
}
