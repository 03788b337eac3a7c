/*
 * Runs a Processing sketch that drags a chain of Segment objects behind a point orbiting the
 * origin and renders their wing meshes in 3D under a PeasyCam camera. setup builds a root segment
 * that is its own parent, plus a list in which each segment is parented to the one before it. Each
 * frame, draw copies the controlP5 slider fields into every segment and moves the root onto the
 * orbit point. It then parses the chain in list order, so each segment reads its parent's already
 * updated position before drawing. The space key re-creates every segment's position objects.
 */
import controlP5.ControlEvent;
import controlP5.ControlP5;

import java.awt.Dimension;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

import peasy.PeasyCam;

import processing.core.PApplet;
import processing.opengl.PGraphicsOpenGL;
import processing.opengl.PJOGL;

import toxi.geom.Ray3D;
import toxi.geom.Vec3D;
import toxi.processing.ToxiclibsSupport;

public class NudiBranch extends PApplet {
	Guides guides;
	PeasyCam cam;

	int totalSegments = 50;
	Segment firstSegment;
	ArrayList<Segment> segmentList = new ArrayList<Segment>();

	private static PrintStream out = System.out;

	public static ToxiclibsSupport gfx;
	private Vec3D orbitPoint;
	GL gl;
	GLU glu;

	ControlP5 controlP5;
	private boolean isGuideVisible;

	public static void main(String[] args) {
		PApplet.main(new String[] { "NudiBranch" });
	}

	public void setup() {
		// The OPENGL renderer is required, since the casts to PGraphicsOpenGL and PJOGL further
		// down assume it.
		size(1200, 800, OPENGL);
		setSize(new Dimension(1200, 800));
		background(0);
		cam = new PeasyCam(this, 1000);
		cam.lookAt(0, 0, 0, 0);
		
		createControls();

		gfx = new ToxiclibsSupport(this);
		guides = new Guides(this);

		firstSegment = new Segment(this);
		firstSegment.seed = 0;
		firstSegment.seedNormal = 0;
		// Making the root its own parent gives its parse a parent to read, and lets the first list
		// entry point to it without a null case.
		firstSegment.parentSegment = firstSegment;

		for (int i = 0; i < totalSegments; i++) {
			Segment segment = new Segment(this);
			segment.seed = i + 1;
			// seedNormal spreads along the chain from 1/50 = 0.02 for the first entry to 50/50 = 1
			// for the last, varying angle, flapping speed and radius per segment.
			segment.seedNormal = (float) (i + 1) / totalSegments;

			if (i == 0) {
				segment.parentSegment = firstSegment;
			} else {
				segment.parentSegment = segmentList.get(segmentList.size() - 1);
			}

			segment.resetCurrentControls();
			// The parent was reset one iteration earlier, so the references taken here point
			// at its fresh objects.
			segment.setPreviousControls();

			segmentList.add(segment);
		}

		gl = ((PJOGL) ((PGraphicsOpenGL) g).pgl).gl;
		glu = ((PJOGL) ((PGraphicsOpenGL) g).pgl).glu;
		orbitPoint = new Ray3D();
	}

	public void draw() {
		background(0);
		lights();

		cam.beginHUD();
		guides.draw2DScope();
		// controlP5 auto drawing is switched off, so it is drawn here between beginHUD and endHUD
		// to stay fixed on screen instead of moving with the camera.
		controlP5.draw();
		// Pushes the slider values and frameCount into every segment before any parse below reads
		// them.
		updateControlParams();
		cam.endHUD();

		if (isGuideVisible) {
			guides.draw3DAxes(400);
		}

		float sizer = 400;
		// y and z repeat every 800 frames, when PI * speeder reaches TWO_PI, and x repeats every
		// 1600. At frame 200 speeder is 0.5, giving about (283, 0, 400).
		float speeder = frameCount * 0.0025f;
		orbitPoint.x = (sin(PI * speeder * 0.5f) * sizer) + 0;
		orbitPoint.y = (cos(PI * speeder) * sizer) + 0;
		orbitPoint.z = (sin(PI * speeder) * sizer) + 0;

		setLineStyle(5, 0xffff6600, 1);
		gfx.point(orbitPoint);

		// Pinning both current and previous to the orbit point puts the root exactly on it, so the
		// orbit pulls the whole chain.
		firstSegment.current.set(orbitPoint);
		firstSegment.previous.set(orbitPoint);
		firstSegment.parse();

		// Entry 0 is parsed but not drawn; its points still serve as the parent edge of the quads
		// drawn by entry 1.
		Segment segment = segmentList.get(0);
		segment.parse();

		// List order matters, because each segment reads its parent's current, which must already
		// hold this frame's position.
		for (int i = 1; i < totalSegments; i++) {
			segment = segmentList.get(i);
			segment.parse();
			segment.draw(gfx);
		}
	}

