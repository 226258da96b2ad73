package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.PrescalerSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.IValueMap;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ClockModel;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.EScaleType;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.model.TimingScale;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Implements a prescaler element.
 *
 */
public class Prescaler extends AClockElement {

	@NonNull
	private static final String DEFAULT_SCALE = "1";
	/**
	 * The scale bounds are inclusive and filter every list of offered scale values.
	 */
	private boolean isDivider;
	private long minScale, maxScale;
	@Nullable
	private String masterElementID = null;

	/**
	 * Constructor with all the needed parameters
	 * 
	 * @param elementData
	 *            the common data
	 * @param type
	 *            the type
	 * @param isDivider
	 *            if this is a divider
	 * @param values
	 *            the value maps
	 * @param masters
	 *            the master elements and ratios of the elements need to define
	 *            all variables used in the product model both amount of masters
	 *            need to be equal
	 * @param ratios
	 *            the master slave ratios in the mci each ratio must be defined
	 *            by at least one master otherwise a ratio definition is missing
	 */
	public Prescaler(ClockElementData elementData, @NonNull ENodeType type, boolean isDivider,
			@NonNull Map<@NonNull Expression, @NonNull ValueMap> values, @NonNull Collection<@NonNull String> masters,
			@NonNull Collection<@NonNull String> ratios) {
		super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(),
				elementData.getInputSignal(), elementData.getConstraints(), elementData.getConfigElements(),
				elementData.isPrioritized(), elementData.getModuleRef(), elementData.isReadOnly());
		super.setPowerModeSpecific(elementData.isPowerModeSpecific);
		final PrescalerSetting prescalerSetting = new PrescalerSetting(this);
		addNestedSetting(prescalerSetting);
		this.isDivider = isDivider;
		this.values = values;
		minScale = elementData.getMinScale();
		maxScale = elementData.getMaxScale();

		// Automatically disable when divider equal 0
		final EnableSetting enableSetting = new EnableSetting(id, this, elementData.getEnableDisableConditions());
		// For an id "DIV1" this gives "DIV1.scale==0", so a divider value of 0 disables the
		// element.
		enableSetting.setAutoDisableCondition(Expression.create(id + "." + "scale" + "=="+BigInteger.ZERO.toString()));
		addNestedSetting(enableSetting);

