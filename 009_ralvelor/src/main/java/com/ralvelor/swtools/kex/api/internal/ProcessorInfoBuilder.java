package com.ralvelor.swtools.kex.api.internal;

class ProcessorInfoBuilder extends InfoBuilder {

    public ProcessorInfoBuilder() {

    }

    /**
     * Throws IllegalStateException unless name, version, family and subFamily were all set.
     * Attributes may stay null.
     */
    public ProcessorInfo build() {
        String nameL = this.name;
        String versionL = this.version;
        String familyL = this.family;
        String subFamilyL = this.subFamily;

        if (nameL == null || subFamilyL == null || familyL == null || versionL == null)
            throw new IllegalStateException();

        return new ProcessorInfo(nameL, subFamilyL, familyL, versionL, this.attributes);
    }
}
