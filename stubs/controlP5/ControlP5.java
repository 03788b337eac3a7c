// Replaces ControlP5 (no registry serves it): only the members NudiBranch calls, written from those calls.
package controlP5;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Toggles and sliders linked by name to the sketch: a toggle calls the sketch's public method of its
 * name with its new value, a slider writes the public float field of its name. After each change
 * the sketch's controlEvent(ControlEvent) is called.
 */
public class ControlP5 {
	PApplet parent;
	ArrayList<Controller> controllers = new ArrayList<Controller>();

	class Controller {
		String name;
		boolean isToggle;
		float min, max, value;
		int x, y, width, height;

		boolean contains(int pointX, int pointY) {
			return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
		}
	}

	public ControlP5(PApplet parent) {
		this.parent = parent;
		parent.registerMethod("mouseEvent", this);
		parent.registerMethod("draw", this);
	}

	/** Without auto-draw the sketch draws the controllers itself with draw(). */
	public void setAutoDraw(boolean isAutoDraw) {
		if (isAutoDraw) {
			parent.registerMethod("draw", this);
		} else {
			parent.unregisterMethod("draw", this);
		}
	}

	public void addToggle(String name, boolean value, int x, int y, int width, int height) {
		add(name, true, 0, 1, value ? 1 : 0, x, y, width, height);
	}

	public void addSlider(String name, float min, float max, float value, int x, int y, int width, int height) {
		add(name, false, min, max, value, x, y, width, height);
	}

	private void add(String name, boolean isToggle, float min, float max, float value, int x, int y, int width,
			int height) {
		Controller controller = new Controller();
		controller.name = name;
		controller.isToggle = isToggle;
		controller.min = min;
		controller.max = max;
		controller.value = value;
		controller.x = x;
		controller.y = y;
		controller.width = width;
		controller.height = height;
		controllers.add(controller);
	}

	/** A toggle is filled while on, a slider up to its value; each has its name beside it. */
	public void draw() {
		parent.strokeWeight(1);
		parent.textAlign(PApplet.LEFT, PApplet.CENTER);
		for (Controller controller : controllers) {
			float filled = (controller.value - controller.min) / (controller.max - controller.min);
			parent.noStroke();
			parent.fill(0, 45, 90);
			parent.rect(controller.x, controller.y, controller.width, controller.height);
			parent.fill(0, 170, 255);
			parent.rect(controller.x, controller.y, controller.width * filled, controller.height);
			parent.fill(255);
			String label = controller.isToggle ? controller.name : controller.name + " " + controller.value;
			parent.text(label, controller.x + controller.width + 5, controller.y + controller.height / 2f);
		}
	}

	// CALLED BY PROCESSING FOR EACH MOUSE EVENT
	public void mouseEvent(MouseEvent event) {
		int action = event.getAction();
		for (Controller controller : controllers) {
			if (!controller.contains(event.getX(), event.getY())) {
				continue;
			}
			try {
				if (controller.isToggle && action == MouseEvent.PRESS) {
					controller.value = 1 - controller.value;
					// Throws when the sketch has no public method of that name taking a boolean;
					// ControlP5 itself leaves such a controller unconnected.
					parent.getClass().getMethod(controller.name, boolean.class).invoke(parent, controller.value == 1);
				} else if (!controller.isToggle && (action == MouseEvent.PRESS || action == MouseEvent.DRAG)) {
					float value = PApplet.map(event.getX(), controller.x, controller.x + controller.width,
							controller.min, controller.max);
					controller.value = PApplet.constrain(value, controller.min, controller.max);
					// Likewise throws when there is no public float field of that name.
					parent.getClass().getField(controller.name).setFloat(parent, controller.value);
				} else {
					continue;
				}
				// A sketch without a public controlEvent(ControlEvent) makes this throw, where
				// ControlP5 calls it only when the sketch has it.
				parent.getClass().getMethod("controlEvent", ControlEvent.class).invoke(parent,
						new ControlEvent(controller.name, controller.value));
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