		// Must follow the values, minScale and maxScale assignments, because the PrescalerModel
		// constructor calls createScaleData, which reads them.
		modelDevice = new PrescalerModel(id, type, masters, ratios);
		// Only a single master with no ratios names a master element. getMasterIfCorrect depends
		// on this.
		masterElementID = masters.size() == 1 && ratios.isEmpty() ? masters.iterator().next() : null;
	}

	@Override
	public String getType() {
		return ElementType.PRESCALER.toString();
	}

	/**
	 * 
	 * @return the min scale
	 */
	public long getMinScale() {
		return minScale;
	}

	/**
	 * 
	 * @return the max scale
	 */
	public long getMaxScale() {
		return maxScale;
	}

	/**
	 * Is this element a divider
	 * 
	 * @return if this is a divider
	 */
	public boolean isDivider() {
		return isDivider;
	}

	/**
	 * Get the possible prescaler values for the current database and
	 * configuration. These values represent the divider values possible
	 * 
	 * @param clocksConfig
	 *            The current configuration
	 * @return The possible prescaler values
	 */
	@NonNull
	public List<@NonNull String> getUiScaleValues(final @Nullable IClocksConfig clocksConfig) {
		BigRational minRational = new BigRational(minScale);
		BigRational maxRational = new BigRational(maxScale);
		List<@NonNull String> sortedScaleValues = new ArrayList<>();
		ValueMap activeValueMap = getActiveValueMap(clocksConfig);
		if(activeValueMap != null) {
				sortedScaleValues = activeValueMap.getSortedUiValues();
			}
		// Values that do not parse give null and are dropped by isInRange.
		return sortedScaleValues.stream().filter(x -> isInRange(BigRational.tryParse(x), minRational, maxRational))
			.collect(CollectorsUtils.toList());
		
	}
	/**
	 * Get the possible prescaler values for the current database and
	 * configuration. These values represent the divider values possible
	 * 
	 * @param clocksConfig
	 *            The current configuration
	 * @return The possible prescaler values
	 */
	@NonNull
	public List<@NonNull BigRational> getScaleValues(final @Nullable IClocksConfig clocksConfig) {
		BigRational minRational = new BigRational(minScale);
		BigRational maxRational = new BigRational(maxScale);
		List<@NonNull BigRational> sortedScaleValues = new ArrayList<>();

		ValueMap activeValueMap = getActiveValueMap(clocksConfig);
		if (activeValueMap != null) {
			// Control values that are not numeric are skipped. A NumberFormatException is logged
			// and does not abort the loop.
			for (final Object controlValueObject : activeValueMap.getControlValues()) {
				final String controlValue = UtilsText.safeToString(controlValueObject);
				try {
					BigRational intValue = BigRational.tryParse(controlValue);
					if(intValue != null) {
						sortedScaleValues.add(intValue);
					}
				} catch (final NumberFormatException e) {
					LOGGER.log(Level.WARNING, e,
							() -> id + ": scale value not an integer " + controlValue);
				}
			}
		}
		
		return sortedScaleValues.stream().filter(x -> isInRange(x, minRational, maxRational))
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Both bounds are inclusive, and null is never in range.
	 */
	boolean isInRange(final @Nullable BigRational x, final @NonNull BigRational min, final @NonNull BigRational max) {
		if (x != null && x.compareTo(min) >= 0 && x.compareTo(max) <= 0) {
			return true;
		}
		return false;
	}

	private void updateTiming(final @NonNull Node compNode, final @NonNull IClocksConfig config) {
		ModelCreationI.ScaleData scaleData = createScaleData(config);
		// The node's timing scale is replaced only when it differs from the one already on the
		// computation node.
		if(isScaleUpdateRequired(scaleData,config)) {
		final TimingScale timingScale = ClockModel.makeTimingScale(scaleData);
			compNode.setTimingScaleValues(timingScale);
		}
	}
	
	private boolean isScaleUpdateRequired(final ModelCreationI.@NonNull ScaleData scaleData,final @NonNull IClocksConfig config) {
		final TimingScale timingScale = ClockModel.makeTimingScale(scaleData);
		
		Node compNode = getComputationNode(config);
		if(compNode != null) {
			return !compNode.getTimingScaleValues().equals(timingScale);
		}
		// With no computation node, no update is reported as required.
		return false;
	}

	private ModelCreationI.@NonNull ScaleData createSetScaleData(IClocksConfig config) {
		final ModelCreationI.ScaleData scaleData = new ModelCreationI.ScaleData(EScaleType.SetSmall);
		final ArrayList<@NonNull BigRational> scales = new ArrayList<>();

		for (final BigRational scale : getScaleValues(config)) {
			// Zero is excluded because a scale of 0 means disabled (see the auto-disable
			// condition). The list is sorted ascending.
			if (!BigRational.ZERO.equals(scale)) {
				scales.add(new BigRational(scale));
			}
		}
		Collections.sort(scales);
		scaleData.scalelist = scales;
		return scaleData;
	}

	private ModelCreationI.@NonNull ScaleData createLinearScaleData(final @NonNull ValueMap activeValueMap,final @Nullable IClocksConfig config) {
		final Range range = activeValueMap.getRange();
		assert range != null;
		final BigRational max = new BigRational(maxScale);
		final BigRational min = new BigRational(minScale);
		// Clamps the value map range to the element bounds. For a range of 0..256, minScale 1 and
		// maxScale 128, low is 1 and high is 128.
		final BigRational high = range.getMax().compareTo(max) < 0 ? range.getMax() : max;
		final BigRational low = range.getMin().compareTo(min) > 0 ? range.getMin() : min;
		final BigRational step = range.getStep();
		
		IConfigElement master;
		// With a valid single master, the scales are the divisors of the master's value from low
		// up to half of it, plus the value itself. For master 12, low 1 and step 1, the list is 1,
		// 2, 3, 4, 6, 12.
		if(config != null && (master = getMasterIfCorrect(config))!=null) {
			final ModelCreationI.ScaleData data = new ModelCreationI.ScaleData(EScaleType.SetSmall);
			final BigRational commonMultiple = BigRational.tryParse(master.createCurrentValue(config).getValue().toString());
			if(commonMultiple != null) {
				final BigRational halfOfCommonMultiple = commonMultiple.divide(BigRational.TWO);
				final BigRational limit = halfOfCommonMultiple.compareTo(high) <0?halfOfCommonMultiple:high ;
				ArrayList<@NonNull BigRational> scales = new ArrayList<>();
				for(BigRational i = low;i.compareTo(limit)<=0;i = i.add(step)) {
					// Skips zero so the modulo never divides by zero.
					if(!i.equals(BigRational.ZERO)) {
						if(commonMultiple.modulo(i).equals(BigRational.ZERO)) {
							scales.add(i);
						}
					}
				}
				// The master value itself is added only when it lies within the clamped bounds.
				if(isInRange(commonMultiple, low, high)) {
					scales.add(commonMultiple);
				}
				data.scalelist = scales;
				return data;
			} else {
				LOGGER.severe(()-> masterElementID + ": item IDs of manage counter must be parseable as integer. Or better use range_item instead.");
			}
		}
		final ModelCreationI.ScaleData data = new ModelCreationI.ScaleData(EScaleType.LinearSmall);

		data.step = step;
		data.high = high;
		// The lower bound is shifted from 0 to step, and n counts from the shifted low.
		// For low 0, high 8 and step 1, low becomes 1 and n is (8-1)/1+1 = 8.
		data.low = low.equals(BigRational.ZERO) ? step : low;
		data.n = high.subtract(data.low).divide(step).add(BigRational.ONE).getNumerator().longValue();
		return data;
	}

	private ModelCreationI.@NonNull ScaleData createCalculatedScaleData(IClocksConfig config) {

		final ModelCreationI.ScaleData scaleData = new ModelCreationI.ScaleData(EScaleType.Calculated);
		ValueMap activeValueMap = getActiveValueMap(config);
		if (activeValueMap != null) {
			scaleData.calculus = activeValueMap.getCalculus();
		}
		return scaleData;
	}

	public ModelCreationI.@NonNull ScaleData createScaleData(final @Nullable IClocksConfig config) {
		ValueMap activeValueMap = getActiveValueMap(config);
		ModelCreationI.ScaleData data = null;

		// The order of checks matters. A value map with no numeric control values goes to the
		// linear branch even when it is a calculated map.
		if (getScaleValues(config).isEmpty() && activeValueMap != null) {
			// Linear Scale Data
			data = createLinearScaleData(activeValueMap,config);
		} else

		if (activeValueMap != null && activeValueMap.isCalculatedValueMap()) {
			// Calculated Scale Data
			data = createCalculatedScaleData(config);
		} else {
			// Set values Scale Data
			data = createSetScaleData(config);
		}
		return data;
	}

	/**
	 * Prescaler device implementing the ClockModel node functions
	 * 
	 */
	private class PrescalerModel extends AClockModelCreationElement {

		@NonNull
		private ModelCreationI.ScaleData scaleData;
		@NonNull
		Collection<@NonNull String> masters;
		@NonNull
		Collection<@NonNull String> ratios;

		/**
		 * Construct a new model from its id and type
		 * 
		 * @param id
		 *            the model id
		 * @param type
		 *            the model type
		 * @param masters
		 *            the master elements
		 * @param ratios
		 *            the master slave ratios
		 */
		public PrescalerModel(@NonNull String id, @NonNull ENodeType type, @NonNull Collection<@NonNull String> masters,
				@NonNull Collection<@NonNull String> ratios) {
			super(id, type);
			// Built once with a null config, so the master-based divisor list is never used for
			// this cached data.
			this.scaleData = Prescaler.this.createScaleData(null);
			this.masters = masters;
			this.ratios = ratios;
		}

		@Override
		public String getMasterDiv() {
			// Only the first master is used. The assertion fails when masters is empty.
			final String master = CollectionsUtils.nullableOptionalGet(masters.stream().findFirst());
			assert master != null;
			return master;
		}

		@Override
		public @NonNull List<@NonNull String> getListOfMasters() {
			return new ArrayList<>(masters);
		}

		@Override
		public @Nullable BigInteger getMasterSlaveRatio() {
			// An integer ratio is reported only when exactly one ratio is given. A non-integer
			// ratio gives null and a warning.
			if(ratios.size() == 1) {
				final String value = CollectionsUtils.nullableOptionalGet(ratios.stream().findFirst());
				assert value != null;
			try {
				return new BigInteger(value);
			} catch (NumberFormatException e) {
				Prescaler.LOGGER.log(Level.WARNING, e, ()-> value +" is not valid integer");
				return null;
			}
			}
			return null;
		}

		@Override
		public @Nullable List<@NonNull BigRational> getMasterSlaveAllowedRatios() {
			final ArrayList<@NonNull BigRational> rationas = new ArrayList<>();
			try {
				// The first invalid entry ends parsing. Entries parsed before it are still
				// returned.
				ratios.forEach(x -> rationas.add(new BigRational(x.trim())));
			} catch (IllegalArgumentException e) {
				Prescaler.LOGGER.log(Level.WARNING, "Not valid rational number", e);
			}
			return rationas;
		}

		@Override
		public BigRational getDefaultScale() {
			// Uses the value map selected without a configuration. "1" is the fallback when none
			// exists.
			ValueMap activeValueMap = Prescaler.this.getActiveValueMap(null);
			if(activeValueMap != null) {
				final String defaultValue = UtilsText.safeToString(activeValueMap.getDefaultControlValue());
				return new BigRational(defaultValue);
			}
			return new BigRational(DEFAULT_SCALE);
		}

		@Override
		public ModelCreationI.ScaleData getScaleData() {

			return scaleData;
		}
	}
	public BigInteger getFraction(final @NonNull IClocksConfig config) {
		ValueMap activeValueMap = getActiveValueMap(config);
		assert activeValueMap != null;
		// Gives 2 to the power of fractionalBits; for example, 3 bits give 8.
		return BigInteger.ONE.shiftLeft(activeValueMap.getFractionalBits());
	}
	@Override
	protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
		final SettingsConfig settingsConfig = config.getSettingsConfig();
		final ISetting prescalerSetting = getFrequencyModifierSetting();
		assert prescalerSetting != null;
		final SettingValue prescalerSettingValue = settingsConfig.getSettingValue(prescalerSetting);
		final Node compNode = getComputationNode(config);

		if (compNode != null) {
			// Cleaned first so state from a previous save does not remain on the node.
			compNode.clean();
			boolean isOutputFreqSaved = saveOutputFrequency(config, compNode, lockedOnly, false);
			updateTiming(compNode, config);

			// When an output frequency was saved, it takes precedence and no scale is set from the
			// setting.
			if (isOutputFreqSaved) {
				return;
			}

			BigRational currentValue = null;
			if (prescalerSettingValue != SettingValue.N_A) {
				try {
					currentValue = BigRational.tryParse(UtilsText.safeToString(prescalerSettingValue.getValue()));
				} catch (final NumberFormatException e) {
					LOGGER.warning(
							"Invalid value encountered for element " + name + ", using N_A instead.");
				}
			}

			// A disabled setting, a missing or unparseable value, or zero all disable the node.
			if (prescalerSetting.isEnabled(config) && currentValue != null
					&& currentValue.compareTo(BigRational.ZERO) != 0) {

				compNode.setDefaultScale(new BigRational(currentValue));
				BigRational dividerToSet = null;
				final LockState lockState = settingsConfig.getLockState(prescalerSetting);
				// In locked-only mode, an unlocked setting leaves dividerToSet null, so the node
				// scale is cleared.
				if (!lockedOnly || lockState != null) {
					dividerToSet = lockState == null ? currentValue
							: BigRational.tryParse(UtilsText.safeToString(lockState.getValue().getValue()));
				}
				if (dividerToSet == null) {
					compNode.setScale(null);
				} else {

					compNode.setScale(new BigRational(dividerToSet));
					// Writes the applied divider back through the setting, so a locked value also
					// updates it.
					prescalerSetting.parseUiValue(dividerToSet.toString(),config);
				}

			} else {
				compNode.disable();
			}
		}
	}

	@Override
	public void loadFromModel(@NonNull IClocksConfig config) {
		final ISetting prescalerSetting = getFrequencyModifierSetting();
		assert prescalerSetting != null;
		final Node compNode = getComputationNode(config);
		if (compNode != null) {
			final BigRational scale = compNode.getScale();
			SettingValue value = null;
			if (scale != null) {
				value = prescalerSetting.parseValue(scale,config);
				// A scale the setting cannot represent is stored as N_A rather than leaving the
				// previous value.
				if (value == null) {
					value = SettingValue.N_A;
				}
				config.setSettingValue(prescalerSetting, value, false, false);
			} else {
				LOGGER.warning( () -> "Not valid scale loaded for element: " + id);
			}
		}
	}

	/**
	 * Prepare the initial value to set when the prescaler should be enabled.
	 * The preferred value is the lowest possible that is not 0.
	 * 
	 * @return the default value
	 */
	@Override
	public @Nullable SettingValue getEnableValue(@NonNull IClocksConfig config) {
		IValueMap activeValuemap = getActiveValueMap(config);
		String newValue = null;
		if (activeValuemap == null) {
			newValue = "1";
		} else {
			final Range range = activeValuemap.getRange();
			assert range != null;
			BigRational minValue = range.getMin();
			// A range minimum of 0 would disable the prescaler, so it moves up one step. For a
			// range starting at 0 with step 1, the value is "1".
			if (minValue.equals(BigRational.ZERO)) {
				minValue = minValue.add(range.getStep());
			}
			newValue = minValue.toString();
		}
		final ISetting mainSetting = getMainSetting();
		assert mainSetting != null;
		return mainSetting.parseUiValue(newValue,config);
	}

	/**
	 * Try to get the master element. Only works if ID of master is
	 * configElement and exists in the MCU.
	 * 
	 * @param config
	 *            the current config
	 * @return the master element if the ID follows a configElement and exist in
	 *         the current MCU
	 */
	public @Nullable IConfigElement getMasterIfCorrect(@NonNull IClocksConfig config) {
		if (masterElementID != null) {
			IConfigElement master =  CollectionsUtils.nullableOptionalGet(config.getMcu().getAllGlobalConfigElements().stream()
					.filter(x -> x.getID().equals(masterElementID))
					.findFirst());
			if (master == null) {
				// error in database
				LOGGER.severe(() -> getID() + ": prescaler should have configElement '" + masterElementID
						+ "' as master, but no configElement with this ID was found.");
				// Cleared so the lookup and the error are not repeated. Later calls return null.
				masterElementID = null;
			}
			return master;
		}
		return null;
	}
	
	/**
	 * Get list of all slaves of this element
	 * 
	 * @param config the current config
	 * @return List of all prescalers where this prescaler is a master or an empty
	 *         list;
	 */
	public @NonNull List<@NonNull IClockElement> getSlaves(@NonNull IClocksConfig config) {
		final List<@NonNull IClockElement> resultList = new ArrayList<>();
		for (final IClockElement element : config.getMcu().getAllElements().values()) {
			// A slave is any prescaler whose master list contains this element's id.
			if (element instanceof Prescaler && element.getDevice().getListOfMasters().contains(id)) {
				resultList.add(element);
			}
		}
		return resultList;
	}

	@Override
	protected @NonNull PowerModeSpecificElement createPowerModeSpecific() {
		// Each power mode gets a new PrescalerSetting, and the nested elements are this element's
		// configElements.
		return new PowerModeSpecificElement(() -> new PrescalerSetting(this), ()-> configElements);
	}

}
