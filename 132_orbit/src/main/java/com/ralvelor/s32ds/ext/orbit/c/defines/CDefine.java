package com.ralvelor.s32ds.ext.orbit.c.defines;

/**
 * C Define value
 */
public interface CDefine {

	/**
	 * Get constant name
	 * 
	 * @return the constant name
	 */
	String getName();

	/**
	 * Get constant value. It could be a String or a number, depending on what is
	 * written in the header file.
	 * 
	 * @return the constant value
	 */
	String getValue();

}
