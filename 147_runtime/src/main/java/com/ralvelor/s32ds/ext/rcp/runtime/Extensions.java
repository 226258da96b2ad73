package com.ralvelor.s32ds.ext.rcp.runtime;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Reads configuration elements and executable extensions from the Eclipse extension registry.
 * Problems are written to the log of the contributing bundle instead of being thrown.
 */
public class Extensions {

	private Extensions() {
	}

	/**
	 * Returns the elements named elementName contributed to the extension point namespace.extensionPointName,
	 * in registry order. An element that lacks one of the required attributes is logged and left out.
	 *
	 * @return the matching elements; empty when there is no registry or no such extension point
	 */
	public static List<IConfigurationElement> getConfigrationElements(String namespace, String extensionPointName,
			String elementName, String... requiredAttributes) {
		List<IConfigurationElement> result = new ArrayList<>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return result;
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor(namespace, extensionPointName)) {
			if (!elementName.equals(element.getName())) {
				continue;
			}
			String missing = null;
			for (String attribute : requiredAttributes) {
				if (element.getAttribute(attribute) == null) {
					missing = attribute;
					break;
				}
			}
			if (missing != null) {
				log(element, NLS.bind("Required attribute ''{0}'' is missing in {1}", missing, printHierarchy(element)), //$NON-NLS-1$
						null);
				continue;
			}
			result.add(element);
		}
		return result;
	}

	/**
	 * Creates the object named by the class attribute of the element.
	 *
	 * @return the created object, or null (logged) when it cannot be created or is not of the given type
	 */
	public static <T> T createExecutableExtension(IConfigurationElement element, String classAttribute,
			Class<T> clazz) {
		Object object = safeCreateExecutableExtension(element, classAttribute);
		if (object == null) {
			return null;
		}
		if (!clazz.isInstance(object)) {
			log(element, NLS.bind("Class {0} does not implement {1} in {2}", //$NON-NLS-1$
					new Object[] { object.getClass().getName(), clazz.getName(), printHierarchy(element) }), null);
			return null;
		}
		return clazz.cast(object);
	}

	/**
	 * Creates the object named by the class attribute of the element.
	 *
	 * @return the created object, or null (logged) when it cannot be created
	 */
	public static Object safeCreateExecutableExtension(IConfigurationElement element, String classAttribute) {
		try {
			return element.createExecutableExtension(classAttribute);
		} catch (CoreException | InvalidRegistryObjectException e) {
			log(element, NLS.bind("Cannot create the class of attribute ''{0}'' in {1}", classAttribute, //$NON-NLS-1$
					printHierarchy(element)), e);
			return null;
		}
	}

	/**
	 * Creates one object per element named elementName of the extension point, from its class attribute.
	 * Elements without the attribute and objects that cannot be created are logged and left out.
	 */
	public static <T> List<T> createSimpleExecutableExtensions(String namespace, String extensionPointName,
			String elementName, String classAttribute, Class<T> clazz) {
		List<T> result = new ArrayList<>();
		for (IConfigurationElement element : getConfigrationElements(namespace, extensionPointName, elementName,
				classAttribute)) {
			T object = createExecutableExtension(element, classAttribute, clazz);
			if (object != null) {
				result.add(object);
			}
		}
		return result;
	}

	/**
	 * Same as {@link #createSimpleExecutableExtensions(String, String, String, String, Class)}.
	 */
	public static <T> List<T> getExecutableExtensions(String namespace, String extensionPointName,
			String elementName, String classAttribute, Class<T> clazz) {
		return createSimpleExecutableExtensions(namespace, extensionPointName, elementName, classAttribute, clazz);
	}

	/**
	 * Creates the implementation contributed to the extension point. When several elements contribute
	 * one, the first created is used and the others are logged as ignored.
	 *
	 * @return the implementation, or null when none can be created
	 */
	public static <T> T createImplementation(String namespace, String extensionPointName, String elementName,
			String classAttribute, Class<T> clazz) {
		T implementation = null;
		for (IConfigurationElement element : getConfigrationElements(namespace, extensionPointName, elementName,
				classAttribute)) {
			if (implementation != null) {
				log(element, NLS.bind("Only one implementation is used, {0} is ignored", printHierarchy(element)), //$NON-NLS-1$
						null);
				continue;
			}
			implementation = createExecutableExtension(element, classAttribute, clazz);
		}
		return implementation;
	}

	/**
	 * Describes where the element stands: the contributing bundle, the extension point and the path of
	 * elements from the extension down to this one, each with its attributes. For example
	 * {@code com.x.bundle: com.y.point/handler[id=a]/param[name=b]}.
	 */
	public static String printHierarchy(IConfigurationElement element) {
		if (element == null) {
			return String.valueOf((Object) null);
		}
		try {
			StringBuilder path = new StringBuilder();
			Object current = element;
			while (current instanceof IConfigurationElement) {
				IConfigurationElement e = (IConfigurationElement) current;
				StringBuilder segment = new StringBuilder("/").append(e.getName()); //$NON-NLS-1$
				String[] attributes = e.getAttributeNames();
				if (attributes.length > 0) {
					segment.append('[');
					for (int i = 0; i < attributes.length; i++) {
						if (i > 0) {
							segment.append(", "); //$NON-NLS-1$
						}
						segment.append(attributes[i]).append('=').append(e.getAttribute(attributes[i]));
					}
					segment.append(']');
				}
				path.insert(0, segment);
				current = e.getParent();
			}
			return element.getContributor().getName() + ": " //$NON-NLS-1$
					+ element.getDeclaringExtension().getExtensionPointUniqueIdentifier() + path;
		} catch (InvalidRegistryObjectException e) {
			return element.toString();
		}
	}

	private static void log(IConfigurationElement element, String message, Throwable t) {
		String pluginId;
		try {
			pluginId = element.getContributor().getName();
		} catch (InvalidRegistryObjectException e) {
			pluginId = Log.BUNDLE_ID;
		}
		Log.log(new Status(IStatus.ERROR, pluginId, message, t));
	}
}
