package com.ralvelor.s32ds.ext.rcp.license.cll;

/**
 * The client license library: tells whether a feature of a product is licensed.
 */
public interface ICLL {

	/**
	 * @param productName    the licensed product
	 * @param featureName    the feature of the product
	 * @param featureVersion the version of the feature
	 * @return why the feature is or is not available
	 */
	CLLReason verifyLicenseAvailability(String productName, String featureName, String featureVersion);
}
