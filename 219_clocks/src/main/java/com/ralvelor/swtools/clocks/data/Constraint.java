/*
 * Holds one clock element's frequency constraint as named string properties (min, max, exact,
 * ranges, default, description), which the getters parse into frequencies on each call. An
 * optional restriction expression decides whether the constraint applies to a configuration, and
 * an optional condition decides whether it holds. Both are resolved in a ConfigContext that wraps
 * the expression's own context. An optional accuracy fraction widens the min, max, exact and range
 * bounds, and isViolatedBy checks a frequency against all the widened bounds together. The power
 * modes the constraint affects are worked out on first request and cached for later calls.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.PowerMode;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.ConfigContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.model.FrequencyRange;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Constraint defines properties for correct value of configured clock setting

 */
public class Constraint implements IConstraint {

	/**
	 * Raw property values keyed by property name; add never stores null or empty values, so an
	 * absent key and a blank value both read back as null.
	 */
	@NonNull
	private Map<@NonNull String, String> constraints = new HashMap<>();

	@NonNull
	private static final String MIN_FREQ = "min_freq";

	@NonNull
	private static final String MAX_FREQ = "max_freq";

	@NonNull
	private static final String DEFAULT_FREQ = "default_freq";

	@NonNull
	private static final String NOT_RESOLVABLE_EX = "Not resolvable expression: ";

	@Nullable
	private Expression restriction;

	@Nullable
	private Expression condition;

	@NonNull
	private String elementID;

	@NonNull
	protected final static Logger LOGGER = LogManager.getLogger(Constraint.class);

	/**
	 * Picks input or output wording in getDescription and is passed on to the frequency error
	 * message helper.
	 */
	boolean isOnInput = false;

	/**
	 * Constraint level
	 */
	@NonNull
	private Level level;

	/**
	 * Power mode frequency accuracy.
	 */
	@Nullable
	private BigRational accuracy;

	/**
	 * Power modes that are restricting frequency constraint. Stored as a cache for
	 * repeated use after it is computed once. Context with the frequency constraint
	 * will not change during its lifetime, so affected power mode will stay the
	 * same.
	 */
	@Nullable
	private Collection<@NonNull PowerMode> influencedPowerModes;

	public Constraint(@NonNull String elementID, boolean isOnInput, @NonNull Level level) {
		this.elementID = elementID;
		this.isOnInput = isOnInput;
		this.level = level;
	}

	/**
	 * An unrecognised level name falls back to ERROR through Level.getLevel, which also logs a
	 * warning.
	 */
	public Constraint(@NonNull String elementID, boolean isOnInput, @NonNull String levelName) {
		this(elementID, isOnInput, Level.getLevel(levelName));
	}

	/**
	 * Defaults to an output-side constraint at ERROR level.
	 */
	public Constraint(@NonNull String elementID) {
		this(elementID, false, Level.ERROR);
	}

	/**
	 * A second add with the same name overwrites the earlier value; a null or empty value leaves
	 * any earlier value unchanged.
	 */
	public void add(@NonNull String name, @Nullable String value) {
		if (value == null || "".equals(value)) {
			return;
		}
		constraints.put(name, value);
	}

	/**
	 * With no restriction the constraint always applies; if resolving the restriction throws, the
	 * failure is logged and the constraint still counts as applicable.
	 */
	public boolean isApplicable(@NonNull IClocksConfig config) {
		boolean applicable = true;
		final Expression restrictionLoc = restriction;
		if (restrictionLoc != null) {
			try {
				IContext parentContext = restrictionLoc.getContext();
				ConfigContext context = new ConfigContext(parentContext, config);
				applicable = restrictionLoc.resolve(context).getBoolean();
			} catch (RuntimeException e) {
				LOGGER.log(java.util.logging.Level.WARNING, e, () -> NOT_RESOLVABLE_EX + restrictionLoc.toString());
				// an unresolvable restriction is treated as applicable
				applicable = true;
			}
		}
		return applicable;
	}

