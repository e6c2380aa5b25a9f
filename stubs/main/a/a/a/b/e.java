// Stand-in for an obfuscated 2-D geometry library that no registry serves; written from its callers.
package a.a.a.b;

/** A mutable 2-D point: a = x, b = y. */
public class e {
	public float a, b;
}
