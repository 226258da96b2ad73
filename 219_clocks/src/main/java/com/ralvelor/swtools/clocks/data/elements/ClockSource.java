/*
 * Models one clock source (internal or external, fixed or trimmable) and links its output
 * frequency setting to a node in the clock computation model. The constructor parses the optional
 * default frequency and builds a ClockSourceModel from the listed frequencies in hertz.
 * configureConfig copies the node's computed frequency into the output setting. saveToModel pushes
 * the setting value, or a locked value, back into the node, or disables the node. A source counts
 * as fixed when it is not trimmable and lists exactly one frequency.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ClockFixed;
import com.ralvelor.swtools.clocks.model.ClockListFixed;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class ClockSource extends AClockElement {
	@Nullable
	private Frequency defaultInputFrequency;
	private boolean internal;
	/**
	 * Kept false for internal sources, whatever the constructor argument says.
	 */
	private boolean connectedByDefault;
	private boolean trimmable;
	/**
	 * Available frequency values; a single value of a non-trimmable source means a fixed clock source.
	 */
	@NonNull
	private List<@NonNull Frequency> frequencies;

	/**
	 * All pins which can be used to provide input frequency for this clock source.
	 * Not applicable for internal clock sources.
	 */
	@NonNull
	private List<@NonNull Pin> pins;

	public ClockSource(@NonNull ClockElementData elementData, boolean internal, boolean trimmable,
			@NonNull List<@NonNull Frequency> frequencies, @Nullable String defaultFrequency, boolean connectedBydefault,
			@NonNull Map<@NonNull Expression, @NonNull ValueMap> values, @NonNull List<@NonNull Pin> pins) {

		super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(),
				elementData.getConstraints(), elementData.getConfigElements(), elementData.isPrioritized(),
				elementData.getModuleRef(), elementData.isReadOnly());

		this.frequencies = frequencies;

		this.internal = internal;
		this.trimmable = trimmable;

		// The enable setting is nested under this element and uses the element's own id with the
		// given enable and disable conditions.
		addNestedSetting(new EnableSetting(id, this, elementData.getEnableDisableConditions()));

		// default input frequency stays null when none is given
		if (defaultFrequency != null) {
			// A string that cannot be parsed yields null. A warning is logged and
			// defaultInputFrequency becomes null, as if no default had been given.
			Frequency defaultFreq = Frequency.parse(defaultFrequency);
			if (defaultFreq == null) {
				LOGGER.warning(() -> "Default frequency: " + defaultFrequency + " can not be parsed");
			}
			defaultInputFrequency = defaultFreq;
		}
		// The model gets its own list of the frequencies in hertz, not the frequencies field. The default
		// frequency must already be parsed here, because the model takes its value only once.
		ArrayList<BigRational> modelFrequencies = new ArrayList<>();
		for (Frequency frequency : frequencies) {
			modelFrequencies.add(Converter.toHertz(frequency));
		}
		// getModelType reads trimmable and frequencies, so those fields must be assigned before
		// this call. The model also copies defaultInputFrequency only now, so later changes to
		// that field do not reach it.
		modelDevice = new ClockSourceModel(id, getModelType(), defaultInputFrequency, modelFrequencies);

		this.values = values;
		this.pins = pins;

		super.setPowerModeSpecific(elementData.isPowerModeSpecific);
		// Example: internal=true with connectedBydefault=true stores false, while internal=false
		// with connectedBydefault=true stores true.
		connectedByDefault = !internal && connectedBydefault;
	}

	@Override
	public void configureConfig(@NonNull IClocksConfig config) {
		Frequency outFreq = getOutputFrequency(config);
		SettingValue outFSettingValue = null;
		if (outFreq != null) {
			SettingValue settingValue = config.getSettingsConfig().getSettingValue(outputFSetting);
			// When the setting already holds the computed frequency, nothing is written, so an
			// unchanged value is not set again.
			if (settingValue.getValue().equals(outFreq)) {
				//If default input frequency is equal to the frequency from the trimmable range
				//it is set by tool
				return;
			}
			outFSettingValue = outputFSetting.parseValue(outFreq, config);
		}
		// Reached when the node has no frequency or parseValue returned null, so the setting is
		// then marked as not available.
		if (outFSettingValue == null) {
			outFSettingValue = SettingValue.FREQ_N_A;
		}
		config.setSettingValue(outputFSetting, outFSettingValue, false, false);
	}

	public boolean isInternal() {
		return internal;
	}

	public boolean isConnectedByDefault() {
		// Only logs the inconsistency; the stored flag is still returned unchanged.
		if (connectedByDefault && defaultInputFrequency == null) {
			LOGGER.severe(() -> "External clocks source " + id + "is connected by default by no default frequency provided!");
		}
		return connectedByDefault;
	}

	public boolean isTrimmable() {
		return trimmable;
	}

	public @Nullable Frequency getDefaultInput() {
		return defaultInputFrequency;
	}

	public @NonNull List<@NonNull Frequency> getFrequencies() {
		return frequencies;
	}

	@Override
	public String getType() {
		return ElementType.CLOCK_SOURCE.toString();
	}

	public @NonNull ENodeType getModelType() {
		if (isFixed()) {
			return ENodeType.ClockFixed;
		}
		return ENodeType.Clock;
	}

	public boolean isFixed() {
		// Example: a non-trimmable source listing only 32768 Hz is fixed. Adding a second entry,
		// or making it trimmable, gives a plain Clock node.
		if (trimmable == false && frequencies.size() == 1) {
			return true;
		}
		return false;
	}

	@Override
	protected @NonNull ISetting createOutputFrequencySetting() {
		return new ClockSourceSetting(this);
	}

	@Override
	public @Nullable Frequency getOutputFrequency(@NonNull IClocksConfig config) {
		// Returns null both when the config has no node for this element and when the node has no
		// computed frequency yet.
		Node compNode = getComputationNode(config);
		if (compNode != null) {
			BigRational freq = compNode.getFrequency();
			if (freq != null) {
				return new Frequency(freq, FrequencyUnit.HERTZ);
			}
		}
		return null;
	}

	@Override
	protected @NonNull PowerModeSpecificElement createPowerModeSpecific() {
		// The first supplier builds a new ClockSourceSetting on each call. The second supplies
		// this element's config elements.
		return new PowerModeSpecificElement(() -> {
			return new ClockSourceSetting(this);
		}, () -> configElements);
	}

	private static class ClockSourceModel extends AClockModelCreationElement {

		@Nullable
		private BigRational defaultFreq;

		@NonNull
		private ArrayList<BigRational> allFrequencies;

		public ClockSourceModel(@NonNull String id, @NonNull ENodeType type, @Nullable Frequency defaultFreq,
				@NonNull ArrayList<BigRational> frequencies) {
			super(id, type);

			if (defaultFreq != null) {
				try {
					// A conversion failure is logged and leaves defaultFreq null, so later default
					// lookups return null.
					this.defaultFreq = Converter.toHertz(defaultFreq);
				} catch (ArithmeticException e) {
					ClockSource.LOGGER.log(Level.SEVERE, "Error while initializing " + id + " of type " + type
							+ " to following frequency: '" + defaultFreq + "'.", e);
				}
			} else {
				this.defaultFreq = null;
			}
			this.allFrequencies = frequencies;
		}

		@Override
		public List<BigRational> getListClockFreq() {
			return this.allFrequencies;
		}

		@Override
		public BigRational getDefaultClockFreq() {
			return defaultFreq;
		}

		@Override
		public BigRational getClockFrequency() {
			assert defaultFreq != null;
			// The assert holds only when assertions are enabled; otherwise a null default is
			// returned as is.
			return defaultFreq;
		}

		@Override
		public String getPredecessor() {
			// Always reports the literal "#root#" rather than another element id as predecessor.
			return "#root#";
		}
	}

	@SuppressWarnings("nls")
	@Override
	protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {

		SettingsConfig settingsConfig = config.getSettingsConfig();
		ISetting outputSetting = getOutputFrequencySetting();

		SettingValue value = settingsConfig.getSettingValue(outputSetting);

		Node compNode = getComputationNode(config);
		if (compNode != null) {
			// get fixed freq value from lock state if set by clock source settings
			LockState lockState = settingsConfig.getLockState(outputSetting);
			// && binds tighter than ||. The node is disabled when only locked values are wanted
			// and none exists, or when both the setting and any lock state are not available.
			// Example: lockedOnly=false, setting N/A, lock state 8 MHz, so the else branch runs
			// with 8 MHz.
			if (lockedOnly && lockState == null || value.isN_A() && (lockState == null || lockState.getValue().isN_A())) {
				compNode.clean();
				compNode.disable();
			} else {
				// if not n/a get value of setting, if n/a get value from lock state
				Object valueObject = value.isN_A() && lockState != null ? lockState.getValue().getValue() : value.getValue();
				if (valueObject instanceof Frequency) {
					Frequency freq = (Frequency) valueObject;
					BigRational rationalFreq = Converter.toHertz(freq);
					// Fixed nodes keep their own frequency; a mismatching value is only reported,
					// never applied.
					if (compNode instanceof ClockFixed || compNode instanceof ClockListFixed) {
						if (!rationalFreq.equals(compNode.getFrequency())) {
							LOGGER.warning("Can not change frequency of a fixed clock source: " + getID());
						}
					} else {
						compNode.setOutputFrequency(rationalFreq);
					}
				} else {
					LOGGER.warning("Frequency expected, but got: " + valueObject + ": "
							+ valueObject.getClass().getSimpleName());
				}
			}

		}
	}

	@Override
	protected void loadFromModel(@NonNull IClocksConfig config) {
		// null update, nothing to load from model
	}

	@Override
	public @Nullable ISetting getMainSetting() {
		// The output frequency setting is the one exposed as this element's main setting.
		return getOutputFrequencySetting();
	}

	public @NonNull List<@NonNull Pin> getPins() {
		return pins;
	}
}
