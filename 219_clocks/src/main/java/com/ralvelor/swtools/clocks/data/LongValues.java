/*
 * Holds an ordered tuple of Long values whose equality, hash and string form follow the array
 * contents. Instances come from the bit-field values of a clocks config, from a single value, or
 * from the Builder. Two instances are equal exactly when they have the same values in the same
 * order.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LongValues{
	/**
	 * Zero-length instance; getLength returns 0.
	 */
	public static final @NonNull LongValues EMPTY = new LongValues(new Long[] {});

	private @NonNull Long @NonNull[] values;

	/**
	 * Produces one value per bit field, in the same order, taking each bit field's value or its
	 * reset value from the provider. The non-null assert is checked only when assertions are
	 * enabled.
	 */
	public static @NonNull LongValues fromConfig(@NonNull IClocksConfig config, @NonNull BitFieldElement @NonNull [] bitFields) {
		@NonNull Long[] bitFieldValues = new Long[bitFields.length];
		for (int i = 0; i < bitFields.length; i++) {
			@Nullable Long value = ClocksBitFieldProvider.getBitFieldValueOrResetValue(bitFields[i], config).getValue();
			assert value != null;
			bitFieldValues[i] = value;
		}
		return new LongValues(bitFieldValues);
	}

	/**
	 * The array is kept without copying, so the caller must not change it afterwards.
	 */
	public LongValues(@NonNull Long @NonNull[] values) {
		this.values = values;
	}

	public LongValues(@NonNull Long value) {
		this.values = new Long[] {value};
	}

	public LongValues(long value) {
		@Nullable Long longVal = Long.valueOf(value);
		assert longVal != null;
		this.values = new Long[] {longVal};
	}

	public static class Builder {
		private @NonNull List<@NonNull Long> values = new ArrayList<>();
		public @NonNull Builder addValue(@NonNull Long value) {
			values.add(value);
			return this;
		}
		public @NonNull LongValues build() {
			//array must be not null, because result object handles non null values
			@NonNull Long @NonNull[] array = new Long @NonNull[values.size()];
			// The presized array is filled in insertion order.
			array = values.toArray(array);
			assert array != null;
			return new LongValues(array);
		}
	}

	/**
	 * position must be in 0..getLength()-1, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public @NonNull Long getValue(int position) {
		return values[position];
	}

	public int getLength() {
		return values.length;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(values);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses exact class matching, so an instance of a subclass never equals a LongValues.
		if (getClass() != obj.getClass()) {
			return false;
		}
		LongValues other = (LongValues) obj;
		return Arrays.equals(values, other.values);
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}

}
