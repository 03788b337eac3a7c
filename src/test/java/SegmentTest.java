/*
 * Builds a five-segment chain behind a head as the sketch would, pins the head, then parses each
 * segment in chain order. For each one it checks that the segment moved to segmentScalar from its
 * parent along its old direction, and that every wing point of every layer lies on a ring of the
 * expected radius.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import toxi.geom.Vec3D;

public class SegmentTest {
	static float length(Vec3D v) {
		return (float) Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
	}

	@Test
	public void parseKeepsEachSegmentOnItsLineAndItsRingAtTheLayerRadius() {
		// Linked as setup() links them; a Segment needs no PApplet until draw().
		Segment head = new Segment(null);
		// Linked to itself so that every segment, the head included, has a parent.
		head.parentSegment = head;
		ArrayList<Segment> chain = new ArrayList<Segment>();
		for (int i = 0; i < 5; i++) {
			Segment segment = new Segment(null);
			segment.seedNormal = (i + 1) / 5f;
			segment.parentSegment = i == 0 ? head : chain.get(i - 1);
			segment.resetCurrentControls();
			segment.setPreviousControls();
			// As updateControlParams() sets them, with a radius offset so that layer 0 has a ring.
			segment.segmentScalar = 10;
			segment.frameCount = 7;
			segment.layerRadiusOffset = 20;
			segment.layerRadiusScalar = 250;
			segment.layerSpeedOffset = 5;
			segment.layerRadiusOscillator = 0.5f;
			segment.layerRadiusOscillatorOffset = 0.75f;
			segment.flappingSpeedNormal = 0.02f;
			segment.flappingSpeedOffset = -0.04f;
			segment.maxAngle = 180;
			// The first lies on the line from the head through the origin, as after reset().
			segment.current.set(i == 0 ? new Vec3D(300, 0, 0) : new Vec3D(0, 50 * i, 100));
			chain.add(segment);
		}
		// As draw() pins the head to the orbit point.
		head.current.set(new Vec3D(400, 0, 0));
		head.previous.set(head.current);
		head.parse();

		// Chain order matters: each parent has already moved, and its new position is read before
		// the child is parsed.
		for (Segment segment : chain) {
			Vec3D parentPosition = new Vec3D(segment.parentSegment.current);
			Vec3D wasAt = new Vec3D(segment.current);
			segment.parse();

			// For the first segment: head (400, 0, 0) and old position (300, 0, 0), so expected
			// (390, 0, 0).
			Vec3D expected = wasAt.sub(parentPosition).normalizeTo(10).addSelf(parentPosition);
			assertEquals(0, length(segment.current.sub(expected)), 1e-3);
			for (int j = 0; j < segment.totalLayers; j++) {
				// For j = 0 and seedNormal 1: 20 * sin(π/2 + 0.75) ≈ 14.6.
				float radius = (250f * j / segment.totalLayers + 20)
						* (float) Math.sin(Math.PI * segment.seedNormal * 0.5 + 0.75);
				for (int i = 0; i < segment.totalWings; i++) {
					assertEquals(Math.abs(radius), length(segment.segmentPoints[i][j].sub(segment.current)), 1e-2);
				}
			}
			// Layer 0 never flaps, so the two wings start opposite each other.
			Vec3D wing0 = segment.segmentPoints[0][0].sub(segment.current);
			Vec3D wing1 = segment.segmentPoints[1][0].sub(segment.current);
			assertEquals(0, length(wing0.addSelf(wing1)), 1e-2);
		}
	}
}