	public void keyPressed() {
		if (key == ' ') {
			reset();
		}
	}

	public void reset() {
		// In list order each parent gets its new objects before its child re-links previous to
		// them; entry 0 re-links to the root, which is not reset.
		for (Segment segment : segmentList) {
			segment.resetCurrentControls();
			segment.setPreviousControls();
		}
	}

	/**
	 * Returns the XYZ location at the current mouseX, mouseY location of the
	 * drawn geometry in 3D. Note: This only works with the OpenGL renderer.
	 * 
	 * @return {@code float[]} of {@code x, y, z}
	 */
	float[] getMouse3D() {
		g.beginPGL();
		int[] viewport = new int[4];
		double[] proj = new double[16];
		double[] model = new double[16];
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		gl.getGL2().glGetDoublev(GL2.GL_PROJECTION_MATRIX, proj, 0);
		gl.getGL2().glGetDoublev(GL2.GL_MODELVIEW_MATRIX, model, 0);

		FloatBuffer fb = ByteBuffer.allocateDirect(1 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// OpenGL counts rows from the bottom, so mouse y is flipped. The 1x1 read puts the depth
		// under the cursor into the direct buffer.
		gl.glReadPixels(mouseX, height - mouseY, 1, 1, GL2.GL_DEPTH_COMPONENT, GL.GL_FLOAT, fb);
		fb.rewind();

		// UNPROJECT THE SCREEN POSITION AND DEPTH TO GET THE XYZ
		double[] mousePosArr = new double[4];
		// Unprojecting that depth with the model, projection and viewport matrices maps the pixel
		// back to world coordinates; only the first three of the four outputs are returned.
		glu.gluUnProject(mouseX, height - mouseY, fb.get(0), model, 0, proj, 0, viewport, 0, mousePosArr, 0);
		g.endPGL();
		return new float[] { (float) mousePosArr[0], (float) mousePosArr[1], (float) mousePosArr[2] };
	}

	// SLIDER VALUES, SET BY CONTROLP5 THROUGH THE MATCHING FIELD NAMES
	public float rootScalar = 10f;
	public float rootFrameCountScalar = 0f;
	public float rootSeedNormalScalar = 0f;
	public float rootLayerRadiusOffset = 0f;
	public float rootLayerRadiusScalar = 250f;
	public float rootLayerSpeedOffset = 5f;
	public float rootLayerRadiusOscillator = 0.5f;
	public float rootLayerRadiusOscillatorOffset = 0.75f;
	public float rootFlappingSpeedOffset = -0.04f;
	public float rootFlappingSpeedNormal = 0.02f;
	public float rootMaxAngle = 180;

	private void updateControlParams () {
		for (Segment segment : segmentList) {
			segment.segmentScalar = rootScalar;
			
			segment.frameCount = frameCount;
			segment.frameCountScalar = rootFrameCountScalar;
			
			segment.seedNormalScalar = rootSeedNormalScalar;
			
			segment.layerRadiusOffset = rootLayerRadiusOffset;
			segment.layerRadiusScalar = rootLayerRadiusScalar;
			segment.layerSpeedOffset = rootLayerSpeedOffset; 
			segment.layerRadiusOscillator = rootLayerRadiusOscillator;
			segment.layerRadiusOscillatorOffset = rootLayerRadiusOscillatorOffset;
			
			segment.flappingSpeedNormal = rootFlappingSpeedNormal;
			segment.flappingSpeedOffset = rootFlappingSpeedOffset;
			segment.maxAngle = rootMaxAngle;
		}
	}

	// CREATE CONTROLS
	private void createControls() {
		isGuideVisible = true;

		controlP5 = new ControlP5(this);
		controlP5.setAutoDraw(false);

		int offsetX = 10;
		int offsetY = 10;
		int buttonWidth = 100;
		int buttonHeight = 20;
		int buttonMargin = 5;
		int sliderWidth = 190;
		int sliderHeight = 12;
		int sliderHeightSpread = 20;

		controlP5.addToggle("toggleIsGuideVisible", isGuideVisible, offsetX, offsetY, buttonWidth, buttonHeight);
		// Each control advances offsetY by buttonHeight + buttonMargin = 25, and each group adds
		// sliderHeightSpread = 20 more. The toggle sits at y 10, so the first slider sits at 10 +
		// 25 + 20 = 55.
		offsetY += buttonHeight + buttonMargin + sliderHeightSpread;

		controlP5.addSlider("rootScalar", 0, 100, rootScalar, offsetX, offsetY, sliderWidth, sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		controlP5.addSlider("rootFrameCountScalar", -0.25f, 0.25f, rootFrameCountScalar, offsetX, offsetY, sliderWidth,
				sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		controlP5.addSlider("rootSeedNormalScalar", 0, 10, rootSeedNormalScalar, offsetX, offsetY, sliderWidth,
				sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		
		offsetY += sliderHeightSpread;
		controlP5.addSlider("rootLayerRadiusOffset", 0, 500, rootLayerRadiusOffset, offsetX, offsetY, sliderWidth,
				sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		controlP5.addSlider("rootLayerRadiusScalar", -500, 500, rootLayerRadiusScalar, offsetX, offsetY, sliderWidth,
				sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		controlP5.addSlider("rootLayerSpeedOffset", 0, 15, rootLayerSpeedOffset, offsetX, offsetY,
				sliderWidth, sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		controlP5.addSlider("rootLayerRadiusOscillator", 0, 5, rootLayerRadiusOscillator, offsetX, offsetY,
				sliderWidth, sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		controlP5.addSlider("rootLayerRadiusOscillatorOffset", 0, 5, rootLayerRadiusOscillatorOffset, offsetX, offsetY,
				sliderWidth, sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		
		offsetY += sliderHeightSpread;
		controlP5.addSlider("rootFlappingSpeedNormal", 0, 1, rootFlappingSpeedNormal, offsetX, offsetY, sliderWidth,
				sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		controlP5.addSlider("rootFlappingSpeedOffset", -1, 1, rootFlappingSpeedOffset, offsetX, offsetY, sliderWidth,
				sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		
		offsetY += sliderHeightSpread;
		controlP5.addSlider("rootMaxAngle", 0, 360, rootMaxAngle, offsetX, offsetY, sliderWidth, sliderHeight);
		offsetY += buttonHeight + buttonMargin;
		
		offsetY += sliderHeightSpread;
	}

	// CALLED BY CONTROLP5 FOR THE TOGGLE OF THE SAME NAME
	public void toggleIsGuideVisible(boolean theFlag) {
		isGuideVisible = theFlag;
	}

	public void controlEvent(ControlEvent theEvent) {
		// Deactivate PeasyCam when using controlP5
		cam.setActive(false);
	}

	public void mouseReleased() {
		// Reactivate peasycam after using controlP5
		cam.setActive(true);
	}

	public void setLineStyle(int weightParam, int colorParam, float alphaParam) {
		noFill();
		strokeWeight(weightParam);
		// alphaParam is a 0 to 1 fraction scaled to the 0 to 255 alpha range, so 1 gives 255.
		stroke(colorParam, (255 * alphaParam));
	}

}
