// Stand-in for an obfuscated object-pool library that no registry serves: the element side.
package a.b.a.a.a;

/** An element that can return itself to the pool that created it. */
public interface b {
	void a(c<?> owner);
}
