/*
 * A CDT error parser that also returns a regular expression as a String.
 */
package com.elnerix.s32ds.cdt.core2;

import org.eclipse.cdt.core.IErrorParser;

public interface IFSLErrorParser4Epl extends IErrorParser {
	
	public String getRegularExpresion();

}
