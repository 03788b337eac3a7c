/*
 * Models one link of the chain. parse pulls the link to a fixed distance from its parent's
 * position and lays out two wings of twenty points, rotated around the link's direction and
 * flapping with frameCount. draw joins those points to the parent's matching points with
 * two-triangle meshes. The tuning fields must be set from outside before parse, and parse must
 * follow the parent's parse in the same frame.
 */
import processing.core.PApplet;

import toxi.geom.Ray3D;
import toxi.geom.Vec3D;
import toxi.geom.mesh.TriangleMesh;
import toxi.math.MathUtils;
import toxi.processing.ToxiclibsSupport;

public class Segment extends BoilerPlate {
	PApplet parent;

	public int seed = 0;
	public float seedNormal = 0;

	public Ray3D currentRotator;
	public Ray3D currentArbitrary;
	public Ray3D currentTangent;
	public Vec3D currentDirection;
	public Ray3D current;

	public Vec3D previousDirection;
	public Ray3D previous;

	public Segment parentSegment;

	public int totalWings = 2;
	public int totalLayers = 20;

	public int frameCount;
	public float frameCountScalar;
	public float segmentScalar;
	public float seedNormalScalar;
	public float layerRadiusOffset;
	public float layerRadiusScalar;
	public float layerSpeedOffset;
	public float layerRadiusOscillator;
	public float layerRadiusOscillatorOffset;
	
	public float flappingSpeedOffset;
	public float flappingSpeedNormal;
	public float maxAngle;
	
	TriangleMesh segmentMesh;
	TriangleMesh[][] squareMeshList = new TriangleMesh[totalWings][totalLayers];
	public Vec3D[][] segmentPoints = new Vec3D[totalWings][totalLayers];

