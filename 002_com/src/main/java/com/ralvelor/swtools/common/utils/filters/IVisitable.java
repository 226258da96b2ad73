package com.ralvelor.swtools.common.utils.filters;

/**
 * An element that hands itself to a visitor of type T.
 */
public interface IVisitable<T> {
	/**
	 * Delegates the visit to the visitor
	 */
	public void accept( T visitor );
}
