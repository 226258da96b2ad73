/*
 * AttributionUnitType works like an enum of unit kinds, but it is a class so that an instance can
 * carry a mutable core qualifier. fromId and fromCheckerType scan getValues and return a fresh
 * copy of the match, so setCore on the result leaves the shared constants untouched. getFullName
 * joins the id and the core. equals compares core, id and name, while equalsId compares only the
 * id.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Objects;

/**
 * A class representing a type of attribution unit.
 *
 * Use factory method to create new instance.
 */
public class AttributionUnitType {

    /** APU. */
    public static final AttributionUnitType APU = new AttributionUnitType("apu", "APU");
    /** TZ_IDAU. */
    public static final AttributionUnitType TZ_IDAU = new AttributionUnitType("idau", "IDAU");
    /** MDAC. */
    public static final AttributionUnitType MDAC = new AttributionUnitType("mdac", "MDAC");
    /** AHBSC_MPC. */
    public static final AttributionUnitType AHBSC_MPC = new AttributionUnitType("mpc", "MPC");
    /** AHBSC_MPC_PPC. */
    public static final AttributionUnitType AHBSC_MPC_PPC = new AttributionUnitType("mpc_ppc", "MPC/PPC");
    /** MPU. */
    public static final AttributionUnitType MPU = new AttributionUnitType("mpu", "MPU");
    /** TRDC_MRC. */
    public static final AttributionUnitType TRDC_MRC = new AttributionUnitType("mrc", "MRC");
    /** AHBSC_MSW. */
    public static final AttributionUnitType AHBSC_MSW = new AttributionUnitType("msw", "MSW");
    /** AHBSC_PPC. */
    public static final AttributionUnitType AHBSC_PPC = new AttributionUnitType("ppc", "PPC");
    /** TZ_SAU. */
    public static final AttributionUnitType TZ_SAU = new AttributionUnitType("sau", "SAU");
    /** TZ_SAU_IDAU. */
    public static final AttributionUnitType TZ_SAU_IDAU = new AttributionUnitType("sau_idau", "SAU+IDAU");
    /** ALL. */
    public static final AttributionUnitType ALL = new AttributionUnitType("_all_", "ALL");
    /** NONE. */
    public static final AttributionUnitType NONE = new AttributionUnitType("_none_", "NONE");


    private final String id;

    private final String name;

    /**
     * This field is not final because setCore can change it. The constructors default it to "all",
     * and setCore maps null back to "all".
     */
    private String core;

    public AttributionUnitType(final String id, final String name) {
        // Each constant is built with this constructor, so its core is "all".
        this(id, name, "all");
    }

    public AttributionUnitType(final String id, final String name, final String core) {
        this.id = id;
        this.name = name;
        this.core = core;
    }

    /**
     * This private copy constructor is used by the lookups to hand out independent instances.
     */
    private AttributionUnitType(final AttributionUnitType auType) {
        this(auType.id, auType.name, auType.core);
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getCore() {
        return this.core;
    }

    public void setCore(final @Nullable String core) {
        this.core = (core != null ? core : "all");
    }

    public String getFullName() {
        // For example, APU gives "apu_all", and after setCore("cm33") a copy gives "apu_cm33".
        return this.id + "_" + this.core;
    }


    /**
     * Finds AttributionUnitType with the specified checker type.
     *
     * @param checkerType
     *            the checker type to find
     * @return a copy of the AttributionUnitType, or {@link #NONE} if not found
     */
    public static AttributionUnitType fromCheckerType(final CheckerType checkerType) {
        for (final AttributionUnitType type : AttributionUnitType.getValues()) {
            if (type.id.equals(checkerType.getId())) {
                // A match is returned as a copy. The NONE fallback, however, is the shared
                // constant itself and not a copy.
                return new AttributionUnitType(type);
            }
        }
        return NONE;
    }

    /**
     * Finds AttributionUnitType with the specified id.
     *
     * @param id
     *            the id to find
     * @return a copy of the AttributionUnitType, or {@code null} if not found
     */
    public static @Nullable AttributionUnitType fromId(final String id) {
        for (final AttributionUnitType type : AttributionUnitType.getValues()) {

            if (type.id.equals(id)) {
                // For example, fromId("sau_idau") returns a new instance equal to TZ_SAU_IDAU,
                // with core "all". No match returns null, unlike fromCheckerType.
                return new AttributionUnitType(type);
            }
        }
        return null;
    }

    /**
     * Retrieves AttributionUnitType values.
     *
     * @return the array of all AttributionUnitType
     */
    public static AttributionUnitType[] getValues() {
        // A new array is built on each call, so changing it does not affect later calls. The order
        // sets the search order, and because the thirteen ids are distinct, the first match is the
        // only one.
        return new AttributionUnitType[] {
                APU,
                TZ_IDAU,
                MDAC,
                AHBSC_MPC,
                AHBSC_MPC_PPC,
                MPU,
                TRDC_MRC,
                AHBSC_MSW,
                AHBSC_PPC,
                TZ_SAU,
                TZ_SAU_IDAU,
                ALL,
                NONE
        };
    }

    @Override
    public int hashCode() {
        // core, id and name are the same fields equals compares, so equal instances hash alike.
        return Objects.hash(this.core, this.id, this.name);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a plain instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AttributionUnitType other = (AttributionUnitType) obj;
        if (Objects.equals(this.core, other.core) && Objects.equals(this.id, other.id)
                && Objects.equals(this.name, other.name)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike equals, this ignores core and name. For example, TZ_SAU and a copy with core "cm33"
     * are equal by id but not by equals.
     */
    public boolean equalsId(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AttributionUnitType other = (AttributionUnitType) obj;
        return Objects.equals(this.id, other.id);
    }

    @Override
    public String toString() {
        return "AttributionUnitType [id=" + this.id + ", name=" + this.name + ", core=" + this.core + "]";
    }

}
