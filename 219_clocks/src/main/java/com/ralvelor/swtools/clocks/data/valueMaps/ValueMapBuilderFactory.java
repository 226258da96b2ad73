package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Creates {@link IValueMapBuilder} to build {@link IValueMap} based on selected expression.
 */
public class ValueMapBuilderFactory {

    /**
     * Only static factory methods; no instances.
     */
    private ValueMapBuilderFactory() {

    }

    /**
     * Optimized (if possible) {@link IValueMapBuilder} for given expression.
     * 
     * @param expression expression
     * @param registers registers
     * @param optimalize if optimize
     * @return the {@link IValueMapBuilder}
     */
    public static IValueMapBuilder getBuilder(@NonNull final Expression expression, @NonNull final BitFieldsCache registers,
            final boolean optimalize) {
        return getBuilder(expression, registers, optimalize, false);
    }

    /**
     * Optimized (if possible) {@link IValueMapBuilder} for given expression.
     * 
     * @param expression expression
     * @param registers registers
     * @param optimalize if optimize
     * @param ignoreBitFieldValues passed to the entry value map builder
     * @return the {@link IValueMapBuilder}
     */
    public static IValueMapBuilder getBuilder(@NonNull final Expression expression, @NonNull final BitFieldsCache registers,
            final boolean optimalize, final boolean ignoreBitFieldValues) {

        // Computed before any checks. It may be null when the expression cannot be reversed, and
        // that turns off the optimized path.
        final Expression reverseExpression = expression.reverse();
        // A constant true expression takes the simple map before the optimize flag is looked at,
        // even when optimalize is requested.
        if (expression.equals(Expression.EXPRESSION_TRUE)) {
            return new SimpleValueMapBuilder(registers);
        }

        // Optimizing needs a reverse expression. A range map is used when the expression
        // qualifies; otherwise the map falls back to enumerated entries.
        if (optimalize && reverseExpression != null) {
            if (RangeValueMapBuilder.isAlegible(expression, registers)) {
                return new RangeValueMapBuilder(expression, reverseExpression, registers);
            } else {
                return new EntryValueMapBuilder(expression, registers, ignoreBitFieldValues);
            }
        } else {
            if (expression.getBitFields().size() == 2) { // expressions over two bit fields get a calculated value map
                return new CalculatedValueMapBuilder(registers, expression);
            } else {
                // Any number of bit fields other than two gets an enumerated entry map.
                return new EntryValueMapBuilder(expression, registers, ignoreBitFieldValues);
            }
        }

    }
}
