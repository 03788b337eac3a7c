/*
 * Both methods draw straight through the PApplet and set stroke weight and colour themselves,
 * leaving that stroke in place for whatever the sketch draws next.
 */
import processing.core.PApplet;

/**
 * Visual guides: a crosshair on the HUD and the three axes in the scene.
 */
public class Guides {
	PApplet parent;

	Guides(PApplet applet) {
		parent = applet;
	}

	/** Called inside the HUD, so window pixel coordinates: a thin crosshair through the centre. */
	public void draw2DScope() {
		parent.strokeWeight(1);
		// Alpha 64 of 255 keeps the crosshair faint over the scene.
		parent.stroke(255, 64);
		parent.line(parent.width / 2, 0, parent.width / 2, parent.height);
		parent.line(0, parent.height / 2, parent.width, parent.height / 2);
	}

	/** Three lines from the origin, length long: +X red, +Y green, +Z blue. */
	public void draw3DAxes(float length) {
		parent.strokeWeight(1);
		parent.stroke(255, 0, 0);
		parent.line(0, 0, 0, length, 0, 0);
		parent.stroke(0, 255, 0);
		parent.line(0, 0, 0, 0, length, 0);
		parent.stroke(0, 0, 255);
		parent.line(0, 0, 0, 0, 0, length);
	}
}
