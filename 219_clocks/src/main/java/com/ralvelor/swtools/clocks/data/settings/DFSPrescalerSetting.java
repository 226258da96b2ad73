/*
 * Presents a DFS prescaler's divider as strings of the form "/ n". It has no fixed value list, no
 * range and no nearest-value search. All translation between UI strings and control values goes
 * through the prescaler's active value map, in both directions. A UI value the map does not know
 * is accepted only when the map's calculus reports an applicable problematic constraint; that
 * constraint is then recorded as an error on the config.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.elements.DFSPrescaler;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.model.ICalculus;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.List;
import java.util.logging.Level;

/**
 * DFS prescaler setting. Exposes a {@link DFSPrescaler} in the settings tree.
 */
@NonNullByDefault
public class DFSPrescalerSetting extends AFrequencyModifierSetting {

	private static final String DIVIDE = "/";
	public static final String ID_SUFFIX = "scale";
	
	private DFSPrescaler prescaler;

	public DFSPrescalerSetting(DFSPrescaler prescaler) {
		super(prescaler);
		this.prescaler = prescaler;
	}

	@Override
	public @Nullable List<SettingValue> getValues(IClocksConfig clocksConfig) {
		return null;
	}

	@Override
	public @Nullable SettingValue parseUiValue(String uiValue, IClocksConfig clocksConfig) {
		// The leading "/" and surrounding spaces are stripped, so "/ 4", "/4" and "4" all look up
		// "4".
		String unPrefixedUiValue = getUnprefixedPart(uiValue);
		ValueMap activeValueMap = prescaler.getActiveValueMap(clocksConfig);
		if (activeValueMap != null) {
			Object value = activeValueMap.getControlValueByUiValue(unPrefixedUiValue);
			/**
			 * This is one of two scenarios here: when the DFS/scale has it's value
			 * pre-defined (via integer constant, enum or frequency) OR when a BitField takes
			 * over the DFS value.
			 * If the first option, it is a general case.
			 * If the second option and one or more BitFields are tied to this - just be
			 * aware which one is iterated.
			 */
			if (value != null) {
				// Numeric text is re-rendered with toExactDecimalString(4) for the UI string;
				// non-numeric text such as an enum name is kept as typed.
				BigRational parsedValue = BigRational.tryParse(unPrefixedUiValue);
				if (parsedValue != null) {
					unPrefixedUiValue = parsedValue.toExactDecimalString(4);
				}
				return new SettingValue(UtilsText.safeToString(value),
						DIVIDE + " " + unPrefixedUiValue);
			} else {
				/**
				 * If the uiValue is outside of the range defined by
				 * {@link UiToControlValues} usually there is a constraint connected to it.
				 */
				ICalculus calculus = activeValueMap.getCalculus();
				if (calculus != null) {
					// The cast assumes the calculus reports its problematic constraint as a
					// Constraint.
					Constraint constraint = (Constraint) calculus.getProblematicConstraint();
					if (constraint != null && constraint.isApplicable(clocksConfig)) {
						// Besides returning a value, this adds an error to the config; the raw
						// text becomes both the value and, after "/ ", the UI string.
						clocksConfig.addError(getId(), constraint.getDescription(), ClocksProblem.Type.SETTING);
						return new SettingValue(UtilsText.safeToString(unPrefixedUiValue),
								DIVIDE + " " + unPrefixedUiValue);
					}
				}
			}
		}
		// Null covers a missing active value map, as well as an unknown UI value with no
		// applicable constraint.
		return null;
	}
	
	/**
	 * For example, "  / 8 " is trimmed to "/ 8", the "/" is removed to leave " 8", and a second
	 * trim gives "8".
	 */
	private static String getUnprefixedPart(String uiValue) {
		String trimmedScalePrefix = DIVIDE;
		String trimmedUiValue = uiValue.trim();
		String unPrefixedUiValue;
		if (trimmedUiValue.startsWith(trimmedScalePrefix)) {
			unPrefixedUiValue = trimmedUiValue.substring(trimmedScalePrefix.length()).trim();
		} else {
			unPrefixedUiValue = trimmedUiValue;
		}
		assert unPrefixedUiValue != null;
		return unPrefixedUiValue;
	}

	@Override
	public @Nullable SettingValue findNearestUiValue(String uiValue, IClocksConfig clocksConfig) {
		return null;
	}
	
	@Override
	public @Nullable SettingValue parseValue(Object value, IClocksConfig clocksConfig) {
		ValueMap activeValueMap = prescaler.getActiveValueMap(clocksConfig);
		if (activeValueMap != null) {
			// This is the reverse lookup: the control value's string is mapped back to its UI
			// value.
			String uiValue = activeValueMap.getUiValueByControlValue(UtilsText.safeToString(value));
			if (uiValue != null) {
				return new SettingValue(UtilsText.safeToString(value), DIVIDE + " "
						+ BigRational.parse(uiValue).toExactDecimalString(4));
			}
		}

		// If the lookup fails, a warning is logged and the value's own text is used as both value
		// and UI string, so a result is still returned.
		LOGGER.warning(() -> value + " of setting: " + getId() + " was not parsed properly.");
		return new SettingValue(UtilsText.safeToString(value), DIVIDE + " " + UtilsText.safeToString(value));
	}

	@Override
	public boolean isValid(SettingValue settingValue, IClocksConfig clocksConfig) {
		// Validity depends only on the element's state, not on the chosen value.
		return isElementValid(clocksConfig);
	}
	
	@Override
	public @Nullable SettingValue getDefaultValue(IClocksConfig clockConfig) {
		ValueMap activeValueMap = prescaler.getActiveValueMap(clockConfig);
		if (activeValueMap != null) {
			// The default is built by prefixing "/ " and running it back through parseUiValue. It
			// therefore gets the same normalization and constraint handling, and may be null.
			String defaultScale = activeValueMap.getDefaultUiValue();
			String uiValue = DIVIDE + " " + defaultScale;
			return parseUiValue(uiValue, clockConfig);
		}
		return null;
	}

	public DFSPrescaler getPrescaler() {
		return prescaler;
	}

	@Override
	protected String getIdSuffix() {
		return ID_SUFFIX;
	}

	@Override
	public String toString(SettingValue settingValue) {
		return UtilsText.safeString(settingValue.getValue().toString());
	}

	@Override
	public @Nullable SettingValue fromString(String string, IClocksConfig clocksConfig) {
		try {
			// The quick parse is tried first and the constructor is the fallback, since a
			// malformed string makes the constructor throw NumberFormatException, which yields
			// N_A. The exact decimal string is then passed to parseValue.
			BigRational rationalValue = BigRational.tryParse(string);
			if (rationalValue == null) {
				rationalValue = new BigRational(string);
			}
			return parseValue(rationalValue.toExactDecimalString(), clocksConfig);
		} catch (NumberFormatException exception) {
			LOGGER.log(Level.WARNING, exception, () -> "Could not parse value: " + string + " of setting: " + getId());
			return SettingValue.N_A;
		}
	}

	@Override
	public boolean isComboSuppressionAllowed() {
		return true;
	}
	
	@Override
	public @Nullable Range getRangeOfValues(IClocksConfig config) {
		return null;
	}
	
	@Override
	public @Nullable String getAllowedValueDescription(IClocksConfig clocksConfig) {
		// An empty string is returned rather than null.
		return "";
	}
	
	@Override
	public boolean isPrioritized() {
		return prescaler.isPrioritized();
	}
}
