/*
 * Immutable value that names a licensed feature by product name, feature id and version. Equality
 * and the hash use all three fields, and any of them may be null, so instances work consistently
 * as map or set keys.
 */
package com.ralvelor.s32ds.rcp.license.core;

import java.util.Objects;

/**
 * Names a licensed feature: the product, the feature of it and the feature version.
 */
public class FNOId {

    private final String productName;
    private final String featureId;
    private final String version;

    public FNOId(String productName, String featureId, String version) {
        this.productName = productName;
        this.featureId = featureId;
        this.version = version;
    }

    public String getProductName() {
        return productName;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(productName, featureId, version);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also admits subclasses, and comparing a null argument returns false here.
        if (!(obj instanceof FNOId)) {
            return false;
        }
        FNOId other = (FNOId) obj;
        return Objects.equals(productName, other.productName) && Objects.equals(featureId, other.featureId)
                && Objects.equals(version, other.version);
    }

    @Override
    public String toString() {
        // Joins the parts with slashes: product P, feature F and version 1 give P/F/1, and a null
        // part prints as null.
        return productName + '/' + featureId + '/' + version;
    }
}
