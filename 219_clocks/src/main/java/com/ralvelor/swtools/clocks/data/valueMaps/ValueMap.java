/*
 * Wraps a value map that is built lazily. The constructor obtains a builder from
 * ValueMapBuilderFactory, and the builder methods forward to it until the first query or build()
 * turns it into the internal map. After a successful build the builder is dropped and every
 * builder method throws IllegalStateException, so requirements, constraints, descriptions and
 * fractional bits must all be set before the first query. Each query then calls initialize() and
 * delegates to the built map.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ICalculus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of {@link IValueMap} which ensures lazy construction of potential underlying {@link #valueMapInternal}.
 */
public class ValueMap implements IValueMap, IValueMapBuilder {

    /**
     * Becomes true only after a successful build; it stops both a second build and any further
     * builder calls.
     */
    private boolean initialized = false;

    /**
     * Non-null until a build succeeds, then set to null because it is no longer used.
     */
    @Nullable
    private IValueMapBuilder valueMapBuilder;

    /**
     * Null until a build succeeds; every query reads it only after calling initialize().
     */
    @Nullable
    private IValueMap valueMapInternal;

    /** Logger. **/
    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(ValueMap.class);

    /**
     * Same as the four-argument constructor with ignoreBitFieldValues false.
     */
    public ValueMap(@NonNull final Expression expression, @NonNull final BitFieldsCache registers, final boolean optimalize) {
        this(expression, registers, optimalize, false);

    }

    public ValueMap(@NonNull final Expression expression, @NonNull final BitFieldsCache registers, final boolean optimalize,
            final boolean ignoreBitFieldValues) {
        // The factory chooses the builder from these arguments; nothing is built until the first
        // query or build().
        this.valueMapBuilder = ValueMapBuilderFactory.getBuilder(expression, registers, optimalize, ignoreBitFieldValues);

    }

    @Override
    public IValueMapBuilder addRequirement(@NonNull final String expressionResult, @Nullable final String uiValue,
            @Nullable final Object controlValue) {
        // Requirements can only be collected before the first build, because the builder is gone
        // afterwards.
        if (this.initialized) {
            throw new IllegalStateException("Cannot add requirements to initialized value map");
        }
        final IValueMapBuilder builder = this.valueMapBuilder;
        assert builder != null;
        // The builder's return value is discarded and this wrapper is returned, so chained calls
        // keep passing through the initialized check.
        builder.addRequirement(expressionResult, uiValue, controlValue);
        return this;
    }

    @Override
    public @NonNull IValueMapBuilder setConstraint(@NonNull List<@NonNull Constraint> constraint) {
        if (this.initialized) {
            throw new IllegalStateException("Cannot set constraint on initialized value map");
        }
        assert this.valueMapBuilder != null;
        this.valueMapBuilder.setConstraint(constraint);
        return this;
    }

    @Override
    public IValueMapBuilder setDescriptionsEnabled(final boolean enabled) {
        if (this.initialized) {
            throw new IllegalStateException("Cannot enable/disable descriptions on initialized value map");
        }
        final IValueMapBuilder builder = this.valueMapBuilder;
        assert builder != null;
        builder.setDescriptionsEnabled(enabled);
        return this;
    }

    @Override
    public @NonNull IValueMapBuilder setFractional(int fractionalBits) {
        if (this.initialized) {
            throw new IllegalStateException("Cannot enable/disable descriptions on initialized value map");
        }
        final IValueMapBuilder builder = this.valueMapBuilder;
        assert builder != null;
        builder.setFractional(fractionalBits);
        return this;
    }

