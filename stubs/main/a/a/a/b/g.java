// Stand-in for an obfuscated 2-D geometry library that no registry serves: a circle.
package a.a.a.b;

public class g {
	final e center = new e();
	float radius;

	public void a(float x, float y) {
		center.a = x;
		center.b = y;
	}

	public void a(float r) {
		radius = r;
	}
}
