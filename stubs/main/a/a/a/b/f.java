// Stand-in for an obfuscated 2-D geometry library that no registry serves: point factory.
package a.a.a.b;

public class f {
	public static e b() {
		return new e();
	}
}
