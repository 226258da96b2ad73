package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Models a configurable element, like SCG, FIRC, to which the user can assign a configuration. 
 */
public interface IConfigElement extends IElement, IPowerModeSpecificElement {

	/**
	 * Returns a list of items. Items also contain the bit fields and values which are used
	 * @return The collection can be null even if there are settings, all the informations are taken using the settings
	 */
	@Nullable Collection<@NonNull IConfigElementItem> getItems();
	
	/**
	 * Never null. Return an empty collection when no item uses bit fields.
	 */
	@NonNull Collection<@NonNull String> getItemsBitFields();
	
    /**
     * Returns an immutable empty set by default, so callers must not add to it. Implementations
     * without masked bit fields need not override this.
     */
    default @NonNull Collection<@NonNull String> getItemsMaskedBitFields() {
        return Collections.emptySet();
    }
    
	/**
	 * Never null, even when getItems returns null.
	 */
	@NonNull Collection<@NonNull String> getItemNames();

	/**
	 * Returns <ul>
	 * <li> the default (selected) item from a list of items
	 * <li> or the empty item if an empty item is available
	 * <li> or empty string if no items are available
	 * @return
	 */
	@NonNull String getDefaultItem();
	
	/**
	 * Returns writable options from config view perspective
	 * @return <code>true</code> if the element has options
	 */
	boolean isWritable();
	
	/**
	 * Takes the context in which availability is evaluated.
	 */
	boolean isAvailable(@NonNull IClocksConfig clocksConfig);
	
	/**
	 * Returns null when no item is active for the given context.
	 */
	@Nullable IConfigElementItem getActiveItem(@NonNull IClocksConfig clocksConfig);
	
	/**
	 * Returns the settings based on which the element is presented from config view perspective
	 * @return An {@link ISetting} returned for the element can be of various types, depending on the way the element is defined in clocks config data
	 */
	@NonNull ISetting getSetting();
	
	/**
	 * Never null. A value is always produced for the given context.
	 */
	@NonNull SettingValue createCurrentValue(@NonNull IClocksConfig clocksConfig);

	@NonNull List<@NonNull Constraint> getElementConstraints(@NonNull IClocksConfig clocksConfig);

	/**
	 * Returns all controlled settings 
	 * @param mcu a Mcu data model
	 * @return a valid list or and empty list. It cannot return null.
	 */
	@NonNull Collection<@NonNull String> getAllControledSettings(@NonNull IMcu mcu);

	/**
	 * Never null. Return an empty collection when there are no dependencies.
	 */
	@NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu);

	/**
	 * Never null. Keys are the settings to write and values are the values to write into them.
	 */
	@NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull String set, @NonNull IClocksConfig clocksConfig);

    List<@NonNull Constraint> getConstraintsOf(@NonNull String string);

    boolean isSharingRegisters(@NonNull IClocksConfig clocksConfig);

    @NonNull List<@NonNull ISetting> getSharedList();

    /**
     * Hidden elements are still part of the model.
     */
    boolean isHidden();
    
    /**
     * returns the parent 
     * 
     * @return
     */
    @Nullable IConfigElement getParent();
    
    /**
     * Never null. Returns an empty list when there are no children.
     */
    @NonNull List<@NonNull IConfigElement> getChildren();

    void addChild(@NonNull IConfigElement child);

    boolean isComponentOnly();
}
