// Stand-in for an obfuscated 2-D geometry library that no registry serves: a rotation plus translation.
package a.a.a.b;

/** a() resets to identity, a(angle) sets the rotation in radians, a(x, y) the translation; b(p) maps p in place. */
public class h {
	float cos = 1, sin, tx, ty;

	public void a() {
		cos = 1;
		sin = tx = ty = 0;
	}

	public void a(float angle) {
		cos = (float) Math.cos(angle);
		sin = (float) Math.sin(angle);
	}

	public void a(float x, float y) {
		tx = x;
		ty = y;
	}

	public void b(e p) {
		float x = p.a * cos - p.b * sin + tx;
		p.b = p.a * sin + p.b * cos + ty;
		p.a = x;
	}
}
