// Stand-in for an obfuscated 2-D geometry library that no registry serves: the overlap tests.
package a.a.a.b;

/** Narrow-phase overlap tests of shapes placed by their transforms; touching counts as overlap. */
public class d {
	private final e p = new e();

	/** Circle under tc against the convex polygon under tp. */
	public boolean a(g circle, h tc, b_2 poly, h tp) {
		p.a = circle.center.a;
		p.b = circle.center.b;
		tc.b(p);
		e[] v = placed(poly, tp);
		boolean inside = true;
		for (int i = 0; i < v.length; i++) {
			e s = v[i], t = v[(i + 1) % v.length];
			float ex = t.a - s.a, ey = t.b - s.b;
			float len2 = ex * ex + ey * ey;
			float k = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.a - s.a) * ex + (p.b - s.b) * ey) / len2));
			float dx = p.a - (s.a + k * ex), dy = p.b - (s.b + k * ey);
			if (dx * dx + dy * dy <= circle.radius * circle.radius) {
				return true;
			}
			if (ex * (p.b - s.b) - ey * (p.a - s.a) < 0) {
				inside = false;
			}
		}
		return inside;
	}

	/** Two convex polygons, each under its transform (separating axis test). */
	public boolean a(b_2 first, h t1, b_2 second, h t2) {
		e[] u = placed(first, t1), v = placed(second, t2);
		return !separated(u, v) && !separated(v, u);
	}

	private static e[] placed(b_2 poly, h t) {
		e[] src = poly.c(), out = new e[src.length];
		for (int i = 0; i < src.length; i++) {
			out[i] = new e();
			out[i].a = src[i].a;
			out[i].b = src[i].b;
			t.b(out[i]);
		}
		return out;
	}

	private static boolean separated(e[] u, e[] v) {
		for (int i = 0; i < u.length; i++) {
			e s = u[i], t = u[(i + 1) % u.length];
			float nx = s.b - t.b, ny = t.a - s.a;
			float minU = Float.MAX_VALUE, maxU = -Float.MAX_VALUE, minV = minU, maxV = maxU;
			for (e q : u) {
				float k = q.a * nx + q.b * ny;
				minU = Math.min(minU, k);
				maxU = Math.max(maxU, k);
			}
			for (e q : v) {
				float k = q.a * nx + q.b * ny;
				minV = Math.min(minV, k);
				maxV = Math.max(maxV, k);
			}
			if (maxU < minV || maxV < minU) {
				return true;
			}
		}
		return false;
	}
}
