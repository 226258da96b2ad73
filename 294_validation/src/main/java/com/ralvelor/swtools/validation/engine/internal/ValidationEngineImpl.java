/*
 * Checks the dependency requirements of enabled tools against feature values queried from the
 * shared configuration, and reports each requirement that fails to a results collector. The public
 * validate pass picks dependencies at or above the severity threshold; for each one, every feature
 * is queried per configuration, and each queried value is compared with the feature's data. The
 * data entries are stored as text and are parsed into typed objects, either by their explicit type
 * name or by the runtime class of the queried value. A type-specific validate overload then
 * applies the feature's evaluation keyword. Static helpers supply case-insensitive string and set
 * comparisons and number widening.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.DoubleRange;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.version.VersionRevision;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.validation.engine.IValidationConfiguration;
import com.ralvelor.swtools.validation.engine.IValidationEngine;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationResultsCollector;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;
import org.osgi.framework.VersionRange;

/**
 * Keeps the four collaborators given at construction and reads them again on every validation
 * pass.
 */
public class ValidationEngineImpl implements IValidationEngine {

	/**
	 * Supplies the tool list and preferences, and is passed to every feature query.
	 */
	private ISharedConfiguration configuration;
	/**
	 * Answers one query per feature, by resource type, resource id and feature name.
	 */
	private IDependencyQuery queryEngine;
	/**
	 * Gets start and stop notifications around a pass, plus batches of problems, one batch per
	 * dependency that has any.
	 */
	private IValidationResultsCollector collector;
	/**
	 * Supplies the severity threshold that dependencies must reach to be checked.
	 */
	private IValidationConfiguration validationConfiguration;

	public ValidationEngineImpl(ISharedConfiguration configuration,
			IDependencyQuery queryEngine, IValidationResultsCollector collector,
			IValidationConfiguration validationConfiguration) {

		this.configuration = configuration;
		this.queryEngine = queryEngine;
		this.collector = collector;
		this.validationConfiguration = validationConfiguration;
	}

	@Override
	public void validate(IProgressMonitor monitor) {

		// Start is signalled before any dependency is read, and stop sits in the finally block, so
		// the collector sees the pair even when a dependency check throws.
		collector.collectingValidationProblemsStarted();
		try {
			// Dependencies of disabled tools are skipped. The rest are gathered into a list before
			// filtering, then those whose problem level is at or above the threshold are checked;
			// with threshold 2, levels 1, 2 and 3 keep only 2 and 3.
			configuration.getTools().getTools().stream().filter(StorageTool::isEnabled)
					.flatMap(t -> t.getDependencies().stream()).collect(Collectors.toList()).stream()
					.filter(dep -> dep.getProblemlevel() >= validationConfiguration.getSeverityTreshold())
					.forEach(this::validate);
		} finally {
			collector.collectingValidationProblemsStopped();
		}
	}

