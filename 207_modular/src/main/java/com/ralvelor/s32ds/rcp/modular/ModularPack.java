package com.ralvelor.s32ds.rcp.modular;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.eclipse.equinox.p2.metadata.IInstallableUnit;

/**
 * Read side of a pack; values are set through ModularFactory. In ModularPackImplementation,
 * getLicenseData, getRequirementUnits and getSupportProductName2Versions return the pack's own
 * collections, while the other getters return read-only views.
 */
public interface ModularPack extends ModularObject {

    /**
     * Gets the value of features.
     * 
     * @return a list of {@link ModularFeature}s
     */
    Collection<ModularFeature> getFeatures();

    /**
     * Get icon of modular pack
     *
     * @return string
     */
    String getIcon();

    /**
     * Returns modular pack's license data
     *
     * @return a set of {@link ModularLicense}s
     */
    Set<ModularLicense> getLicenseData();

    /**
     * Can be uninstalled
     *
     * @return boolean
     */
    boolean isUninstallable();

    /**
     * Returns third party ids
     *
     * @return a set of strings
     */
    Set<String> getThirdPartyIds();

    /**
     * Returns list of {@link HWFamily} elements
     *
     * @return a set of {@link HWFamily} elements
     */
    Collection<HWFamily> getHWFamilies();

    /**
     * Returns p2 feature version. 
     * 
     * @return version as string
     */
    String getP2featureVersion();

    /**
     * 
     * @param productId product id, a String
     * @param version version, a String
     * @return boolean, true object is suitable package
     */
    boolean isSuitablePackage(String productId, String version);

    /**
     * @return map, where keys are product ids and values are product versions.
     */
    Map<String, Set<String>> getSupportProductName2Versions();

    /**
     * Returns a general error messages.
     * 
     * @return a {string}
     */
    String getErrorMessage();

    /**
     * A collection that contains all packages that are needed to be installed with 
     * the current package
     *
     * @return collection
     */
    Set<IInstallableUnit> getRequirementUnits();

    /**
     * Returns an object that contain all package data.
     * 
     * @return an object {@link IInstallableUnit}
     */
    IInstallableUnit getInstallableUnit();
    
    /**
     * Returns a list of all categories from a modular package.
     * 
     * @return a list of strings
     */
    Set<String> getCategories();
    
    /**
     * Gets the value of property.
     * 
     * @param key property's name.
     * @return the value, an empty string if property doesn't exist.
     */
    default String getProperty(String key) {
        // Implementations without properties answer an empty string, never null, for every key.
        return "";
    }
}
