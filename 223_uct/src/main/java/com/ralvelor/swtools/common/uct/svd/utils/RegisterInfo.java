package com.ralvelor.swtools.common.uct.svd.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold data for each register of a peripheral in SVD file.
 */
@NonNullByDefault
public class RegisterInfo {
    /** Name of register */
    private String name = "";
    /** Description of register */
    private String description = "";
    /** Size of register */
    private String size = "";
    /** Offset of register from the peripheral base address */
    private String offset = "";
    /** Full address for register */
    private String address = "";
    /** Access mode of register */
    private AccessMode access = AccessMode.MODE_UNITIALIZED;
    /** Reset value of register */
    private String resetValue = "";
    /** Peripheral module that the register is allocated to */
    private String targetModule = "";
    /** Flag denoting triple voting protection of the register */
    private boolean tripleVoting = false;
    /** Flag denoting spread triple voting protection of the register */
    private boolean spreadTripleVoting = false;
    /** Flag to determine if register should have a second write during a write to the register */
    private boolean secondWrite = false;
    /** Describes restrictions to the use of the register */
    private boolean writeOnceOnly = false;
    /** Describes restrictions to the use of the register */
    private boolean writeZeroOnly = false;
    /** Describes restrictions to the use of the register */
    private boolean writeOneOnly = false;
    /** Describes chip select port the register is designated to */
    private int chipSelect = -1;
    /** Flag denoting the existence of a parity bit within the register */
    private boolean parity = false;
    /** Bitfields of the register mapped with name of bitfield as key value */
    private Map<String, BitFieldInfo> bitfields = new HashMap<>();
    /** A reference back to the cluster that the register is contained in */
    @Nullable
    private ClusterInfo cluster;

    /* GETTERS and SETTERS */

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getSize() {
        return size;
    }

    public void setSize(final String size) {
        this.size = size;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(final String offset) {
        this.offset = offset;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Stores the address with a "0x" prefix so the comparator below can strip the first two
     * characters before parsing the hex value.
     */
    public void setAddress(final String address) {
        if (address.startsWith("0x")) {
            this.address = address;
        } else {
            this.address = new StringBuilder("0x").append(address).toString();
        }
    }

    public AccessMode getAccess() {
        return access;
    }

    public void setAccess(final AccessMode access) {
        this.access = access;
    }

    /**
     * Kept as the text read for the register, unlike BitFieldInfo, which holds its reset value as
     * a long.
     */
    public String getResetValue() {
        return resetValue;
    }

    public void setResetValue(final String resetValue) {
        this.resetValue = resetValue;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(final String targetModule) {
        this.targetModule = targetModule;
    }

    public boolean hasTripleVoting() {
        return tripleVoting;
    }

    public void setTripleVoting(final boolean tripleVoting) {
        this.tripleVoting = tripleVoting;
    }

    public boolean hasSpreadTripleVoting() {
        return spreadTripleVoting;
    }

    public void setSpreadTripleVoting(final boolean spreadTripleVoting) {
        this.spreadTripleVoting = spreadTripleVoting;
    }

    public boolean hasSecondWrite() {
        return secondWrite;
    }

    public void setSecondWrite(final boolean secondWrite) {
        this.secondWrite = secondWrite;
    }

    public boolean isWriteOnceOnly() {
        return writeOnceOnly;
    }

    public void setWriteOnceOnly(final boolean writeOnceOnly) {
        this.writeOnceOnly = writeOnceOnly;
    }

    public boolean isWriteZeroOnly() {
        return writeZeroOnly;
    }

    public void setWriteZeroOnly(final boolean writeZeroOnly) {
        this.writeZeroOnly = writeZeroOnly;
    }

    public boolean isWriteOneOnly() {
        return writeOneOnly;
    }

    public void setWriteOneOnly(final boolean writeOneOnly) {
        this.writeOneOnly = writeOneOnly;
    }

    /**
     * Starts at -1 and keeps that value until setChipSelect is called.
     */
    public int getChipSelect() {
        return chipSelect;
    }

    public void setChipSelect(final int chipSelect) {
        this.chipSelect = chipSelect;
    }

    public boolean hasParity() {
        return parity;
    }

    public void setParity(final boolean parity) {
        this.parity = parity;
    }

    /**
     * Live map keyed by bitfield name. setBitFields replaces the reference without copying it.
     */
    public Map<String, BitFieldInfo> getBitfields() {
        return bitfields;
    }

    public void setBitFields(final Map<String, BitFieldInfo> bitFields) {
        this.bitfields = bitFields;
    }

    /**
     * Only sets the back-reference. The register is not added to the cluster's register list,
     * which needs ClusterInfo.addRegister.
     */
    public void setCluster(@Nullable final ClusterInfo cluster) {
        this.cluster = cluster;
    }

    public @Nullable ClusterInfo getCluster() {
        return cluster;
    }

    /**
     * This functions checks if a particular register belongs to a given cluster. It walks up from this register's
     * 'cluster' member through its parent clusters. It will return true as soon as it finds a match, invalid (null)
     * clusters will lead to return false.
     *
     * @param parentCluster the given cluster to check against.
     * @return <code>true</code> if the register is declared in the given cluster.
     */
    public boolean belongsTo(@Nullable final ClusterInfo parentCluster) {
        // A register outside any cluster, or a null argument, is reported as not belonging.
        if (cluster == null || parentCluster == null) {
            return false;
        }

        // The walk starts at the register's own cluster, so direct membership counts. Matching is
        // by identity, so a different cluster with the same name never matches. A register in C
        // whose parent is P belongs to both C and P.
        ClusterInfo currentCluster = cluster;
        // Stops at the top-level cluster, whose parent is null.
        while (currentCluster != null) {
            if (currentCluster == parentCluster) {
                return true;
            }
            currentCluster = currentCluster.getParentCluster();
        }
        return false;
    }

    /**
     * Orders registers from highest to lowest address. A register whose address was never set
     * keeps "" and is treated as 0, so it sorts last.
     */
    public static final Comparator<RegisterInfo> compareByAddressDescending = new Comparator<RegisterInfo>() {
        @Override
        public int compare(@NonNull final RegisterInfo left, @NonNull final RegisterInfo right) {
            // Get addresses of registers
            final String leftString = left.getAddress();
            final String rightString = right.getAddress();

            long leftValue = 0;
            long rightValue = 0;

            // The empty check only covers the initial value. Any address that went through
            // setAddress starts with "0x", which substring(2) removes.
            if (!leftString.isEmpty()) {leftValue = Long.parseLong(leftString.substring(2), 16);}

            if (!rightString.isEmpty()) {rightValue = Long.parseLong(rightString.substring(2), 16);}

            return Long.compare(rightValue, leftValue);
        }
    };
}
