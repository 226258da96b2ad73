/*
 * Shared string constants for the collateral model; each value is its constant's name in lowercase
 * with underscores turned into hyphens, so PACKAGE_OVERVIEW holds "package-overview".
 */
package com.ralvelor.s32ds.rcp.collateral;

public class CollateralConstants {
    
    public final static String PACKAGE          = "package";
    
    public final static String FEATURE          = "feature";
    
    public final static String PAGE             = "page";
    
    public final static String CATEGORY         = "category";
    
    public final static String PACKAGE_OVERVIEW = "package-overview";
    
    public final static String PACKAGES = "packages";
    
    public final static String COLLATERAL = "collateral";
    
    public final static String RESOURCES = "resources";
    
    public final static String GETTING_STARTED = "getting-started";
}
