/*
 * Creates the concrete collateral objects and registry behind the CollateralFactory interface, and
 * fills gaps in a collateral pack from an installed modular pack. One instance is created lazily
 * through the holder class and returned by getInstance. Each create method returns a new object
 * carrying only the given values; links between objects are set later by the registry. The merge
 * and family-name methods act only on CollateralPackImplementation objects and leave any other
 * CollateralPack untouched.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;
import com.ralvelor.s32ds.rcp.collateral.core.CollateralFactory;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

/**
 * Implementation of {@link CollateralFactory}
 * 
 */
public class CollateralFactoryImplementation implements CollateralFactory {

	/**
	 * Private, so getInstance is the only way to get the factory.
	 */
	private CollateralFactoryImplementation() {};

	private static class CollateralFactoryHolder {
		private static final CollateralFactoryImplementation FACTORY = new CollateralFactoryImplementation();
	}

	public static CollateralFactory getInstance() {
		return CollateralFactoryHolder.FACTORY;
	}

	@Override
	public CollateralPack createPack(String id, String name, String description, String imagePath) {
		return new CollateralPackImplementation(id, name, description, imagePath);
	}

	@Override
	public CollateralFeature createFeature(String id, String name, String description, String imagePath) {
		return new CollateralFeatureImplementation(id, name, description, imagePath);
	}

	@Override
	public CollateralResource createResource(String id, String name, String description, String urlLink,
			String imagePath) {
		return new CollateralResourceImplementation(id, name, description, urlLink, imagePath);
	}

	@Override
	public CollateralTag createTag(String id, String name, String description, String imagePath) {
		return new CollateralTagImplementation(id, name, description, imagePath);
	}

	@Override
	public CollateralResourceType createResourceType(String id, String name, String description, String imagePath) {
		return new CollateralResourceTypeImplementation(id, name, description, imagePath);
	}

	@Override
	public CollateralRegistry createCollateralRegistry() {
		return new CollateralRegistryImplementation();
	}
	
	@Override
	public void mergeModularPackAndCollateralPack(ModularPack modularPack, CollateralPack collateralPack) {
		
		// Only blank fields are filled: a null or empty name, description or image path takes the
		// modular pack's value, and non-blank values are kept. Example: a pack with name "" and
		// description "x" gets the modular name and keeps "x".
		if(collateralPack instanceof CollateralPackImplementation) {
			CollateralPackImplementation collateralPackImplementation = (CollateralPackImplementation)collateralPack;
			// fill the information missing in the collateral pack
			// from the modular pack
			if(collateralPackImplementation.getName() == null || collateralPackImplementation.getName().isEmpty()) {
				collateralPackImplementation.setName(modularPack.getName());
			}
			if(collateralPackImplementation.getDescription() == null || collateralPackImplementation.getDescription().isEmpty()) {
				collateralPackImplementation.setDescription(modularPack.getDescription());
			}
			if(collateralPackImplementation.getImagePath() == null || collateralPackImplementation.getImagePath().isEmpty()) {
				collateralPackImplementation.setImage(modularPack.getIcon());
			}
			// Each hardware family name goes through addHWFamilyNameToCollateralPack, which drops
			// null or empty names; names are appended on every merge, since the family list does
			// not check for repeats.
			if(!modularPack.getHWFamilies().isEmpty()) {
				modularPack.getHWFamilies().stream().forEach(hwf -> {
					addHWFamilyNameToCollateralPack(collateralPack, hwf.getName());
				});
			}
		}
	}
	
	@Override
	public void addHWFamilyNameToCollateralPack(CollateralPack collateralPack, String hWFamilyName) {
		// A null or empty name is ignored, as is any pack that is not a
		// CollateralPackImplementation.
		if(collateralPack instanceof CollateralPackImplementation 
				&& hWFamilyName != null && !hWFamilyName.isEmpty()) {
			CollateralPackImplementation collateralPackImplementation = (CollateralPackImplementation)collateralPack;
			collateralPackImplementation.addFamilyName(hWFamilyName);
		}
	
	}

}
