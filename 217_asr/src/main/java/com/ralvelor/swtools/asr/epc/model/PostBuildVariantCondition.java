package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One condition of a variation point: the variant criterion it tests and the value the criterion
 * must have.
 */
@Root(name = EpcXmlConstants.POST_BUILD_VARIANT_CONDITION)
public class PostBuildVariantCondition {

	@Element(name = EpcXmlConstants.MATCHING_CRITERION_REF, required = true)
	private DefinitionRef matchingCriterionRef;

	@Element(name = EpcXmlConstants.VALUE, required = true)
	private String value;

	/**
	 * Simple XML needs a no-argument constructor; the reader fills both parts.
	 */
	protected PostBuildVariantCondition() {
		this(new DefinitionRef(), "");
	}

	public PostBuildVariantCondition(DefinitionRef matchingCriterionRef, String value) {
		this.matchingCriterionRef = matchingCriterionRef;
		this.value = value;
	}

	public DefinitionRef getMatchingCriterionRef() {
		return matchingCriterionRef;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(matchingCriterionRef, value);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PostBuildVariantCondition other = (PostBuildVariantCondition) obj;
		return Objects.equals(matchingCriterionRef, other.matchingCriterionRef) && Objects.equals(value, other.value);
	}
}