	/**
	 * Slides a window the length of sequence across string and compares each region ignoring case;
	 * "AB" in "xaby" has lastPos 2 and matches at pos 1. An empty sequence matches at pos 0, and a
	 * sequence longer than string makes lastPos negative, so the result is false.
	 */
	public static boolean containsIgnoreCase(String sequence, String string) {

		int len = sequence.length();
		int lastPos = string.length() - len;
		for (int pos = 0; pos <= lastPos; ++pos) {
			if (string.regionMatches(true, pos, sequence, 0, len)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans linearly, because a hash lookup in the set would be case sensitive; an empty set gives
	 * false.
	 */
	public static boolean containsIgnoreCase(String string, Set<String> strings) {

		for (var s : strings) {
			if (s.equalsIgnoreCase(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts data typed explicitly as "Double", or untyped data when the queried value is a Float
	 * or Double; any other type is logged as unknown. Number parse failures are logged and give
	 * null, so the entry is left out.
	 */
	private static @Nullable DoubleRange destringifyFeatureDoubleRange(IFeatureData data,
			Object defaultType,
			String featureName,
			String source) {

		final var type = data.getType();
		final boolean explicitlyTyped = type != null && !type.isEmpty();
		if (((!explicitlyTyped && isMathematicalDecimal(defaultType))
				|| (explicitlyTyped && "Double".equals(type)))) {
			try {
				return makeDoubleRange(data, featureName, source);
			} catch (NumberFormatException e) {
				LOGGER.log(Level.SEVERE, "", e);
				return null;
			}
		} else {
			logUnknownType(featureName, source);
			return null;
		}
	}

	/**
	 * Ranges that fail to parse are dropped, and equal ranges collapse into one set element, so
	 * the count the evaluation sees can be smaller than the number of data entries.
	 */
	private static Set<DoubleRange> destringifyFeatureDoubleRanges(IDependencyFeature feature,
			Object defaultType,
			String source) {

		final List<IFeatureData> alldata = feature.getData();
		final Set<DoubleRange> objects = new HashSet<>();
		final String featureName = feature.getName();
		for (IFeatureData data : alldata) {
			final @Nullable DoubleRange object = destringifyFeatureDoubleRange(data, defaultType, featureName, source);
			if (object != null) {
				try {
					objects.add(object);
				} catch (UnsupportedOperationException | ClassCastException | IllegalArgumentException e) {
					LOGGER.log(Level.SEVERE, "", e);
				}
			}
		}

		return objects;
	}

	/**
	 * An explicit type name always wins. Without one, the runtime class of the queried value picks
	 * the parser, checked in the order Boolean, String, Frequency, Version, integer, decimal. A
	 * failed parse is logged and returns null. Untyped data with no default type returns null
	 * without logging.
	 */
	private static @Nullable Object destringifyFeatureValue(IFeatureData data,
			@Nullable Object defaultType,
			String featureName,
			String source) {

		final var type = data.getType();
		final boolean explicitlyTyped = type != null && !type.isEmpty();
		if ((!explicitlyTyped && defaultType instanceof Boolean)
				|| (explicitlyTyped && "Boolean".equals(type))) {
			// The Boolean string constructor gives true only for "true" in any case; every other
			// text gives false, so no parse error is possible here.
			return new Boolean(data.getValue());
		} else
			if ((!explicitlyTyped && defaultType instanceof String)
					|| (explicitlyTyped && "String".equals(type))) {
				return new String(data.getValue());
			} else
				if ((!explicitlyTyped && defaultType instanceof Frequency)
						|| (explicitlyTyped && "Frequency".equals(type))) {
					@Nullable Frequency frequency = null;
					try {
						// Value and unit are joined without a separator before parsing.
						frequency = Frequency.parseNonNull(data.getValue() + data.getUnit());
					} catch (IllegalArgumentException e) {
						LOGGER.log(Level.SEVERE, "", e);
					}
					return frequency;
				} else
					if ((!explicitlyTyped && defaultType instanceof Version)
							|| (explicitlyTyped && "Version".equals(type))) {
						try {
							final String maxValue = data.getMaxValue();

							if (maxValue != null && !maxValue.isBlank()) {
								// With value "1.2" and max "2.0" this builds "[1.2,2.0]". The
								// Version overload of validate uses the left end as the reference
								// version and the right end as the upper limit.
								final String range = '[' + data.getValue() + "," + maxValue + ']';
								return VersionRange.valueOf(range);
							} else {
								return Version.parseVersion(data.getValue());
							}
						} catch (IllegalArgumentException e) {
							LOGGER.log(Level.SEVERE, "", e);
						}
						return null;
					} else
						if (((!explicitlyTyped && defaultType != null) && isMathematicalInteger(defaultType))
								|| (explicitlyTyped && "Integer".equals(type))) {
							try {
								return new Long(data.getValue());
							} catch (NumberFormatException e) {
								LOGGER.log(Level.SEVERE, "", e);
								return null;
							}
						} else
							if (((!explicitlyTyped && defaultType != null) && isMathematicalDecimal(defaultType))
									|| (explicitlyTyped && "Double".equals(type))) {
								try {
									return new Double(data.getValue());
								} catch (NumberFormatException e) {
									LOGGER.log(Level.SEVERE, "", e);
									return null;
								}
							} else
								if (!explicitlyTyped && defaultType == null) {
									// empty data
									return null;
								} else {
									logUnknownType(featureName, source);
									return null;
								}
	}

	/**
	 * Entries that parse to null are dropped and duplicates collapse, so a malformed entry can
	 * turn a valid one-value feature into an empty set, which the single-value evaluations log as
	 * an invalid count.
	 */
	private static Set<Object> destringifyFeatureValues(IDependencyFeature feature,
			Object defaultType,
			String source) {

		final List<IFeatureData> alldata = feature.getData();
		final Set<Object> objects = new HashSet<>();
		final String featureName = feature.getName();
		for (IFeatureData data : alldata) {
			final @Nullable Object object = destringifyFeatureValue(data, defaultType, featureName, source);
			if (object != null) {
				try {
					objects.add(object);
				} catch (UnsupportedOperationException | ClassCastException | IllegalArgumentException e) {
					LOGGER.log(Level.SEVERE, "", e);
				}
			}
		}
		return objects;
	}

	/**
	 * True when the sizes match and every object is a string found in strings ignoring case;
	 * {"Foo","bar"} against {"FOO","BAR"} is true.
	 */
	public static boolean equalsIgnoreCase(Set<String> strings, Set<Object> objects) {

		if (objects.size() != strings.size()) {
			return false;
		}

		return includesIgnoreCase(strings, objects);
	}

	/**
	 * The queried value both selects the overload and acts as the default type for untyped data,
	 * so the data is parsed into the same kind of object. Decimals are handled first and compared
	 * against ranges rather than values. Integer kinds are widened to Long. A set value has no
	 * default parser, so its data entries need the explicit type "String". Any other value type is
	 * logged and counts as invalid.
	 */
	private static boolean featureValueValid(Object value, IDependencyFeature feature, String source) {

		final String evaluation = feature.getEvaluation();
		final String featureName = feature.getName();

		if (isMathematicalDecimal(value)) {
			Set<DoubleRange> ranges = destringifyFeatureDoubleRanges(feature, value, source);
			final @Nullable Double featureValue = toDouble(value);
			assert featureValue != null;
			return validate(featureValue, ranges, evaluation, featureName, source);
		}

		final Set<Object> values = destringifyFeatureValues(feature, value, source);
		if (value instanceof Boolean) {
			Boolean featureValue = (Boolean) value;
			return validate(featureValue, values, evaluation, featureName, source);
		} else
			if (value instanceof String) {
				String featureValue = (String) value;
				return validate(featureValue, values, evaluation, featureName, source);
			} else
				if (value instanceof Frequency) {
					Frequency featureValue = (Frequency) value;
					return validate(featureValue, values, evaluation, featureName, source);
				} else
					if (value instanceof Version) {
						Version featureValue = (Version) value;
						return validate(featureValue, values, evaluation, featureName, source);
					} else
						if (value instanceof VersionRevision) {
							VersionRevision featureValue = (VersionRevision) value;
							return validate(featureValue, values, evaluation, featureName, source);
						} else
							if (isMathematicalInteger(value)) {
								@Nullable
								Long featureValue = toLong(value);
								assert featureValue != null;
								return validate(featureValue, values, evaluation, featureName, source);
							} else
								if ((value instanceof Set) && isSetOf(String.class, (Set<?>) value)) {

									final Set<String> featureValues = (Set<String>) value;
									return validate(featureValues, values, evaluation, featureName, source);
								} else {
									logUnknownType(feature.getName(), source);
									return false;
								}
	}

	/**
	 * Determines if {@code strings} includes all the objects in {@code objects} in
	 * case insensitive way. A non-string object is never included.
	 * 
	 * @param strings strings that shall include the objects
	 * @param objects objects to compare
	 * @return {@code true} if every object is a string contained in {@code strings}
	 **/
	public static boolean includesIgnoreCase(Set<String> strings, Set<Object> objects) {
		// An empty objects set skips the loop and gives true.
		for (Object o : objects) {
			if (!(o instanceof String) || !containsIgnoreCase((String) o, strings)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Case-sensitive, and true as soon as any string is found in objects. A ClassCastException
	 * from the set's lookup is logged, and the scan moves on to the next string. Empty inputs give
	 * false.
	 */
	public static boolean includesAny(Set<String> strings, Set<Object> objects) {
		for (String s : strings) {
			try {
				if (objects.contains(s)) {
					return true;
				}
			} catch (ClassCastException e) {
				LOGGER.log(Level.SEVERE, "", e);
			}
		}
		return false;
	}

	/**
	 * Compares every pair ignoring case and skips non-string objects; the cost grows with the
	 * product of the two set sizes.
	 */
	public static boolean includesAnyIgnoreCase(Set<String> strings, Set<Object> objects) {
		for (String s : strings) {
			for (Object o : objects) {
				if (o instanceof String) {
					String os = (String) o;
					if (s.equalsIgnoreCase(os)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only Float and Double count as decimal. Other Number types fall through to the later checks
	 * in featureValueValid.
	 */
	public static boolean isMathematicalDecimal(Object value) {
		if (value instanceof Float) {
			return true;
		} else if (value instanceof Double) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only Byte, Short, Integer and Long count, matching what toLong can widen.
	 */
	public static boolean isMathematicalInteger(Object value) {
		if (value instanceof Byte) {
			return true;
		} else if (value instanceof Short) {
			return true;
		} else if (value instanceof Integer) {
			return true;
		} else if (value instanceof Long) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Vacuously true for an empty set; a null element fails isInstance and gives false.
	 */
	public static boolean isSetOf(Class<?> cls, Set<?> set) {
		for (Object obj : set) {
			if (!cls.isInstance(obj)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Logged when the parsed data count does not suit the evaluation; the caller then returns
	 * false.
	 */
	private static void logInvalidValueCount(String featureName,
			String source) {
		LOGGER.severe("Invalid number of values for feature '" + featureName + "' in '" + source + "'");
	}

	private static void logUnknownEvaluation(String featureName,
			String source) {
		LOGGER.severe("Unknown evaluation for feature '" + featureName + "' in '" + source + "'");
	}

	private static void logUnknownType(String featureName,
			String source) {
		LOGGER.severe("Unknown value type for feature '" + featureName + "' in '" + source + "'");
	}

	/**
	 * When both min and max are present, the range runs from min to max ("1.5" and "3" give 1.5 to
	 * 3). Otherwise it is the single point value to value, so "2" gives 2 to 2. A min without a
	 * max, or a max without a min, is ignored, and value is parsed instead.
	 */
	private static @Nullable DoubleRange makeDoubleRange(IFeatureData data,
			String featureName,
			String source) throws NumberFormatException {

		if (data.getMaxValue() != null && data.getMinValue() != null) {

			final Double maxValue = new Double(data.getMaxValue());
			final Double minValue = new Double(data.getMinValue());

			return new DoubleRange(minValue, maxValue);

		} else {

			final Double value = new Double(data.getValue());
			return new DoubleRange(value, value);
		}
	}

	/**
	 * Returns null for anything other than Float or Double; callers check isMathematicalDecimal
	 * first.
	 */
	public static @Nullable Double toDouble(Object value) {
		if (value instanceof Float) {
			return ((Float) value).doubleValue();
		} else if (value instanceof Double) {
			return (Double) value;
		}

		return null;
	}

	/**
	 * Returns null for anything outside the four integer wrappers; callers check
	 * isMathematicalInteger first.
	 */
	public static @Nullable Long toLong(Object value) {
		if (value instanceof Byte) {
			return ((Byte) value).longValue();
		} else if (value instanceof Short) {
			return ((Short) value).longValue();
		} else if (value instanceof Integer) {
			return ((Integer) value).longValue();
		} else if (value instanceof Long) {
			return (Long) value;
		}

		return null;
	}

	/**
	 * "matchesAny" is true if any data value equals the feature value, and false on empty data.
	 * Every other evaluation needs exactly one data value; a different count or an unknown keyword
	 * is logged and gives false.
	 */
	public static boolean validate(Boolean featureValue,
			Set<Object> values,
			String evaluation,
			String featureName,
			String source) {

		if (evaluation.equals("matchesAny")) {
			for (final Object v : values) {
				if (featureValue.equals(v)) {
					return true;
				}
			}
			return false;
		} else {

			if (1 == values.size()) {
				final Object v = values.toArray()[0];
				if ((evaluation.equals("equal")) || (evaluation.isEmpty())) {
					return featureValue.equals(v);
				} else if (evaluation.equals("notEqual")) {
					return !featureValue.equals(v);
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else {
				logInvalidValueCount(featureName, source);
			}
		}
		return false;
	}

	/**
	 * "matchesAny" and "matchesAnyIgnoreCase" accept any number of data values. Every other
	 * evaluation needs exactly one value, and a single non-string value gives false without
	 * logging. The ordering keywords compare lexicographically by String.compareTo or
	 * compareToIgnoreCase.
	 */
	public static boolean validate(String featureValue,
			Set<Object> values,
			String evaluation,
			String featureName,
			String source) {

		if (evaluation.equals("matchesAny")) {
			for (final Object v : values) {
				if (featureValue.equals(v)) {
					return true;
				}
			}
			return false;
		} else if (evaluation.equals("matchesAnyIgnoreCase")) {
			for (Object v : values) {
				if (v instanceof String && featureValue.equalsIgnoreCase((String) v)) {
					return true;
				}
			}
			return false;
		} else {
			if (1 == values.size()) {
				final Object v = values.toArray()[0];
				if (!(v instanceof String)) {
					return false;
				}
				if ((evaluation.equals("equal")) || (evaluation.isEmpty())) {
					return featureValue.equals(v);
				} else if (evaluation.equals("equalIgnoreCase")) {
					return featureValue.equalsIgnoreCase((String) v);
				} else if (evaluation.equals("notEqual")) {
					return !featureValue.equals(v);
				} else if (evaluation.equals("notEqualIgnoreCase")) {
					return !featureValue.equalsIgnoreCase((String) v);
				} else if (evaluation.equals("greaterThan")) {
					if (featureValue.compareTo((String) v) > 0) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("greaterThanIgnoreCase")) {
					if (featureValue.compareToIgnoreCase((String) v) > 0) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("lessThan")) {
					if (featureValue.compareTo((String) v) < 0) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("lessThanIgnoreCase")) {
					if (featureValue.compareToIgnoreCase((String) v) < 0) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("contains")) {
					return featureValue.contains((String) v);
				} else if (evaluation.equals("containsIgnoreCase")) {
					// The data value is the text searched for inside the feature value, so feature
					// "Hello World" with data "world" gives true.
					return containsIgnoreCase((String) v, featureValue);
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else {
				logInvalidValueCount(featureName, source);
			}
			return false;
		}
	}

	/**
	 * Needs exactly one data value, either a Version or a VersionRange; a value of any other type
	 * gives false without logging. For a range, the left end is the reference for the chosen
	 * VersionUtils check, and the right end is applied afterwards as an upper limit.
	 */
	public static boolean validate(Version featureValue,
			Set<Object> values,
			String evaluation,
			String featureName,
			String source) {

		if (1 != values.size()) {
			logInvalidValueCount(featureName, source);
			return false;
		}
		final Object firstValue = values.toArray()[0];
		Version version = null;
		Version upperLimit = null;
		if (firstValue instanceof VersionRange) {
			VersionRange range = (VersionRange) firstValue;
			version = range.getLeft();
			upperLimit = range.getRight();
		} else if (firstValue instanceof Version) {
			version = (Version) firstValue;
		}

		if (version == null) {
			return false;
		}

		boolean valid = false;
		if ((evaluation.equals("perfect")) || (evaluation.isEmpty())) {
			valid = VersionUtils.perfect(featureValue, version);
		} else if (evaluation.equals("equivalent")) {
			valid = VersionUtils.equivalent(featureValue, version);
		} else if (evaluation.equals("compatible")) {
			valid = VersionUtils.compatible(featureValue, version);
		} else if (evaluation.equals("greaterOrEqual")) {
			valid = VersionUtils.greaterOrEqual(featureValue, version);
		} else {
			logUnknownEvaluation(featureName, source);
			return false;
		}

		// The upper limit is applied only after the evaluation passes, and a feature value that
		// compares equal to the limit is still accepted (compare result <= 0).
		if (valid && upperLimit != null) {
			if (VersionUtils.compare(featureValue, upperLimit) <= 0) {
				return true;
			} else {
				return false;
			}
		}

		return valid;
	}

	/**
	 * Any evaluation other than "perfect" or empty is only logged; the check always runs as
	 * "perfect". The data must hold exactly one Version and exactly one String, and each missing
	 * or duplicated kind is logged and fails.
	 */
	public static boolean validate(VersionRevision featureValue,
			Set<Object> values,
			String evaluation,
			String featureName,
			String source) {

		if (!(evaluation.isEmpty() || evaluation.equals("perfect"))) {
			LOGGER.log(Level.SEVERE, "[DATA] Feature {0} works only in 'perfect' evaluation", featureName);
		}

		final var versions = values.stream().filter(v -> v instanceof Version).map(v -> (Version) v)
				.collect(CollectorsUtils.toList());
		final var revisions = values.stream().filter(v -> v instanceof String).map(v -> (String) v)
				.collect(CollectorsUtils.toList());

		if (versions.isEmpty()) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat
					.format("[DATA] Feature {0} in {1} requires data with Version type", featureName, source));
			return false;
		}

		if (versions.size() != 1) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat
					.format("[DATA] Feature {0} in {1} requires only one data with type Version", featureName, source));
			return false;
		}

		if (revisions.isEmpty()) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat
					.format("[DATA] Feature {0} in {1} requires data with String type", featureName, source));
			return false;
		}

		if (revisions.size() != 1) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat
					.format("[DATA] Feature {0} in {1} requires only one data with type String", featureName, source));
			return false;
		}

		final var versionData = versions.get(0);
		if (!VersionUtils.perfect(featureValue.getVersion(), versionData)) {
			return false;
		}

		final var revisionData = revisions.get(0);

		// The string is a comma-separated list of accepted revisions, trimmed before an exact,
		// case-sensitive match; data "a1, b2" accepts revision "b2".
		final var revisionsArray = revisionData.split(",");
		for (final var revision : revisionsArray) {
			if (revision.trim().equals(featureValue.getRevision())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * "matchesAny" accepts any integer-typed data value equal to the feature. One value allows the
	 * equality and ordering keywords. Two values allow only "isInRange". A single non-integer
	 * value gives false without logging.
	 */
	public static boolean validate(Long featureValue,
			Set<Object> values,
			String evaluation,
			String featureName,
			String source) {

		if (evaluation.equals("matchesAny")) {
			for (final Object v : values) {
				if ((isMathematicalInteger(v)) && (featureValue.equals(toLong(v)))) {
					return true;
				}
			}
			return false;
		} else {
			if (1 == values.size()) {
				final Object v = values.iterator().next();
				if (!isMathematicalInteger(v)) {
					return false;
				}

				final @Nullable Long dv = toLong(v);
				assert dv != null;

				if ((evaluation.equals("equal")) || (evaluation.isEmpty())) {
					return featureValue.equals(dv);
				} else if (evaluation.equals("notEqual")) {
					return !featureValue.equals(dv);
				} else if (evaluation.equals("greaterThan")) {
					if (featureValue > dv) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("greaterOrEqual")) {
					if (featureValue >= dv) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("lessThan")) {
					if (featureValue < dv) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("lessOrEqual")) {
					if (featureValue <= dv) {
						return true;
					} else {
						return false;
					}
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else if (2 == values.size()) {
				if (evaluation.equals("isInRange")) {
					final var valuesIterator = values.iterator();
					final var value = valuesIterator.next();
					assert value instanceof Long;
					final Long from = (Long) value;

					final var value2 = valuesIterator.next();
					assert value2 instanceof Long;
					final Long to = (Long) value2;
					// Set iteration order is unspecified, so both orderings are tested and both
					// bounds are inclusive. With data {10, 3}, from may be 10 and to 3, and
					// feature 5 then passes through the second clause. Equal bounds collapse into
					// one set element, which reaches the single-value branch, where "isInRange" is
					// logged as unknown.
					if ((featureValue.compareTo(from) >= 0 && featureValue.compareTo(to) <= 0) ||
							(featureValue.compareTo(from) <= 0 && featureValue.compareTo(to) >= 0)) {
						return true;
					} else {
						return false;
					}
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else {
				logInvalidValueCount(featureName, source);
			}
			return false;
		}
	}

	/**
	 * Same structure as the Long overload, comparing Frequency objects by compareTo. Its
	 * assertions rely on the data having been parsed as Frequency, which happens when the queried
	 * value is a Frequency and the data is untyped or typed "Frequency".
	 */
	public static boolean validate(Frequency featureValue,
			Set<Object> values,
			String evaluation,
			String featureName,
			String source) {

		if (evaluation.equals("matchesAny")) {
			for (final Object v : values) {
				if (featureValue.equals(v)) {
					return true;
				}
			}
			return false;
		} else {
			if (1 == values.size()) {
				final var value = values.iterator().next();
				assert value instanceof Frequency;
				final Frequency freq = (Frequency) value;
				if ((evaluation.equals("equal")) || (evaluation.isEmpty())) {
					return featureValue.equals(freq);
				} else if (evaluation.equals("notEqual")) {
					return !featureValue.equals(freq);
				} else if (evaluation.equals("greaterThan")) {
					if (featureValue.compareTo(freq) > 0) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("greaterOrEqual")) {
					if (featureValue.compareTo(freq) >= 0) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("lessThan")) {
					if (featureValue.compareTo(freq) < 0) {
						return true;
					} else {
						return false;
					}
				} else if (evaluation.equals("lessOrEqual")) {
					if (featureValue.compareTo(freq) <= 0) {
						return true;
					} else {
						return false;
					}
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else if (2 == (values.size())) {

				if (evaluation.equals("isInRange")) {

					final var valuesIterator = values.iterator();
					final var value = valuesIterator.next();
					assert value instanceof Frequency;
					final Frequency from = (Frequency) value;

					final var value2 = valuesIterator.next();
					assert value2 instanceof Frequency;
					final Frequency to = (Frequency) value2;

					// Inclusive in either bound order, for the same reason as the Long range
					// check.
					if ((featureValue.compareTo(from) >= 0 && featureValue.compareTo(to) <= 0) ||
							(featureValue.compareTo(from) <= 0 && featureValue.compareTo(to) >= 0)) {
						return true;
					} else {
						return false;
					}
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else {
				logInvalidValueCount(featureName, source);
			}
			return false;
		}
	}

	/**
	 * All data values must be strings; an empty data set passes that check and makes "includes"
	 * and "excludes" true. "includes": every data value is in the feature set. "excludes": no data
	 * value is in it. "excludesAny": some data value is missing from the feature set.
	 * "excludesAnyIgnoreCase": some data value is missing from the feature set, ignoring case.
	 */
	public static boolean validate(Set<String> featureValues,
			Set<Object> values,
			String evaluation,
			String featureName,
			String source) {

		// Any non-string data value fails the whole check without logging.
		if (!isSetOf(String.class, values)) {
			return false;
		} else {
			if ((evaluation.equals("equal")) || (evaluation.isEmpty())) {
				// Set equality here is exact and case sensitive.
				return featureValues.equals(values);
			} else if (evaluation.equals("equalIgnoreCase")) {
				return equalsIgnoreCase(featureValues, values);
			} else if (evaluation.equals("notEqual")) {
				return !featureValues.equals(values);
			} else if (evaluation.equals("notEqualIgnoreCase")) {
				return !equalsIgnoreCase(featureValues, values);
			} else if (evaluation.equals("includes")) {
				try {
					return featureValues.containsAll(values);
				} catch (ClassCastException e) {
					LOGGER.log(Level.SEVERE, "", e);
					return false;
				}
			} else if (evaluation.equals("includesIgnoreCase")) {
				return includesIgnoreCase(featureValues, values);
			} else if (evaluation.equals("includesAny")) {
				// "includesAny" is true when some feature value appears in the data. "excludes"
				// and "excludesIgnoreCase" negate it, so they are true when no feature value
				// matches any data value.
				return includesAny(featureValues, values);
			} else if (evaluation.equals("includesAnyIgnoreCase")) {
				return includesAnyIgnoreCase(featureValues, values);
			} else if (evaluation.equals("excludes")) {
				return !includesAny(featureValues, values);
			} else if (evaluation.equals("excludesIgnoreCase")) {
				return !includesAnyIgnoreCase(featureValues, values);
			} else if (evaluation.equals("excludesAny")) {
				try {
					return !featureValues.containsAll(values);
				} catch (ClassCastException e) {
					LOGGER.log(Level.SEVERE, "", e);
					return false;
				}
			} else if (evaluation.equals("excludesAnyIgnoreCase")) {
				return !includesIgnoreCase(featureValues, values);
			} else {
				logUnknownEvaluation(featureName, source);
				return false;
			}
		}
	}

	/**
	 * Each range comes from one data entry. "isInRange" therefore needs a single entry carrying
	 * min and max, because two plain values become two point ranges and are logged as an invalid
	 * count. "matchesAny" accepts any range that contains the value.
	 */
	public static boolean validate(Double featureValue,
			Set<DoubleRange> ranges,
			String evaluation,
			String featureName,
			String source) {

		if (evaluation.equals("matchesAny")) {
			for (final DoubleRange r : ranges) {
				if (r.contains(featureValue)) {
					return true;
				}
			}
			return false;
		} else {
			if (1 == ranges.size()) {
				final Object r = ranges.toArray()[0];
				final DoubleRange dr = (DoubleRange) r;
				if (evaluation.equals("equal") || evaluation.equals("isInRange") || evaluation.isEmpty()) {
					return dr.contains(featureValue);
				} else if (evaluation.equals("notEqual")) {
					return !dr.contains(featureValue);
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else {
				logInvalidValueCount(featureName, source);
			}
			return false;
		}
	}

	/**
	 * Checks every feature of one dependency and sends the collector a single batch holding all
	 * the problems found.
	 */
	private void validate(IDependency dependency) {

		final String type = dependency.getResourceType();
		final String id = dependency.getResourceId();
		final Collection<IValidationProblem> problems = new ArrayList<>();
		final Collection<IDependencyFeature> features = dependency.getFeatures();

		for (IDependencyFeature feat : features) {
			// The query returns one result per configuration in which the feature was evaluated.
			Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration,
					type,
					id,
					feat.getName());
			// When set, only results from the configuration with this name are considered.
			final String specificConfiguration = feat.getConfiguration();

			// The same list instance is handed to every problem created for this feature,
			// including problems created before later entries are added.
			final var possibleProblems = new ArrayList<IValidationProblem>();
			final var fixedInNonDefaultConfigurationsList = new ArrayList<IDependenciesConfiguration>();
			final boolean queryHadResults = !queryResults.isEmpty();

			// keep only results that have a value or an error
			queryResults = queryResults.stream().filter(r -> r.getValue() != null || r.getNullError() != null)
					.collect(Collectors.toList());
			// A query that returned results, none of which carries a value or an error, counts as
			// resolved. An empty query is not resolved, and it yields no problem.
			boolean dependencyResolved = queryHadResults && queryResults.isEmpty();

			boolean queryHadErrors = false;
			for (IDependencyQueryResult queryResult : queryResults) {

				// if dependency requires specific configuration, fulfill query in this
				// configuration only
				if (specificConfiguration != null &&
						!specificConfiguration.equals(queryResult.getConfiguration().getConfigurationName())) {
					// Skipped results neither resolve the feature nor report a problem.
					continue;
				}

				// check whether we have valid feature value in boot-init function
				final boolean bootInitRequired = dependency.getBootInitOnly()
						|| configuration.getPreferences().isValidateBootInitOnly();
				final boolean isBootInitConfiguration = queryResult.getConfiguration().isCalledFromInit();
				// The boot-init requirement holds when it is not demanded, when the configuration
				// is called from init, or when the feature is pinned to a specific configuration.
				final boolean bootInitRequirementMet = !bootInitRequired || isBootInitConfiguration ||
						specificConfiguration != null;

				final @Nullable Object resValue = queryResult.getValue();
				// A result with no value only marks an error. The check after the loop is then
				// suppressed, and nothing is reported for it.
				if (resValue == null) {

					String error = queryResult.getNullError();
					if (error != null) {
						queryHadErrors = true;
					}

				} else {
					// The feature's source is used only in log messages.
					final boolean valueValid = featureValueValid(resValue, feat, dependency.getSource());
					if (!valueValid && bootInitRequirementMet) {

						possibleProblems.add(ValidationEngineFactory.createValidationProblem(dependency,
								feat,
								queryResult.getSourceTool(),
								queryResult.getConfiguration(),
								resValue,
								fixedInNonDefaultConfigurationsList));

					} else {

						// There are no outstanding problems, we can bail out.
						if (bootInitRequirementMet) {

							// One passing result in a qualifying configuration discards failures
							// already collected for this feature and stops the scan, so later
							// results are never checked.
							possibleProblems.clear();
							dependencyResolved = true;
							break;

						} else {

							// A value that is valid only outside an init-called configuration is
							// noted here; a value that is invalid there is ignored.
							if (valueValid && !queryResult.isAfterResetState()) {
								fixedInNonDefaultConfigurationsList.add(queryResult.getConfiguration());
							}
						}
					}
				}
			}

			// Reached only when nothing passed or failed explicitly and no result carried an
			// error.
			if (!queryHadErrors && !dependencyResolved && possibleProblems.isEmpty()) {
				if (specificConfiguration != null) {

					final var cores = SharedConfigurationFactory.getSharedConfigurationSingleton()
							.getCommonConfig()
							.getCores();
					// reported only on single core devices
					if (cores.size() == 1) {
						// With a pinned configuration absent from the results, the gap is only
						// logged, and only when the device has exactly one core.
						LOGGER.severe(() -> MessageFormat.format(
								"Dependency from {0} for {1} requires configuration {2} that was not found in the result of query",
								dependency.getSource(),
								dependency.getResourceId(),
								specificConfiguration));
					}
				} else if (dependency.getBootInitOnly() || configuration.getPreferences().isValidateBootInitOnly()) {
					// Iterates the filtered results, so it is false when the query was empty or
					// every result was dropped.
					final var queriesIterator = queryResults.iterator();
					if (queriesIterator.hasNext()) {
						// If the feature was satisfied only in configurations not called from
						// init, a no-boot-init problem is recorded. Otherwise only a warning is
						// logged.
						if (fixedInNonDefaultConfigurationsList.isEmpty()) {
							possibleProblems.add(ValidationEngineFactory.createValidationProblemNoBootInit(dependency,
									feat,
									Collections.emptyList()));
						} else {
							LOGGER.warning("Dependency is resolved in a configuration that has not set as call"
									+ " from init function: " + dependency.getDescription());
						}
					}
				}
			}
			problems.addAll(possibleProblems);
		}

		// The collector is called only when this dependency produced at least one problem.
		if (!problems.isEmpty()) {
			collector.addValidationProblems(problems);
		}
	}

	/**
	 * Shared by the static helpers and the instance methods of this class.
	 */
	private static final Logger LOGGER = LogManager.getLogger(ValidationEngineImpl.class);
}
