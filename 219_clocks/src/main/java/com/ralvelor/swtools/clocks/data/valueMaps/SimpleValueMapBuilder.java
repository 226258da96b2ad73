/*
 * Collects control value to UI string pairs into a bidirectional hash map. On build it hands that
 * same map, together with the inherited fractional bit count, to a new SimpleValueMap, so the
 * built map and the builder share it.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

final class SimpleValueMapBuilder extends AValueMapBuilder {

    @NonNull
    private CollectionsUtils.BiMap<@NonNull Object, @NonNull String> requirements = new CollectionsUtils.BiHashMap<>();

    SimpleValueMapBuilder(@NonNull final BitFieldsCache registers) {
        super(registers, Expression.EXPRESSION_TRUE);
    }

    @Override
    public @NonNull SimpleValueMap build() {
        // Fails with IllegalArgumentException if no pair was accepted, because the value map needs
        // a first key as its default.
        return new SimpleValueMap(this.requirements, this.fractionalBits);
    }

    @Override
    public IValueMapBuilder addRequirement(@NonNull final String expressionResult, @Nullable final String uiValue,
            @Nullable final Object controlValue) {
        // The expression result is not used. A pair missing either side is only logged and
        // skipped, and an empty UI string is replaced by the text form of the control value.
        if (uiValue == null || controlValue == null) {
            LOGGER.warning(() -> String.format("Not valid uiValue, controlValue pair for values '%s' : '%s'", uiValue, controlValue));
        } else {
            this.requirements.put(controlValue, uiValue.isEmpty() ? UtilsText.safeToString(controlValue) : uiValue);
        }
        return this;
    }

}
