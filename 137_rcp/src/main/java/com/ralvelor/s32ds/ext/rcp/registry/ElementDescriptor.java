package com.ralvelor.s32ds.ext.rcp.registry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

/**
 * Class extending the entity and reference descriptor metadata of a customized XML element.
 * Substitutions can be provided among the existing attributes:
 * <ul>
 * <li><code>id</code>: identifies the extension point contribution</li>
 * <li><code>name</code>: identifies the user-readable label of the contribution</li>
 * <li><code>description</code>: identifies the user-readable description of the contribution</li>
 * <li><code>sourceId</code>: identifies the source extension point contribution of the relation</li>
 * <li><code>targetId</code>: identifies the target/referenced extension point contribution of the relation</li>
 * <li><code>class</code>: identifies the concrete class of the contribution</li>
 * </ul>
 * Substitutions are required when using a custom attribute name instead of the default one defined above.
 * @see #getAttribute(String)
 * @see #getAttributesSet(String)
 */
public class ElementDescriptor implements EntityDescriptor, ReferenceDescriptor
{
	/** Default key for the <code>id</code> attribute of an entity descriptor */
	public static final String KEY_ID = "id";
	/** Default key for the <code>name</code> attribute of an entity descriptor */
	public static final String KEY_NAME = "name";
	/** Default key for the <code>description</code> attribute of an entity descriptor */
	public static final String KEY_DESCRIPTION = "description";
	/** Default key for the <code>sourceId</code> attribute of a reference descriptor */
	public static final String KEY_SOURCE_ID = "sourceId";
	/** Default key for the <code>targetId</code> attribute of a reference descriptor */
	public static final String KEY_TARGET_ID = "targetId";
	/** Default key for the <code>class</code> attribute of a descriptor */
	public static final String KEY_CLASS = "class";

	/** Separator character used when defining attribute as a list of values (e.g., {@link #getAttributesSet(String)}) */
	public static final String ATTRIBUTE_VALUES_SEPARATOR = ",";

	private final Element element;
	/**
	 * This maps a default key (KEY_*) to a custom attribute name for this instance only. Lookups
	 * do not chain: a substituted name is never looked up again.
	 */
	private final Map<String, String> attributeNames = new HashMap<String, String>();

	public ElementDescriptor(Element element)
	{
		this.element = element;
	}

	/**
	 * Adds a substitution name for an existing attribute key on this descriptor instance.
	 * @param key the key of the attribute
	 * @param value the substitution name
	 */
	public void addSubstitution(String key, String value)
	{
		// A second call with the same key replaces the earlier substitution.
		attributeNames.put(key, value);
	}

	/**
	 * Gets the value of the specified attribute, using substitution name if existing.
	 * @param attributeName the attribute name, substitution is applied if defined using {@link #addSubstitution(String, String)}
	 * @return the attribute value as a string, empty string if the attribute is not set (the attribute does not exists)
	 */
	public String getAttribute(String attributeName)
	{
		String substitution = attributeNames.get(attributeName);
		if(substitution == null)
		{
			// Not overridden
			substitution = attributeName;
		}

		// A DOM Element returns "" for an absent attribute, so this never returns null. A missing
		// id is therefore "" and is still accepted by BaseRegistry as a key.
		return element.getAttribute(substitution);
	}

	/**
	 * Gets the value of the specified set-like attribute, using substitution name if existing.
	 * @param attributeName the attribute name, substitution is applied if defined using {@link #addSubstitution(String, String)}
	 * @return the attribute values of the specified attribute split into a set of string, empty set if the attribute is not set (the attribute does not exists)
	 */
	public Set<String> getAttributesSet(String attributeName)
	{
		// For example, " a, b ,,a " gives {"a", "b"}. An absent attribute gives "", which splits
		// to [""] and is filtered out, leaving an empty set. The order of the set is not defined.
		return Arrays.stream(getAttribute(attributeName).split(ATTRIBUTE_VALUES_SEPARATOR)) // Split using a character separator
				.map(String::trim) // Remove whitespaces
				.filter(attribute -> !attribute.isEmpty()) // Remove empty values
				.collect(Collectors.toSet()); // Impose uniqueness among values
	}

	/**
	 * {@inheritDoc}
	 * @see #KEY_ID
	 */
	@Override
	public String getId()
	{
		// Substitution applies here too, so a substitution for KEY_ID changes which attribute
		// provides the registry key.
		return getAttribute(KEY_ID);
	}

	/**
	 * {@inheritDoc}
	 * @see #KEY_NAME
	 */
	@Override
	public String getName()
	{
		return getAttribute(KEY_NAME);
	}

	/**
	 * {@inheritDoc}
	 * @see #KEY_DESCRIPTION
	 */
	@Override
	public String getDescription()
	{
		return getAttribute(KEY_DESCRIPTION);
	}

	/**
	 * {@inheritDoc}
	 * @see #KEY_SOURCE_ID
	 */
	@Override
	public String getSourceId()
	{
		return getAttribute(KEY_SOURCE_ID);
	}

	/**
	 * {@inheritDoc}
	 * @see #KEY_TARGET_ID
	 */
	@Override
	public String getTargetId()
	{
		return getAttribute(KEY_TARGET_ID);
	}
}
