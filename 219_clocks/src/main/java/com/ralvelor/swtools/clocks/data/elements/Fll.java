/*
 * Models an FLL clock element built around a Prescaler multiplier, whose frequency-modifier
 * setting is registered as this element's own setting. The node type is fixed at construction: FLL
 * when the multiplier has no element constraints, FLLext otherwise. For FLLext, the nested
 * FllModel holds per-scale input and output frequency limits built by createDataForFllExt.
 * saveToModel pushes timing scales and the current or locked multiplier value into the computation
 * Node. loadFromModel reads the solved factor back into the setting and checks warning
 * constraints. The error and configure methods mirror results and enable state onto the
 * multiplier.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.Constraint.Level;
import com.ralvelor.swtools.clocks.data.ErrorHelper;
import com.ralvelor.swtools.clocks.data.IConstraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ClockModel;
import com.ralvelor.swtools.clocks.model.EDividerError;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.FrequencyRange;
import com.ralvelor.swtools.clocks.model.INode;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.clocks.model.ModelCreationI.FLLextSingleData;
import com.ralvelor.swtools.clocks.model.ModelCreationI.ScaleData;
import com.ralvelor.swtools.clocks.model.MulConstr;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The FLL {@link IClockElement} representation.
 */
public class Fll extends AClockElement
{
	/**
	 * The FLL model data provider.
	 */
	private static class FllModel extends AClockModelCreationElement
	{
		/**
		 * Per-scale frequency limits, filled only for FLLext; a plain FLL keeps an empty list.
		 */
		@NonNull
		private ArrayList<FLLextSingleData> fllextData;
		/**
		 * The device scale data, handed to the model as the multiplier range through
		 * getXLLMultiplier.
		 */
		@NonNull
		private ScaleData fllData;
		
		/**
		 * Constructor. Create the FLL model data provider.
		 * @param id
		 *            The ClockModel element identifier.
		 * @param type
		 *            The type of element. Possible valued depends on the type of {@link IClockModelCreationElement}: FLL vs. FLLext
		 * @param fllMultiplier
		 *            the FLL multiplier
		 */
		public FllModel(@NonNull String id, @NonNull ENodeType type, @NonNull Prescaler fllMultiplier)
		{
			super(id, type);
			
			// The assertions run only when the JVM enables them; otherwise a null device or scale
			// data fails with a NullPointerException at the next dereference.
			ModelCreationI device = fllMultiplier.getDevice();
			
			assert device != null;
			
			ScaleData scaleData = device.getScaleData();
			
			assert scaleData != null;
			
			// For FLLext the limits come from the multiplier's ERROR constraints, matched per
			// scale value.
			if (type.equals(ENodeType.FLLext))
				this.fllextData = createDataForFllExt(scaleData, fllMultiplier);
			else
				this.fllextData = new ArrayList<>();
			this.fllData = scaleData;
		}

		@Override
		public ScaleData getXLLMultiplier()
		{
			return this.fllData;

		}

		@Override
		public BigRational getDefaultMul()
		{
			// One is the default factor for both kinds; getFLLextDefault reuses it.
			return BigRational.ONE;
		}

		@Override
		public ArrayList<FLLextSingleData> getFLLextData()
		{
			return this.fllextData;
		}

		@Override
		public BigRational getFLLextDefault()
		{
			return getDefaultMul();
		}

	}

	@NonNull
	private final Prescaler multiplier;

	/**
	 * Holds only the multiplier, so power-mode handling and callers of getInternalElements see it
	 * as part of this element.
	 */
	@NonNull
	private final List<@NonNull IClockElement> internalElements = new ArrayList<>(1);
	/**
	 * Decides throughout the class whether the Node's mul-const API (FLLext) or its multiplier API
	 * (FLL) is used.
	 */
	@NonNull
	private final ENodeType type;
	
