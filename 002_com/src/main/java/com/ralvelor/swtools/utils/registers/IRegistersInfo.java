package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/**
 * Interface for obtaining information about registers and bit fields.
 */
public interface IRegistersInfo {
    /**
     * Register value.
     * @param peripheralName peripheral name
     * @param registerName register name
     * @return register value or null if the value cannot be found
     */
    public @Nullable BigInteger getRegisterValue(@NonNull String peripheralName, @NonNull String registerName);

    /**
     * Bit field value.
     * @param peripheralName peripheral name
     * @param registerName register name
     * @param bitFieldName bit field name
     * @return bit field value or null if the value cannot be found
     */
    public @Nullable BigInteger getBitFieldValue(@NonNull String peripheralName, @NonNull String registerName, @NonNull String bitFieldName);

    /**
     * Obtains register value for given register id.
     * @param registerId register identifier
     * @return register value or null if the value cannot be found
     */
    public @Nullable BigInteger getRegisterValue(@NonNull String registerId);

    /**
     * Bit field value.
     * @param bitFieldId bit identifier
     * @return bit field value or null if the value cannot be found
     */
    public @Nullable BigInteger getBitFieldValue(@NonNull String bitFieldId);

    /**
     * Obtains list of known register identifiers.
     * @return list of register identifiers
     */
    public @NonNull String @NonNull [] getRegisterIds();
}
