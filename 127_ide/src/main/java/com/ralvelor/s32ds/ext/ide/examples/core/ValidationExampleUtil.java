package com.ralvelor.s32ds.ext.ide.examples.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Helpers for validating where an example is imported under a new name.
 */
public class ValidationExampleUtil {

	private ValidationExampleUtil() {
	}

	/**
	 * The path an example path takes when the example is imported under a new name: every segment
	 * that starts with the example name gets that prefix replaced by the new name. For example,
	 * "blinky/blinky_core1" with example "blinky" and new name "led" gives "led/led_core1".
	 *
	 * @param path        the path of a project of the example, relative to the workspace
	 * @param exampleName the name of the example
	 * @param newName     the name the example is imported under
	 * @return the path in the form of the operating system
	 */
	public static String calculateExamplePath(IPath path, String exampleName, String newName) {
		IPath result = Path.EMPTY;
		for (String segment : path.segments()) {
			result = result.append(segment.startsWith(exampleName)
					? newName + segment.substring(exampleName.length())
					: segment);
		}
		return result.toOSString();
	}
}