	/**
	 * Crate and initialize an FLL {@link IClockElement} instance.
	 * 
	 * @param elementData
	 *            The {@link AClockElement} basic data.
	 * @param multiplier
	 *            The FLL multiplier
	 */
	public Fll(@NonNull ClockElementData elementData, @NonNull Prescaler multiplier)
	{
		super(elementData.getRegisters(), elementData
				.getId(), elementData
				.getName(), elementData
				.getDescription(), elementData
				.getInputSignal(), elementData
				.getConstraints(), elementData
				.getConfigElements(), elementData
				.isPrioritized(), elementData
				.getModuleRef(), elementData
				.isReadOnly());

		// The power-mode flag is read from the field directly, not through an accessor like the
		// other data.
		super.setPowerModeSpecific(elementData.isPowerModeSpecific);
		this.multiplier = multiplier;
		this.internalElements.add(multiplier);

		// The enable setting carries the element's enable/disable conditions and is nested here,
		// so its id can be referenced by the multiplier below.
		EnableSetting fllEnable = new EnableSetting(id, this, elementData.getEnableDisableConditions());
		this.addNestedSetting(fllEnable);

		// Any element constraint on the multiplier turns the element into FLLext; the constraints'
		// restriction values then select which scale each limit applies to.
		type = multiplier.getElementConstraints().isEmpty() ? ENodeType.FLL : ENodeType.FLLext;
		// The model is built only after type is known, because FllModel fills FLLext data only for
		// that type.
		this.modelDevice = new FllModel(id, type, multiplier);

		ISetting internalMultiplierSetting = multiplier.getFrequencyModifierSetting();

		if (internalMultiplierSetting != null)
		{
			// The multiplier setting is stored under its own id in this element's settings map;
			// when absent, the element is still created and only a severe message is logged.
			settings.put(internalMultiplierSetting.getId(), internalMultiplierSetting);
		} else
		{
			LOGGER.severe("No multiplier for the FLL elemnt found!");
		}

		// Soft-enable the multiplier by the FLL enable setting
		EnableSetting multiplierEnable = multiplier.getEnableSetting();
		if (multiplierEnable != null)
		{
			// The condition is an expression naming the FLL enable setting's id, so the multiplier
			// is soft-enabled only while that setting resolves true.
			multiplierEnable.setSoftEnableCondition(Expression.create(fllEnable.getId()));
		}
	}

	@Override
	public @Nullable ISetting getMainSetting()
	{
		// The FLL has no main setting; its value lives in the multiplier setting.
		return null;
	}
	
	@Override
	public @NonNull List<@NonNull IClockElement> getInternalElements()
	{
		return this.internalElements;
	}

	@Override
	public String getType()
	{
		return ElementType.FLL.toString();
	}
	
	/**
	 * Get the multiplier of the FLL element
	 * 
	 * @return The multiplier
	 */
	public @NonNull Prescaler getMultiplier()
	{
		return multiplier;
	}
	
	/**
	 * Min/max constraint updates are intentionally skipped for this element.
	 */
	@Override
	public void updateMinMaxConstraints(@NonNull List<@NonNull Constraint> applicableConstraints, @NonNull Node compNode)
	{
		// Do nothing.
	}

	@Override
	public @NonNull List<@NonNull Constraint> getAllApplicableConstraints(@NonNull IClocksConfig config)
	{
		// The scale comes from the multiplier's node and falls back to zero when the node or its
		// scale is missing; it filters which constraints are valid.
		Node node = this.getMultiplier().getComputationNode(config);
		BigRational scale = node != null ? node.getScale() : BigRational.ZERO;
		scale = scale == null ? BigRational.ZERO : scale;
		return getValidApplicableConstraints(config, scale);
	}

	/**
	 * Creates instance of {@link PowerModeSpecificElement} for the FLL element.
	 * 
	 * @return The {@link PowerModeSpecificElement} instance
	 */
	@Override
	protected @NonNull PowerModeSpecificElement createPowerModeSpecific()
	{
		// The second supplier builds a fresh list on each call: the config elements followed by
		// the multiplier.
		return new PowerModeSpecificElement(() -> null,
				() -> {
						@NonNull List<@NonNull IPowerModeSpecificElement> allConfigElements = new ArrayList<@NonNull IPowerModeSpecificElement>(configElements);
						allConfigElements.addAll(internalElements);
						return allConfigElements;
					});
	}
	
