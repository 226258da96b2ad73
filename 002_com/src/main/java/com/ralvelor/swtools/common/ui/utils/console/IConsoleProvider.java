package com.ralvelor.swtools.common.ui.utils.console;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Provider of console objects associated with specific project.
 * <p> Implementing classes should have a method getConsole(String name, ImageDescriptor image)
 * 
 * 
 */
public interface IConsoleProvider {

	/**
	 * Creates a new console.
	 * <p> By returning the console stream, the provider can perform different actions.
	 * One common example is to show the console on top of others.
	 * 
	 * @param name			console name
	 * @param imageDescriptor console image
	 * @return				stream provided by the new console or <b>null</b> if no console could be allocated
	 */
	@Nullable IConsoleStream getConsole(String name, ImageDescriptor imageDescriptor);
}
