// Stand-in for an obfuscated 3-D vector library that no registry serves; written from its callers.
package b.a;

/** A 3-D vector: a = x, b = y, c = z. */
public class a_2 {
	public float a, b, c;

	/** Cross product this x v, as a new vector. */
	public a_2 c(a_2 v) {
		a_2 r = new a_2();
		r.a = b * v.c - c * v.b;
		r.b = c * v.a - a * v.c;
		r.c = a * v.b - b * v.a;
		return r;
	}

	/** Dot product. */
	public float b(a_2 v) {
		return a * v.a + b * v.b + c * v.c;
	}

	/** Length. */
	public float b() {
		return (float) Math.sqrt(b(this));
	}

	/** A unit-length copy. */
	public a_2 a() {
		a_2 r = new a_2();
		r.a = a;
		r.b = b;
		r.c = c;
		d(r);
		return r;
	}

	/** Scales v in place. */
	public static void a(a_2 v, float s) {
		v.a *= s;
		v.b *= s;
		v.c *= s;
	}

	/** Scales v to unit length in place; a zero vector stays zero. */
	public static void d(a_2 v) {
		float len = v.b();
		if (len > 0) {
			a(v, 1 / len);
		}
	}
}