	/**
	 * Create model data for FLLext.
	 * 
	 * @param scaleData
	 *            The scale data
	 * @param fllMultiplier
	 *            The FLL multiplier prescaler.
	 * @return The {@link FLLextSingleData} for FLLeXt, each for one FLL restriction.
	 */
	public static @NonNull ArrayList<@NonNull FLLextSingleData> createDataForFllExt(@NonNull ScaleData scaleData, @NonNull Prescaler fllMultiplier)
	{
		List<@NonNull Constraint> elementConstraints = fllMultiplier.getElementConstraints();
		ArrayList<@NonNull FLLextSingleData> data = new ArrayList<>();

		ArrayList<@NonNull BigRational> scales = null;

		// An explicit scale list takes precedence. Otherwise values run from low to high inclusive
		// by step. For example, low 1, high 2, step 0.5 gives 1, 1.5, 2. If any bound is null the
		// list stays empty and no data is returned.
		if (scaleData.scalelist != null)
		{
			scales = scaleData.scalelist;
		} else
		{
			BigRational low = scaleData.low;
			BigRational high = scaleData.high;
			BigRational step = scaleData.step;

			scales = new ArrayList<@NonNull BigRational>();

			if (low != null && high != null && step != null)
			{
				BigRational i = low;

				while (i.compareTo(high) <= 0)
				{
					BigRational scaleValue = i;

					assert scaleValue != null;

					scales.add(scaleValue);

					i = i.add(step);
				}
			}
		}

		for (BigRational scale : scales)
		{
			FLLextSingleData flLextSingleData = new FLLextSingleData(scale);

			for (Constraint constraint : elementConstraints)
			{
				Expression restriction = constraint.getRestriction();

				assert restriction != null : "FLLExt must contain restriction for each value";

				// The restriction is resolved without a context to a whole number. A constraint
				// applies only to the scale equal to it; for example, restriction 640 matches
				// scale 640 and is ignored for scale 732.
				BigRational value = new BigRational(restriction.resolve().getLong());

				// Only ERROR-level constraints become model limits; WARNING constraints are
				// checked after loading in resolveInputWarning.
				if (constraint.getLevel().equals(Level.ERROR) && scale.compareTo(value) == 0)
				{
					Frequency frequency = constraint.getFrequencyWithAccuracy();
					Frequency maxFrequency = constraint.getMaxFrequencyWithAccuracy();
					Frequency minFrequency = constraint.getMinFrequencyWithAccuracy();

					if (constraint.isOnInput())
					{
						// An exact frequency pins both bounds; otherwise only the given bounds are
						// set. A later matching constraint overwrites the earlier values.
						if (frequency != null)
						{
							flLextSingleData.iHi = Converter.toHertz(frequency);
							flLextSingleData.iLo = Converter.toHertz(frequency);
						} else
						{
							if (maxFrequency != null)
							{
								flLextSingleData.iHi = Converter.toHertz(maxFrequency);
							}

							if (minFrequency != null)
							{
								flLextSingleData.iLo = Converter.toHertz(minFrequency);
							}
						}
					} else
					{
						if (frequency != null)
						{
							flLextSingleData.oHi = Converter.toHertz(frequency);
							flLextSingleData.oLo = Converter.toHertz(frequency);
						} else
						{
							if (maxFrequency != null)
							{
								flLextSingleData.oHi = Converter.toHertz(maxFrequency);
							}

							if (minFrequency != null)
							{
								flLextSingleData.oLo = Converter.toHertz(minFrequency);
							}
						}
					}
				}
			}

			// Every scale gets an entry, even when no constraint matched it.
			data.add(flLextSingleData);
		}

		return data;
	}

