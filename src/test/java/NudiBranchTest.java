/*
 * Starts one sketch for all tests, freezes it after 30 frames, then advances it one frame at a
 * time with step() while mouse and key events go in through postEvent(). The tests share that one
 * sketch, so the camera angle, guide visibility and rootScalar carry over from one test to the
 * next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;
import toxi.geom.Vec3D;

/**
 * Runs the sketch in a window and drives it with mouse and key events. After some frames it stops
 * looping: Processing then handles each event at once on the calling thread, and step() draws one
 * frame.
 */
public class NudiBranchTest {
	static NudiBranch sketch;

	@BeforeClass
	public static void start() throws Exception {
		// A failed assumption here skips every test in the class instead of failing it.
		assumeTrue("JOGL 2.1.5-01 has natives for amd64 only", "amd64".equals(System.getProperty("os.arch")));
		sketch = new NudiBranch();
		PApplet.runSketch(new String[] { "NudiBranch" }, sketch);
		waitForFrame(30);
		sketch.noLoop();
		// Lets a frame already under way end before the tests read the sketch.
		Thread.sleep(1000);
	}

	static void waitForFrame(int frame) throws InterruptedException {
		// Polls every 10 ms and fails after 3000 tries, about 30 seconds.
		for (int tries = 0; sketch.frameCount < frame; tries++) {
			assertTrue("frame " + frame + " was not drawn", tries < 3000);
			Thread.sleep(10);
		}
	}

	static void step() throws InterruptedException {
		// redraw() only requests a frame, so the wait ends when frameCount reaches one past its
		// value now.
		int frame = sketch.frameCount + 1;
		sketch.redraw();
		waitForFrame(frame);
	}

	static void mouse(int action, int x, int y) {
		// Left button, no modifiers and click count 1; the native event is null because none
		// exists.
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
	}

	static void drag(int fromX, int fromY, int toX, int toY) {
		mouse(MouseEvent.PRESS, fromX, fromY);
		mouse(MouseEvent.DRAG, toX, toY);
		mouse(MouseEvent.RELEASE, toX, toY);
	}

	/** Where the tip of the +X axis lands in the window. */
	static float[] axisOnScreen() {
		return new float[] { sketch.screenX(400, 0, 0), sketch.screenY(400, 0, 0) };
	}

	static boolean isGuideVisible() throws Exception {
		Field field = NudiBranch.class.getDeclaredField("isGuideVisible");
		field.setAccessible(true);
		return field.getBoolean(sketch);
	}

	@Test
	public void chainTrailsTheOrbitPointAndSpaceLinesItUpTowardTheOrigin() throws Exception {
		step();
		Vec3D orbit = new Vec3D(sketch.firstSegment.current);
		// After one frame the first segment in the list sits rootScalar away from the orbit point.
		assertEquals(sketch.rootScalar, SegmentTest.length(sketch.segmentList.get(0).current.sub(orbit)), 1e-3);

		sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, ' ', 32));
		step();
		orbit = new Vec3D(sketch.firstSegment.current);
		Vec3D towardOrigin = new Vec3D().sub(orbit).normalize();
		for (Segment segment : sketch.segmentList) {
			Vec3D offset = segment.current.sub(orbit);
			// A zero cross product with the unit direction puts the offset on the line through the
			// orbit point and the origin, and the positive dot product below puts it on the
			// origin's side.
			assertEquals(0, SegmentTest.length(offset.cross(towardOrigin)), 1e-2);
			assertTrue(offset.x * towardOrigin.x + offset.y * towardOrigin.y + offset.z * towardOrigin.z > 0);
		}
	}

	@Test
	public void dragTurnsTheViewExceptWhileAControlIsInUse() throws Exception {
		float[] before = axisOnScreen();
		drag(600, 600, 700, 650);
		step();
		float[] turned = axisOnScreen();
		// More than 10 pixels of combined x and y movement counts as a turn.
		assertTrue(Math.abs(turned[0] - before[0]) + Math.abs(turned[1] - before[1]) > 10);

		// A press on the rootScalar slider calls controlEvent(), which turns the camera off.
		mouse(MouseEvent.PRESS, 105, 61);
		// With the camera off, this drag must leave the projected axis tip where it was.
		mouse(MouseEvent.DRAG, 600, 600);
		mouse(MouseEvent.DRAG, 700, 650);
		step();
		assertEquals(turned[0], axisOnScreen()[0], 0.01);
		assertEquals(turned[1], axisOnScreen()[1], 0.01);

		// mouseReleased() turns it on again.
		mouse(MouseEvent.RELEASE, 700, 650);
		drag(600, 600, 700, 650);
		step();
		assertTrue(Math.abs(axisOnScreen()[0] - turned[0]) + Math.abs(axisOnScreen()[1] - turned[1]) > 10);
	}

	@Test
	public void toggleShowsAndHidesTheGuidesAndSliderSetsTheChain() throws Exception {
		mouse(MouseEvent.PRESS, 20, 20);
		mouse(MouseEvent.RELEASE, 20, 20);
		assertFalse(isGuideVisible());
		mouse(MouseEvent.PRESS, 20, 20);
		mouse(MouseEvent.RELEASE, 20, 20);
		assertTrue(isGuideVisible());

		// The middle of the rootScalar slider, which spans 0 to 100 over x = 10 to 200.
		mouse(MouseEvent.PRESS, 105, 61);
		mouse(MouseEvent.RELEASE, 105, 61);
		// x = 105 maps to 0 + (105 - 10) / 190 * 100 = 50.
		assertEquals(50, sketch.rootScalar, 0);
		// The segments are checked only after a frame is drawn, which is when the new value
		// reaches them.
		step();
		for (Segment segment : sketch.segmentList) {
			assertEquals(50, segment.segmentScalar, 0);
		}
	}
}
