package com.ralvelor.swtools.common.uct.svd.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold data for each peripheral of SVD file.
 */
@NonNullByDefault
public class PeripheralInfo {
    /** Name of peripheral */
    private String name = "";
    /** Base address for the module */
    private String baseAddress = "";
    /** Offset of the registers of the peripheral from the base address */
    private String offset = "";
    /** Size of address block allocated to the registers of the peripheral beginning from the register offset */
    private String blockSize = "";
    /** The registers of the peripheral, key value is the name of the register */
    private Map<@NonNull String, @NonNull RegisterInfo> registers = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getBaseAddress() {
        return baseAddress;
    }

    /**
     * Stores the address with a "0x" prefix, for example "40000000" becomes "0x40000000".
     * getFullAddress relies on this when it strips two characters. "0X" is kept as it is too.
     */
    public void setBaseAddress(final String baseAddress) {
        if (baseAddress.startsWith("0x") || baseAddress.startsWith("0X")) {
            this.baseAddress = baseAddress;
        } else {
            this.baseAddress = new StringBuilder("0x").append(baseAddress).toString();
        }
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(final String offset) {
        this.offset = offset;
    }

    public String getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(final String blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * Function to return the full start address of a peripheral, parsed from its hexadecimal base address
     *
     * @return <code>long</code> double-word peripheral start address
     */
    public long getFullAddress() {
        // Assumes setBaseAddress was called. With the initial "" value, substring(2) throws
        // StringIndexOutOfBoundsException.
        return Long.parseLong(baseAddress.substring(2), 16);
    }

    /**
     * Function to return the full <i>limit</i> address of a peripheral, taking into account its offset and blockSize limit
     *
     * @return <code>long</code> double-word peripheral limit address
     */
    public long getFullAddressLimit() {
        // Limit is base plus offset plus block size. For example, base 0x40000000, offset "0x100"
        // and blockSize "0x400" give 0x40000500, the first address after the block.
        long value = getFullAddress();

        long offsetValue = -1;
        final boolean startsWith0x = offset.startsWith("0x") || offset.startsWith("0X");
        final int offsetRadix = startsWith0x ? 16 : 10;

        // offset and blockSize are not normalised when set, so either may be decimal or "0x" hex.
        // An empty value throws NumberFormatException.
        offsetValue = Long.parseLong(startsWith0x ? offset.substring(2) : offset, offsetRadix);

        value += offsetValue;

        long size = -1;
        final boolean blockSizeStartsWith0x = blockSize.startsWith("0x") || blockSize.startsWith("0X");
        final int blockSizeRadix = blockSizeStartsWith0x ? 16 : 10;

        size = Long.parseLong(blockSizeStartsWith0x ? blockSize.substring(2) : blockSize, blockSizeRadix);

        value += size;

        return value;
    }

    /**
     * Returns the live map keyed by register name. setRegisters replaces the reference without
     * copying it.
     */
    public Map<String, RegisterInfo> getRegisters() {
        return registers;
    }

    public void setRegisters(final Map<String, RegisterInfo> registers) {
        this.registers = registers;
    }

    /**
     * Sorts by base address only, largest first. Offset and block size are ignored.
     */
    public static final Comparator<PeripheralInfo> compareByAddressDescending = new Comparator<PeripheralInfo>() {
        @Override
        public int compare(final PeripheralInfo left, final PeripheralInfo right) {
            // Get addresses of peripherals
            long leftValue = left.getFullAddress();
            long rightValue = right.getFullAddress();

            return Long.compare(rightValue, leftValue);
        }
    };

}