	@Override
	protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly)
	{
		SettingsConfig settingsConfig = config.getSettingsConfig();
		ISetting prescalerSetting = getFrequencyModifierSetting();

		// The assertion expects the element to expose its frequency-modifier setting; the value is
		// read before the node is checked.
		assert prescalerSetting != null;
		SettingValue prescalerSettingValue = settingsConfig
				.getSettingValue(prescalerSetting);
		
		Node compNode = this.getComputationNode(config);
		
		if (compNode != null)
		{
			// Scales are refreshed before the output frequency is saved, so the node uses limits
			// computed from the current config.
			updateTiming(config, compNode);
			
			boolean frequencySaved = saveOutputFrequency(config, compNode, lockedOnly, false);
			
			if (type.equals(ENodeType.FLL))
			{
				// Only a plain FLL carries the multiplier's fraction into the node.
				compNode.setFraction(multiplier.getFraction(config));
			}
			
			LockState lockState = settingsConfig.getLockState(prescalerSetting);
			// The factor is written only when no output frequency was saved or the setting has a
			// lock.
			if (!frequencySaved || lockState != null)
			{
				BigRational currentValue = null;
				
				if (prescalerSettingValue != SettingValue.N_A)
				{
					// The setting value's text must parse as an int; N_A becomes -1 as the
					// default.
					currentValue = new BigRational(Integer
							.parseInt(prescalerSettingValue.getValue().toString()));
				}
				else
				{
					currentValue = new BigRational(-1);
				}
				
				if (type.equals(ENodeType.FLLext))
				{
					compNode.setDefaultMulConst(currentValue);
				}
				else
				{
					compNode.setDefaultMultiplier(currentValue);
				}
				
				BigRational valueToSet = null;
				// With lockedOnly, only a locked value is applied. Otherwise the lock wins over
				// the current value. Example: lockedOnly true and no lock gives null, so the node
				// is cleaned.
				if ( !lockedOnly || lockState != null)
				{
					valueToSet = lockState == null ? currentValue : new BigRational(Integer
							.parseInt(lockState.getValue().getValue().toString()));
				}
				
				if (valueToSet != null)
				{
					if (type.equals(ENodeType.FLLext))
					{
						compNode.setMulConst(valueToSet);
					}
					else
					{
						compNode.setMultiplier(valueToSet);
					}
				}
				else
				{
					compNode.clean();
				}
			}
		}
	}
	
	private void updateTiming(@NonNull IClocksConfig config, @NonNull Node compNode)
	{
		// createDataForFllExt is reused for both kinds; a plain FLL uses the list only to test
		// that scale values exist. With no values the existing scale is left untouched.
		ScaleData scaleData = multiplier.createScaleData(config);
		ArrayList<@NonNull FLLextSingleData> fllExtData = createDataForFllExt(scaleData, multiplier);
		if (!fllExtData.isEmpty())
		{
			compNode.resetAndCleanScale();
			if (type.equals(ENodeType.FLLext))
			{
				for (FLLextSingleData fd : fllExtData)
				{
					// Each scale becomes a multiplicative constant carrying its own input and
					// output limits.
					compNode.addMulConstWConstr(fd.mulBy, fd.iLo, fd.iHi, fd.oLo, fd.oHi);
				}
			}
			else
			{
				compNode.setMulDivTimingScale(ClockModel.makeTimingScale(scaleData), null);
			}
		}
	}
	
	@Override
	protected void loadFromModel(@NonNull IClocksConfig config)
	{
		ISetting prescalerSetting = getFrequencyModifierSetting();

		assert prescalerSetting != null;

		Node compNode = this.getComputationNode(config);
		
		if (compNode != null)
		{
			BigRational scale = null;
			
			// The solved factor is read from the API matching the node type.
			if (type.equals(ENodeType.FLLext))
				scale = compNode.getMulConst();
			else
				scale = compNode.getMultiplier();
			
			SettingValue value = null;
			
			if (scale != null)
			{
				final BigRational finalScale = scale;
				
				// The factor is mapped back to a setting value; an unmappable factor is stored as
				// N_A.
				value = prescalerSetting.parseValue(scale, config);
				
				if (value == null)
				{
					value = SettingValue.N_A;
				}
				
				config.setSettingValue(prescalerSetting, value, false, false);
				List<@NonNull Constraint> elementConstraints = multiplier.getElementConstraints();
				
				// WARNING constraints that apply to the loaded factor are checked against the
				// node's input clock, adding config warnings rather than errors.
				elementConstraints.stream()
						.filter(x -> x.getLevel().equals(Constraint.Level.WARNING))
						.filter(x -> x.isApplicable(config, finalScale))
						.forEach(x -> resolveInputWarning(x, compNode , config));
				
			} 
			else
			{
				// With no solved factor, the setting is left as it was and a warning is logged.
				LOGGER.warning(() -> new StringBuilder("Not valid factor loaded for element: ").append(id).toString());
			}
			
			// This runs even without a factor, so the multiplier's output frequency setting always
			// mirrors the FLL's.
			config.setSettingValue(multiplier.getOutputFrequencySetting(), config.getSettingsConfig().getSettingValue(this.getOutputFrequencySetting()), false, false);
		}
	}
	
	private void resolveInputWarning(@NonNull IConstraint constraint, @NonNull INode compNode, @NonNull IClocksConfig config)
	{
		// Output constraints and an unknown input clock produce no warning. An exact frequency
		// warns on any mismatch; otherwise the input is tested against min, then max. The method
		// returns after the first warning, so each constraint adds at most one.
		if (constraint.isOnInput())
		{
			Frequency desiredFreq = constraint.getFrequency();
			BigRational input = compNode.getInputClock();
			
			if (input == null)
				return;
			
			if (desiredFreq != null)
			{
				BigRational desiredHertz = FrequencyCalculator.toHertz(desiredFreq).getValue();
				if (desiredHertz.compareTo(input) != 0)
				{
					config.addWarning(this.getID(), constraint.getDescription());
				}
			}
			else
			{
				Frequency minFreq = constraint.getMinFrequency();
				
				if (minFreq != null)
				{
					BigRational minHertz = FrequencyCalculator.toHertz(minFreq).getValue();
					
					// Example: min 32000 Hz with input 30000 Hz warns.
					if (minHertz.compareTo(input) > 0)
					{
						config.addWarning(this.getID(), constraint.getDescription());
						return;
					}
				}
				
				Frequency maxFreq = constraint.getMaxFrequency();
				
				if (maxFreq != null)
				{
					BigRational maxHertz = FrequencyCalculator.toHertz(maxFreq).getValue();
					
					if (maxHertz.compareTo(input) < 0)
					{
						config.addWarning(this.getID(), constraint.getDescription());
						return;
					}
				}
				
			}
		}
	}

	@Override
	public void addFrequencyError(boolean isOnInput, @NonNull Map<@NonNull String, @NonNull String> errors, @NonNull Node device, @NonNull IClocksConfig config)
	{
		// For FLLext, the limits of the scale entry equal to the current multiplicative constant
		// are used, with the index of the matching constraint appended to the message. The method
		// returns after that entry, and nothing is added when no entry matches.
		if (type.equals(ENodeType.FLLext))
		{
			for (MulConstr scaleData : device.getMultiplicativeScaleWConstraints())
			{
				BigRational mulConst = device.getMulConst();
				if (mulConst != null && scaleData.mulBy.compareTo(mulConst) == 0)
				{
					BigRational min = isOnInput ? scaleData.inLo : scaleData.outLo;
					BigRational max = isOnInput ? scaleData.inHi : scaleData.outHi;
					List<@NonNull FrequencyRange> ranges = isOnInput ? device.getInputFrequencyRanges() : device.getOutputFrequencyRanges();

					String message = ErrorHelper.extractFrequencyErrorMessage(isOnInput, min, max);

					if (message != null)
					{
						List<@NonNull Constraint> activeConstraints = getAllApplicableConstraints(config);
						int thisErrorIndex = getConstraintIndex(activeConstraints, min, max, config, ranges);
						message = appendSeeConstraintsToMessage(message, 
																										thisErrorIndex, 
																										"Couldn't find corresponding constraint for FLL frequency error.");
						ErrorHelper.addErrorIfNotPresent(this.getID(), message, errors);
						ErrorHelper.addErrorIfNotPresent(multiplier.getID(), message, errors);
						return;
					}
					else
					{
						LOGGER.warning("Error on frequency constraint of FLL, but can not find out which");
						return;
					}
				}
			}
		}
		else
		{
			String message = composeFrequencyErrorMessage(isOnInput, device);
			if (message != null)
			{
				// The error is recorded on both the FLL and its multiplier, so either can show it.
				ErrorHelper.addErrorIfNotPresent(this.getID(), message, errors);
				ErrorHelper.addErrorIfNotPresent(multiplier.getID(), message, errors);
			}
			else
			{
				LOGGER.warning("Error on frequency constraint of FLL, but can not find out which");
			}
		}
	}
	
	@Override
	public void addDivisionError(EDividerError errorType, @NonNull Map<@NonNull String, @NonNull String> errors, @NonNull IMcu mcu, @NonNull Node device, @NonNull IClocksConfig config)
	{
		// The division error is likewise attached to both ids.
		String message = ErrorHelper.extractDivisionErrorMessage(errorType, device, mcu, config, getFrequencyModifierSetting());
		
		ErrorHelper.addErrorIfNotPresent(this.getID(), message, errors);
		ErrorHelper.addErrorIfNotPresent(multiplier.getID(), message, errors);
	}
	
	@Override
	public void configureModel(@NonNull IClocksConfig config, boolean lockedOnly)
	{
		super.configureModel(config,  lockedOnly);
		
		Node computationNodeLoc = getComputationNode(config);
		Node multiplierCompNodeLoc = getMultiplier().getComputationNode(config);
		
		// The multiplier node follows the FLL's model enable state only when both nodes exist in
		// this config.
		if (computationNodeLoc != null && multiplierCompNodeLoc != null)
		{
			if (this.isEnabledForModel(config))
				multiplierCompNodeLoc.enable();
			else
				multiplierCompNodeLoc.disable();
		}
	}
	
	@Override
	public void configureConfig(@NonNull IClocksConfig config)
	{
		// After the base configuration, the multiplier's default enable state is made to match the
		// FLL.
		super.configureConfig(config);		
		
		// The multiplier follows the enable state of the FLL
		if (isEnabledForModel(config))
			config.setEnabledByDefault(multiplier);
		else
			config.setDisabledByDefault(multiplier);
	}
}
