/*
 * Defines a single callback, visit, that receives a value of type T.
 */
package com.ralvelor.swtools.common.utils.filters;

public interface IVisitor<T> {
	public void visit( T t );
}
