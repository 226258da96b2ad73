/*
 * Value map backed by a fixed table of entries, each tying bit-field values to a UI string and a
 * control value. One map indexes entries by bit-field values and another by UI string, so lookups
 * from either side are direct, while lookups by control value scan the entries and take the first
 * match. The default entry is chosen at construction from the bit fields' reset values.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class EntryValueMap extends AValueMapInternal {

	/**
	 * Map (bit-field values, uiValue, controlValue) - values have to be unique
	 */
	@NonNull
	Map<@NonNull LongValues, ValueEntry> entries;
	@NonNull
	Map<@NonNull String, ValueEntry> uiEntries;
	// The default entry
	@NonNull
	private ValueEntry defaultEntry;

	/**
	 * Reported by isIgnoringBfValues.
	 */
	private boolean ignoreBitFieldValues;

	EntryValueMap(@NonNull Expression exp,
			@NonNull BitFieldElement @NonNull [] bitFields,
			@NonNull Map<@NonNull LongValues, @NonNull ValueEntry> entries,
			@NonNull Map<@NonNull String, @NonNull ValueEntry> uiEntries,
			int fractionalBits,
			boolean ignoreBitFieldValues) {
		super(exp, bitFields, fractionalBits);
		this.entries = entries;
		this.uiEntries  = uiEntries;
		// findDefaultEntry uses bitFields and entries, which are assigned before this call.
		this.defaultEntry = this.findDefaultEntry();
		this.ignoreBitFieldValues = ignoreBitFieldValues;
	}

	@Override
	public Collection<@NonNull String> getUiValues() {
		return CollectionsUtils.<@NonNull String> unmodifiableSet(this.uiEntries.keySet());
	}

	/**
	 * Unlike the base class, no rational ordering is tried; integer, then decimal, then
	 * alphabetical.
	 */
	@Override
	public List<@NonNull String> getSortedUiValues() {
			// sort integer values if all entries can be parsed as integer
			ArrayList<@NonNull String> uiValuesList = new ArrayList<>(getUiValues());

			// Integers
			if (sortIntegerList(uiValuesList)) {
				return uiValuesList;
			}

			// Decimal (integer or floating point) values
			if (sortDecimalList(uiValuesList)) {
				// For example, ["10","9.5"] fails integer parsing at "9.5" and sorts as decimals
				// to ["9.5","10"].
				return uiValuesList;
			}

			// String - just sort alphabetically
			sortStringList(uiValuesList);

			return uiValuesList;
	}



	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Writes one "(bit-field values, control, ui)" line per entry, in the entries map's
		// iteration order.
		for (Map.Entry<LongValues, ValueEntry> valueEntry : entries.entrySet()) {
			LongValues values = valueEntry.getKey();
			String control = valueEntry.getValue().controlValue.toString();
			String uiValue = valueEntry.getValue().uiValue;
			sb.append("(").append(values).append(", ").append(control).append(", ").append(uiValue).append(")\n");
		}
		return sb.toString();
	}

	@Override
	public @NonNull Collection<@NonNull Object> getControlValues() {
		@NonNull
		List<@NonNull Object> validValues = new ArrayList<>();
		// One element per entry, so equal control values on several entries appear more than once.
		for (ValueEntry entry : entries.values()) {
			validValues.add(entry.controlValue);
		}
		return validValues;
	}

	@Override
	public void replaceControlValue(@NonNull Object old, @NonNull Object replacement) {
		// Every entry whose control value equals old is changed, not just the first.
		for (ValueEntry entry : entries.values()) {
			if (entry.controlValue.equals(old)) {
				entry.controlValue = replacement;
			}
		}
	}

	@Override
	public @NonNull String getDefaultUiValue() {
		return defaultEntry.uiValue;
	}

	@Override
	@NonNull
	public  LongValues getDefaultBfValues() {
		return defaultEntry.bitFieldValues;
	}

	/**
	 * Builds the reset values of all bit fields, for example reset values 1 and 0 giving (1, 0),
	 * and prefers the entry with exactly those values. Otherwise it takes the first entry in
	 * iteration order and logs that choice. With no entries at all, it creates an entry with
	 * bit-field value 0, the N/A UI text and control value Integer 0.
	 */
	private @NonNull ValueEntry findDefaultEntry() {
		LongValues.Builder builder = new LongValues.Builder();
		for (BitFieldElement bitField : bitFields) {
			Long value = Long.valueOf(bitField.getBitField().getResetValue().longValue());
			assert value != null;
			builder.addValue(value);
		}

		ValueEntry result = null;

		LongValues values = builder.build();
		if (entries.containsKey(values)) {
			// use value from bitfield entry map
			result = entries.get(values);
		} else {
			// use first entry (if exists)
			Iterator<Map.Entry<LongValues, ValueEntry>> defaultEntryIterator = entries.entrySet().iterator();
			if (defaultEntryIterator.hasNext()) {
				result = defaultEntryIterator.next().getValue();
				LOGGER.info(MessageFormat.format(
						"No default value found for bit-fields: {0} of the expression {1}.  {2} will be used as default value.", //$NON-NLS-1$
						values, expression.toString(), result));
			} else {
				// no entry at all - creating new one
				result = new ValueEntry(new LongValues(0L), SettingValue.N_A.getUiValue(), Integer
						.valueOf(0));
				LOGGER.severe("No value found. Default value will be 0"); //$NON-NLS-1$
			}
		}
		assert result != null;
		return result;
	}

	@Override
	public @NonNull Object getDefaultControlValue() {
		return defaultEntry.controlValue;
	}

	@Override
	public @Nullable Object getControlValueByUiValue(@NonNull String value) {
		if (uiEntries.containsKey(value)) {
			// containsKey was checked first, so requireNonNull throws only if the key maps to
			// null.
			return Objects.requireNonNull(uiEntries.get(value)).controlValue;
		}
		return null;
	}

	@Override
	public @Nullable LongValues getBfFromUiValue(@NonNull String value) {
		if (uiEntries.containsKey(value)) {
			return Objects.requireNonNull(uiEntries.get(value)).bitFieldValues;
		}
		return null;
	}

	@Override
	public LongValues getBfFromControlValue(@NonNull Object value) {
		// Linear scan; the first entry in iteration order with an equal control value wins, and
		// null means no match.
		for (ValueEntry entry : entries.values()) {
			if (entry.controlValue.equals(value)) {
				return entry.bitFieldValues;
			}
		}
		return null;
	}

	@Override
	public @Nullable String getUiValueByBfValue(@NonNull LongValues values) {
		if (entries.containsKey(values)) {
			return Objects.requireNonNull(entries.get(values)).uiValue;
		}
		return null;
	}

	/**
	 * Fields are not final: replaceControlValue changes controlValue in place.
	 */
	protected static class ValueEntry {
		@NonNull
		LongValues bitFieldValues;
		@NonNull
		String uiValue;
		@NonNull
		Object controlValue;

		ValueEntry(@NonNull LongValues bitFieldValues, @NonNull String uiValue, @NonNull Object controlValue) {
			this.bitFieldValues = bitFieldValues;
			this.uiValue = uiValue;
			this.controlValue = controlValue;
		}

		@Override
		public String toString() {
			return new StringBuilder("(").append(bitFieldValues).append(", ").append(uiValue).append(", ")
					.append(controlValue).append(")").toString();
		}
	}

	@Override
	public @Nullable Object getControlValueByBfValue(@NonNull LongValues values) {
		if (entries.containsKey(values)) {
			return Objects.requireNonNull(entries.get(values)).controlValue;
		}
		return null;
	}

	@Override
	public @Nullable String getUiValueByControlValue(@NonNull Object value) {
		// Resolves through bit-field values, so the result is the UI text of the first entry whose
		// control value matches.
		LongValues bitFieldValue = getBfFromControlValue(value);
		if (bitFieldValue != null) {
			return getUiValueByBfValue(bitFieldValue);
		}
		return null;
	}

	@Override
	public @Nullable Range getRange() {
		return null;
	}

	@Override
	public @NonNull BigInteger getSize() {
		// Counts entries keyed by bit-field values.
		return BigInteger.valueOf(this.entries.size());
	}

	@Override
	public boolean isIgnoringBfValues() {
		return this.ignoreBitFieldValues;
	}

}
