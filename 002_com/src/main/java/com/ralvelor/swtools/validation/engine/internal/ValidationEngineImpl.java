/*
 * Checks the dependencies declared by enabled tools against values queried from a shared
 * configuration, and reports each failure to a results collector. The public validate(monitor)
 * gathers the dependencies, drops those below the severity threshold, and runs the per-dependency
 * check between start and stop calls on the collector. For each feature, the query engine returns
 * one result per configuration. Each result value goes to featureValueValid, which parses the
 * feature's expected strings into objects of the value's type and dispatches to a validate
 * overload chosen by the evaluation name. A feature passes when any tested configuration passes.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.DoubleRange;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.validation.engine.IValidationConfiguration;
import com.ralvelor.swtools.validation.engine.IValidationEngine;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationResultsCollector;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;

/**
 * Instance state is only the four collaborators from the constructor, and it is read but never
 * reassigned. All comparison logic lives in static methods that keep no state.
 */
public class ValidationEngineImpl implements IValidationEngine {

	private ISharedConfiguration configuration;
	private IDependencyQuery queryEngine;
	private IValidationResultsCollector collector;
	private IValidationConfiguration validationConfiguration;
	private static final Logger LOGGER = LogManager.getLogger(ValidationEngineImpl.class);
	
	/**
	 * Stores the collaborators as given, with no null checks; the instance validate methods use
	 * all four of them.
	 */
	public ValidationEngineImpl(ISharedConfiguration configuration, IDependencyQuery queryEngine, IValidationResultsCollector collector, IValidationConfiguration validationConfiguration) {
		this.configuration = configuration;
		this.queryEngine = queryEngine;
		this.collector = collector;
		this.validationConfiguration = validationConfiguration;
	}
	
	@Override
	public void validate(IProgressMonitor monitor) {
		// Signals the start before any work, and the finally block below signals the stop even if
		// checking a dependency throws.
		collector.collectingValidationProblemsStarted();
		try {
			// Only tools whose isEnabled is true contribute, and flatMap joins every enabled
			// tool's dependencies into one list.
			List<IDependency> dependencies = configuration.getTools().getTools().stream().filter(t -> t.isEnabled())
					.flatMap(t -> t.getDependencies().stream()).collect(Collectors.toList());
			// A dependency is checked only when its problem level is at or above the threshold;
			// with a threshold of 2, levels 2 and 3 are checked and level 1 is skipped. The method
			// reference resolves to the private single-argument validate(IDependency).
			dependencies.stream().filter(dep -> dep.getProblemlevel() >= validationConfiguration.getSeverityTreshold())
					.forEach(this::validate);
			//TODO Monitor handling
		} finally {
			collector.collectingValidationProblemsStopped();
		}
	}
	
	/**
	 * Note the argument order: the first argument is searched for inside the second, ignoring
	 * case, by sliding a window of its length. For "AB" in "xab", len is 2 and lastPos is 1, and
	 * position 1 matches. A needle longer than the text makes lastPos negative, so the result is
	 * false; an empty needle matches at position 0.
	 */
	public static boolean containsIgnoreCase(String sequence, String string)
    {
        int len = sequence.length();
        int lastPos = string.length() - len;
        for (int pos = 0; pos <= lastPos; ++pos) {
            if (string.regionMatches(true /* ignoreCase */, pos, sequence, 0, len))
                return true;
        }
        return false;
    }
	
