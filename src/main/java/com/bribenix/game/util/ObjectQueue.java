package com.bribenix.game.util;

/** A SyncList used first in, first out: callers add at the end and drop from the front. */
public class ObjectQueue<T> extends SyncList<T> {

	public ObjectQueue(int capacity) {
		super(capacity);
	}
}
