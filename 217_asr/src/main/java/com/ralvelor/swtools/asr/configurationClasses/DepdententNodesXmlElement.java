package com.ralvelor.swtools.asr.configurationClasses;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Element holding the contents of an XML file containing information necessary for checking
 * configuration class consistency.
 *
 */
@Root(name = "dependent_nodes", strict = false)
public class DepdententNodesXmlElement {

	/**
	 * The named option is read on each setting and holds the expressions that resolve to its
	 * dependent nodes.
	 */
	@Attribute(name = "option_name")
	private String optionName;

	@Deprecated // SIMPLEXML
	protected DepdententNodesXmlElement() {
		// The empty name is replaced by the Persister with the attribute read from the file.
		this("");
	}

	/**
	 * Create new instance of element
	 * 
	 * @param optionName option name
	 */
	public DepdententNodesXmlElement(String optionName) {
		super();
		this.optionName = optionName;
	}

	/**
	 * Getter for the option name
	 * 
	 * @return option name
	 */
	public String getDependentNodesOption() {
		return this.optionName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return Objects.hash(optionName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DepdententNodesXmlElement other = (DepdententNodesXmlElement) obj;
		// Two elements are equal exactly when their option names match.
		return Objects.equals(optionName, other.optionName);
	}
}
