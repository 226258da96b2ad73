/*
 * Clock element for a DFS prescaler whose division scale comes from a dynamic setting rather than
 * a fixed frequency modifier. The constructor registers a DFSPrescalerSetting and an enable
 * setting that auto-disables when the scale is zero. It also builds a model device whose default
 * scale comes from the active value map. saveToModel pushes the setting value, or its lock, into
 * the computation node and refreshes the node's timing scale. loadFromModel copies the node scale
 * back into the setting.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.DFSPrescalerSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ClockModel;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.EScaleType;
import com.ralvelor.swtools.clocks.model.ModelCreationI.ScaleData;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.model.TimingScale;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.Map;

/**
 * DFS Prescaler Model Element. Frequency modifier is replaced by new dynamical setting which calculates the scale.
 */
@NonNullByDefault
public class DFSPrescaler extends AClockElement {

	/**
	 * Default scale if none are parsed
	 */
	private static final String DEFAULT_SCALE = "2";

	/**
	 * DFS Prescaler constructor
	 */
	public DFSPrescaler(ClockElementData elementData, ENodeType type, Map<Expression, ValueMap> values) {
		super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(),
				elementData.getInputSignal(), elementData.getConstraints(), elementData.getConfigElements(),
				elementData.isPrioritized(), elementData.getModuleRef(), elementData.isReadOnly());

		super.setPowerModeSpecific(elementData.isPowerModeSpecific);

