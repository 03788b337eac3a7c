// Replaces toxiclibs' ToxiclibsSupport (no registry serves toxiclibs): only the members this sketch calls.
package toxi.processing;

import processing.core.PApplet;

import toxi.geom.Vec3D;
import toxi.geom.mesh.TriangleMesh;

/**
 * Draws toxiclibs geometry with the sketch's current style.
 */
public class ToxiclibsSupport {
	PApplet app;

	public ToxiclibsSupport(PApplet applet) {
		app = applet;
	}

	public void point(Vec3D v) {
		app.point(v.x, v.y, v.z);
	}

	/** Each face as a triangle; smooth gives each corner its vertex normal, else the face normal. */
	public void mesh(TriangleMesh mesh, boolean smooth) {
		app.beginShape(PApplet.TRIANGLES);
		for (TriangleMesh.Face face : mesh.faces) {
			vertex(face.a, smooth ? face.a.normal : face.normal);
			vertex(face.b, smooth ? face.b.normal : face.normal);
			vertex(face.c, smooth ? face.c.normal : face.normal);
		}
		app.endShape();
	}

	private void vertex(Vec3D v, Vec3D normal) {
		app.normal(normal.x, normal.y, normal.z);
		app.vertex(v.x, v.y, v.z);
	}
}
