/*
 * Overrides the public String instance fields of a messages object with values taken from
 * contributions to a custom extension point, matching each field by name. The object is changed in
 * place, and fields with no contributed value keep what they held.
 */
package com.ralvelor.swtools.common.utils.messages;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

@NonNullByDefault
public class MessagesUtils {
	private static final String EXTENSION_ID = "com.ralvelor.swtools.custom.messages"; //$NON-NLS-1$
	/**
	 * Read once at class initialization, so contributions registered after that are not seen.
	 */
	private static IConfigurationElement[] configs = Platform.getExtensionRegistry()
			.getConfigurationElementsFor(EXTENSION_ID);
	private static final Logger LOGGER = LogManager.getLogger(MessagesUtils.class);

	public static void populateModifiedMessages(final Object messages) {

		// getFields returns only public fields, inherited ones included.
		for (final Field field : messages.getClass().getFields()) {
			if (String.class.equals(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
				final String newVal = getPropertyValue(field.getName());
				// A null result leaves the field's current value in place.
				if (newVal != null) {
					try {
						field.set(messages, newVal);
					} catch (final IllegalAccessException e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				}
			}
		}
	}

	@SuppressWarnings("null")
	private static @Nullable String getPropertyValue(final String key) {
		for (final IConfigurationElement config : configs) {
			try {
				// A new extension instance is created for every key looked up, and only its class
				// is used.
				final Class<?> messagesClass = config.createExecutableExtension("class").getClass(); //$NON-NLS-1$
				final Method method = messagesClass.getMethod("get"); //$NON-NLS-1$
				final Field field = messagesClass.getField(key);
				if (method != null && field != null) {
					// The first contribution that gives a non-null value wins, in the order the
					// registry returns them.
					final Object val = field.get(method.invoke(messagesClass));
					if (val != null) {
						return val.toString();
					}
				}
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException
					| CoreException e) {
				// A failure on one contribution is logged and the lookup goes on with the
				// later contributions.
				LOGGER.log(Level.FINE, e.getMessage(), e);
			}
		}
		// not found
		return null;
	}
}
