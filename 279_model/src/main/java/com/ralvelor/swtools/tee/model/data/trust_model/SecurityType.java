package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Arrays;

public enum SecurityType {
    // @formatter:off

    // AHB security Configurator (AHB, SC)
    AHBSC("AHB"),
    // Access rights
    AHBSC_RWX("AHBSC_RWX"),
    // TRDC (TRDC)
    TRDC("TRDC"),
    // XTRDC & RDC2 (for FFs)
    XRDC2("XRDC2"),
    XTRDC("XTRDC"),
    // Address Protector & RDC (for RDC)
    RDC("RDC"),
    // Root Model
    ROOT("ROOT"),
    // No security type means it's not secure
    UNKNOWN("UNKNOWN"),
    // @formatter:on
    ;

    private final String id;

    private SecurityType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Compares with the exact, case-sensitive id, not the constant name. fromId("AHB") gives
     * AHBSC, fromId("AHBSC") gives null. Unknown ids also give null.
     */
    public static @Nullable SecurityType fromId(String id) {
        return CollectionsUtils.findAny(Arrays.asList(values()), t -> t.getId().equals(id));
    }
}
