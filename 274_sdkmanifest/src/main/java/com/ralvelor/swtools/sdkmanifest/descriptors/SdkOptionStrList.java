package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

/**
 * Descriptor class. Reflects SDK manifest option of type 'string_list'.
 */
public class SdkOptionStrList extends SdkOptionBase {
	@NonNull
	final List<@NonNull String> values;

	// the following fields define whether the option value shall be merged with
	// the current configuration values

	@Nullable
	final List<@NonNull String> prevValues;
	final boolean replaceAllValues;
	@Nullable
	String valuesDelimiter;

	/**
	 * explicit implementation of existing merged value. <code>null</code>: do not do anything. <code>not null</code>:
	 * shall be called on existing value to convert it into expected
	 */
	@Nullable
	public UnaryOperator<@NonNull String> convertExistingMergedValue;

	/**
	 * The ctor.
	 * 
	 * @param optionId_
	 *            - manifest option Id (like 'option&lt;0&gt;')
	 * @param name_
	 *            - manifest option name
	 * @param values_
	 *            - option new values (maybe merged with existing values according to the following arguments)
	 * @param prevValues_
	 *            - previous SDK option values. Option value is merged with exisiting value only in case it is one of
	 *            the previous SDK values. If the current value is not one of the previous values but presents in the
	 *            'values_', then it is NOT merged.
	 * @param variants_
	 *            - array of configuration identifiers
	 * @param replaceAllValues_
	 *            - whethter new values replace all others
	 * 
	 */
	public SdkOptionStrList(@NonNull String optionId_, @NonNull String name_, @NonNull List<@NonNull String> values_,
			@Nullable List<@NonNull String> prevValues_, @NonNull String @NonNull [] variants_,
			boolean replaceAllValues_) {
		super(optionId_, name_, SdkOptionType.STRING_LIST.getId(), variants_);
		values = CollectionsUtils.unmodifiableList(values_);
		// A null prevValues is kept as null; during merging it means no existing value is removed.
		prevValues = (prevValues_ == null) ? null : CollectionsUtils.unmodifiableList(prevValues_);
		replaceAllValues = replaceAllValues_;
	}

	/**
	 * Partial ctor.
	 * 
	 * @param optionId_
	 *            - manifest option Id (like 'option&lt;0&gt;')
	 * @param name_
	 *            - manifest option name
	 * @param values_
	 *            - option new values (maybe merged with existing values according to the following arguments)
	 * @param prevValues_
	 *            - previous SDK option values. Option value is merged with exisiting value only in case it is one of
	 *            the previous SDK values. If the current value is not one of the previous values but presents in the
	 *            'values_', then it is NOT merged.
	 * @param variants_
	 *            - array of configuration identifiers
	 * @param replaceAllValues_
	 *            - whethter new values replace all others
	 * @param valuesDelimiter_
	 *            - delimiter for values. Used to merge existing values with new values.
	 */
	public SdkOptionStrList(@NonNull String optionId_, @NonNull String name_, @NonNull List<@NonNull String> values_,
			@Nullable List<@NonNull String> prevValues_, @NonNull String @NonNull [] variants_,
			boolean replaceAllValues_, @NonNull String valuesDelimiter_) {
		this(optionId_, name_, values_, prevValues_, variants_, replaceAllValues_);
		setValuesDelimiter(valuesDelimiter_);
	}

	/** Ctor with a converter applied to existing merged values. */
	public SdkOptionStrList(@NonNull String optionId_, @NonNull String name_, @NonNull List<@NonNull String> values_,
			@Nullable List<@NonNull String> prevValues_, @NonNull String @NonNull [] variants_,
			@NonNull UnaryOperator<@NonNull String> convertExistingMergedValue_, @NonNull String valuesDelimiter_) {
		// Merging asserts that replaceAllValues is false, so this converter-based ctor always
		// passes false.
		this(optionId_, name_, values_, prevValues_, variants_, false);

		setValuesDelimiter(valuesDelimiter_);
		convertExistingMergedValue = convertExistingMergedValue_;
	}

	/** Ctor with values delivered as array. */
	public SdkOptionStrList(@NonNull String optionId_, @NonNull String name_, @NonNull String @NonNull [] arrValues_,
			@NonNull String @NonNull [] variants_, boolean replaceAllValues_) {
		this(optionId_, name_, Arrays.asList(arrValues_), null, variants_, replaceAllValues_);
	}

	/** String-typed ctor. */
	public SdkOptionStrList(@NonNull String optionId_, @NonNull String name_, @NonNull List<@NonNull String> values_,
			@Nullable List<@NonNull String> prevValues_, @NonNull String typeAsString_,
			@NonNull String @NonNull [] variants_, boolean replaceAllValues_) {
		super(optionId_, name_, typeAsString_, variants_);
		values = CollectionsUtils.unmodifiableList(values_);
		prevValues = (prevValues_ == null) ? null : CollectionsUtils.unmodifiableList(prevValues_);
		replaceAllValues = replaceAllValues_;
	}

	/** Getter for major values list. */
	public @NonNull List<@NonNull String> getValues() {
		return values;
	}

	@Nullable
	public List<@NonNull String> getPrevValues() {
		return prevValues;
	}

	public boolean replaceAllValues() {
		return replaceAllValues;
	}

	public @Nullable String getValuesDelimiter() {
		return valuesDelimiter;
	}

