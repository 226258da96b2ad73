/*
 * Maps one entry of a criterion value set for Simple XML: a reference to a variant criterion and
 * the value it takes. Equality and the hash code cover both fields, so two entries with the same
 * reference and value are equal. The value can be changed after creation, and changing it changes
 * the hash code, so an entry should not be changed while it is held in a hash-based collection.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One value of a criterion value set: the variant criterion and the value it takes in the set.
 */
@Root(name = EpcXmlConstants.POST_BUILD_VARIANT_CRITERION_VALUE)
public class PostBuildVariantCriterionValue {

	/**
	 * Both elements are required, so reading fails when either is absent.
	 */
	@Element(name = EpcXmlConstants.VARIANT_CRITERION_REF, required = true)
	private DefinitionRef variantCriterionRef;

	@Element(name = EpcXmlConstants.VALUE, required = true)
	private String value;

	/**
	 * Simple XML needs a no-argument constructor; the reader fills both parts.
	 */
	protected PostBuildVariantCriterionValue() {
		// The placeholder reference and the empty value are replaced by the parsed elements.
		this(new DefinitionRef(), "");
	}

	public PostBuildVariantCriterionValue(DefinitionRef variantCriterionRef, String value) {
		this.variantCriterionRef = variantCriterionRef;
		this.value = value;
	}

	public DefinitionRef getVariantCriterionRef() {
		return variantCriterionRef;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The criterion reference has no setter; only the value can change.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(variantCriterionRef, value);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PostBuildVariantCriterionValue other = (PostBuildVariantCriterionValue) obj;
		return Objects.equals(variantCriterionRef, other.variantCriterionRef) && Objects.equals(value, other.value);
	}
}
