/*
 * Represents a component output as a gate node in the clock model. It carries an enable setting, a
 * plain output-frequency setting that is also its main setting, and the list of pins it drives.
 * There is no model state to save or load.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.List;

/**
 * 
 * Bean class representing component output. Component output is device related simple bypass
 * node with one optional input and no output.
 *
 */
public class ComponentOutput extends AClockElement {

	/**
	 * All pins which are connected to this component output 
	 */
	@NonNull
	private List<@NonNull Pin> pins;

	public ComponentOutput(@NonNull ClockElementData elementData
			, @NonNull List<@NonNull Pin> pins) {

		// Unlike other elements, the description passed to the superclass is the element's name
		// made safe by safeString, and the element data's input signal is passed through as well.
		super(elementData.getRegisters(), elementData.getId(), elementData.getName()
				, UtilsText.safeString(elementData.getName()), elementData.getInputSignal()
				, elementData.getConstraints(), elementData.getConfigElements(), elementData.isPrioritized()
				, elementData.getModuleRef(), elementData.isReadOnly());

		addNestedSetting(new EnableSetting(id, this, elementData.getEnableDisableConditions()));

		// The gate model carries only the id and node type; it adds no frequency data of its own.
		this.modelDevice = new ComponentGateModel(id, ENodeType.Gate);

		this.pins = pins;
	}

	@Override
	protected @NonNull ISetting createOutputFrequencySetting() {
		return new OutputFrequencySetting(this, false, false);
	}

	@Override
	public String getType() {
		return ElementType.COMPONENT_OUTPUT.toString();
	}

	public @NonNull List<@NonNull Pin> getPins() {
		return pins;
	}

	private static class ComponentGateModel extends AClockModelCreationElement {

		public ComponentGateModel(@NonNull String id, @NonNull ENodeType type) {
			super(id, type);
		}
	}

	@Override
	protected void loadFromModel(@NonNull IClocksConfig config) {
		// nothing to load from model
	}

	@Override
	protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
		// nothing to save to model
	}
	
	@Override
	public @Nullable ISetting getMainSetting() {
		return getOutputFrequencySetting();
	}

}
