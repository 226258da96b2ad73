/*
 * Evaluates bit-field references against a fixed array of bit-field elements, with their values
 * held in a parallel LongValues where value i belongs to bitFields[i]. Names become IDs through
 * the optional bitFieldIdContext or, without it, through BitFieldProvider. Each ID is resolved to
 * an element in registersDb, which is then found in the array by equals. Setting values are not
 * supported, and every function call evaluates to false.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

/**
 * Provides a context for bit fields from configs.
 * Data from this context (including setting IDs) are
 * independent of UI.
 */
public class BitFieldsContext implements IContext {

    /**
     * Indexed in step with bitFields, so it must hold at least as many entries as that array.
     */
    private @NonNull LongValues bitFieldValues;
    private @NonNull BitFieldElement[] bitFields;
    private @NonNull BitFieldsCache registersDb;
    /**
     * When set, bit-field and setting IDs come from this context, so its naming rules (such as
     * register prefixing) apply here too.
     */
    private @Nullable IContext bitFieldIdContext;

    public BitFieldsContext(@NonNull BitFieldsCache bitFieldDb,
            @NonNull BitFieldElement[] bitFields,
            @NonNull LongValues bitFieldValues,
            @Nullable IContext bitFieldIdContext) {
        super();
        this.registersDb = bitFieldDb;
        this.bitFields = bitFields;
        this.bitFieldValues = bitFieldValues;
        this.bitFieldIdContext = bitFieldIdContext;
    }

    @Override
    public long getBitFieldValue(@NonNull String registerName, @NonNull String bitFieldName) {
        // The ID is resolved in registersDb and the resulting element is searched linearly in the
        // array. The matching index selects the value. If no array element equals the resolved
        // element, an IllegalArgumentException names the register and bit field.
        String bitFieldId = getBitFieldId(registerName, bitFieldName);
        BitFieldElement bitElm = ClocksBitFieldProvider.getBitFieldById(bitFieldId, registersDb);
        for (int i = 0; i < bitFields.length; i++) {
            BitFieldElement be = bitFields[i];
            if (be.equals(bitElm)) {
                return bitFieldValues.getValue(i);
            }
        }
        throw new IllegalArgumentException("Unknown bit-filed: " + toString(registerName, bitFieldName));
    }

    /**
     * Every call throws, so expressions that read settings cannot be evaluated in this context.
     */
    @Override
    public @NonNull Object getSettingValue(@NonNull String name) {
        throw new IllegalArgumentException("Not supported (yet?)!");
    }

    /**
     * Uses the same lookup and match as getBitFieldValue, then takes the width from the matched
     * array element.
     */
    @Override
    public int getBitFiledWidth(@NonNull String registerName, @NonNull String bitFieldName) {
        String bitFieldId = getBitFieldId(registerName, bitFieldName);
        BitFieldElement bitElm = ClocksBitFieldProvider.getBitFieldById(bitFieldId, registersDb);
        for (BitFieldElement be : bitFields) {
            if (be.equals(bitElm)) {
                return be.getBitField().getWidth();
            }
        }
        throw new IllegalArgumentException("Unknown bit-field: " + toString(registerName, bitFieldName));
    }

    private static @NonNull String toString(@NonNull String registerName, @NonNull String bitFieldName) {
        return registerName + "[" + bitFieldName + "]";
    }

    @Override
    public @NonNull IValue resolveFunction(@NonNull FunctionInvocation function, @NonNull IContext argumentContext) {
        // Every function name and argument list yields false. This differs from ARegistersContext,
        // which throws for unknown names.
        return Value.of(false);
    }

    @Override
    public @NonNull String getBitFieldId(@NonNull String registerName, @NonNull String bitFieldName) {
        // The delegate's ID takes precedence over the default formed from the two names.
        if (bitFieldIdContext != null) {
            return bitFieldIdContext.getBitFieldId(registerName, bitFieldName);
        } else {
            return BitFieldProvider.createBitFieldId(registerName, bitFieldName);
        }
    }

    @Override
    public @NonNull String getSettingId(@NonNull String settingName) {
        // With no delegate, setting names are used as IDs unchanged.
        if (bitFieldIdContext != null) {
            return bitFieldIdContext.getSettingId(settingName);
        } else {
            return settingName;
        }
    }

}
