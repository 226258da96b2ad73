/*
 * Area of the trust model that is itself a slave container. Its XML type string is mapped to an
 * AreaType, with a fallback to MEMORY, and it may carry the id of an associated checker.
 * isCheckerApplicable combines the area type and the checker id to decide whether a given checker
 * type covers this area.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Arrays;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;

/**
 * Area of the trust model holding slaves
 */
public class AreaModel extends SlavesContainer implements ISlave {
    
    /**
     * The ids are the exact strings accepted in the XML "type" attribute.
     */
    public enum AreaType {
        MEMORY("memory"),
        BRIDGE("bridge"),
        PERIPHERALS("peripherals");
        private final String id;

        AreaType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        @Nullable
        public static AreaType fromId(String id) {
            // Case-sensitive exact match; returns null when no constant has the id.
            return CollectionsUtils.findAny(Arrays.asList(AreaType.values()), t -> t.getId().equals(id));
        }

    }

    private static final Logger LOGGER = LogManager.getLogger(AreaModel.class);

    private String type = "";
    private AreaType areaType = AreaType.MEMORY;
    @Attribute(name = "checker_id", required = false)
    @Nullable
    private String checkerId;

    @Attribute(name = "type", required = true)
    public String getTypeStr() {
        return type;
    }

    /**
     * The raw string is kept even when it is unknown, while the enum falls back to MEMORY. For
     * example, "bus" logs a severe message, getTypeStr returns "bus" and getType returns MEMORY.
     * The log message is built lazily, so getId is called only if severe logging is enabled.
     */
    @Attribute(name = "type", required = true)
    public void setTypeStr(String type) {
        this.type = type;
        AreaType areaTypeLoc = AreaType.fromId(type);
        if (areaTypeLoc == null) {
            LOGGER.severe(() -> String.format("Unknown area type: %s, for area with ID: %s", type, getId()));
            areaTypeLoc = AreaType.MEMORY;
        }
        areaType = areaTypeLoc;
    }
    
    /**
     * Get id of checker associated with this slave
     * @return checker identifier,
     *  null in case it is not applicable
     */

    @Override
    @Nullable
    public String getCheckerId() {
        return checkerId;
    }

    public void setCheckerId(@Nullable String checkerId) {
        this.checkerId = checkerId;
    }

    public AreaType getType() {
        return areaType;
    }

    @Override
    public int hashCode() {
        // Uses the mapped enum while equals compares the raw string. Equal strings always map to
        // the same enum, so the hash stays consistent.
        return super.hashCode() + areaType.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        var other = (AreaModel) obj;
        if (!Objects.equals(type, other.type)) {
            return false;
        }
        return Objects.equals(this.checkerId, other.checkerId);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s]", AreaModel.class.getSimpleName(), super.toString(),
                "type", type, "checker_id", checkerId);
    }

    /**
     * AHBSC_MPC_PPC applies only to memory areas, and RDC or XRDC2 apply only when a checker id is
     * set. Every other checker type applies to every area.
     */
    @Override
    public boolean isCheckerApplicable(CheckerType chckerType) {
        if (chckerType == CheckerType.AHBSC_MPC_PPC) {
            return getType().equals(AreaType.MEMORY);
        } else if (chckerType == CheckerType.RDC || chckerType == CheckerType.XRDC2) {
            return checkerId != null;
        }
        return true;
    }

}
