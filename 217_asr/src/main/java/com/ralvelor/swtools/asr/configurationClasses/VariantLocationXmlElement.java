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
@Root(name = "variant_location", strict = false)
public class VariantLocationXmlElement {

	/**
	 * The id of the node in the config set whose value is the selected variant, which
	 * getConfigClass matches against the variant names.
	 */
	@Attribute(name = "location")
	private String variantLocation;

	@Deprecated // SIMPLEXML
	protected VariantLocationXmlElement() {
		// The empty location is replaced by the Persister with the attribute value read from the
		// file.
		this("");
	}

	/**
	 * Create new instance of element
	 * 
	 * @param variantLocation Variant node location
	 */
	public VariantLocationXmlElement(String variantLocation) {
		super();
		this.variantLocation = variantLocation;
	}

	/**
	 * Getter for location
	 * 
	 * @return location
	 */
	public String getVariantLocation() {
		return variantLocation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return Objects.hash(variantLocation);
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
		VariantLocationXmlElement other = (VariantLocationXmlElement) obj;
		return Objects.equals(variantLocation, other.variantLocation);
	}
}
