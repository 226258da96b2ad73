/*
 * Models a fractional PLL clock element whose output is set by three integer generator values: a
 * divider, a numerator and a denominator. Each value is held by the FnPllConfigElement whose ID is
 * this element's ID plus ".div", ".num" or ".denom". The constructor registers the generator
 * settings and, when suitable frequencies and output limits are known, adds a pick-list output
 * setting that replaces the inherited one. saveToModel calls setLimits first so the computation
 * node has its ranges and input, then writes either a chosen output frequency or the raw generator
 * values. configureConfig and loadFromModel copy the node's frequency and generator values back
 * into the settings.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.model.ClockGeneratorRational;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// FRAC_PLL specific. Possibility of configuration

public class FnPll extends AClockElement {

	@NonNull
	private static final String DENOM = "denom";
	@NonNull
	private static final String NUM = "num";
	@NonNull
	private static final String DIV = "div";
	
	/**
	 * Generator config elements; each lookup compares an element's ID with getGeneratorID of DIV,
	 * NUM or DENOM, and the first match wins.
	 */
	@NonNull
	private List<@NonNull FnPllConfigElement> fnpllconfigElements;

	/**
	 * Output frequencies offered as a pick list; they are also handed to the node on fallback
	 * saves, and the first entry drives reverse computation when no input frequency is found.
	 */
	@NonNull
	private List<@NonNull BigRational> suitableFrequencies;
	
	/**
	 * Stays null unless suitable frequencies exist and both output limits can be derived from
	 * constraints; when set it is also the output frequency setting.
	 */
	@Nullable
	private TypicalFrequenciesSetting typicalFrequenciesSetting;
	
	@NonNull
	private EnableSetting enableSetting;	
	
	/**
	 * Fractional range passed as the last four arguments of setAllowedLimits.
	 */
	@NonNull
	private FnPllRange fnRange;
	
	public FnPll(@NonNull ClockElementData elementData, @NonNull List<@NonNull FnPllConfigElement> fnpllconfigElements,
			@NonNull List<@NonNull BigRational> suitableFrequencies, @NonNull FnPllRange fnRange, boolean prioritized) {

		super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(),
				elementData.getInputSignal(), elementData.getConstraints(), elementData.getConfigElements(), prioritized, elementData.getModuleRef(), elementData.isReadOnly());
		
		super.setPowerModeSpecific(elementData.isPowerModeSpecific);

		this.fnpllconfigElements = fnpllconfigElements;
		// The generator settings and their enable settings become nested settings of this element,
		// so they are handled together with its own settings.
		this.fnpllconfigElements.forEach(x -> {
			addNestedSetting(x.getSetting());
			addNestedSetting(x.getEnableSetting());
		});

		this.suitableFrequencies = suitableFrequencies;
		if (!suitableFrequencies.isEmpty()) {
			//trying to get min max output frequencies for the clock
			List<@NonNull Constraint> outputConstraints = getElementConstraints().stream()
					.filter(constraint -> !constraint.isOnInput() && (constraint.getRestriction() == null))
					.collect(CollectorsUtils.toList());
			BigRational minOutputFreq = calculateMinFrequency(outputConstraints);
			BigRational maxOutputFreq = calculateMaxFrequency(outputConstraints);
			if (minOutputFreq != null && maxOutputFreq != null) {
				Range range = new Range(minOutputFreq, maxOutputFreq, true);
				TypicalFrequenciesSetting suitableFrequenciesSettingLoc = new TypicalFrequenciesSetting(this, suitableFrequencies, range);
				this.typicalFrequenciesSetting = suitableFrequenciesSettingLoc;
				settings.put(suitableFrequenciesSettingLoc.getId(), suitableFrequenciesSettingLoc);
				// Replacing outputFSetting makes configureConfig write the node frequency into the
				// pick-list setting.
				this.outputFSetting = suitableFrequenciesSettingLoc;
			}
		}
		this.enableSetting = new EnableSetting(this.id, this, elementData.getEnableDisableConditions());
		addNestedSetting(this.enableSetting);

		
		// The model device is a rational generator node, which setValuesFromModel later casts the
		// computation node to.
		modelDevice = new FnPllModel(id, ENodeType.ClockGeneratorRat);
		
		this.fnRange = fnRange;
		
	}

	@Override
	protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
		Node compNode = getComputationNode(config);
		
		if (compNode != null) {
			setLimits(compNode, config);

			boolean frequencySaved = false;

			TypicalFrequenciesSetting frequenciesLoc = this.typicalFrequenciesSetting;
			// A locked pick-list frequency is saved only when it differs from the setting's
			// default; a locked default leaves frequencySaved false, so the generator values are
			// used instead.
			if (frequenciesLoc != null && config.isLocked(frequenciesLoc)) {
				SettingValue frequencyToSave = config.getSettingsConfig().getSettingValue(frequenciesLoc);
				if (!Objects.equals(frequencyToSave, frequenciesLoc.getDefaultValue(config))) {
					frequencySaved = saveFrequencyValue(compNode, false, frequencyToSave.getValue());
				}
			} else {
				// Without a locked pick-list frequency, the inherited output frequency path is
				// tried, and its boolean result decides whether the generator values are needed.
				frequencySaved = saveOutputFrequency(config, compNode, lockedOnly, false);
			}

			if (!frequencySaved) {
				//reset previous settings
				compNode.clean();

				compNode.setSuitableFrequencies(suitableFrequencies);

				// Becomes true if at least one generator setting is locked.
				boolean lockedValue = false;
				for (FnPllConfigElement element : fnpllconfigElements) {
					boolean locked = config.getSettingsConfig().isLocked(element.getSetting());
					lockedValue = lockedValue || locked;
				}

				// In locked-only mode the generator values are written only when some generator
				// setting is locked; otherwise all three are always written.
				if (!lockedOnly || lockedValue) {
					setValuesFromConfig(config, compNode);
				}
			}
		}
	}
	
    @Override
	public EnableSetting getEnableSetting() {
		return enableSetting;
	}

	@Override
	protected void loadFromModel(@NonNull IClocksConfig config) {
		Node compNode = getComputationNode(config);
		
		if (compNode != null) {
			setValuesFromModel(config, compNode);
		}

	}

	/**
	 * Copies the node's multiplier, numerator and denominator into the matching generator
	 * settings; the node must be a ClockGeneratorRational, otherwise the cast throws
	 * ClassCastException.
	 */
	private void setValuesFromModel(final IClocksConfig config, final Node compNode) {

		fnpllconfigElements.forEach(x -> {
			String DIV_ID = getGeneratorID(DIV);
			String NUM_ID = getGeneratorID(NUM);
			String DENOM_ID = getGeneratorID(DENOM);

			BigInteger divValue = ((ClockGeneratorRational) compNode).getMul();

			BigInteger numValue = ((ClockGeneratorRational) compNode).getNumerator();

			BigInteger denomValue = ((ClockGeneratorRational) compNode).getDenominator();

			ISetting setting = x.getSetting();
			if (x.getID().equals(DIV_ID)) {
				config.setSettingValue(setting, new SettingValue(divValue), false, false);
			} else if (x.getID().equals(NUM_ID)) {
				config.setSettingValue(setting, new SettingValue(numValue), false, false);
			} else if (x.getID().equals(DENOM_ID) && getGeneratorRange(DENOM_ID).isInRange(new BigRational(denomValue)) ) {
				config.setSettingValue(setting, new SettingValue(denomValue), false, false);
			} else {
				LOGGER.warning("Not supported fnpll config element with ID: " + x.getID());
			}
		});

	}

	/**
	 * Each value comes from the lock state or the current config, falling back to the default, and
	 * all three reach the node in one call in the order div, num, denom.
	 */
	private void setValuesFromConfig(@NonNull IClocksConfig config, @NonNull Node compNode) {

		BigInteger div = getGeneratorValue(config, getGeneratorID(DIV));

		BigInteger num = getGeneratorValue(config, getGeneratorID(NUM));

		BigInteger denom = getGeneratorValue(config, getGeneratorID(DENOM));

		compNode.setGeneratorValues(div, num, denom);
	}

	/**
	 * returns value of div or null if its N_A
	 *
	 * @param config
	 * @return the value to be set or null if this generator value can't be set at
	 *         all
	 */
	public @Nullable BigInteger getDivValue(@NonNull IClocksConfig config) {
		BigInteger div =  getGeneratorValue(config, getGeneratorID(DIV));
		// The value -1 marks N_A and maps to null; a missing generator setting yields zero, not
		// null.
		return div.compareTo(BigInteger.valueOf(-1)) == 0 ? null : div;
	}

	/**
	 * returns value of num or null if its N_A
	 *
	 * @param config
	 * @return the value to be set or null if this generator value can't be set at
	 *         all
	 */
	public @Nullable BigInteger getNumValue(@NonNull IClocksConfig config) {
		// Same -1 to null mapping as getDivValue, applied to the numerator.
		BigInteger div = getGeneratorValue(config, getGeneratorID(NUM));
		return div.compareTo(BigInteger.valueOf(-1)) == 0 ? null : div;
	}

	/**
	 * returns value of denom or null if its N_A
	 *
	 * @param config
	 * @return the value to be set or null if this generator value can't be set at
	 *         all
	 */
	public @Nullable BigInteger getDenomValue(@NonNull IClocksConfig config) {
		// Same -1 to null mapping, applied to the denominator.
		BigInteger div = getGeneratorValue(config, getGeneratorID(DENOM));
		return div.compareTo(BigInteger.valueOf(-1)) == 0 ? null : div;
	}

	/**
	 * Returns setting for div
	 *
	 * @return setting for div
	 */
	public @NonNull ISetting getDivSetting() {
		ISetting setting = getGeneratorSetting(getGeneratorID(DIV));
		// With assertions disabled, a missing setting is returned as null despite the annotation.
		assert setting != null : "Divider setting should be defined.";
		return setting;
	}

	/**
	 * Returns setting for num
	 *
	 * @return setting for num
	 */
	public @NonNull ISetting getNumSetting() {
        ISetting setting = getGeneratorSetting(getGeneratorID(NUM));
        assert setting != null : "Numerator setting should be defined.";
        return setting;
	}

	/**
	 * Returns setting for denom
	 *
	 * @return setting for denom
	 */
	public @NonNull ISetting getDenomSetting() {
        ISetting setting = getGeneratorSetting(getGeneratorID(DENOM));
        assert setting != null : "Denumerator setting should be defined.";
        return setting;
	}

	public @NonNull FnPllRange getRange() {
		return fnRange;
	}
	
	/**
	 * Each getGeneratorRange call asserts that the element has that generator, so all three
	 * generators must exist.
	 */
	private void setLimits(@NonNull Node compNode, @NonNull IClocksConfig config) {
		// DIV
		Range divRange = getGeneratorRange(getGeneratorID(DIV));

		// NUM
		Range numRange = getGeneratorRange(getGeneratorID(NUM));

		// DENOM
		Range denomRange = getGeneratorRange(getGeneratorID(DENOM));

		// The input is resolved only for elements with predecessors; a found input is converted to
		// hertz for the node, otherwise the first suitable frequency is used to compute back from
		// the output.
		if(!getPredecessors().isEmpty()) {
	        //searching for input frequency
	        Frequency inputFrequency = getInput(config, this);		
			if (inputFrequency != null && compNode instanceof ClockGeneratorRational) {
				BigRational inputFreq = Converter.toHertz(inputFrequency);
				((ClockGeneratorRational) compNode).setInputFreq(inputFreq);
			} else if (!suitableFrequencies.isEmpty()) {
				compNode.reverseCompute(suitableFrequencies.get(0));
			}
		}

		List<@NonNull Constraint> constraints = getValidApplicableConstraints(config);

		// Only ERROR level constraints narrow the node's minimum and maximum.
		List<@NonNull Constraint> errorConstraints = constraints.stream()
				.filter((x) -> x.getLevel().equals(Constraint.Level.ERROR)).collect(CollectorsUtils.toList());

		updateMinMaxConstraints(errorConstraints, compNode);

		// The argument order is div min, div max, num max, denom max, num min, denom min, then the
		// fractional range with its inclusive flags; the rational range bounds are converted with
		// toBigInteger.
		compNode.setAllowedLimits(divRange.getMin().toBigInteger(), divRange.getMax().toBigInteger(),
				numRange.getMax().toBigInteger(), denomRange.getMax().toBigInteger(), numRange.getMin().toBigInteger(),
				denomRange.getMin().toBigInteger(), fnRange.getMin(), fnRange.getMax(), fnRange.isMinEqAllowed(), fnRange.isMaxEqAllowed());


	}

	/**
	 * Depth-first search back through the predecessors that returns the first known output
	 * frequency, or null. Predecessors are tried in order, and each one's whole upstream chain is
	 * searched before the next one is tried. Example: with predecessors [P1 with no frequency, P2
	 * at 24 MHz], a frequency found anywhere upstream of P1 wins over P2's.
	 */
	private static @Nullable Frequency getInput(@NonNull IClocksConfig config, @NonNull IClockElement elem) {
		Frequency outputFrequency = null;
		for (IClockElement pred : elem.getPredecessors()) {
			outputFrequency = pred.getOutputFrequency(config);
			if (outputFrequency != null) {
				return outputFrequency;
			}
			
			// For a ClockSelect only the active predecessor is followed, first its own output and
			// then its inputs; the continue skips the select's other inputs.
			if (pred instanceof ClockSelect) {
				String activePredecessor = ((ClockSelect) pred).getActivePredecessor(config);
				// The active predecessor ID is looked up in the MCU after safeString turns a
				// possible null into a string.
				IClockElement clockElement = config.getMcu().getClockElement(UtilsText.safeString(activePredecessor));
				if (clockElement != null) {
					outputFrequency = clockElement.getOutputFrequency(config);
					if (outputFrequency != null) {
						return outputFrequency;
					}
					
					outputFrequency = getInput(config, clockElement);
					if (outputFrequency != null) {
						return outputFrequency;
					}
				}
				continue;
			}
			
			outputFrequency = getInput(config, pred);
			if (outputFrequency != null) {
				return outputFrequency;
			}			
		}
		return null;
	}

	/**
	 * Returns the value of generator value(numerator, denumerator and divider).
	 *
	 * @param config
	 * @param valueType
	 * @return
	 */
	private @NonNull BigInteger getGeneratorValue(@NonNull IClocksConfig config, @NonNull String valueType) {
		// Stays zero when the element has no setting for this generator.
		BigInteger value = BigInteger.ZERO;
		ISetting setting = getGeneratorSetting(valueType);
		if (setting != null) {
			SettingsConfig settingsConfig = config.getSettingsConfig();
			LockState lockState = settingsConfig.getLockState(setting);
			SettingValue settingValue = null;

			// A lock state's value takes precedence over the current setting value.
			if (lockState != null) {
				settingValue = lockState.getValue();
			} else {
				settingValue = settingsConfig.getSettingValue(setting);
			}

			// N_A, or UI text that is not a decimal integer (for example "0x10" or "2.5"), is
			// replaced by the setting's default, which must itself parse as an integer or
			// NumberFormatException escapes.
			if (!settingValue.isN_A()) {
				try {
					value = new BigInteger(settingValue.getUiValue());
				} catch (NumberFormatException e) {
					value = null;
				}
			} else {
				value = null;
			}

			if (value == null) {
				SettingValue defaultValue = setting.getDefaultValue(config);
				assert defaultValue != null;
				value = new BigInteger(defaultValue.getUiValue());
				LOGGER.warning(() -> "Not valid generator value of " + valueType);
			}
		}
		assert value != null;
		return value;
	}

	/**
	 * Returns the generator range for given value type.
	 *
	 * @param valueType
	 * @return
	 */
	private @NonNull Range getGeneratorRange(@NonNull String valueType) {
		Range range = null;
		for (FnPllConfigElement configElement : fnpllconfigElements) {
			if (valueType.equals(configElement.getID())) {
				range = configElement.getRange();
				break;
			}
		}

		assert range != null : "No range found for FNPLL config element " + valueType;
		return range;
	}

	/**
	 * Returns the setting of given generator value
	 *
	 * @param valueType - generator ID of DIV, NUM or DENOM
	 * @return
	 */
	private @Nullable ISetting getGeneratorSetting(@NonNull String valueType) {
		for (FnPllConfigElement configElement : fnpllconfigElements) {
			if (valueType.equals(configElement.getID())) {
				return configElement.getSetting();
			}
		}
		return null;
	}
	

	@Override
	public void configureConfig(@NonNull IClocksConfig config) {
		// Writes the node's computed frequency into the output setting, or FREQ_N_A when there is
		// no node or frequency or the setting cannot parse the value.
		Frequency outFreq = null;
		Node compNode = getComputationNode(config);
		if (compNode != null) {
			BigRational freq = compNode.getFrequency();
			if (freq != null) {
				outFreq = new Frequency(freq, FrequencyUnit.HERTZ);
			}
		}

		SettingValue outFSettingValue = null;
		if (outFreq != null) {
			outFSettingValue = this.outputFSetting.parseValue(outFreq, config);
		}

		if (outFSettingValue == null) {
			outFSettingValue = SettingValue.FREQ_N_A;
		}

		config.setSettingValue(this.outputFSetting, outFSettingValue, false, false);

		// generator values are loaded from the model only for enabled element
		if (this.isEnabled(config)) {
			loadFromModel(config);
		}

	}
	
	/**
	 * Example: element ID "PLL0" and type "div" give "PLL0.div".
	 */
	private @NonNull String getGeneratorID(@NonNull String type) {
        return this.id + "." + type;
	}

	public TypicalFrequenciesSetting getTypicalFrequenciesSetting() {
		return typicalFrequenciesSetting;
	}

	/**
	 * Model creation element for the rational generator node; every input and output bound it
	 * reports is zero.
	 */
	public static class FnPllModel extends AClockModelCreationElement {

		public FnPllModel(@NonNull String id, @NonNull ENodeType type) {
			super(id, type);

		}

		@Override
		public @Nullable BigRational getMinInput() {

			return new BigRational(0);
		}

		@Override
		public @Nullable BigRational getMaxInput() {

			return new BigRational(0);
		}

		@Override
		public @Nullable BigRational getMinOutput() {

			return new BigRational(0);
		}

		@Override
		public @Nullable BigRational getMaxOutput() {

			return new BigRational(0);
		}

	}
	
	/**
	 * Output frequency setting whose offered values are the fixed suitable frequencies and whose
	 * range comes from the element's output constraints.
	 */
	private static class TypicalFrequenciesSetting extends OutputFrequencySetting {
		
		@NonNull
		private List<@NonNull BigRational> frequencies;
		@NonNull
		private Range range;
	
		public TypicalFrequenciesSetting(@NonNull IClockElement element, @NonNull List<@NonNull BigRational> suitableFrequencies, @NonNull Range range) {
			super(element);
			this.frequencies = suitableFrequencies;
			this.range = range;
		}
				
		private static @NonNull SettingValue createFrequencySettingValue(@NonNull Frequency freq) {
			return new SettingValue(freq, freq.toExactString());
		}

		@Override
		public @Nullable List<@NonNull SettingValue> getValues(@NonNull IClocksConfig clocksConfig) {
			// Each rational becomes a Frequency shown by its exact string.
			return frequencies.stream().map(x -> createFrequencySettingValue(Frequency.parseRational(x))).collect(CollectorsUtils.toList());
		}
		
		@Override
		public @Nullable Range getRangeOfValues(@NonNull IClocksConfig config) {
			return range;
		}

		@Override
		public @Nullable SettingValue parseUiValue(@NonNull String uiValue, @NonNull IClocksConfig clocksConfig) {
			// If the inherited parser rejects the text, it is still accepted as a free frequency
			// when it lies inside the range; otherwise null is returned.
			SettingValue value = super.parseUiValue(uiValue, clocksConfig);
			if (value == null) {
				Frequency frequency = parseFrequency(uiValue, clocksConfig);
				if (frequency != null && range.isFrequencyInRange(frequency)) {
					return new SettingValue(frequency);
				}
			}
			return value;
		}

	}
	
	@Override
	protected @NonNull PowerModeSpecificElement createPowerModeSpecific() {
		// Supplies no setting of its own; each call returns a fresh list holding the element's
		// config elements followed by its generator config elements.
		return new PowerModeSpecificElement(() -> null, () -> {
			List<@NonNull IPowerModeSpecificElement> allConfigElements = new ArrayList<>(configElements);
			allConfigElements.addAll(fnpllconfigElements);
			return allConfigElements;
		});
	}
}
