/*
 * Common type of the expr, fragment and if entries; each reports its element name.
 */
package com.ralvelor.swtools.periphs.model.data;

public interface IFragment
{
	String getType();
}
