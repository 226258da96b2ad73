package com.ralvelor.s32ds.rcp.modular;

import com.ralvelor.s32ds.rcp.modular.internal.ModularFactoryImplementation;
import com.ralvelor.s32ds.rcp.modular.internal.ModularFeatureImplementation;
import com.ralvelor.s32ds.rcp.modular.internal.ModularPackImplementation;

import java.net.URI;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.eclipse.equinox.p2.metadata.IInstallableUnit;

/**
 * Creates modular objects and fills them in. The default setters act only on
 * ModularPackImplementation and ModularFeatureImplementation instances. Any other implementation
 * is passed over without error.
 */
public interface ModularFactory {

    /**
     * Interface fields are implicitly public static final, so every caller of
     * ModularFactory.FACTORY shares this one instance.
     */
    static ModularFactory FACTORY = ModularFactoryImplementation.getInstance();

    /**
     * Creates a modular pack with the given parameters. 
     * 
     * @param modularPackId modularPackId
     * @param name modularPackName
     * @param description modularPackDescription
     * @param version version
     * @param modularPackURI modularPackURI
     * @return {@link ModularPack}
     */
    ModularPack createPack(String modularPackId, String name, String description, String version, URI modularPackURI);
    
    /**
     * Creates a modular pack with the given parameters. 
     * 
     * @param modularPackId
     * @param name
     * @param description
     * @param version version
     * @param modularPackURI
     * @param properties custom properties
     * @return {@link ModularPack}
     */
    ModularPack createPack(String modularPackId, String name, String description, String version, URI modularPackURI, Map<String, String> properties);

    /**
     * Creates a modular feature with the given parameters. 
     * 
     * @param modularFeatureId modularFeatureId
     * @param name modularFeatureName
     * @param description modularFeatureDescription
     * @param version version
     * @param modularFeatureURI modularFeatureURI
     * @return {@link ModularFeature}
     */
    ModularFeature createFeature(String modularFeatureId, String name, String description, String version, URI modularFeatureURI);

    /**
     * Creates a repository with given parameters. 
     * @param name
     * @param location
     * @return {@link Repository}
     */
    Repository createRepository(String name, URI location);

    /**
     * Adds a modular feature to modular pack.
     * 
     * @param modularFeature {@link ModularFeature}
     * @param modularPack {@link ModularPack}
     */
    default void addModularFeatureToPack(ModularFeature modularFeature, ModularPack modularPack) {
        // Links both sides: the pack lists the feature and the feature points back at the pack.
        // The two checks are independent, so a pack of another type still gets the back-reference
        // set on the feature.
        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).addModularFeature(modularFeature);
        }

        if (modularFeature instanceof ModularFeatureImplementation) {
            ((ModularFeatureImplementation) modularFeature).setPack(modularPack);
        }
    }

    /**
     * Sets the icon of the modular pack.
     * 
     * @param modularPack {@link ModularPack}
     * @param icon a String
     */
    default void setIconToModularPack(ModularPack modularPack, String icon) {

        // The icon is stored as given, so a null icon clears any earlier value.
        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).setIcon(icon);
        }
    }

    /**
     * Sets the error message of the modular pack.
     * 
     * @param modularPack {@link ModularPack}
     * @param errorMesage a String
     */
    default void setErrorMessageToModularPack(ModularPack modularPack, String errorMesage) {

        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).setErrorMessage(errorMesage);
        }
    }

    /**
     * Sets if the modular pack can be uninstall.
     * 
     * @param modularPack {@link ModularPack}
     * @param unistall a boolean value
     */
    default void setUnistallToPack(ModularPack modularPack, boolean unistall) {

        // Packs start with this flag set to true; this call overrides it.
        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).setUninstall(unistall);
        }
    }

    /**
     * Adds a set of third parties identifiers to the modular pack.
     * 
     * @param modularPack {@link ModularPack}
     * @param thirdPartyIds a collection of third parties identifiers
     */
    default void addAllthirdPartyIds(ModularPack modularPack, Collection<String> thirdPartyIds) {

        // Ids are merged into a set, so repeats collapse and earlier ids are kept. A null
        // collection throws.
        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).addAllThirdPartyIds(thirdPartyIds);
        }
    }

    /**
     * Sets a p2 feature identifier to the modular pack.
     * 
     * @param modularPack {@link ModularPack}
     * @param p2FeatureId a P2 feature identifier
     */
    default void setP2FeatureIdToPack(ModularPack modularPack, String p2FeatureId) {

        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).setP2FeatureId(p2FeatureId);
        }
    }

    /**
     * Sets a p2 feature version to the modular pack.
     * 
     * @param modularPack {@link ModularPack}
     * @param p2FeatureVersion a P2 feature version
     */
    default void setP2FeatureVersionToPack(ModularPack modularPack, String p2FeatureVersion) {

        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).setP2featureVersion(p2FeatureVersion);
        }
    }

    /**
     * Sets an {@link IInstallableUnit} to the modular pack.
     * 
     * @param modularPack {@link ModularPack}
     * @param installableUnit an {@link IInstallableUnit} object
     */
    default void setIInstallableUnitToPack(ModularPack modularPack, IInstallableUnit installableUnit) {

        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).setIInstallableUnit(installableUnit);
        }
    }

    /**
     * Adds an {@link HWFamily} object  to the modular pack.
     * 
     * @param modularPack {@link ModularPack}
     * @param hwFamily an {@link HWFamily} object
     */
    default void addHwFamilyToPack(ModularPack modularPack, HWFamily hwFamily) {

        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).addHwFamily(hwFamily);
        }
    }

    /**
     * Adds a category to the modular pack, with its first letter in upper case.
     * 
     * @param modularPack {@link ModularPack}
     * @param category a category name
     */
    default void addCategoryToPack(ModularPack modularPack, String category) {

        // The category must be non-null and non-empty, because substring(0, 1) throws otherwise.
        // Only the first character is changed, using the default locale: "gpio" becomes "Gpio" and
        // "sDK" becomes "SDK". Categories are kept in a set, so adding the same name twice has no
        // effect.
        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack)
                    .addCategory(category.substring(0, 1).toUpperCase() + category.substring((1)));
        }
    }
    
    /**
     * Add a product and it's versions in which the modular pack can be installed.
     * 
     * @param modularPack {@link ModularPack}
     * @param productName 
     * @param productVersions
     */
    default void addSupportProduct(ModularPack modularPack, String productName, Set<String> productVersions) {

        // Replaces any versions set earlier for the same product name. The set is stored by
        // reference, so later changes to it are seen by the pack. Once any product is added,
        // isSuitablePackage no longer accepts every product.
        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).addSupportProduct(productName, productVersions);
        }
    }

    /**
     * Adds a collections of {@link IInstallableUnit} to the modular pack .
     * 
     * @param modularPack {@link ModularPack}
     * @param installableUnits a collection of {@link IInstallableUnit} objects
     */
    default void addRequarementIInstallableUnitsToModularPack(ModularPack modularPack, Set<IInstallableUnit> installableUnits) {

        // Merged into the pack's requirement set, so units equal to one already present are not
        // added twice.
        if (modularPack instanceof ModularPackImplementation) {
            ((ModularPackImplementation) modularPack).addRequarmentUnits(installableUnits);
        }
    }
}
