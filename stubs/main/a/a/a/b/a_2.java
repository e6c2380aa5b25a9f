// Stand-in for an obfuscated 2-D geometry library that no registry serves: a set of points.
package a.a.a.b;

public class a_2 {
	e[] points = new e[0];

	public void a(e[] points) {
		this.points = points;
	}
}
