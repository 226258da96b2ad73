/*
 * Declares how collateral model objects are built: packs, features, resources, tags and resource
 * types, each from an id and display strings, plus the registry that holds them.
 * CollateralRegistryLoader takes the shared INSTANCE and calls one create method per matching
 * extension element, then stores each result keyed by its id.
 */
package com.ralvelor.s32ds.rcp.collateral.core;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;
import com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations.CollateralFactoryImplementation;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

/**
 * Used to compile a Collator registry
 * 
 */
public interface CollateralFactory 
{

	/**
	 * The loader passes only a non-null id here; name, description and image are null when the
	 * attribute is absent.
	 */
	public CollateralPack createPack(final String id,
			final String name, 
			final String description, 
			final String image);
	
	public CollateralFeature createFeature(final String id,
			final String name, 
			final String description, 
			final String image);
	
	/**
	 * urlLink comes from the resource element's urlLink attribute, the one field that only
	 * resources carry.
	 */
	public CollateralResource createResource(final String id,
			final String name, 
			final String description, 
			final String urlLink, 
			final String image);
	
	public CollateralTag createTag(final String id,
			final String name, 
			final String description, 
			final String image);
	
	public CollateralResourceType createResourceType(final String id,
			final String name, 
			final String description, 
			final  String image);
	
	public CollateralRegistry createCollateralRegistry();
	
	/**
	 * The shared factory instance
	 */
	public static final CollateralFactory INSTANCE = CollateralFactoryImplementation.getInstance();

	public void addHWFamilyNameToCollateralPack(final CollateralPack pack, final String family);

	public void mergeModularPackAndCollateralPack(final ModularPack modularPack, final CollateralPack collateralPack);
}
