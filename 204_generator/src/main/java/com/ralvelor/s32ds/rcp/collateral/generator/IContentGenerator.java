/*
 * Contract for objects that build string content for getting started, support, packages, features,
 * categories, resources and collateral, each selected by the ids it receives.
 */
package com.ralvelor.s32ds.rcp.collateral.generator;

import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;

/**
 * The content generator interface
 * <p>
 */

public interface IContentGenerator {

	
	public String generateGettingStarted();
	
	public String generateSupport();
	
	public String generateFeatureCategoryOverview(final String featureId, final String categoryId);

	public String generatePackageCategoryOverview(final String packageId, final String categoryId);
	
	public  String generatePackageFeatureOverview(String featureId);
	
	public  String generatePackageFeatures(String packageId);
	
	public String generateCollateral();

	public String generatePackageOverview(String packageId);

	public String generatePackages();

	public String generateResources(String resourceType, String resourceId);

	/**
	 * ContentGeneratorFacade calls this on every getGenerator lookup, before returning the
	 * instance, to supply the collateral registry and server content path.
	 */
	public void init(final CollateralRegistry collateralRegistry, final String serverContentPath);

}
