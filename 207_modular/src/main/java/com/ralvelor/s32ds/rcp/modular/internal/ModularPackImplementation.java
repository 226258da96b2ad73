/*
 * Holds the mutable state behind a ModularPack. The interface's getters read fields that this
 * class's mutators fill in after construction, usually reached through ModularFactory's default
 * methods. Every collection is created empty in the constructor, so the adders can be called in
 * any order. Licence strings are parsed into ModularLicense records, and isSuitablePackage decides
 * product compatibility, falling back to the platform compatibility registry. Identity for equals
 * and hashCode is the id alone.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.ModularFeature;
import com.ralvelor.s32ds.rcp.modular.ModularLicense;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.ILicense;

public class ModularPackImplementation extends ModularObjectImplementation implements ModularPack {

    private static final String LICENSE_ITEM_SPLITTER = ";"; //$NON-NLS-1$
    private static final String LICENSE_GROUP_SPLITTER = "&"; //$NON-NLS-1$

    private Collection<ModularFeature> features;
    private Collection<ILicense> licenses = new ArrayList<>();
    /**
     * Packs count as uninstallable unless setUninstall(false) is called.
     */
    private boolean isUninstalled = true;
    private String icon;
    private Set<String> thirdPartyIds;
    private final Set<ModularLicense> licenseData = new HashSet<>();
    private String p2featureId;
    private Collection<HWFamily> hWFamilies;
    private String p2featureVersion;
    /**
     * Maps a product name to its supported versions; an empty map means the pack suits any
     * product.
     */
    private Map<String, Set<String>> supportProductName2Vesrions;
    private String errorMessage;
    private Set<IInstallableUnit> requirementUnits;
    private IInstallableUnit installableUnit;
    private Set<String> categories;

    /**
     * Filled only by the properties constructor and read by getProperty.
     */
    private final HashMap<String, String> attributes = new HashMap<>();

    public ModularPackImplementation(String aId, String aName, String aDescription, String aVersion, URI aUri) {
        super(aId, aName, aDescription, aVersion, aUri);
        features = new ArrayList<>();
        thirdPartyIds = new HashSet<>();
        hWFamilies = new ArrayList<>();
        supportProductName2Vesrions = new HashMap<>();
        requirementUnits = new HashSet<>();
        categories = new HashSet<String>();
    }

    public ModularPackImplementation(String aId, String aName, String aDescription, String aVersion, URI aUri,
            Map<String, String> aProperties) {
        this(aId, aName, aDescription, aVersion, aUri);
        // Runs the basic constructor first so the collections exist, then copies the properties;
        // HashMap.putAll throws NullPointerException for a null map.
        attributes.putAll(aProperties);
    }

    public void addModularFeature(ModularFeature aModularFeature) {
        features.add(aModularFeature);
    }

    @Override
    public Collection<ModularFeature> getFeatures() {
        return Collections.unmodifiableCollection(features);
    }

    @Override
    public Collection<ILicense> getLicenses() {
        return Collections.unmodifiableCollection(licenses);
    }

    public void addLicense(ILicense aLicense) {
        licenses.add(aLicense);
    }

    public void setIcon(String aIcon) {
        this.icon = aIcon;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    /**
     * Parses groups separated by "&", each holding product, feature and version separated by ";".
     * For example, "P1;F1;1.0&P2;F2" yields a licence for P1/F1/1.0 with the given title, while
     * the second group is skipped.
     */
    public void addModularLicense(String aLicensesParam, String aTitle) {
        String[] licenses = aLicensesParam.split(LICENSE_GROUP_SPLITTER);
        for (String licens : licenses) {
            String[] split = licens.split(LICENSE_ITEM_SPLITTER);
            // Product + Feature + Version
            int licenseParamSize = 3;
            // Groups without exactly three parts are ignored; "P;F;" also has only two, because
            // split drops trailing empty strings.
            if (split.length == licenseParamSize) {
                licenseData.add(new ModularLicense(split[0], split[1], split[2], aTitle));
            }
        }
    }

    @Override
    public Set<ModularLicense> getLicenseData() {
        // Returns the live set rather than a read-only view.
        return licenseData;
    }

    @Override
    public boolean isUninstallable() {
        return isUninstalled;
    }

    public void setUninstall(boolean aUninstall) {
        this.isUninstalled = aUninstall;
    }

    public void addAllThirdPartyIds(Collection<String> aThirdPartyIds) {
        thirdPartyIds.addAll(aThirdPartyIds);
    }

    @Override
    public Set<String> getThirdPartyIds() {
        return Collections.unmodifiableSet(thirdPartyIds);
    }

    public void setP2FeatureId(String aFeatureId) {
        p2featureId = aFeatureId;
    }

    @Override
    public String getP2featureId() {
        return p2featureId;
    }

    public void addHwFamily(HWFamily hwFamily) {
        hWFamilies.add(hwFamily);
    }

    @Override
    public Collection<HWFamily> getHWFamilies() {
        return Collections.unmodifiableCollection(hWFamilies);
    }

    @Override
    public String getP2featureVersion() {
        return p2featureVersion;
    }

    public void setP2featureVersion(String aP2featureVersion) {
        this.p2featureVersion = aP2featureVersion;
    }

    public void addSupportProduct(String aProductName, Set<String> aProductVersion) {
        // Replaces any versions stored earlier for the same product name, and keeps the given set
        // itself.
        supportProductName2Vesrions.put(aProductName, aProductVersion);
    }

    @Override
    public Map<String, Set<String>> getSupportProductName2Versions() {
        return supportProductName2Vesrions;
    }

    @Override
    public String toString() {
        String[] strings = { getId(), getName(), getVersion() };
        return Messages.bind(Messages.ModularPackImplementation_ToString, strings);
    }

    /**
     * With {"ide" -> {"3.5"}}, ("ide", "3.5") gives true, ("other", "3.5") gives false, and
     * ("ide", "3.6") falls through to the platform compatibility check.
     */
    @Override
    public boolean isSuitablePackage(String aProductId, String aVersion) {
        Map<String, Set<String>> supporProductName2Versions = getSupportProductName2Versions();
        if (supportProductName2Vesrions.isEmpty()) {
            return true;
        }

        Set<String> set = supporProductName2Versions.get(aProductId);
        if (set == null) {
            return false;
        }

        if (set.contains(aVersion)) {
            return true;
        }

        // Reached only when the product is listed but the version is not; the result then depends
        // on the compatibility registry, not on aProductId or aVersion.
        return CompatibilitiesModularUtils.isCompatiblePackForPlatform(this);
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String aErrorMessage) {
        this.errorMessage = aErrorMessage;
    }

    public void addRequarmentUnits(Set<IInstallableUnit> installableUnits) {
        requirementUnits.addAll(installableUnits);
    }

    @Override
    public Set<IInstallableUnit> getRequirementUnits() {
        return requirementUnits;
    }

    public void setIInstallableUnit(IInstallableUnit installableUnit) {
        this.installableUnit = installableUnit;
    }

    @Override
    public IInstallableUnit getInstallableUnit() {
        return installableUnit;
    }

    @Override
    public Set<String> getCategories() {
        return Collections.unmodifiableSet(categories);
    }

    public void addCategory(String aCategory) {
        this.categories.add(aCategory);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, to stay consistent with equals.
        return Objects.hashCode(id);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ModularPackImplementation)) {
            return false;
        }
        ModularPack modularPack = (ModularPack) o;

        // Two packs with the same id but different versions are equal, so a Set of packs keeps
        // only one of them.
        return Objects.equals(id, modularPack.getId());
    }

    @Override
    public String getProperty(String aKey) {
        // Missing keys give an empty string, never null.
        return attributes.getOrDefault(aKey, "");
    }
}
