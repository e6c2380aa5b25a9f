// Stand-in for an obfuscated 3-D vector library that no registry serves: cut planes.
package b.a;

public class b_2 {
	/**
	 * Writes into plane (nx, ny, nz, d) the plane with the given normal through center moved offset
	 * along it, and returns that half's sideways shift: offset times the normal's in-plane share,
	 * kept within depth.
	 */
	public static float a(a_2 center, float depth, a_2 normal, float offset, float[] plane) {
		plane[0] = normal.a;
		plane[1] = normal.b;
		plane[2] = normal.c;
		plane[3] = -(normal.b(center) + offset);
		float shift = offset * (float) Math.hypot(normal.a, normal.b);
		return Math.max(-depth, Math.min(depth, shift));
	}
}
