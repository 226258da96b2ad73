package com.ralvelor.s32ds.ext.orbit.c.defines;

import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;

/**
 * C Define which holds also the name of the {@link CInclude} path the Define
 * was scanned.
 *
 */
public interface CExternalDefine extends CDefine {

	/**
	 * Get the include from where the constant was scanned
	 * 
	 * @return the include
	 */
	CInclude getInclude();

}
