/*
 * Wraps a plug-in configuration element so one object serves as both entity descriptor and
 * reference descriptor for BaseRegistry's maps. Every getter passes a fixed default key through an
 * optional substitution map to find the real attribute name, then reads that attribute from the
 * element.
 */
package com.ralvelor.s32ds.ext.rcp.registry;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Class extending the entity and reference descriptor metadata of a configuration element.
 * Substitutions can be provided to get the requested attribute by a different name when using a custom XSD schema.
 */
public class ConfigurationElementDescriptor implements EntityDescriptor, ReferenceDescriptor
{
	protected static final String KEY_ID = "id";
	protected static final String KEY_NAME = "name";
	protected static final String KEY_DESCRIPTION = "description";
	protected static final String KEY_SOURCE_ID = "sourceId";
	protected static final String KEY_TARGET_ID = "targetId";
	protected static final String KEY_CLASS = "class";

	private final IConfigurationElement element;
	/**
	 * Maps a default key to the custom attribute name to read instead; keys absent here fall back
	 * to the default name.
	 */
	private final Map<String, String> attributeNames = new HashMap<String, String>();

	public ConfigurationElementDescriptor(IConfigurationElement configurationElement)
	{
		this.element = configurationElement;
	}

	public void addSubstitution(String key, String value)
	{
		attributeNames.put(key, value);
	}

	public String getAttribute(String attributeName)
	{
		String substitution = attributeNames.get(attributeName);
		if(substitution == null)
		{
			// Not overridden
			substitution = attributeName;
		}

		// Example: after addSubstitution("id", "uid"), getId reads the element's "uid" attribute
		// rather than "id".
		String attribute = element.getAttribute(substitution);
		// A missing attribute yields "" rather than null, so getId, getSourceId and getTargetId
		// never return null.
		return (attribute != null) ? attribute : ""; // Using default "" (empty) value
	}

	public Object createExecutableExtension() throws CoreException
	{
		String classAttributeName = attributeNames.get(KEY_CLASS);
		if(classAttributeName == null)
		{
			// Not overridden
			classAttributeName = KEY_CLASS;
		}

		// Instantiates the class named by the (possibly substituted) class attribute; failures
		// surface as CoreException.
		return element.createExecutableExtension(classAttributeName);
	}

	@Override
	public String getId()
	{
		return getAttribute(KEY_ID);
	}

	@Override
	public String getName()
	{
		return getAttribute(KEY_NAME);
	}

	@Override
	public String getDescription()
	{
		return getAttribute(KEY_DESCRIPTION);
	}

	@Override
	public String getSourceId()
	{
		return getAttribute(KEY_SOURCE_ID);
	}

	@Override
	public String getTargetId()
	{
		return getAttribute(KEY_TARGET_ID);
	}

	@Override
	public String toString()
	{
		return Extensions.printHierarchy(element);
	}
}