		// Main elements
		var prescalerSetting = new DFSPrescalerSetting(this);
		addNestedSetting(prescalerSetting);
		// values is stored before the model device below is built, because that constructor calls
		// createScaleData(null).
		this.values = values;
		var enableSetting = new EnableSetting(id, this, elementData.getEnableDisableConditions());
		// The auto-disable condition is the expression text id + ".scale==0", so a zero scale
		// disables the element.
		enableSetting.setAutoDisableCondition(Expression.create(new StringBuilder(id) // NOSONAR StringAppend
				.append(".").append("scale").append("==").append(BigInteger.ZERO.toString())
				.toString()));
		addNestedSetting(enableSetting);
		modelDevice = new DFSPrescalerModel(id, type);
	}

	@Override
	public String getType() {
		return ElementType.DFS_PRESCALER.toString();
	}

	@Override
	protected @NonNull PowerModeSpecificElement createPowerModeSpecific() {
		// Power-mode-specific copies get a new DFSPrescalerSetting of their own but reuse this
		// element's configElements.
		return new PowerModeSpecificElement(() -> new DFSPrescalerSetting(this), () -> configElements);
	}

	/**
	 * Updates the element timing. Note: when using direct values, activeValuemap may be null if outside dependencies are
	 * not fulfilled.
	 *
	 * @param compNode
	 *            The corresponding node.
	 * @param config
	 *            The config used for the update.
	 */
	private void updateTiming(Node compNode, IClocksConfig config) {
		var scaleData = createScaleData(config);
		// The node is updated only when the newly built timing scale differs from the one it
		// already holds.
		if (isScaleUpdateRequired(scaleData, config)) {
			var timingScale = ClockModel.makeTimingScale(scaleData);
			compNode.setTimingScaleValues(timingScale);
		}
	}

	private boolean isScaleUpdateRequired(@NonNull ScaleData scaleData, @NonNull IClocksConfig config) {
		// Check if scale values are still valid
		var timingScale = ClockModel.makeTimingScale(scaleData);
		var compNode = getComputationNode(config);
		if (compNode != null && !compNode.getTimingScaleValues().equals(timingScale)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates data for calculating timing scales of the current frequency modifier.
	 *
	 * @return The scale data.
	 */
	private ScaleData createCalculatedScaleData(@Nullable IClocksConfig config) {
		// Calculated scales take their calculus from the active value map; without one the
		// calculus field is left unset.
		var scaleData = new ScaleData(EScaleType.Calculated);

		var activeValueMap = getActiveValueMap(config);
		if (activeValueMap != null) {
			scaleData.calculus = activeValueMap.getCalculus();
		}
		return scaleData;
	}

	public ScaleData createScaleData(@Nullable IClocksConfig config) {
		var activeValueMap = getActiveValueMap(config);
		ScaleData data = null;
		if (activeValueMap != null) {
			data = createCalculatedScaleData(config);
		} else {
			// should not happen
			LOGGER.severe(() -> new StringBuilder("ActiveValueMap is null for ").append(id).toString());
			// Falls back to a SetSmall scale when no value map is active for the config.
			data = new ScaleData(EScaleType.SetSmall);
		}
		return data;
	}

	/**
	 * DFSPrescalerModel extends {@link AClockModelCreationElement} in order to customize default scale
	 */
	private class DFSPrescalerModel extends AClockModelCreationElement {

		private ScaleData scaleData;

		public DFSPrescalerModel(String id, ENodeType type) {
			super(id, type);
			// Scale data is computed once here with no config, and getScaleData returns that same
			// object afterwards.
			scaleData = DFSPrescaler.this.createScaleData(null);
		}

		@Override
		public @Nullable BigRational getDefaultScale() {
			var activeValueMap = DFSPrescaler.this.getActiveValueMap(null);
			// The default scale is the active value map's default control value, or DEFAULT_SCALE
			// 2 when no map is active for a null config.
			return activeValueMap != null ? new BigRational(UtilsText.safeToString(activeValueMap.getDefaultControlValue())) : new BigRational(DEFAULT_SCALE);
		}

		@Override
		public ScaleData getScaleData() {
			return scaleData;
		}
	}

	@Override
	protected void saveToModel(IClocksConfig config, boolean lockedOnly) {
		SettingsConfig settingsConfig = config.getSettingsConfig();
		ISetting dfsPrescalerSetting = getFrequencyModifierSetting();
		assert dfsPrescalerSetting != null;
		var prescalerSettingValue = settingsConfig.getSettingValue(dfsPrescalerSetting);
		var compNode = getComputationNode(config);
		if (compNode == null) {
			return;
		}
		// The node is cleaned before output frequency and timing are written. If
		// saveOutputFrequency stored a frequency, the scale below is not set.
		compNode.clean();
		var isOutputFreqSaved = saveOutputFrequency(config, compNode, lockedOnly, false);
		updateTiming(compNode, config);

		if (isOutputFreqSaved) {
			return;
		}

		BigRational currentValue = null;
		// N_A and unparsable values leave currentValue null; a NumberFormatException is only
		// logged.
		if (!SettingValue.N_A.equals(prescalerSettingValue)) {
			try {
				currentValue = BigRational.tryParse(UtilsText.safeToString(prescalerSettingValue.getValue()));
			} catch (@SuppressWarnings("unused") NumberFormatException e) {
				LOGGER.warning(() -> new StringBuilder("Invalid value encountered for element ").append(name).append(", using N_A instead.").toString());
			}
		}
		// A disabled setting, a missing value or a zero value all disable the node, in line with
		// the auto-disable condition on a zero scale.
		if (dfsPrescalerSetting.isEnabled(config) && (currentValue != null) && (currentValue.compareTo(BigRational.ZERO) != 0)) {
			compNode.setDefaultScale(new BigRational(currentValue));

			// Pick the correct scale based on the lock.
			BigRational dividerToSet = null;
			LockState lockState = settingsConfig.getLockState(dfsPrescalerSetting);
			// When lockedOnly is false and there is no lock, the current value is used, so 4 gives
			// scale 4. When a lock exists, the lock's value wins. When lockedOnly is true and
			// there is no lock, the scale is cleared to null.
			if (!lockedOnly || lockState != null) {
				dividerToSet = (lockState == null) ? currentValue : BigRational.tryParse(UtilsText.safeToString(lockState.getValue().getValue()));
			}
			if (dividerToSet == null) {
				compNode.setScale(null);
			} else {
				compNode.setScale(new BigRational(dividerToSet));
				// update scale value to be displayed in table
				dfsPrescalerSetting.parseUiValue(dividerToSet.toString(), config);
			}
		} else {
			compNode.disable();
		}
	}

	@Override
	public void loadFromModel(IClocksConfig config) {
		// Frequency modifier setting
		var prescalerSetting = getFrequencyModifierSetting();
		assert prescalerSetting != null;

		// Get corresponding node
		Node compNode = getComputationNode(config);
		if (compNode == null) {
			return;
		}

		// Parse node scale
		var scale = compNode.getScale();
		if (scale != null) {
			// Convert the scale to a setting value and store it
			SettingValue value = prescalerSetting.parseValue(scale, config);
			// A scale the setting cannot parse is stored as N_A rather than leaving the old value.
			if (value == null) {
				value = SettingValue.N_A;
			}
			config.setSettingValue(prescalerSetting, value, false, false);
		} else {
			// With no scale on the node, the setting keeps its previous value.
			LOGGER.warning(() -> new StringBuilder("Not valid scale loaded for element: ").append(id).toString());
		}

	}

	@Override
	public @Nullable SettingValue getEnableValue(IClocksConfig config) {
		var mainSetting = getMainSetting();
		assert mainSetting != null;
		// Default value is 2.
		return mainSetting.parseUiValue(DEFAULT_SCALE, config);
	}

}
