package com.ralvelor.s32ds.rcp.modular;

import java.util.Objects;

/**
 * Immutable value for one licensed product, feature and version with its title. Any field may be
 * null, and equals and hashCode tolerate nulls.
 */
public class ModularLicense {

    private final String product;
    private final String feature;
    private final String version;
    private final String title;

    /**
     * Constructor for the class  {@link ModularLicense}.
     * 
     * @param product a product name
     * @param feature a feature name
     * @param version a feature version
     * @param title a license title
     */
    public ModularLicense(String product, String feature, String version, String title) {
        this.product = product;
        this.feature = feature;
        this.version = version;
        this.title = title;
    }

    /**
     * Returns the product from license.
     * 
     * @return a product from license
     */
    public String getProduct() {
        return product;
    }

    /**
     * Returns the feature from license.
     * 
     * @return a feature from license
     */
    public String getFeature() {
        return feature;
    }

    /**
     * Returns a feature version from license.
     * 
     * @return a feature version from license
     */
    public String getVersion() {
        return version;
    }

    /**
     * A {@link ModularLicense} title.
     * 
     * @return string
     */
    public String getTitle() {
        return title;
    }

    /**
     * All four fields take part, as in equals, so a pack's HashSet keeps one entry per distinct
     * license.
     */
    @Override
    public int hashCode() {
        return Objects.hash(product, feature, version, title);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Also true for subclasses, and false for null.
        if (!(o instanceof ModularLicense)) {
            return false;
        }
        ModularLicense license = (ModularLicense) o;
        if (Objects.equals(product, license.getProduct()) && Objects.equals(feature, license.getFeature())
                && Objects.equals(version, license.getVersion()) && Objects.equals(title, license.getTitle())) {
            return true;
        }
        return false;
    }

}
