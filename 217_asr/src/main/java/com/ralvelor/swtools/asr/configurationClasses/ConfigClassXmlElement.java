package com.ralvelor.swtools.asr.configurationClasses;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One config_class element: the configuration class value used for settings of the given type.
 *
 */
@Root(name = "config_class", strict = false)
public class ConfigClassXmlElement {

	/**
	 * The setting type the class applies to.
	 */
	@Attribute(name = "id")
	private String id;

	/**
	 * The configuration class value.
	 */
	@Attribute(name = "value")
	private String value;

	@Deprecated // SIMPLEXML
	protected ConfigClassXmlElement() {
		// The Persister replaces both with the attribute values read from the file.
		this("", "");
	}

	/**
	 * Create new instance of element
	 *
	 * @param id    Setting type
	 * @param value Configuration class value
	 */
	public ConfigClassXmlElement(String id, String value) {
		super();
		this.id = id;
		this.value = value;
	}

	/**
	 * Getter for the setting type
	 *
	 * @return setting type
	 */
	public String getId() {
		return id;
	}

	/**
	 * Getter for the configuration class value
	 *
	 * @return configuration class value
	 */
	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, value);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConfigClassXmlElement other = (ConfigClassXmlElement) obj;
		return Objects.equals(id, other.id) && Objects.equals(value, other.value);
	}
}
