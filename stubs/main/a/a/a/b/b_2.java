// Stand-in for an obfuscated 2-D geometry library that no registry serves: a rectangle polygon with a bounding box.
package a.a.a.b;

/**
 * a(w, h) sets the size; d() lays the corners out around the origin, w wide and reaching h back along
 * -y; c() gives the corners, b() the centre; a() recomputes the box c..d (x) and e..f_3 (y).
 */
public class b_2 {
	public float c, d, e, f_3;
	private float width, height;
	private final e[] corners = { new e(), new e(), new e(), new e() };
	private final e centre = new e();

	public void a(float w, float h) {
		width = w;
		height = h;
	}

	public void d() {
		float x = width / 2;
		set(corners[0], -x, -height);
		set(corners[1], x, -height);
		set(corners[2], x, 0);
		set(corners[3], -x, 0);
		set(centre, 0, -height / 2);
	}

	public e[] c() {
		return corners;
	}

	public e b() {
		return centre;
	}

	public void a() {
		c = d = corners[0].a;
		e = f_3 = corners[0].b;
		for (e p : corners) {
			c = Math.min(c, p.a);
			d = Math.max(d, p.a);
			e = Math.min(e, p.b);
			f_3 = Math.max(f_3, p.b);
		}
	}

	private static void set(e p, float x, float y) {
		p.a = x;
		p.b = y;
	}
}
