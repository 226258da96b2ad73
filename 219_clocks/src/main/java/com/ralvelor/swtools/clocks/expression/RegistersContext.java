/*
 * Supplies a fixed BitFieldsCache to the register-based context it extends. Setting values,
 * setting IDs and bit field values are not supported here and throw UnsupportedOperationException,
 * so expressions resolved with this context must not read them.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.common.utils.NonNull;

public class RegistersContext extends ARegistersContext {

@NonNull
private final BitFieldsCache registers;

public RegistersContext(@NonNull final BitFieldsCache registers) {
    super();
    this.registers = registers;
}

@Override
public @NonNull BitFieldsCache getRegisters() {
    return registers;
}

@Override
public @NonNull Object getSettingValue(@NonNull final String settingName) {
    throw new UnsupportedOperationException();
}

@Override
public long getBitFieldValue(@NonNull final String register, @NonNull final String bitField) {
    throw new UnsupportedOperationException();
}

@Override
public @NonNull String getSettingId(@NonNull String settingName) {
    throw new UnsupportedOperationException();
}
}
