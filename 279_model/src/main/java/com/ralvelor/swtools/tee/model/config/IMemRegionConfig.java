/*
 * Memory region slave config with start, size and end values, hex formatting, an optional address
 * space and attached ghost configs. The default hex getters pass the start, size and end through
 * RegionConfigUtils. The address space is read from the region only when it is a
 * MemoryRegionWithAddressSpace. Each setter comes as a plain and a bounded pair.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.List;

public interface IMemRegionConfig extends ISlaveConfig, IScriptMemoryRegionConfig {

    AttributionUnitType getAttrUnitType();

    String getLabel();

    default ISlaveConfig getOrigin() {
        // By default a region is its own origin, and implementations may return another slave
        // config.
        return this;
    }

    default IMemRegionConfig getOriginMemRegionConfig() {
        ISlaveConfig origin = getOrigin();
        // A null origin, or one that is not a memory region config, also yields this, so the
        // result is never null.
        return origin instanceof IMemRegionConfig ? (IMemRegionConfig) origin : this;
    }

    @Override
    default String getStartAddrHex() {
        return RegionConfigUtils.addressToHex(getStartAddr());
    }

    @Override
    default String getSizeHex() {
        return RegionConfigUtils.sizeToHex(getSize());
    }

    @Override
    default String getEndAddrHex() {
        return RegionConfigUtils.addressToHex(getEndAddr());
    }

    BigIntRegion getRegion();

    default @Nullable String getAddressSpace() {
        BigIntRegion region = getRegion();
        // A plain BigIntRegion, or a null one, has no address space, so null is returned.
        if (region instanceof MemoryRegionWithAddressSpace) {
            return ((MemoryRegionWithAddressSpace) region).getAddressSpace();
        }
        return null;
    }

    default MemoryRegionWithAddressSpace getRegionWithAddressSpace() {
        // Builds a new wrapper on each call. When getAddressSpace returns null, the wrapper is
        // given a null address space.
        return new MemoryRegionWithAddressSpace(getRegion(), getAddressSpace());
    }

    @Override
    default String getSecurityLevelId() {
        // Throws a NullPointerException if getSecurityLevel returns null.
        return getSecurityLevel().getId();
    }

    @Override
    default boolean isEnabled() {
        // Memory regions report enabled unless an implementation overrides this.
        return true;
    }

    void setStartAddr(BigInteger value);

    void setBoundedStartAddr(BigInteger value);

    void setSize(BigInteger value);

    void setBoundedSize(BigInteger value);

    void setEndAddr(BigInteger value);

    void setBoundedEndAddr(BigInteger value);

    void setRegion(BigIntRegion region);

    boolean isValid();

    int compareStartAddresses(IMemRegionConfig other);

    boolean contains(BigInteger address);

    TeeGenericProblem.ViewKind getProblemViewKind();

    void addGhostConfig(IMemRegionConfig other);

    List<IMemRegionConfig> getGhostConfigs();
}
