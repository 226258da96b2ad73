package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/**
 * Typical use is to configure the builder with the setters and addRequirement, then call build
 * once.
 */
public interface IValueMapBuilder {

    /**
     * Sets whether Descriptions of {@link IRegBitFieldValueAPI Bit Field Values} should be used
     * @param enabled <code>True</code> if Descriptions will be used
     * @return This builder
     */
    @NonNull
    IValueMapBuilder setDescriptionsEnabled(boolean enabled);
    
    /**
     * Sets fractional bits to add on UI value.
     * @param fractionalBits Number of bits on which the result of expression/fractional controller value will be divided
     * @return This builder
     */
    @NonNull
    IValueMapBuilder setFractional(int fractionalBits);
    
    /**
     * Maps a raw expression result string to a UI value and a control value. Either part may be
     * null, and the computed value is then used. Builders may ignore requirements entirely.
     */
    @NonNull
    IValueMapBuilder addRequirement(@NonNull String expressionResult, @Nullable String uiValue, @Nullable Object controlValue);
    
    /**
     * In both builders shown, the result is also registered with ExpressionVerificator.
     */
    @NonNull
    IValueMap build();

    /**
     * Sets the value map to use constraints
     * @param constraints the constraints
     */
    @NonNull
    IValueMapBuilder setConstraint(@NonNull List<@NonNull Constraint> constraints);
    
}