    /**
     * Initializes this value map.
     */
    private void initialize() {
        if (this.initialized) {
            return;
        }
        // Copied to a local so the null check and the build use the same reference.
        final IValueMapBuilder builderLoc = this.valueMapBuilder;
        assert builderLoc != null;
        try {
            // The flag is set and the builder dropped only after build() returns. If build throws
            // IllegalArgumentException, it is logged at SEVERE and both fields stay as they were,
            // so the next call tries the build again.
            this.valueMapInternal = builderLoc.build();
            this.initialized = true;
            this.valueMapBuilder = null;
        } catch (final IllegalArgumentException e) {
            // toString never calls initialize(), so using it here cannot recurse into another
            // build attempt.
            LOGGER.log(Level.SEVERE, e, () -> "Can not initialize value map " + this.toString());
        }
    }

    @Override
    public @NonNull Collection<@NonNull String> getUiValues() {
        // Builds on first use; each query below follows the same steps: initialize, copy the built
        // map to a local, delegate.
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getUiValues();
    }

    @Override
    public @NonNull List<@NonNull String> getSortedUiValues() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getSortedUiValues();
    }

    @Override
    public @NonNull Collection<@NonNull Object> getControlValues() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getControlValues();
    }

    @Override
    public void replaceControlValue(final @NonNull Object old, final @NonNull Object replacement) {
        // The replacement goes to the built map, so calling this before any query also triggers
        // the build.
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        valueMapInternalLoc.replaceControlValue(old, replacement);
    }

    @Override
    public @NonNull String getDefaultUiValue() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getDefaultUiValue();
    }

    @Override
    public @NonNull LongValues getDefaultBfValues() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getDefaultBfValues();
    }

    @Override
    public @NonNull Object getDefaultControlValue() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getDefaultControlValue();
    }

    @Override
    public @Nullable Object getControlValueByUiValue(@NonNull final String value) {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getControlValueByUiValue(value);
    }

    @Override
    public @Nullable String getUiValueByBfValue(@NonNull LongValues values) {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getUiValueByBfValue(values);
    }

    @Override
    public @Nullable LongValues getBfFromUiValue(@NonNull final String value) {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getBfFromUiValue(value);
    }

    @Override
    public LongValues getBfFromControlValue(@NonNull final Object value) {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getBfFromControlValue(value);
    }

    @Override
    public @NonNull BitFieldElement @NonNull [] getBitFields() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getBitFields();
    }

    @Override
    public @NonNull Expression getExpression() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getExpression();
    }

    @Override
    public String toString() {
        // Shows the built map once initialized, otherwise the pending builder. It never triggers a
        // build, so it can be used while requirements are still being collected.
        if (this.initialized) {
            return "ValueMap - initialized: " + this.valueMapInternal;

        } else {
            return "ValueMap - not initialized: " + this.valueMapBuilder;
        }
    }

    @Override
    public @NonNull IValueMap build() {
        // Returns this wrapper rather than the internal map, so callers keep the same object and
        // its initialized checks.
        initialize();
        return this;
    }

    @Override
    public @Nullable Object getControlValueByBfValue(final @NonNull LongValues values) {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getControlValueByBfValue(values);
    }

    @Override
    public @Nullable String getUiValueByControlValue(@NonNull final Object value) {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getUiValueByControlValue(value);
    }

    @Override
    public int getFractionalBits() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getFractionalBits();
    }

    @Override
    public @Nullable Range getRange() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getRange();
    }

    /**
     * Checks if this {@link ValueMap} can be represented as an equation.
     * 
     * @return <code>boolean</code> is or is not calculated value map
     */
    public boolean isCalculatedValueMap() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        // True only when the built map is a CalculatedValueMap; any other implementation gives
        // false.
        return valueMapInternalLoc instanceof CalculatedValueMap;
    }

    @Override
    public @Nullable ICalculus getCalculus() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        return valueMapInternalLoc.getCalculus();
    }

    @Override
    public @Nullable BigInteger getSize() {
        initialize();
        final IValueMap valueMapInternalLoc = this.valueMapInternal;
        assert valueMapInternalLoc != null;
        // The size comes from the built map; for a SimpleValueMap it is the number of entries.
        return valueMapInternalLoc.getSize();
    }

}
