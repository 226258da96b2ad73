package com.ralvelor.s32ds.debug.ide.core;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Reads launch configuration attributes, collecting the failures instead of throwing them.
 */
public class AttributeReadingUtils {

	/**
	 * Reads the attribute of the type of defaultValue (String, Boolean, Integer, Map, List or Set).
	 * A failed read adds its status to errors and gives defaultValue. A default of another type is
	 * read with the attribute's own type.
	 */
	@SuppressWarnings("unchecked")
	public static Object readAttribute(List<IStatus> errors, String attributeName, Object defaultValue,
			ILaunchConfiguration lc) {
		try {
			if (defaultValue instanceof String) {
				return lc.getAttribute(attributeName, (String) defaultValue);
			}
			if (defaultValue instanceof Boolean) {
				return lc.getAttribute(attributeName, ((Boolean) defaultValue).booleanValue());
			}
			if (defaultValue instanceof Integer) {
				return lc.getAttribute(attributeName, ((Integer) defaultValue).intValue());
			}
			if (defaultValue instanceof Map) {
				return lc.getAttribute(attributeName, (Map<String, String>) defaultValue);
			}
			if (defaultValue instanceof List) {
				return lc.getAttribute(attributeName, (List<String>) defaultValue);
			}
			if (defaultValue instanceof Set) {
				return lc.getAttribute(attributeName, (Set<String>) defaultValue);
			}
			Object value = lc.getAttributes().get(attributeName);
			return value != null ? value : defaultValue;
		} catch (CoreException e) {
			errors.add(e.getStatus());
			return defaultValue;
		}
	}

	/**
	 * Logs the status gathering the attributes that could not be read.
	 */
	public static void handleAttributeReadingFailure(IStatus status) {
		DebuggerCoreActivator.log(status);
	}
}