	/**
	 * A numeric restriction (rational or long) applies only to an equal value: a restriction
	 * resolving to 48000000 matches the value 48000000 and no other value. A boolean restriction
	 * defers to isApplicable(config), which resolves the restriction again. Any other result type
	 * is logged and left applicable. Exceptions from resolve are not caught here and reach the
	 * caller.
	 */
	public boolean isApplicable(@NonNull IClocksConfig config, @NonNull BigRational value) {
		boolean applicable = true;
		final Expression restrictionLoc = restriction;
		if (restrictionLoc != null) {
			IContext parentContext = restrictionLoc.getContext();
			ConfigContext context = new ConfigContext(parentContext, config);
			IValue resolvedRestriction = restrictionLoc.resolve(context);
			switch (resolvedRestriction.getType()) {
				case BIG_RATIONAL:
				case LONG:
					BigRational rational = resolvedRestriction.getRational();
					applicable = rational.compareTo(value) == 0;
					break;
				case BOOLEAN:
					applicable = isApplicable(config);
					break;
				default:
					LOGGER.warning(() -> NOT_RESOLVABLE_EX + restrictionLoc.toString() + " for value: " + value);
			}
		}
		return applicable;
	}


	public boolean isValid(@NonNull IClocksConfig config) {
		return isValid(config,null);
	}


	/**
	 * A constraint that does not apply counts as valid. If it applies, a missing condition is
	 * valid, but a condition that fails to resolve is invalid, which is the opposite of how an
	 * unresolvable restriction is handled.
	 */
	public boolean isValid(@NonNull IClocksConfig config, @Nullable BigRational value) {
		boolean valid = true;
		if (value != null) {
			if (!isApplicable(config,value))
                return valid;
		} else {
			if (!isApplicable(config))
                return valid;
		}

		Expression conditionLoc = condition;
		if (conditionLoc != null) {
			try {
				IContext parentContext = conditionLoc.getContext();
				ConfigContext context = new ConfigContext(parentContext, config);
				valid = conditionLoc.resolve(context).getBoolean();
			} catch (RuntimeException e) {
				LOGGER.log(java.util.logging.Level.WARNING, e, () -> NOT_RESOLVABLE_EX + conditionLoc.toString());
				valid = false;
			}
		}
		return valid;
	}

	@NonNull
	public String getElementID() {
		return elementID;
	}

	@Override
	@Nullable
	public Frequency getMinFrequency() {
		return Frequency.parse(constraints.get(MIN_FREQ));
	}

	@Override
	@Nullable
	public Frequency getMaxFrequency() {
		return Frequency.parse(constraints.get(MAX_FREQ));
	}

	@Override
	@Nullable
	public Frequency getFrequency() {
		return Frequency.parse(constraints.get("freq"));
	}

	@Override
	@Nullable
	public Frequency getMinFrequencyWithAccuracy() {
		// When accuracy is set and min_freq is absent, the exact freq is used as the base instead.
		// Without accuracy there is no such fallback.
		Frequency freq = getMinFrequency();
		final BigRational accuracyLoc = accuracy;
		if (accuracyLoc != null) {
			freq = getAccuracyFrequency(freq);
			if (freq == null) {
				return null;
			}
			// Lowers the bound by the accuracy fraction; for example, 10 MHz with accuracy 0.02
			// gives 10 × 0.98 = 9.8 MHz, in the original unit.
			BigRational valueWithAccuracy = freq.getValue().multiply(BigRational.ONE.subtract(accuracyLoc));
			return new Frequency(valueWithAccuracy, freq.getUnit());
		}

		return freq;
	}

	@Override
	@Nullable
	public Frequency getMaxFrequencyWithAccuracy() {
		Frequency freq = getMaxFrequency();
		final BigRational accuracyLoc = accuracy;
		if (accuracyLoc != null) {
			freq = getAccuracyFrequency(freq);
			if (freq == null) {
				return null;
			}
			// Raises the bound by the accuracy fraction; for example, 10 MHz with accuracy 0.02
			// gives 10 × 1.02 = 10.2 MHz.
			BigRational valueWithAccuracy = freq.getValue().multiply(BigRational.ONE.add(accuracyLoc));
			return new Frequency(valueWithAccuracy, freq.getUnit());
		}

		return freq;
	}