	/**
	 * A linear scan that is true when any member equals the string ignoring case; an empty set
	 * gives false.
	 */
	public static boolean containsIgnoreCase(String string, Set<String> strings) {
		for (String s : strings) {
			if (s.equalsIgnoreCase(string)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a range only when the data is untyped and the default is a Float or Double, or when
	 * it is typed "Double". Any other explicit type is logged as unknown. Both this case and
	 * unparsable numbers give null.
	 */
	@Nullable private static DoubleRange destringifyFeatureDoubleRange(IFeatureData data, Object defaultType, String featureName, String source) {
		final String type = data.getType();
		// An empty type string counts the same as no type, so the default type decides.
		final boolean explicitlyTyped = type != null && !type.isEmpty();

		if ((!explicitlyTyped && isMathematicalDecimal(defaultType)) || (explicitlyTyped && "Double".equals(type))) {
			// The parse error is logged and turned into null, so one bad entry does not stop the
			// other entries from being read.
			try {return makeDoubleRange(data, featureName, source); } catch (NumberFormatException e) { LOGGER.log(Level.SEVERE, "", e); return null; }
		} else { 
			logUnknownType(featureName, source);
			return null;
		}
	}
	
	/**
	 * Turns each data entry of the feature into a range and skips entries that give null. Errors
	 * thrown by add are logged and that entry is dropped.
	 */
	private static Set<DoubleRange> destringifyFeatureDoubleRanges(IDependencyFeature feature, Object defaultType, String source) {
		final List<IFeatureData> alldata = feature.getData();
		final Set<DoubleRange> objects = new HashSet<>();
		final String featureName = feature.getName();
		for (IFeatureData data : alldata) {
			final DoubleRange object = destringifyFeatureDoubleRange(data, defaultType, featureName, source);
			if (object != null) {
				try { objects.add(object); } catch(UnsupportedOperationException | ClassCastException | IllegalArgumentException e) { LOGGER.log(Level.SEVERE, "", e); }
			}
		}
		return objects;
	}
	
	/**
	 * The branches are tried in a fixed order: Boolean, String, Frequency, Version, integer, then
	 * decimal. An explicit type name wins; otherwise the runtime type of the default picks the
	 * parse. For example, an untyped "7" with an Integer default becomes Long 7. Parse failures
	 * are logged and return null.
	 */
	@Nullable private static Object destringifyFeatureValue(IFeatureData data, @Nullable Object defaultType, String featureName, String source) {
		final String type = data.getType();
		final boolean explicitlyTyped = type != null && !type.isEmpty();
		
		if ((!explicitlyTyped && defaultType instanceof Boolean) || (explicitlyTyped && "Boolean".equals(type))) {
			// The Boolean string constructor gives true only for "true" in any case; every other
			// text, including "yes", gives false.
			return new Boolean(data.getValue());
		} else if ((!explicitlyTyped && defaultType instanceof String) || (explicitlyTyped && "String".equals(type))) {
			return new String(data.getValue());
		} else if ((!explicitlyTyped && defaultType instanceof Frequency) || (explicitlyTyped && "Frequency".equals(type))) {
			// Parses the value and the unit joined as one string, so value "8" with unit "MHz" is
			// parsed as "8MHz".
			Frequency frequency = null; try { frequency = Frequency.parseNonNull(data.getValue() + data.getUnit()); } catch (IllegalArgumentException e) { LOGGER.log(Level.SEVERE, "", e); }
			return frequency;
		} else if ((!explicitlyTyped && defaultType instanceof Version) || (explicitlyTyped && "Version".equals(type))) {
			try {return Version.parseVersion(data.getValue()); } catch (IllegalArgumentException e) { LOGGER.log(Level.SEVERE, "", e); return null; }
		} else if ((!explicitlyTyped && defaultType != null && isMathematicalInteger(defaultType)) || (explicitlyTyped && "Integer".equals(type))) {
			try {return new Long(data.getValue()); } catch (NumberFormatException e) { LOGGER.log(Level.SEVERE, "", e); return null; }
		} else if ((!explicitlyTyped && defaultType != null && isMathematicalDecimal(defaultType)) || (explicitlyTyped && "Double".equals(type))) {
			try {return new Double(data.getValue()); } catch (NumberFormatException e) { LOGGER.log(Level.SEVERE, "", e); return null; }
		} else { 
			// Untyped data with no default returns null without logging; every other unmatched
			// case is logged as an unknown type.
			if (!explicitlyTyped && defaultType == null) {
				return null;
			}
			
			logUnknownType(featureName, source); 
			return null; 
		}
	}
	
	/**
	 * Parses every data entry of the feature with the same default type and drops nulls. Entries
	 * with different explicit types can leave objects of mixed types in one set.
	 */
	private static Set<Object> destringifyFeatureValues(IDependencyFeature feature, Object defaultType, String source) {
		final List<IFeatureData> featureData = feature.getData();
		final Set<Object> objects = new HashSet<>();
		final String featureName = feature.getName();
		for(IFeatureData data : featureData) {
			final Object object = destringifyFeatureValue(data, defaultType, featureName, source);
			if (object != null) {
				try { objects.add(object); } catch(UnsupportedOperationException | ClassCastException | IllegalArgumentException e) { LOGGER.log(Level.SEVERE, "", e); }
			}
		}
		return objects;
	}
	
	/**
	 * True only when the sizes match and every object is a String found in strings ignoring case.
	 * For example, {"A","b"} against {"a","B"} gives true.
	 */
	public static boolean equalsIgnoreCase(Set<String> strings, Set<Object> objects) {
		return ((objects.size() != strings.size()) ? false : includesIgnoreCase(strings, objects));
	}
	
	/**
	 * Chooses the comparison by the runtime type of the queried value, which also serves as the
	 * default type for parsing the expected data.
	 */
	private static boolean featureValueValid(Object value, IDependencyFeature feature, String source) {
		final String evaluation = feature.getEvaluation();
		final String featureName = feature.getName();
		// Decimals are tested first, so a Float or Double always takes the range path and never
		// reaches the object branches; a Float is widened to Double.
		if (isMathematicalDecimal(value)) {
			final Set<DoubleRange> ranges = destringifyFeatureDoubleRanges(feature, value, source);
			
			final Double featureValue = toDouble(value); assert(featureValue != null);
			return validate(featureValue, ranges, evaluation, featureName, source);
		} else {
			// For a Set value, untyped entries match none of the default types, so only entries
			// explicitly typed "String" add to values.
			final Set<Object> values = destringifyFeatureValues(feature, value, source);
			if (value instanceof Boolean) {
				final Boolean featureValue = (Boolean) value;
				return validate(featureValue, values, evaluation, featureName, source);
			} else if (value instanceof String) {
				final String featureValue = (String) value;
				return validate(featureValue, values, evaluation, featureName, source);
			} else if (value instanceof Frequency) {
				final Frequency featureValue = (Frequency) value;
				return validate(featureValue, values, evaluation, featureName, source);
			} else if (value instanceof Version) {
				final Version featureValue = (Version) value;
				return validate(featureValue, values, evaluation, featureName, source);
			} else if (isMathematicalInteger(value)) {
				final Long featureValue = toLong(value); assert(featureValue != null);
				return validate(featureValue, values, evaluation, featureName, source);
			} else if (value instanceof Set && isSetOf(String.class, (Set<?>) value)) {
				@SuppressWarnings("unchecked")
				final Set<String> featureValues = (Set<String>) value;
				return validate(featureValues, values, evaluation, featureName, source);
			} else {
				// A value of any unsupported type is logged and counts as a failed check.
				logUnknownType( feature.getName(), source );
				return false;
			}
		}
	}

	/**
	 * True when every object is a String present in strings ignoring case; any non-String object
	 * gives false, and an empty objects set gives true.
	 */
	public static boolean includesIgnoreCase(Set<String> strings, Set<Object> objects) {
		for (Object o : objects) {
			if (o instanceof String) {
				if (!containsIgnoreCase((String)o, strings)) {
					return false;
				}
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Case-sensitive. True as soon as any string is a member of objects; a ClassCastException from
	 * contains is logged and that string counts as not found. An empty strings set gives false.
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
	 * Compares every pair ignoring case, skips non-String objects, and returns on the first match.
	 */
	public static boolean includesAnyIgnoreCase(Set<String> strings, Set<Object> objects) {
		for (String s : strings) {
			for (Object o : objects) {
				if (o instanceof String) {
					String os = (String)o;
					if (s.equalsIgnoreCase(os)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Only Float and Double count as decimal; other Number types such as BigDecimal fall into
	 * neither group.
	 */
	public static boolean isMathematicalDecimal(Object value) {
		return (value instanceof Float || value instanceof Double);
	}
	
	/**
	 * Byte, Short, Integer and Long are the integer types accepted here; toLong widens each of
	 * them to Long.
	 */
	public static boolean isMathematicalInteger(Object value) {
		return (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long);
	}

	/**
	 * Checks each member against cls; an empty set is accepted.
	 */
	public static boolean isSetOf(Class<?> cls, Set<?> set) {
		for (Object member : set) {
			if (!cls.isInstance(member)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Each of the three logging helpers writes a SEVERE message naming the feature and the
	 * dependency source.
	 */
	private static void logInvalidValueCount(String featureName, String source) {
		LOGGER.severe("Invalid number of values for feature '"+featureName+"' in '"+source+"'");
	}
	
	private static void logUnknownEvaluation(String featureName, String source) {
		LOGGER.severe("Unknown evaluation for feature '"+featureName+"' in '"+source+"'");
	}
	
	private static void logUnknownType(String featureName, String source) {
		LOGGER.severe("Unknown value type for feature '"+featureName+"' in '"+source+"'");
	}
	
	/**
	 * With both bounds present the range runs from min to max, so "1.5" and "3" give [1.5, 3]. If
	 * either bound is missing, the single value gives a point range, so "2" gives [2, 2].
	 */
	@Nullable private static DoubleRange makeDoubleRange(IFeatureData data, String featureName, String source) throws NumberFormatException {
		if(data.getMaxValue() != null && data.getMinValue() != null) {
			final Double maxValue = new Double(data.getMaxValue());
			final Double minValue = new Double(data.getMinValue());
			return new DoubleRange(minValue, maxValue);
		} else {
			final Double value = new Double(data.getValue());
			return new DoubleRange(value, value);
		}
	}

	/**
	 * Widens a Float and returns a Double as is; any other type gives null.
	 */
	public static @Nullable Double toDouble(Object value) {
		if (value instanceof Float) {
			return ((Float)value).doubleValue();
		} else if (value instanceof Double) {
			return (Double)value;
		} else {
			return null;
		}
	}
	
	public static @Nullable Long toLong(Object value) {
		if (value instanceof Byte) {
			return ((Byte)value).longValue();
		} else if (value instanceof Short) {
			return ((Short)value).longValue();
		} else if (value instanceof Integer) {
			return ((Integer)value).longValue();
		} else if (value instanceof Long) {
			return (Long)value;
		} else {
			return null;
		}
	}
	
	/**
	 * "matchesAny" passes if any expected object equals the value. Every other evaluation needs
	 * exactly one expected value, with "equal" or an empty evaluation as the default. A wrong
	 * count or an unknown evaluation is logged and gives false.
	 */
	public static boolean validate(Boolean featureValue, Set<Object> values, String evaluation, String featureName, String source) {
		if (evaluation.equals("matchesAny")) {
			for (Object v : values) {
				if (featureValue.equals(v)) {
					return true;
				}
			}
			return false;
		}
		
		if (1 == values.size()) {
			// Indexing is safe because the size was just checked to be 1.
			Object v = values.toArray()[0];
			if (evaluation.equals("equal") || evaluation.isEmpty()) {
				return featureValue.equals(v);
			} else if (evaluation.equals("notEqual")) {
				return !featureValue.equals(v);
			} else {
				logUnknownEvaluation(featureName, source);
			}
		} else {
			logInvalidValueCount(featureName, source);
		}
		
		return false;
	}
	
	/**
	 * "matchesAny" is case-sensitive, and "matchesAnyIgnoreCase" skips non-String entries. The
	 * remaining evaluations need exactly one String value.
	 */
	public static boolean validate(String featureValue, Set<Object> values, String evaluation, String featureName, String source) {
		
		if (evaluation.equals("matchesAny")) {
			for (Object v : values) {
				if (featureValue.equals(v)) {
					return true;
				}
			}
			return false;
		}
		
		if (evaluation.equals("matchesAnyIgnoreCase")) {
			for (Object v : values) {
				if (v instanceof String) {
					String s = (String)v;
					if (featureValue.equalsIgnoreCase(s)) {
						return true;
					}
				}
			}

			return false;
		}
		
		if (1 == values.size()) {
			Object v = values.toArray()[0];
			// A single value that is not a String fails without logging.
			if (v instanceof String) {
				if (evaluation.equals("equal") || evaluation.isEmpty()) {
					return featureValue.equals(v);
				} else if (evaluation.equals("equalIgnoreCase")) {
					return featureValue.equalsIgnoreCase((String)v);
				} else if (evaluation.equals("notEqual")) {
					return !featureValue.equals(v);
				} else if (evaluation.equals("notEqualIgnoreCase")) {
					return !featureValue.equalsIgnoreCase((String)v);
				} else if (evaluation.equals("greaterThan")) {
					// The ordering is lexicographic by character, so "b" is greater than "a" and
					// "10" is less than "9".
					return (featureValue.compareTo((String)v) > 0);
				} else if (evaluation.equals("greaterThanIgnoreCase")) {
					return (featureValue.compareToIgnoreCase((String)v) > 0);
				} else if(evaluation.equals("lessThan")) {
					return (featureValue.compareTo((String)v) < 0);
				} else if(evaluation.equals("lessThanIgnoreCase")) {
					return (featureValue.compareToIgnoreCase((String)v) < 0);
				} else if (evaluation.equals("contains")) {
					return featureValue.contains((String)v);
				} else if (evaluation.equals("containsIgnoreCase")) {
					// The expected value is the needle and the queried value is the text searched;
					// expected "GCC" against queried "arm-gcc" gives true.
					return containsIgnoreCase((String)v, featureValue);
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else {
				return false;
			}
		} else {
			logInvalidValueCount(featureName, source);
		}
		
		return false;
	}
	
	/**
	 * Versions accept exactly one expected Version, with "perfect" as the default evaluation. The
	 * comparisons come from VersionUtils, and there is no matchesAny form.
	 */
	public static boolean validate(Version featureValue, Set<Object> values, String evaluation, String featureName, String source) {
		if (1 == values.size()) {
			Object v = values.toArray()[0];
			if (v instanceof Version) {
				if (evaluation.equals("perfect") || evaluation.isEmpty()) {
					return VersionUtils.perfect(featureValue, (Version)v);
				} else if (evaluation.equals("equivalent")) {
					return VersionUtils.equivalent(featureValue, (Version)v);
				} else if (evaluation.equals("compatible")) {
					return VersionUtils.compatible(featureValue, (Version)v);
				} else if (evaluation.equals("greaterOrEqual")) {
					return VersionUtils.greaterOrEqual(featureValue, (Version)v);
				} else {
					logUnknownEvaluation(featureName, source);
				}
			} else {
				return false;
			}
		} else {
			logInvalidValueCount(featureName, source);
		}
		
		return false;
	}
	
	/**
	 * "matchesAny" widens each integer value before comparing. One value allows equality and
	 * ordering tests, and two values allow only "isInRange".
	 */
	public static boolean validate(Long featureValue, Set<Object> values, String evaluation, String featureName, String source) {
		if (evaluation.equals("matchesAny")) {
			for (Object v : values) {
				if (isMathematicalInteger(v) && featureValue.equals(toLong(v))) {
					return true;
				}
			}
			
			return false;
		}
		
		if (1 == values.size()) {
			Object v = values.iterator().next();
			// An expected value that is not an integer, such as one typed "Double", fails without
			// logging.
			if (!isMathematicalInteger(v)) {
				return false;
			}
			final Long dv = toLong(v); assert(dv != null);
			if (evaluation.equals("equal") || evaluation.isEmpty()) {
				return featureValue.equals(dv);
			} else if (evaluation.equals("notEqual")) {
				return !featureValue.equals(dv);
			} else if (evaluation.equals("greaterThan")) {
				return (featureValue > dv);
			} else if (evaluation.equals("greaterOrEqual")) {
				return (featureValue >= dv);
			} else if (evaluation.equals("lessThan")) {
				return (featureValue < dv);
			} else if (evaluation.equals("lessOrEqual")) {
				return (featureValue <= dv);
			} else {
				logUnknownEvaluation(featureName, source);
			}
		} else if (2 == values.size()) {
			// Iteration order of the set is not defined, so either bound may come first. The test
			// accepts both orders and includes the bounds; with bounds 99 and 1 and a value of 50,
			// the second clause holds. Two equal bounds collapse into one set member, which leads
			// to the single-value branch where "isInRange" is logged as unknown.
			if (evaluation.equals("isInRange")) {
				Iterator<Object> valuesIterator = values.iterator();
				
				Object value = valuesIterator.next();
				assert(value instanceof Long);
				Long from = (Long)value;
				
				Object value2 = valuesIterator.next();
				assert(value2 instanceof Long);
				Long to = (Long)value2;
				//this function works on # axis, no matter the swap of from and to, "1 - 99" is considered to be the same as "99 - 1"
				return ( (featureValue.compareTo(from) >= 0) && (featureValue.compareTo(to) <= 0) ) || ( (featureValue.compareTo(from) <= 0) && (featureValue.compareTo(to) >= 0) );
			} else {
				logUnknownEvaluation(featureName, source);
			}
		} else {
			logInvalidValueCount(featureName, source);
		}
		
		return false;
	}
	
	/**
	 * Mirrors the Long overload, but compares with Frequency equals and compareTo; the ranges
	 * include their bounds.
	 */
	public static boolean validate(Frequency featureValue, Set<Object> values, String evaluation, String featureName, String source) {
		
		if (evaluation.equals("matchesAny")) {
			for (Object v : values) {
				if (featureValue.equals(v)) {
					return true;
				}
			}
			return false;
		}
		
		if (1 == values.size()) {
			Object value = values.iterator().next();
			assert(value instanceof Frequency);
			Frequency freq = (Frequency)value;
			if (evaluation.equals("equal") || evaluation.isEmpty()) {
				return featureValue.equals(freq);
			} else if (evaluation.equals("notEqual")) {
				return !featureValue.equals(freq);
			} else if (evaluation.equals("greaterThan")) {
				return (featureValue.compareTo(freq) > 0);
			} else if (evaluation.equals("greaterOrEqual")) {
				return (featureValue.compareTo(freq) >= 0);
			} else if (evaluation.equals("lessThan")) {
				return (featureValue.compareTo(freq) < 0);
			} else if (evaluation.equals("lessOrEqual")) {
				return (featureValue.compareTo(freq) <= 0);
			} else {
				logUnknownEvaluation(featureName, source);
			}
		} else if (2 == values.size()) {
			if (evaluation.equals("isInRange")) {
				Iterator<Object> valuesIterator = values.iterator();
				
				Object value1 = valuesIterator.next();
				assert(value1 instanceof Frequency);
				Frequency from = (Frequency)value1;
				
				Object value2 = valuesIterator.next();
				assert(value2 instanceof Frequency);
				Frequency to = (Frequency)value2;
				
				//this function works on # axis, no matter the swap of from and to, "1 - 99" is considered to be the same as "99 - 1"
				return ( (featureValue.compareTo(from) >= 0) && (featureValue.compareTo(to) <= 0) ) || ( (featureValue.compareTo(from) <= 0) && (featureValue.compareTo(to) >= 0) );
			} else {
				logUnknownEvaluation(featureName, source);
			}
		} else {
			logInvalidValueCount(featureName, source);
		}
		
		return false;
	}
	
	/**
	 * Compares a queried set of strings with the expected set. With actual {"a","b"} and expected
	 * {"b","c"}: "includes" is false (not every expected member is present), "includesAny" is
	 * true, "excludes" is false, and "excludesAny" is true (some expected member is missing). The
	 * IgnoreCase variants follow the same pattern.
	 */
	public static boolean validate(Set<String> featureValues, Set<Object> values, String evaluation, String featureName, String source) {
		// If any expected value is not a String, the check fails without logging; an empty
		// expected set passes this check.
		if (!isSetOf(String.class, values)) {
			//TODO: warning about logDatatype mismatch/cross-domain
			return false;
		} 
		// Set equality ignores order, so {"a","b"} equals {"b","a"}.
		if (evaluation.equals("equal") || evaluation.isEmpty()) {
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
			} catch (ClassCastException e) { LOGGER.log(Level.SEVERE, "", e); return false;}
		} else if (evaluation.equals("includesIgnoreCase")) {
			return includesIgnoreCase(featureValues, values);
		} else if (evaluation.equals("includesAny")) {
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
			} catch (ClassCastException e) { LOGGER.log(Level.SEVERE, "", e); return false; }
		} else if (evaluation.equals("excludesAnyIgnoreCase")) {
			return !includesIgnoreCase(featureValues, values);
		} else {
			logUnknownEvaluation(featureName, source);
			return false;
		}
	}

	/**
	 * "matchesAny" passes if any range contains the value. Otherwise exactly one range is needed,
	 * where "equal", "isInRange" and an empty evaluation all mean containment and "notEqual"
	 * negates it.
	 */
	public static boolean validate(Double featureValue, Set<DoubleRange> ranges, String evaluation, String featureName, String source) {		
		if (evaluation.equals("matchesAny")) {
			for (DoubleRange r : ranges) {
				if (r.contains(featureValue)) {
					return true;
				}
			}
			
			return false;
		}
		
		if (1 == ranges.size()) {
			Object r = ranges.toArray()[0];
			DoubleRange dr = (DoubleRange)r;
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

	/**
	 * Collects problems for every feature of the dependency and hands them to the collector at the
	 * end.
	 */
	private void validate(IDependency dependency) {
		final String type = dependency.getResourceType();
		final String id = dependency.getResourceId();
		Collection<IValidationProblem> problems = new ArrayList<IValidationProblem>();
		final Collection<IDependencyFeature> features = dependency.getFeatures();
		for (IDependencyFeature feat : features) {
			// Queries by resource type, resource id and feature name, and gets one result per
			// configuration.
			final Collection<IDependencyQueryResult> results = queryEngine.query(configuration, type, id, feat.getName());
			final String specificConfiguration = feat.getConfiguration();
			// Records whether any result got past the configuration filters; the warnings after
			// the loop use it.
			boolean atLeastOneConfigTested = false;
			Collection<IValidationProblem> possibleProblems = new ArrayList<>();
			for (IDependencyQueryResult res : results) {
				// A feature tied to a named configuration considers only results from that
				// configuration.
				if( specificConfiguration != null && !specificConfiguration.equals( res.getConfiguration().getConfigurationName() ) ) {
					//feature fw dependency for specific configuration which is not the one being considered right now
					continue;
				}else {
					/* Without a specific configuration and with boot-init-only validation,
					 * only configurations called from init are evaluated.
					 */
					if((dependency.getBootInitOnly() || 
							configuration.getPreferences().isValidateBootInitOnly()) &&
							!res.getConfiguration().isCalledFromInit() && specificConfiguration == null) {
						continue;
					}
				}
				
				// Set before the null check, so a result with no value still counts as tested even
				// though it is skipped.
				atLeastOneConfigTested = true;
				
				final Object resValue = res.getValue(); 
				if (resValue == null) {
					// value not available from the query - skip silently
					continue;
				}
				
				if( featureValueValid(resValue, feat, dependency.getSource()) ) {
					// A feature passes as soon as one configuration passes, and earlier failures
					// are dropped. If config A fails and B passes, there are no problems; if both
					// fail, there are two.
					possibleProblems.clear();
					break; //Got one working - stop testing more
				}else {
					possibleProblems.add(
							ValidationEngineFactory.createValidationProblem(dependency, feat, res.getSourceTool(), res.getConfiguration(), resValue)
					);
				}

			}//for configs
			if( !atLeastOneConfigTested ) {
				if( specificConfiguration != null ) {
					// The core count is read from the factory's singleton, not from the
					// configuration field, and the error is logged only when there is exactly one
					// core.
					if( SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getCores().size() == 1 ) {
						// single core project and the required configuration is missing
						LOGGER.log(Level.SEVERE,  () -> MessageFormat.format(
							"Dependency from {0} for {1} requires configuration {2} that was not found in the result of query", dependency.getSource(), dependency.getResourceId(), specificConfiguration) );
					}
				} else if(dependency.getBootInitOnly() ||
						configuration.getPreferences().isValidateBootInitOnly()) {
					// The skip above happens when either the dependency flag or the preference is
					// set, and this warning uses the same condition.
					LOGGER.warning("No configuration is set as call from init function when checking dependency: " + dependency.getDescription() );
				}
			}//!atLeastOneConfig
			
			// A passing feature adds nothing, because its possible problems were cleared.
			problems.addAll(possibleProblems);
		}//for features
		
		// The collector is called at most once per dependency, and only when there is at least one
		// problem.
		if( !problems.isEmpty() ) { 
			collector.addValidationProblems(problems);
		}
	}//validate dep
	
}
