/*
 * Holds one selectable option backed by an enum type whose constants carry an id, a name and a
 * description. It keeps the available constants and the current one exactly as given, together
 * with an option id, a label and a description. Values are set without checks, validation never
 * reports a problem, and the option is always enabled.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

/**
 * Generic <code>enum</code> option config implementation.
 *
 */
public class EnumOptionConfig<T extends Enum<?> & EnumUtils.IEnumWithIdNameAndDescription>
    implements IEnumOptionConfig<T> {

    private T[] availableItems;
    private T selectedItem;
    private String optionId;
    private String label;
    private String description;
    
    @SuppressWarnings("hiding")
    public EnumOptionConfig(final T[] availableItems, final T selectedItem, final String optionId,
        final String label, final String description) {
        // The array is stored as given, not copied, and getAvailableValues returns that same
        // array, so a change made through either reference is seen by both.
        this.availableItems = availableItems;
        this.selectedItem = selectedItem;
        this.optionId = optionId;
        this.label = label;
        this.description = description;
    }
    
    @Override
    public String getOptionId() {
        return this.optionId;
    }

    @Override
    public T[] getAvailableValues() {
        return this.availableItems;
    }

    @Override
    public T getValue() {
        return this.selectedItem;
    }

    @Override
    public void setValue(final T enumItem) {
        // The new constant is not checked against availableItems; whatever is passed becomes the
        // value.
        this.selectedItem = enumItem;
    }

    @Override
    public String getLabelText() {
        return this.label;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getTooltip() {
        // The tooltip reuses the description text.
        return this.description;
    }

    @Override
    public @Nullable TeeProblemWithResource validate() {
        return null; // no validation
    }
    
    @Override
    public boolean valid(final String value) {
        // Accepts every string, in line with validate, which never reports a problem.
        return true;
    }
    
    @Override
    public String toString() {
        return String.format(
            // @formatter:off
    		"%s [optionId=%s, selectedItem=%s]", //$NON-NLS-1$
    		// @formatter:on
            getClass().getSimpleName(), this.optionId, this.selectedItem.getId());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The enabled state is fixed; isEnabled returns true whatever is passed here.
     */
    @Override
    public void setEnabled(boolean enable) {
        // NO-OP
    }
}
