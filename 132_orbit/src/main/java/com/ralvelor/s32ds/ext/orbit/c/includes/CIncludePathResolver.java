/*
 * Turns an include path into a file-system path for CIncludes.parse, which wraps any exception
 * thrown here.
 */
package com.ralvelor.s32ds.ext.orbit.c.includes;

@FunctionalInterface
public interface CIncludePathResolver {

	String resolve(String path) throws Exception;
}
