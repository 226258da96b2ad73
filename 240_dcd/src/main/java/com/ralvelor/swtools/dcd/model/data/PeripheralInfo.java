package com.ralvelor.swtools.dcd.model.data;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * This class holds all the information of an peripheral and provides storage for the
 * peripherals registers list.
 */
public class PeripheralInfo {

    /** Peripheral name information.*/
    @NonNull
    private String		name = ""; //$NON-NLS-1$
    /** Peripheral base address. String representation of the base address value.*/
    @NonNull
    private String		baseAddress = ""; //$NON-NLS-1$
    /** Peripheral offset in the address block. String representation of the offset value.*/
    @NonNull
    private String		offset = ""; //$NON-NLS-1$
    /** Data block size information. String representation of the size value.*/
    @NonNull
    private String		blockSize = ""; //$NON-NLS-1$
    /** Peripheral registers list.*/
    @NonNull
    private Map<@NonNull String, @NonNull RegisterInfo>	registers;


    ////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////

    /** Creates a new peripheral instance.*/
    public PeripheralInfo() {
        registers = new HashMap<>();
    }


    /**
     * Peripheral name.
     * @return String representation of the peripheral name.
     */
    public @NonNull String getName() {
        return name;
    }

    /**
     * Set the peripheral name.
     * @param name New value for the peripheral name.
     */
    public void setName(@NonNull String name) {
        this.name = name;
    }

    /**
     * Peripheral base address.
     * Used for calculating the <i>full peripheral address</i> using <code>getFullAddress()</code>.
     * @return Peripherals base address.
     */
    public @NonNull String getBaseAddress() {
        return baseAddress;
    }

    /**
     * Set the peripheral base address.
     * @param baseAddress New value for the peripheral base address.
     */
    public void setBaseAddress(@NonNull String baseAddress) {
        // The stored value always carries a "0x" or "0X" prefix, so getFullAddress can strip two
        // characters. Unprefixed input is still read as hex: "40000000" becomes "0x40000000".
        if (baseAddress.startsWith("0x") || baseAddress.startsWith("0X")) {
            this.baseAddress = baseAddress;
        } else {
            this.baseAddress = "0x" + baseAddress;
        }
    }

    /**
     * Peripheral address offset.
     * @return String representation of the offset value.
     */
    public @NonNull String getOffset() {
        return offset;
    }

    /**
     * Set the peripheral address offset.
     * @param offset New value for the peripheral offset.
     */
    public void setOffset(@NonNull String offset) {
        this.offset = offset;
    }

    /**
     * Peripheral address block size.
     * @return The address block size. String representation of the size value.
     */
    public @NonNull String getBlockSize() {
        return blockSize;
    }

    /**
     * Set the peripheral address block size.
     * @param blockSize New value for the peripheral address block size.
     */
    public void setBlockSize(@NonNull String blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * Used for calculating the <i>full peripherals address</i>, the numeric value of the hexadecimal base address.
     * @return Full address of the peripherals, but not offset limit of it's address block.
     */
    public long getFullAddress() {
        // The initial empty base address throws StringIndexOutOfBoundsException here. A base
        // address must be set first.
        return Long.parseLong(baseAddress.substring(2), 16);
    }

    /**
     * <code>full_peripheral_address = peripheral_base_address + peripheral_offset_address + address_block_size</code><p>
     * Returns the peripheral address offset limit inside it's address block.
     * @return Peripheral address offset limit.
     */
    public long getFullAddressLimit() {
        // Offset and size may each be "0x"-prefixed hex or plain decimal. For example, base
        // 0x40000000, offset "0" and size "0x1000" give 0x40001000. An empty offset or size throws
        // NumberFormatException.
        long value = getFullAddress();
        long offsetValue = -1;
        if (offset.startsWith("0x") || offset.startsWith("0X")) {
            offsetValue = Long.parseLong(offset.substring(2), 16);
        } else {
            offsetValue = Long.parseLong(offset, 10);
        }
        value += offsetValue;

        long size = -1;
        if (blockSize.startsWith("0x") || blockSize.startsWith("0X")) {
            size = Long.parseLong(blockSize.substring(2), 16);
        } else {
            size = Long.parseLong(blockSize, 10);
        }
        value += size;

        return value;
    }


    /**
     * This returns the live map keyed by register name, which the parser fills directly.
     */
    public @NonNull Map<@NonNull String, @NonNull RegisterInfo> getRegisters() {
        return registers;
    }


    /**
     * Comparator ordering peripherals by base address, highest first.
     */
    @NonNull
    public static final Comparator<@NonNull PeripheralInfo> compareByAddressDescending =
            new Comparator<@NonNull PeripheralInfo>() {
                @Override
                public int compare(@NonNull PeripheralInfo left, @NonNull PeripheralInfo right) {
                    // The arguments are swapped for descending order. Long.compare avoids the
                    // overflow a subtraction could cause. Both peripherals need a base address
                    // set, or getFullAddress throws.
                    long leftValue = left.getFullAddress();
                    long rightValue = right.getFullAddress();
                    return Long.compare(rightValue, leftValue);
                }
            };

}
