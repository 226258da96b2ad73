/*
 * Named entry of a sequence, with getUnderlying returning the wrapped value.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

public interface Variable<T> {

	public String getName();

	public T getUnderlying();
}
