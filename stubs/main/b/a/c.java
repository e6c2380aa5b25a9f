// Stand-in for an obfuscated 3-D vector library that no registry serves: matrix copy.
package b.a;

public class c {
	/** Copies a 4x4 column-major float matrix into out. */
	public static void a(float[] matrix, double[] out) {
		for (int i = 0; i < 16; i++) {
			out[i] = matrix[i];
		}
	}
}
