/*
 * Represents a collateral resource with a link string, a set of tags, an optional resource type, a
 * latest flag and a reference to the feature that holds it. The registry fills tags, type and
 * feature through the methods here. Equality and hash code depend only on the id, so a feature's
 * resource set treats two resources with the same id as duplicates.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation class for {@link CollateralResource}. Object represent a collateral
 * resource
 * 
 */
public class CollateralResourceImplementation extends CollateralObjectImplementation implements CollateralResource {

	/**
	 * A hash set, so adding a tag equal to one already present changes nothing.
	 */
	private Set<CollateralTag> clTags;
	private CollateralFeature clFeature;
	private String urlLink;
	/**
	 * Boxed, so it stays null until setLatest is called; getTimestamp returns this value.
	 */
	private Boolean latest;
	/**
	 * Null means untyped; getResourcesByResourceType with a null id selects such resources.
	 */
	private CollateralResourceType resourceType;

	public CollateralResourceImplementation(String id, String name, String description, String urlLink,
			String imagePath) {
		super(id, name, description, imagePath);
		this.urlLink = urlLink;
		clTags = new HashSet<>();
	}

	public void addCLTag(CollateralTag clTag) {
		clTags.add(clTag);
	}

	@Override
	public Set<CollateralTag> getTags() {
		return clTags;
	}

	public void setFeature(CollateralFeature collateralFeature) {
		// Set by addCollateralResourceToFeature, and each call replaces the previous feature.
		clFeature = collateralFeature;
	}

	public CollateralFeature getFeature() {
		return clFeature;
	}
	
	public String getUrlLink() {
		return urlLink;
	}
	
	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public Boolean getTimestamp() {
		return latest;
	}
	
	public void setLatest(Boolean latest) {
		this.latest = latest;
	}
	
	@Override
	public CollateralResourceType getResourceType() {
		return this.resourceType;
	}
	
	public void setResourceType(CollateralResourceType resourceType) {
		this.resourceType=resourceType;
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

		if (!(obj instanceof CollateralResourceImplementation)) {
			return false;
		}

		CollateralResourceImplementation other = (CollateralResourceImplementation) obj;
		return Objects.equals(getId(), other.getId());
	}

}
