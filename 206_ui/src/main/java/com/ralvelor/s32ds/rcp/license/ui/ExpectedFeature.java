/*
 * Extends a product/feature/version id with a display label, a required flag and two help texts
 * used by the license dialogs. Equality still comes from the superclass.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.core.FNOId;

public class ExpectedFeature extends FNOId {
    private final String label;
    private final boolean required;
    private final String howToActivate;
    private final String howToProlonge;

    public String getLabel() {
        return this.label;
    }

    public ExpectedFeature(String productName, String featureId, String version, boolean required, String label, String howToActivate,
                    String howToProlonge) {
        super(productName, featureId, version);
        this.label = label;
        this.howToActivate = howToActivate;
        this.howToProlonge = howToProlonge;
        this.required = required;
    }

    public boolean isRequired() {
        return this.required;
    }

    public String getHowToActivate() {
        return this.howToActivate;
    }

    public String getHowToProlonge() {
        return this.howToProlonge;
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null and objects that are not ExpectedFeature, including plain FNOId; the rest
        // of the comparison uses only the superclass's fields.
        if (!(o instanceof ExpectedFeature)) {
            return false;
        }
        return super.equals(o);
    }
}
