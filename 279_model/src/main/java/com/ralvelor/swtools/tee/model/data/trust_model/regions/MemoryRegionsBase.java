/*
 * Carries the checker type for a set of memory regions and maps it to the optional checker_type
 * XML attribute by its string id. The typed value sits in one field that starts as
 * CheckerType.NONE. The attribute getter and setter convert to and from the id, so XML reads go
 * through CheckerType.fromId and writes go through getId.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.regions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;

public class MemoryRegionsBase {

    private static final Logger LOGGER = LogManager.getLogger(MemoryRegionsBase.class);

    private CheckerType checkerType = CheckerType.NONE;

    public CheckerType getCheckerType() {
        return checkerType;
    }

    public void setCheckerType(CheckerType checkerType) {
        this.checkerType = checkerType;
    }

    @Attribute(name = "checker_type", required = false)
    public String getCheckerTypeId() {
        return checkerType.getId();
    }

    /**
     * An id that CheckerType.fromId does not resolve is logged and ignored, so the earlier value
     * stays in place; that is NONE if nothing had set it.
     */
    @Attribute(name = "checker_type", required = false)
    public final void setCheckerTypeId(String type) {
        CheckerType newType = CheckerType.fromId(type);
        if (newType == null) {
            LOGGER.severe(() -> "Unknown chgecker type: " + type);
        } else {
            checkerType = newType;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(checkerType);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MemoryRegionsBase other = (MemoryRegionsBase)obj;
        // Compares by reference, so equality rests on both sides holding the same CheckerType
        // instance.
        if (checkerType == other.checkerType) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("MemoryRegionsBase [checkerType=%s]", checkerType.getId());
    }
}
