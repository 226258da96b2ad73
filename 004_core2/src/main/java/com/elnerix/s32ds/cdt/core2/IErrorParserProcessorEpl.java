/*
 * Contract for processing CDT error parsers against a top build directory, with a boolean result,
 * and for returning a collection of parsers.
 */
package com.elnerix.s32ds.cdt.core2;

import java.util.Collection;

import org.eclipse.cdt.core.IErrorParser;

public interface IErrorParserProcessorEpl {
	
	public boolean processErrorParsers(String topBldDirectory, Collection<IErrorParser> parsers);
	
	public Collection<IErrorParser> getErrorParsers();

}
