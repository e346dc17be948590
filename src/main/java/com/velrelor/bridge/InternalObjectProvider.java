package com.velrelor.bridge;

// proxy (that references an internal object) - used to conveniently get an internal object
public interface InternalObjectProvider {
	/**
	 * Identifies the internal object by an int, not by a Java reference.
	 */
	public int getInternalObject();
}
