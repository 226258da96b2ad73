/*
 * Represents a collateral pack with a set of features and an ordered list of hardware family
 * names. Equality and hash code depend only on the id, which lets the registry spot a second pack
 * with the same id and merge it. Features arrive through addCLFeature and family names through
 * addFamilyName, and both getters return read-only views.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation class for {@link CollateralPack}. Object represent a
 * collateral pack
 * 
 */
public class CollateralPackImplementation extends CollateralObjectImplementation implements CollateralPack {

	/**
	 * A set, so addCLFeature refuses a feature equal to one already held.
	 */
	private Set<CollateralFeature> features;
	/**
	 * A list, so names keep their insertion order and repeats are stored again.
	 */
	private List<String> families;

	public CollateralPackImplementation(String id, String name, String description, String imagePath) {
		super(id, name, description, imagePath);
		features = new HashSet<>();
		families = new ArrayList<>();

	}

	/**
	 * Add {@link CollateralFeature} objects
	 */
	public boolean addCLFeature(CollateralFeature clFeature) {
		// Returns false for a duplicate feature; addCollateralFeatureToPack then merges the
		// duplicate's resources instead.
		return features.add(clFeature);
	}
	
	public void addFamilyName(String family) {
		families.add(family);
	}

	@Override
	public Set<CollateralFeature> getFeatures() {
		return Collections.unmodifiableSet(features);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getId());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof CollateralPackImplementation)) {
			return false;
		}

		CollateralPackImplementation other = (CollateralPackImplementation) obj;
		return Objects.equals(getId(), other.getId());
	}

	public List<String> getFamiliesName() {
		return Collections.unmodifiableList(families);
	}

}
