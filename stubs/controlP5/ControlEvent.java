// Replaces ControlP5's ControlEvent (no registry serves ControlP5): written from NudiBranch's calls.
package controlP5;

/**
 * What ControlP5 hands to the sketch's controlEvent(): the name and value of the controller that
 * changed.
 */
public class ControlEvent {
	/**
	 * Read directly as fields here, where ControlP5's ControlEvent gives them through getName()
	 * and getValue().
	 */
	public final String name;
	public final float value;

	ControlEvent(String name, float value) {
		this.name = name;
		this.value = value;
	}
}