	@Override
	@Nullable
	public Frequency getFrequencyWithAccuracy() {
		// With accuracy set, an exact match is not required; the exact value is checked through
		// getAccuracyRangeOfExactFrequency instead.
		if (accuracy != null) {
			return null;
		}
		return getFrequency();
	}

	/**
	 * Gets the left and right boundaries of the given exact frequency constraint
	 * with the defined accuracy.
	 *
	 * @return a {@link FrequencyRange} representing left and right boundary. If
	 *         there is no exact frequency constraint, {@code null} is returned.
	 */
	@Override
	public @Nullable FrequencyRange getAccuracyRangeOfExactFrequency() {
		final Frequency exactFreq = getFrequency();
		if (exactFreq == null) {
			return null;
		}

		// Converted to hertz so the range is in hertz, whatever unit the property used.
		BigRational exactValue = FrequencyCalculator.toHertz(exactFreq).getValue();

		final BigRational accuracyLoc = accuracy;
		if (accuracyLoc == null) {
			return new FrequencyRange(exactValue, exactValue);
		}

		// For example, 8 MHz with accuracy 0.01 gives a change of 80000 Hz, so the range is
		// 7920000 to 8080000 Hz.
		BigRational change = exactValue.multiply(accuracyLoc);
		BigRational minCap = exactValue.subtract(change);
		BigRational maxCap = exactValue.add(change);

		return new FrequencyRange(minCap, maxCap);
	}

	@Nullable
	private Frequency getAccuracyFrequency(@Nullable Frequency freq) {
		Frequency result = freq;
		if (freq == null) {
			result = getFrequency();
		}
		return result;
	}

	@Override
	public @Nullable List<@NonNull FrequencyRange> getFrequencyRanges() {
		// The property is a semicolon-separated list of entries, each parsed by createRange. A
		// malformed entry makes createRange throw IllegalArgumentException, which propagates out
		// of this getter.
		String frequencies = constraints.get("freq_range");
		if (frequencies != null) {
			List<@NonNull FrequencyRange> ranges = Pattern.compile(";", Pattern.LITERAL) //
					.splitAsStream(frequencies) //
					.map(Constraint::createRange) //
					.collect(CollectorsUtils.toList());
			return new ArrayList<>(ranges);
		}
		return null;
	}

	/**
	 * Gets frequency ranges with boundaries modified by defined accuracy.
	 *
	 * @return ranges of allowed frequencies.
	 */
	@Override
	public @Nullable List<@NonNull FrequencyRange> getFrequencyRangesWithAccuracy() {
		// Each range is widened by FrequencyRange.modifyByAccuracy only when both ranges and
		// accuracy exist; otherwise the plain ranges, or null, are returned.
		List<@NonNull FrequencyRange> ranges = getFrequencyRanges();
		final BigRational accuracyLoc = accuracy;
		if (ranges != null && accuracyLoc != null) {
			ranges = ranges.stream() //
					.map(x -> FrequencyRange.modifyByAccuracy(x, accuracyLoc)) //
					.collect(CollectorsUtils.toList());
		}
		return ranges;
	}

	/**
	 * Creates {@link FrequencyRange} from string defining frequency range.
	 *
	 * @param input
	 *            a {@link String} in format min..max or only a single frequency
	 * @return created {@link FrequencyRange}
	 */
	@NonNull
	public static FrequencyRange createRange(@NonNull String input) throws IllegalArgumentException {
		// A value that parses as one frequency becomes a zero-width range in hertz.
		String value = input.trim();
		Frequency freq = Frequency.parse(value);
		if (freq != null) {
			return new FrequencyRange(Converter.toHertz(freq), Converter.toHertz(freq));
		}

		// Splits only if .. and converts each element to Frequency
		List<@NonNull Frequency> frequencies = Pattern.compile("..", Pattern.LITERAL).splitAsStream(value) //
				.map(x -> Frequency.parseNonNull(x.trim())) //
				.collect(CollectorsUtils.toList());

		// Only a literal ".." with exactly two parts is accepted: "1 MHz..2 MHz" gives two
		// frequencies, while "1..2..3" gives three parts and is rejected.
		if (frequencies.size() != 2) {
			throw new IllegalArgumentException("Unsupported frequencies format for :" + input);
		}

		Frequency minFreq = frequencies.get(0);
		Frequency maxFreq = frequencies.get(1);
		return new FrequencyRange(Converter.toHertz(minFreq), Converter.toHertz(maxFreq));
	}

