// Replaces toxiclibs' TriangleMesh (no registry serves toxiclibs): only the members this sketch calls.
package toxi.geom.mesh;

import java.util.ArrayList;

import toxi.geom.Vec3D;

/**
 * Triangles over shared vertices: a corner added where the mesh already has a vertex reuses it, so
 * moving a face's corner moves it in every face that shares it.
 */
public class TriangleMesh {
	public ArrayList<Face> faces = new ArrayList<Face>();
	ArrayList<Vertex> vertices = new ArrayList<Vertex>();

	public static class Vertex extends Vec3D {
		public Vec3D normal = new Vec3D();

		Vertex(Vec3D v) {
			super(v);
		}
	}

	public static class Face {
		public Vertex a, b, c;
		public Vec3D normal = new Vec3D();
	}

	public TriangleMesh addFace(Vec3D a, Vec3D b, Vec3D c) {
		Face face = new Face();
		face.a = getVertex(a);
		face.b = getVertex(b);
		face.c = getVertex(c);
		faces.add(face);
		return this;
	}

	private Vertex getVertex(Vec3D v) {
		// A linear scan over all vertices for each corner, where toxiclibs finds shared vertices
		// through a map; the result is the same.
		for (Vertex vertex : vertices) {
			if (vertex.x == v.x && vertex.y == v.y && vertex.z == v.z) {
				return vertex;
			}
		}
		Vertex vertex = new Vertex(v);
		vertices.add(vertex);
		return vertex;
	}

	/** Each face's normal is (b − a) × (c − a), normalized. */
	public void computeFaceNormals() {
		for (Face face : faces) {
			face.normal = face.b.sub(face.a).cross(face.c.sub(face.a)).normalize();
		}
	}

	/** Each vertex's normal is the normalized sum of the normals of the faces that share it. */
	public void computeVertexNormals() {
		for (Vertex vertex : vertices) {
			vertex.normal = new Vec3D();
		}
		for (Face face : faces) {
			face.a.normal.addSelf(face.normal);
			face.b.normal.addSelf(face.normal);
			face.c.normal.addSelf(face.normal);
		}
		for (Vertex vertex : vertices) {
			vertex.normal.normalize();
		}
	}
}
