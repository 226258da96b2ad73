package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.ClocksConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Class representing clock peripheral, e.g. SCG, ERCLK, PLL.
 *
 */
public interface IClockComponent extends IElement {

	 /**Get text identification of model node this component belongs to*/
	 @NonNull String getPeripheral();
	
	/**
	 * Gets map of {@link IClockElement}, indexed by their Ids
	 */
	@NonNull Map<@NonNull String, @NonNull IClockElement> getElementsMap();

	/**
	 * Gets all clock elements of the component. getClockElement(String) looks one up by ID and
	 * returns null when it is absent.
	 */
	public @NonNull Collection<@NonNull IClockElement> getElements();
	/**
	 * Get clock element of specific ID.
	 */
	public @Nullable IClockElement getClockElement(@NonNull String id);
	
	/**
	 * Gets clock outputs mappings
	 */
	@NonNull Map<@NonNull String, String> getOutputMapping();
	
	/**
	 * Gets global control register DB of the component.
	 */
	@NonNull Collection<@NonNull IConfigElement> getGlobalConfigElements();

	/**
	 * Get slices of the component
	 */
	@NonNull List<@NonNull ClockSlice> getSlices();

	/**
	 * Set slices of the component
	 */
	void setSlices(@NonNull List<@NonNull ClockSlice> slices);

	/**
	 * Evaluates constraints and assign them to component elements
	 */
	@NonNull List<@NonNull Constraint> evaluateConstraints(@NonNull ClocksConfig config);

}
