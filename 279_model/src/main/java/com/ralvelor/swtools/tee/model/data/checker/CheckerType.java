package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Available checker types.
 *
 */
public enum CheckerType {
    /**
     * Ids must stay unique. fromId returns the first constant in declaration order whose id
     * matches.
     */
    IEE_APC("apc", "APC", "Address Protection Checker"),
    TZ_IDAU("idau", "IDAU", "Implementation Defined Attribution Unit Checker"),
    TRDC_MBC("mbc", "MBC", "Memory Block Checker"),
    AHBSC_MPC("mpc", "MPC", "Memory Protection Checker"),
    AHBSC_MPC_PPC("mpc_ppc", "MPC/PPC", "Memory/Peripheral Protection Checker"),
    MPU("mpu", "MPU", "Memory Protection Unit Checker"),
    MRC("mrc", "MRC", "Memory Region Checker"),
    MSC("msc", "MSC", "Memory Slot Checker"),
    AHBSC_MSW("msw", "MSW", "Master Security Wrapper"),
    PAC("pac", "PAC", "Peripheral Access Checker"),
    RDC_PDAP("pdap", "PDAP", "Peripheral Domain Access Permissions Checker"),
    AHBSC_PPC("ppc", "PPC", "Peripheral Protection Checker"),
    RDC("rdc", "RDC", "Resource Domain Controller Checker"),
    TZ_SAU_IDAU("sau_idau", "SAU+IDAU", "Security Attribution Unit + Implementation Defined Attribution Unit Checker"),
    XTRDC("xtrdc", "XTRDC", "Extended Trusted Resource Domain Controller Checker"),
    XRDC2("xrdc2", "XRDC2", "Extended Resource Domain Controller version 2 Checker"),
    MDAC("mdac", "MDAC", "Master Domain Assignment Controller"),

    /**
     * NONE is an ordinary constant, so fromId("_none_") returns it rather than null.
     */
    NONE("_none_", "NONE", "None");


    private final String id;
    private final String name;
    private final String description;

    CheckerType(final String id, final String name, final String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * @return The checker ID.
     */
    public String getId() {
        return id;
    }

    /**
     * @return The checker name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return The checker description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets a checker type by ID. If no checker type matches the given ID, {@code null} is returned.
     *
     * @param id
     *            The checker type ID.
     * @return The checker type, corresponding to the given ID.
     */
    public static @Nullable CheckerType fromId(final String id) {
        // A null id matches nothing and yields null, since equals is called on each constant's own
        // id.
        for (final CheckerType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
