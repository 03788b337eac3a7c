// Replaces PeasyCam (no registry serves it): only the members NudiBranch calls, written from those calls.
package peasy;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * A camera that orbits a centre at a distance, up (0, 1, 0) as in Processing's default camera. It
 * sets the sketch's camera before every draw(); while active, a left drag turns it around the
 * centre and the mouse wheel moves it nearer or farther.
 */
public class PeasyCam {
	PApplet parent;
	double centerX, centerY, centerZ;
	double distance;
	// Radians: yaw turns about the vertical axis, pitch tilts. Both 0 put the camera on +Z.
	double yaw, pitch;
	boolean isActive = true;
	int lastX, lastY;

	public PeasyCam(PApplet parent, double distance) {
		this.parent = parent;
		this.distance = distance;
		parent.registerMethod("pre", this);
		parent.registerMethod("mouseEvent", this);
	}

	/** Moves the centre to (x, y, z) at once and keeps the distance. */
	public void lookAt(double x, double y, double z, long animationTimeMillis) {
		centerX = x;
		centerY = y;
		centerZ = z;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	// CALLED BY PROCESSING BEFORE EVERY DRAW
	public void pre() {
		apply();
	}

	void apply() {
		float eyeX = (float) (centerX + distance * Math.sin(yaw) * Math.cos(pitch));
		float eyeY = (float) (centerY - distance * Math.sin(pitch));
		float eyeZ = (float) (centerZ + distance * Math.cos(yaw) * Math.cos(pitch));
		parent.camera(eyeX, eyeY, eyeZ, (float) centerX, (float) centerY, (float) centerZ, 0, 1, 0);
	}

	/** Until endHUD(), the sketch draws in window pixel coordinates without depth testing. */
	public void beginHUD() {
		parent.camera();
		parent.hint(PApplet.DISABLE_DEPTH_TEST);
	}

	public void endHUD() {
		parent.hint(PApplet.ENABLE_DEPTH_TEST);
		apply();
	}

	// CALLED BY PROCESSING FOR EACH MOUSE EVENT
	public void mouseEvent(MouseEvent event) {
		if (isActive && event.getAction() == MouseEvent.DRAG && event.getButton() == PApplet.LEFT) {
			yaw -= (event.getX() - lastX) * 0.01;
			// The up vector is fixed, so the tilt stops short of looking straight down an axis.
			pitch = Math.max(-1.5, Math.min(1.5, pitch + (event.getY() - lastY) * 0.01));
		} else if (isActive && event.getAction() == MouseEvent.WHEEL) {
			distance = Math.max(1, distance * (1 + event.getCount() * 0.1));
		}
		lastX = event.getX();
		lastY = event.getY();
	}
}