	@NonNull
	@Override
	public String getDescription() {

		// An explicit description property takes precedence over any generated message.
		String description = constraints.get("description");
		if (description != null) {
			return description;
		}
		final List<@NonNull FrequencyRange> frequencyRanges = getFrequencyRanges();
		final Frequency frequency = getFrequency();

		Frequency minFrequency = null;
		Frequency maxFrequency = null;

		String message;
		// message = frequencies
		if (frequencyRanges != null) {
			String type = isOnInput ? Messages.get().Constraint_Input : Messages.get().Constraint_Output;
			String ranges = Text.formatListOfFrequencyRanges(frequencyRanges);
			final BigRational accuracyLoc = accuracy;
			// Accuracy appears in the message only when it is strictly positive; a zero accuracy
			// uses the plain range wording.
			if (accuracyLoc != null && accuracyLoc.compareTo(BigRational.ZERO) > 0) {
				message = MessageFormat.format(Messages.get().Constraint_FrequencyMustBeInRangeWithAccuracy, type, ranges,
						accuracyLoc.toExactDecimalString());
			} else {
				message = MessageFormat.format(Messages.get().Constraint_FrequencyMustBeInRange, type, ranges);
			}
		} else {
			// message = error message
			if (frequency != null) {
				// An exact frequency is reported as both the lower and the upper bound.
				minFrequency = frequency;
				maxFrequency = frequency;
			} else {
				minFrequency = getMinFrequency();
				maxFrequency = getMaxFrequency();
			}
			message = ErrorHelper.extractFrequencyErrorMessage(isOnInput, minFrequency, maxFrequency, accuracy);
		}
		// Falls back to toString when the helper produces no message.
		return message != null ? message : toString();
	}

	@Override
	@Nullable
	public Frequency getDefaultFrequency() {
		return Frequency.parse(constraints.get(DEFAULT_FREQ));
	}

	@Override
	@Nullable
	public String getConstraintValue(@NonNull String name) {
		return constraints.get(name);
	}

	@Override
	public Expression getCondition() {
		return condition;
	}

	@Override
	public void setCondition(Expression condition) {
		this.condition = condition;
	}

	@Override
	@Nullable
	public Expression getRestriction() {
		return restriction;
	}

	@Override
	public void setRestriction(@Nullable Expression restriction) {
		this.restriction = restriction;
	}

