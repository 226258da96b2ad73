/*
 * Handler contract: canHandle tells whether an HttpRequest is accepted, handle processes it;
 * constants name extension-point keys.
 */
package com.ralvelor.swtools.utils.httpserver;

public interface IHandler {
	public static String EXTENSION_POINT_ID = "com.ralvelor.swtools.httphandler";
	public static String ATTRIBUTE_PREFIX = "prefix";
	public static String ATTRIBUTE_CLASS = "class";
	public abstract void handle(HttpRequest request);
	public abstract boolean canHandle(HttpRequest request);
}
