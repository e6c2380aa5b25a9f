// Stand-in for an obfuscated object-pool library that no registry serves; written from its callers.
package a.b.a.a.a;

/**
 * Object pool: c() hands out a free element or a new one from a(); b(item) takes one back while
 * fewer than limit are free. Elements that implement b learn their pool when created.
 */
public abstract class c<T> {
	private final Object[] free;
	private int count;

	public c(int limit) {
		free = new Object[limit];
	}

	protected abstract T a();

	@SuppressWarnings("unchecked")
	public synchronized T c() {
		if (count > 0) {
			T item = (T) free[--count];
			free[count] = null;
			return item;
		}
		T item = a();
		if (item instanceof b) {
			((b) item).a(this);
		}
		return item;
	}

	public synchronized void b(T item) {
		if (count < free.length) {
			free[count++] = item;
		}
	}
}
