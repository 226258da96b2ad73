/*
 * Decides through accept whether a value of type T passes.
 */
package com.ralvelor.swtools.common.utils.filters;

public interface IFilter<T> {
	public boolean accept(T file);
}