	public void setValuesDelimiter(@NonNull String valuesDelimiter_) {
		if (valuesDelimiter_.isEmpty()) {
			assert false : "invalid argument";
			// An empty regex would split into single characters, so when assertions are off an
			// empty delimiter is replaced with "\r".
			valuesDelimiter_ = "\r"; // do not pay attention for invalid arguments
		}

		valuesDelimiter = valuesDelimiter_;
	}

	/**
	 * Merges the current values with the values of this option.
	 * 
	 * @param curValues
	 *            - current value of this property
	 * @return merged list of values
	 */
	public List<@NonNull String> mergeWithCurrentValues(@NonNull String curValues) {
		String delimiter = valuesDelimiter;

		assert (delimiter != null) && !delimiter.isEmpty();
		assert !replaceAllValues;

		// Trailing spaces are stripped only while more than one character remains, so a plain " "
		// delimiter is kept. For example "; " becomes ";", and "a; b" still splits cleanly because
		// each piece is trimmed.
		for (; delimiter.length() > 1 && delimiter.endsWith(" "); delimiter = delimiter.substring(0,
				delimiter.length() - 1)) {
			; // strip trailing spaces of a multi-character delimiter
		}

		List<@NonNull String> curValueList = new ArrayList<>();
		Set<@NonNull String> curValueListAsEclipsePath = new HashSet<>();

		// String.split reads the delimiter as a regular expression and drops trailing empty
		// strings. Blank pieces from doubled delimiters are skipped below.
		for (String val : curValues.trim().split(delimiter)) {
			String trimmed = val.trim();

			// The converter runs before the emptiness check, so it can drop an entry by returning
			// an empty string.
			if (convertExistingMergedValue != null) {
				trimmed = convertExistingMergedValue.apply(trimmed);
			}
			if (trimmed.isEmpty()) {
				continue;
			}

			// Drops entries that came from the previous SDK values but are no longer among the new
			// values. Entries not in prevValues are kept, and when prevValues is null nothing is
			// dropped. Duplicates in curValues are not collapsed.
			if (prevValues != null && prevValues.contains(trimmed) && !getValues().contains(trimmed)) {
				continue;
			}

			curValueList.add(trimmed);
			// The Eclipse path form is stored so that a new value written in a different path form
			// is not added a second time.
			curValueListAsEclipsePath.add(UtilsFile.toEclipsePath(trimmed));
		}

		// add left values from the major SDK list
		for (String aValue : getValues()) {
			// Existing values keep their order and come first; new values are appended after them.
			// For example, cur "a;b", values [b,c] and no prevValues give [a,b,c].
			if (!curValueList.contains(aValue) && !curValueListAsEclipsePath.contains(UtilsFile.toEclipsePath(aValue))) {
				curValueList.add(aValue);
			}
		}
		return curValueList;
	}

	@Override
	public SdkOptionBase resolveVariables(SdkManifestDescriptor.ManifestHelper variablesResolver) {
		SdkOptionStrList retValue = null;

		switch (getType()) {
		case STRING_LIST: {
			boolean changed = false;
			ArrayList<@NonNull String> resolvedValues = new ArrayList<>();

			for (String value : values) {
				String resolvedValue = variablesResolver.resolveVariables(value);

				resolvedValues.add(resolvedValue);
				if (!resolvedValue.equals(value)) {
					changed = true;
				}
			}

			// When no variable changed, the same instance is returned and no copy is made.
			if (!changed) {
				retValue = this;
			} else {
				retValue = new SdkOptionStrList(optionId, name, resolvedValues, prevValues, variants,
						replaceAllValues);
				if (valuesDelimiter != null) {
					retValue.setValuesDelimiter(valuesDelimiter);
				}
				retValue.convertExistingMergedValue = convertExistingMergedValue;
			}
		}
			break;

		case UNKNOWN:
			retValue = this;
			break;

		default:
			assert false;
			retValue = this;
			break;
		}

		return retValue;
	}

	@Override
	public SdkOptionBase clone4Configuration(@NonNull String configuration) {
		// The option must not already be bound to a configuration.
		assert getConfigurationName().isEmpty() && !configuration.isEmpty() : "configuration must be defined";

		List<@NonNull String> list4arr = new ArrayList<>();
		list4arr.addAll(Arrays.asList(variants));
		// The configuration is added as an extra variant after the existing ones.
		list4arr.add("Configuration_" + configuration);

		SdkOptionStrList result = new SdkOptionStrList(optionId, name, values, prevValues, typeString,
				CollectionsUtils.toStringArr(list4arr), replaceAllValues);

		// The delegated ctor leaves the delimiter and converter unset, so they are copied here.
		if (valuesDelimiter != null) {
			result.setValuesDelimiter(valuesDelimiter);
		}

		if (convertExistingMergedValue != null) {
			result.convertExistingMergedValue = convertExistingMergedValue;
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// STEP 1: check obj and cast it to proper class
		if (!(obj instanceof SdkOptionStrList)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		SdkOptionStrList opt = (SdkOptionStrList) obj;

		// STEP 2: compare special fields (if any) before the common fields
		if (!values.equals(opt.values)) {
			return false;
		}

		// STEP 3: compare common fields by base
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Only values and the base fields are used, matching equals; prevValues, replaceAllValues
		// and the delimiter do not affect equality.
		return (super.hashCode() * 11 + values.hashCode());
	}

	@Override
	public String toString() {
		String printValue = new StringBuilder().append('[')
				.append(CollectionsUtils.formatList(values, ",", null)).append(']').toString();

		return new StringBuilder().append(getId()).append('/').append(getName()).append(':').append(typeString)
				.append('=').append(printValue).toString();
	}
}
