/*
 * Builds relative query URLs of the form /?page=name&key=id, one static method per page; ids are
 * appended as given, with no escaping, and a null id appears as the text null.
 */
package com.ralvelor.s32ds.rcp.collateral.generator.html;

public class UrlUtil {
	
	/**
	 * Prefix shared by every URL here; for example getPackOverviewUrl("p1") gives
	 * /?page=package-overview&package=p1.
	 */
	private static final String QUERY_START = "/?page=";

	public static String getPackOverviewUrl(final String packageId){
		return new StringBuilder(QUERY_START).append("package-overview").append("&")
			.append("package").append("=").append(packageId).toString();
    }
    
    public static String getPackFeatureOverviewUrl(final String featureId){
		return new StringBuilder(QUERY_START).append("package-feature-overview").append("&")
			.append("feature").append("=").append(featureId).toString();
    }
    
    public static String getPackFeaturesUrl(final String packageId){
		return new StringBuilder(QUERY_START).append("package-features").append("&")
			.append("package").append("=").append(packageId).toString();
    }
    
    /**
     * Category comes before package in the query, the opposite of the parameter order: ("p1",
     * "c2") gives /?page=package-category-overview&category=c2&package=p1.
     */
    public static String getPackCategoryOverviewUrl(final String packageId, final String categoryId) {
    	return new StringBuilder(QUERY_START).append("package-category-overview").append("&").append("category")
    			.append("=").append(categoryId).append("&").append("package")
    			.append("=").append(packageId).toString();
	}
    
    /**
     * Same layout as the package variant, with feature last: ("f1", "c2") gives
     * /?page=feature-category-overview&category=c2&feature=f1.
     */
    public static String getFeatureCategoryOverviewUrl(final String featureId, final String categoryId) {
    	return new StringBuilder(QUERY_START).append("feature-category-overview").append("&").append("category")
    			.append("=").append(categoryId).append("&").append("feature")
    			.append("=").append(featureId).toString();
	}

	/**
	 * Page name only, with no parameters: returns /?page=packages.
	 */
	public static String getPackagesUrl() {
		return new StringBuilder(QUERY_START).toString() + "packages";
	}
    
    
}
