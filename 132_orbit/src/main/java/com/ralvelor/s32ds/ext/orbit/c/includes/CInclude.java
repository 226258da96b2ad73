package com.ralvelor.s32ds.ext.orbit.c.includes;

/**
 * C Include header file which defines C define value.
 */
public interface CInclude {

	/**
	 * Get the include path
	 * 
	 * @return the include path
	 */
	String getPath();

}
