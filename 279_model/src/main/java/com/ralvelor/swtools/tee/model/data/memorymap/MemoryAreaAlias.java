/*
 * An alias of a memory area: a named window with its own id, name and address, mapped to XML
 * attributes and elements through Simple XML annotations, that falls back to a parent MemoryArea
 * for everything it does not set itself. Size, description, read-only and executable use the
 * alias's own value when present, otherwise the parent's. Cache, shareability, memory type, spaces
 * and device attributes always come from the parent. The region is rebuilt only by setAddress and
 * setParent, so a size set after the address takes effect once setParent or setAddress runs again.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class MemoryAreaAlias implements IMemoryArea {

    private static final String PARENT_NOT_ASSIGNED_MSG = "should not be called until parent is assigned";
    private String id = "";
    private String name = "";
    @Nullable
    private String description;
    @Nullable
    private Boolean readOnly;
    @Nullable
    private Boolean executable;
    @Nullable
    private MemoryArea parent;
    /**
     * Null means the size is inherited from the parent; getSize resolves it.
     */
    @Nullable
    private BigInteger size;
    /**
     * Starts as an empty region at zero. The real size is applied once the size or parent is known.
     */
    private BigIntRegion region = new BigIntRegion(BigInteger.ZERO, BigInteger.ZERO);

    public MemoryAreaAlias() {
        super();
    }

    /**
     * The region is not built here; it stays empty at zero until setAddress or setParent runs.
     */
    public MemoryAreaAlias(MemoryArea parent) {
        this.parent = parent;
    }

    @Override
    @Attribute(name = "id", required = true)
    public String getId() {
        return this.id;
    }

    @Attribute(name = "id", required = true)
    public void setId(String id) {
        this.id = id;
    }

    @Override
    @Attribute(name = "name", required = true)
    public String getName() {
        return this.name;
    }

    @Attribute(name = "name", required = true)
    public void setName(String name) {
        this.name = name;
    }

    @Attribute(name = "address", required = true)
    public String getAddrString() {
        // The address is written as a decimal BigInteger string.
        return getAddress().toString();
    }

    @Override
    public BigInteger getAddress() {
        return region.getStart();
    }

    @Attribute(name = "address", required = true)
    public void setAddrString(String addr) {
        // Underscore separators are removed before parsing, so "1_000" is parsed as "1000"; the
        // region is then rebuilt through setAddress.
        setAddress(NumberFormatter.getBigInteger(addr.replace("_", "")));
    }

    @Attribute(name = "size", required = false)
    public void setSizeString(String size) {
        setSize(NumberFormatter.getBigInteger(size.replace("_", "")));
    }

    /**
     * Only stores the value; the region keeps its old size until setParent or setAddress rebuilds
     * it.
     */
    public void setSize(BigInteger size) {
        this.size = size;
    }

    @Attribute(name = "size", required = false)
    public String getSizeString() {
        // Goes through getSize, so an alias without its own size writes out the parent's size.
        return this.getSize().toString();
    }

    public @Nullable MemoryArea getParent() {
        return parent;
    }

    public void setParent(MemoryArea parent) {
        this.parent = parent;
        // Rebuilds the region now that the size can resolve through the parent. For example, with
        // address 0x1000 set earlier and no own size, the region is 0x1000 with size zero; after a
        // parent of size 0x200 is assigned it becomes 0x1000 with size 0x200.
        region = BigIntRegion.create(getAddress(), getSize());
    }

    @Element(name = "description", required = false)
    public void setOwnDescription(String description) {
        this.description = description;
    }

    @Element(name = "description", required = false)
    public @Nullable String getOwnDescription() {
        return this.description;
    }

    @Override
    public @Nullable String getDescription() {
        // An own description wins; otherwise the parent's is used, and null only when neither
        // exists.
        if (description != null) {
            return description;
        } else if (parent != null) {
            return parent.getDescription();
        } else {
            return null;
        }
    }

    @Override
    public @Nullable BlockedArea getBlockedArea() {
        // Aliases never carry a blocked area of their own.
        return null;
    }

    @Override
    public List<String> getAddressSpaces() {
        if (parent != null) {
            return parent.getAddressSpaces();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<String> getSpaces() {
        if (parent != null) {
            return parent.getSpaces();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public MemAreaType getType() {
        if (parent != null) {
            return parent.getType();
        } else {
             // With assertions disabled, an alias without a parent reports EXTERNAL instead of
             // failing.
             assert false : PARENT_NOT_ASSIGNED_MSG;
             return MemAreaType.EXTERNAL;
        }
    }

    @Override
    public BigInteger getSize() {
        // Own size first, then the parent's; zero only when neither is set and assertions are off.
        if (size != null) {
            return size;
        } else if (parent != null) {
            return parent.getSize();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return BigInteger.ZERO;
        }
    }

    public void setAddress(BigInteger address) {
        // Uses the known size, or keeps the current region size while neither size nor parent is set.
        BigInteger regionSize = (parent != null || size != null) ? getSize() : this.region.getSize();
        this.region = BigIntRegion.create(address, regionSize);
    }

    @Attribute(name = "read_only", required = false)
    public void setOwnReadOnly(@Nullable Boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Attribute(name = "read_only", required = false)
    public @Nullable Boolean isOwnReadOnly() {
        return this.readOnly;
    }

    @Override
    public boolean isReadOnly() {
        // Without an own flag or a parent, read-only defaults to true when assertions are off,
        // while isExecutable defaults to false.
        if (this.readOnly != null) {
            return this.readOnly;
        } else if (parent != null) {
            return parent.isReadOnly();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return true;
        }
    }

    @Attribute(name = "executable", required = false)
    public void setOwnExecutable(@Nullable Boolean executable) {
        this.executable = executable;
    }

    @Attribute(name = "executable", required = false)
    public @Nullable Boolean isOwnExecutable() {
        return this.executable;
    }

    @Override
    public boolean isExecutable() {
        if (this.executable != null) {
            return this.executable;
        } else if (parent != null) {
            return parent.isExecutable();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return false;
        }
    }

    @Override
    public @Nullable MemoryType getMemoryType() {
        // These attributes have no per-alias override and always mirror the parent; without one
        // they return null once assertions are off.
        if (parent != null) {
            return parent.getMemoryType();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }

    @Override
    public @Nullable Shareability getShareability() {
        if (parent != null) {
            return parent.getShareability();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }

    @Override
    public @Nullable Boolean getCacheable() {
        if (parent != null) {
            return parent.getCacheable();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }

    @Override
    public @Nullable Boolean getWriteBacked() {
        if (parent != null) {
            return parent.getWriteBacked();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }

    @Override
    public @Nullable Boolean isReadAllocated() {
        if (parent != null) {
            return parent.isReadAllocated();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }

    @Override
    public @Nullable Boolean isWriteAllocated() {
        if (parent != null) {
            return parent.isWriteAllocated();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }
    
    @Override
    public @Nullable Boolean getTransientness() {
        if (parent != null) {
            return parent.getTransientness();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }
    
    @Override
    public @Nullable DeviceMemoryAttributes getDeviceAttributes() {
        if (parent != null) {
            return parent.getDeviceAttributes();
        } else {
            assert false : PARENT_NOT_ASSIGNED_MSG;
            return null;
        }
    }

    @Override
    public BigIntRegion getRegion() {
        return region;
    }

    @Override
    public List<BigIntRegion> getRegions() {
        // Copied to a local so the null check and the later use see the same reference.
        final var parentLoc = parent;
        // When this alias covers exactly the parent's region, the result is the regions of every
        // alias the parent returns from getAliases; otherwise it is a fixed-size one-element list
        // holding this alias's own region.
        if (parentLoc != null && parentLoc.getRegion().equals(region)) {
            return parentLoc.getAliases().stream()
                    .map(MemoryAreaAlias::getRegion)
                    .collect(Collectors.toList());
        } else {
            return Arrays.asList(region);
        }
    }

    @Override
    public MemoryArea getBaseArea() {
        // The assertion reports a missing parent when assertions are on; with them off,
        // requireNonNull throws a NullPointerException instead.
        assert this.parent != null : "should not be called until parent is assigned";
        return Objects.requireNonNull(getParent());
    }

    @Override
    public int hashCode() {
        // Hashes only the id; since equals also requires equal ids, equal aliases always share a
        // hash code.
        return id.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MemoryAreaAlias other = (MemoryAreaAlias) obj;
        // Compares only the alias's own stored fields, not the parent or inherited values, so two
        // aliases with identical own settings under different parents are equal.
        return region.equals(other.region) && id.equals(other.id)
                && name.equals(other.name) && Objects.equals(size, other.size) && 
                Objects.equals(description, other.description) && Objects.equals(readOnly, other.readOnly)
                && Objects.equals(executable, other.executable);
    }

    @Override
    public String toString() {
        // Produces text such as "MemoryAreaAlias [id=x]" followed by the region rendered in hex by
        // RegionConfigUtils.
        return String.format("%s [%s=%s] %s",
                MemoryAreaAlias.class.getSimpleName(),
                "id", id, RegionConfigUtils.regionToHex(region));
    }
}
