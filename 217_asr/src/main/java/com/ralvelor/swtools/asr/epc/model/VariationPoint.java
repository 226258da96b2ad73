/*
 * Wraps the post-build variant conditions of a VARIATION-POINT XML element. The list is serialized
 * inside a POST-BUILD-VARIANT-CONDITIONS element, with one POST-BUILD-VARIANT-CONDITION child per
 * entry. Unlike the other model types here, it has a setter, and its equality and hashing depend
 * only on that list.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A variation point holding post-build variant conditions. All constructor
 * parameter fields are non-nullable.
 */
@Root(name = "VARIATION-POINT")
public class VariationPoint {

	@ElementList(name = "POST-BUILD-VARIANT-CONDITIONS", entry = "POST-BUILD-VARIANT-CONDITION", required = true)
	private List<PostBuildVariantCondition> postBuildVariantConditions;

	@SuppressWarnings("unused")
	protected VariationPoint() {
		this(new ArrayList<>());
	}

	public VariationPoint(List<PostBuildVariantCondition> postBuildVariantConditions) {
		super();
		this.postBuildVariantConditions = postBuildVariantConditions;
	}

	public List<PostBuildVariantCondition> getPostBuildVariantConditions() {
		return postBuildVariantConditions;
	}

	/**
	 * Replaces the list reference, so an instance already stored in a hash-based collection then
	 * has a different hash and may no longer be found there.
	 */
	public void setPostBuildVariantConditions(List<PostBuildVariantCondition> postBuildVariantConditions) {
		this.postBuildVariantConditions = postBuildVariantConditions;
	}

	@Override
	public int hashCode() {
		return Objects.hash(postBuildVariantConditions);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VariationPoint other = (VariationPoint) obj;
		return Objects.equals(postBuildVariantConditions, other.postBuildVariantConditions);
	}

}
