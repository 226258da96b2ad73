package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;

/**
 * Implementation class for {@link CollateralResourceType}. Object represent a collateral
 * resourceType
 * 
 */
public class CollateralResourceTypeImplementation extends CollateralObjectImplementation implements CollateralResourceType {

	/**
	 * Adds no state of its own; everything comes from CollateralObjectImplementation.
	 */
	public CollateralResourceTypeImplementation(String id, String name, String description, String imagePath) {
		super(id, name, description, imagePath);
	}
}