	Segment(PApplet applet) {
		parent = applet;

		setScope("Segment");

		currentDirection = new Vec3D();
		current = new Ray3D();

		previousDirection = new Vec3D();
		previous = new Ray3D();

		currentArbitrary = new Ray3D(new Vec3D(), Vec3D.Y_AXIS);
		currentTangent = new Ray3D();
		currentRotator = new Ray3D();

		for (int i = 0; i < totalWings; i++) {
			for (int j = 0; j < totalLayers; j++) {
				segmentPoints[i][j] = new Vec3D();
			}
		}

		segmentMesh = new TriangleMesh();

		float rad = 1;
		for (int i = 0; i < totalWings; i++) {
			for (int j = 1; j < totalLayers; j++) {
				Vec3D pointA = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));
				Vec3D pointB = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));
				Vec3D pointC = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));
				Vec3D pointD = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));

				segmentMesh.addFace(pointA, pointB, pointC);
				segmentMesh.addFace(pointD, pointC, pointB);
			}
		}

		for (int i = 0; i < totalWings; i++) {
			for (int j = 1; j < totalLayers; j++) {
				Vec3D pointA = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));
				Vec3D pointB = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));
				Vec3D pointC = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));
				Vec3D pointD = new Vec3D(getRandom(-rad, rad), getRandom(-rad, rad), getRandom(-rad, rad));

				// These random vertices are overwritten on every draw; what matters is that each
				// mesh holds two faces, the second reusing points B and C of the first, as draw
				// fills them. Layer 0 gets no mesh.
				squareMeshList[i][j] = new TriangleMesh();

				squareMeshList[i][j].addFace(pointA, pointB, pointC);
				squareMeshList[i][j].addFace(pointD, pointC, pointB);
			}
		}
	}

	/**
	 * Replaces rather than clears the objects, so a child that took them through
	 * setPreviousControls keeps the old ones until it calls that again.
	 */
	public void resetCurrentControls() {
		currentDirection = new Vec3D();
		current = new Ray3D();
	}

	public void setPreviousControls() {
		previousDirection = parentSegment.currentDirection;
		previous = parentSegment.current;
	}

	public void parse() {
		// PREPARE RAYS FOR TRANSFORMS
		previousDirection.set(parentSegment.currentDirection);
		previous.set(parentSegment.current);
		
		// The old offset from previous is rescaled to segmentScalar. With previous at (0,0,0),
		// current at (30,40,0) and segmentScalar 10, current moves to (6,8,0), trailing its parent
		// at a fixed distance.
		current.set(current.sub(previous));
		current.normalizeTo(segmentScalar).addSelf(previous);
		
		
		current.setDirection ((previous.sub(current)));
		currentArbitrary.set(current);
		currentTangent.set(current);
		currentRotator.set(current);
		
		Vec3D currentVec = new Vec3D(current);
		Vec3D dirVec = new Vec3D(current.getDirection());
		// set copies only the position, so currentArbitrary keeps its Y-axis direction. Crossing
		// it with the link direction gives a spoke perpendicular to the link. If the link lies
		// along Y, that cross product is zero and every point lands on current.
		Vec3D crossVec = currentArbitrary.getDirection().cross(dirVec.getNormalized()).normalize();

		for (int i = 0; i < totalWings; i++) {
			for (int j = 0; j < totalLayers; j++) {
				// With two wings, wingPercentage is 0 or 0.5, putting the wings PI apart;
				// layerPercentage runs from 0 to 0.95.
				float wingPercentage = (float) i / totalWings;
				float layerPercentage = (float) j / totalLayers;

				float angleInRads = MathUtils.TWO_PI * wingPercentage;
				angleInRads += seedNormal * seedNormalScalar;
				angleInRads += frameCount * frameCountScalar;
				
				float flappingSpeed = flappingSpeedNormal;
				flappingSpeed += seedNormal * flappingSpeedOffset * 0.01f;
				flappingSpeed *= frameCount;
				flappingSpeed += (1-layerPercentage) * layerSpeedOffset;
				
				// alternate wings flap in opposite directions
				float flappingRange = maxAngle * ((i % 2 * 2) - 1);
				// maxAngle is in degrees, and the division by 360 times PI halves it in radians:
				// 180 with sine 1 gives PI/2. Scaling by layerPercentage keeps layer 0 still while
				// outer layers swing most.
				float rangeOffsetInRads = (MathUtils.sin(flappingSpeed) * flappingRange) / 360 * MathUtils.PI;
				angleInRads += rangeOffsetInRads * layerPercentage;
				
				Vec3D rotVec = crossVec.getRotatedAroundAxis(dirVec, angleInRads);

				float layerRadius = layerRadiusScalar * layerPercentage;
				layerRadius += layerRadiusOffset;
				// The sine factor varies radius along the chain and can flip points to the other
				// side. With default sliders, seedNormal 1 and layer 10 give 125 * sin(PI * 0.5 +
				// 0.75), about 91.
				layerRadius *= MathUtils.sin(MathUtils.PI * seedNormal * layerRadiusOscillator + layerRadiusOscillatorOffset);
				
				Vec3D point = new Vec3D (rotVec);
				point.scaleSelf(layerRadius);
				point.addSelf(currentVec);

				segmentPoints[i][j].set(point);
			}
		}
	}

	public void draw(ToxiclibsSupport gfx) {
		parent.noFill();

		Vec3D pointA = new Vec3D();
		Vec3D pointB = new Vec3D();
		Vec3D pointC = new Vec3D();
		Vec3D pointD = new Vec3D();

		int innerColor = 0xffff0000;
		int outerColor = 0xffffff00;

		for (int i = 0; i < totalWings; i++) {
			for (int j = 1; j < totalLayers; j++) {
				float layerPercentage = (float) j / totalLayers;

				// Each quad joins layers j - 1 and j of this link to the same layers of the
				// parent, so the parent must be parsed first.
				pointA = segmentPoints[i][j];
				pointB = segmentPoints[i][j - 1];
				pointC = parentSegment.segmentPoints[i][j];
				pointD = parentSegment.segmentPoints[i][j - 1];

				TriangleMesh.Face face = squareMeshList[i][j].faces.get(0);
				face.a.set(pointA);
				face.b.set(pointB);
				face.c.set(pointC);

				face = squareMeshList[i][j].faces.get(1);
				face.a.set(pointD);
				face.b.set(pointC);
				face.c.set(pointB);

				// Normals are recomputed because the vertices were just moved.
				squareMeshList[i][j].computeFaceNormals();
				squareMeshList[i][j].computeVertexNormals();

				// The colour runs from red toward yellow by layer; j stops at 19, so the outermost
				// quad reaches 95 percent.
				int interColor = parent.lerpColor(innerColor, outerColor, layerPercentage);

				setFillStyle(interColor, 1);
				gfx.mesh(squareMeshList[i][j], true);
			}
		}
	}

	public void setFillStyle(int colorParam, float alphaParam) {
		parent.noStroke();
		parent.strokeWeight(1);
		parent.fill(colorParam, (255 * alphaParam));
	}

	public void setLineStyle(int weightParam, int colorParam, float alphaParam) {
		parent.noFill();
		parent.strokeWeight(weightParam);
		parent.stroke(colorParam, (255 * alphaParam));
	}
}