	@Override
	public boolean isRestrictedConstraint() {
		// Counts as restricted when either a condition or a restriction is set.
		if (condition == null && restriction == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isOnInput() {
		return isOnInput;
	}

	@Override
	@NonNull
	public String toString() {
		return "Constraint [Element : " + elementID + "]  " + constraints.toString();
	}

	@Override
	public Level getLevel() {
		return level;
	}

	public void setLevel(@NonNull String levelName) {
		this.level = Level.getLevel(levelName);
	}

	/**
	 * Level of the constraint
	 *
	 * ERROR - violating constraints should cause validation error WARNING -
	 * violating constraints should show warning
	 */
	public enum Level {
		/**
		 * Each level maps to the lowercase name used by getLevel and setLevel.
		 */
		ERROR("error"), WARNING("warning");

		@NonNull
		private String value;

		Level(@NonNull String value) {
			this.value = value;
		}

		/**
		 * Gets the instance of {@link Level} for given name.
		 *
		 * @param text
		 *            name of the Level as a String
		 * @return {@link Level} instance for provided name
		 */
		@NonNull
		public static Level getLevel(@NonNull String text) {
			// Names are matched exactly and case-sensitively, so "Error" is not recognised and
			// ends up as ERROR only through the fallback.
			for (Level l : Level.values()) {
				if (Objects.equals(l.getValue(), text)) {
					return l;
				}
			}
			LOGGER.warning(() -> text + " constraint level not found! ERROR will be used instead");
			return ERROR;
		}

		@NonNull
		public final String getValue() {
			return value;
		}
	}

	@Override
	@Nullable
	public BigRational getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(@NonNull BigRational accuracy) {
		this.accuracy = accuracy;
	}

	/**
	 * Finds power modes influencing the frequency of this constraint.
	 *
	 * @param powerModeValues
	 *            current settings values to loop through when looking for
	 * @return set of {@link PowerMode} PowerMode instances found
	 */
	@NonNull
	private Collection<@NonNull PowerMode> findInfluencedPowerModes(
			@NonNull Collection<@NonNull SettingValue> powerModeValues) {
		// Without a restriction, every setting value must hold a PowerMode or an
		// IllegalArgumentException is thrown. With a restriction, each mode is resolved in its own
		// PowerModeContext and kept only when the result is the boolean true. The HashSet drops
		// duplicate modes.
		final Set<@NonNull PowerMode> result = new HashSet<>();
		final Expression restrictionLoc = restriction;

		if (restrictionLoc == null) {
			for (SettingValue settingValue : powerModeValues) {
				if (!(settingValue.getValue() instanceof PowerMode)) {
					throw new IllegalArgumentException("powerModeValues should have type PowerMode");
				}
				result.add((PowerMode) settingValue.getValue());
			}
		} else {
			for (SettingValue value : powerModeValues) {
				IValue isRestricted = restrictionLoc.resolve(new PowerModeContext((PowerMode) value.getValue()));
				if (isRestricted.getType().equals(IValue.Type.BOOLEAN) && isRestricted.getBoolean() && value.getValue() instanceof PowerMode) {
					result.add((PowerMode) value.getValue());
				}
			}
		}
		return result;
	}

	/**
	 * Gets the power modes from the current config that are allowed to use this
	 * constraint. Returns list of all the power modes that are not restricting
	 * frequency constraint expression. If list of power modes is already defined,
	 * it is returned, otherwise it is searched with {@code availablePowerModes}.
	 */
	@NonNull
	public Collection<@NonNull PowerMode> getInfluencedPowerModes(
			@NonNull Collection<@NonNull SettingValue> availablePowerModes) {
		// The first call's result is cached and returned on every later call, even if a different
		// collection of available power modes is passed.
		Collection<@NonNull PowerMode> influencedPowerModesLoc = this.influencedPowerModes;
		if (influencedPowerModesLoc == null) {
			influencedPowerModesLoc = findInfluencedPowerModes(availablePowerModes);
			// Make sure we call the method just once, after the current config state.
			influencedPowerModes = influencedPowerModesLoc;
		}
		return influencedPowerModesLoc;
	}

	@Override
	public boolean isViolatedBy(@NonNull Frequency frequency) {

		// Converted to hertz for the range checks, while the min, max and exact checks compare
		// Frequency objects directly.
		BigRational requiredValue = FrequencyCalculator.toHertz(frequency).getValue();

		Frequency min = getMinFrequencyWithAccuracy();
		Frequency max = getMaxFrequencyWithAccuracy();
		Frequency exact = getFrequencyWithAccuracy();
		FrequencyRange exactRange = getAccuracyRangeOfExactFrequency();
		@Nullable
		List<@NonNull FrequencyRange> ranges = getFrequencyRangesWithAccuracy();

		// A frequency violates the constraint if it fails any check: below min, above max, not
		// equal to the exact value, outside the exact range, or outside every allowed range. For
		// example, with ranges 1–2 MHz and 4–5 MHz, a frequency of 3 MHz matches no range and is a
		// violation.
		if (min != null && min.compareTo(frequency) > 0
				|| max != null && max.compareTo(frequency) < 0
				|| exact != null && !exact.equals(frequency)
				|| exactRange != null && !exactRange.isInRange(requiredValue)
				|| ranges != null && ranges.stream().noneMatch(r -> r.isInRange(requiredValue))) {
			return true;
		}
		return false;
	}
}
