/*
 * Represents a collateral feature that holds a set of resources and a reference to the one pack it
 * was last attached to. Identity is the id alone: equals and hashCode compare only getId, so the
 * sets of features and resources elsewhere treat two objects with the same id as one.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation class for {@link CollateralFeature}. Object represent a
 * collateral feature
 * 
 */
public class CollateralFeatureImplementation extends CollateralObjectImplementation implements CollateralFeature {

	/**
	 * A hash set, so addCLResource refuses a resource equal to one already held.
	 */
	private Set<CollateralResource> clResources;

	private CollateralPack collateralPack;

	public CollateralFeatureImplementation(String id, String name, String description, String imagePath) {
		super(id, name, description, imagePath);
		clResources = new HashSet<>();
	}

	@Override
	public Set<CollateralResource> getResources() {
		// A read-only view of the live set: later additions show through it, but callers cannot
		// change it.
		return Collections.unmodifiableSet(clResources);
	}

	/**
	 * Add {@link CollateralResource} objects
	 */
	public boolean addCLResource(CollateralResource clResource) {
		// Returns false when an equal resource is already present; the registry logs a duplicate
		// in that case.
		return clResources.add(clResource);
	}

	/**
	 * Each call replaces the previous pack, so only the last pack linked is recorded.
	 */
	public void setPack(CollateralPack collateralPack) {
		this.collateralPack = collateralPack;

	}

	public CollateralPack getPack() {
		return this.collateralPack;
	}

	@Override
	public int hashCode() {
		// Uses only the id, matching equals, so hashed sets stay consistent.
		return Objects.hash(getId());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof CollateralFeatureImplementation)) {
			return false;
		}

		CollateralFeatureImplementation other = (CollateralFeatureImplementation) obj;
		return Objects.equals(getId(), other.getId());
	}

}
