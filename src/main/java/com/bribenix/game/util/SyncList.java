package com.bribenix.game.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of at most capacity elements in insertion order that callers lock on (synchronized on the
 * list itself); add refuses an element when full, so copies into capacity-sized arrays fit.
 */
public class SyncList<T> implements Iterable<T> {
	private final ArrayList<T> items;
	private final int capacity;

	public SyncList(int capacity) {
		this.capacity = capacity;
		items = new ArrayList<T>(capacity);
	}

	public int size() {
		return items.size();
	}

	public boolean add(T item) {
		return items.size() < capacity && items.add(item);
	}

	/** Removes and returns the first element, or null when empty. */
	public T poll() {
		return items.isEmpty() ? null : items.remove(0);
	}

	public void copyTo(Object[] out) {
		for (int i = 0; i < items.size(); i++) {
			out[i] = items.get(i);
		}
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	/** Copies the list into out under its lock and returns the count. */
	public static int snapshot(SyncList<?> list, Object[] out) {
		synchronized (list) {
			list.copyTo(out);
			return list.size();
		}
	}
}
