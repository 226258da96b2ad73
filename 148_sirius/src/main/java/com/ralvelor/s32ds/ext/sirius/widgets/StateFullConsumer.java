package com.ralvelor.s32ds.ext.sirius.widgets;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Consumer keeping the last value it was given, converted to its type, for an expression whose
 * value is read after the evaluation. A value that cannot be converted gives the default value.
 */
public final class StateFullConsumer<T> implements Consumer<T> {

	private final Function<Object, T> converter;
	private final T defaultValue;
	private T value;

	private StateFullConsumer(Function<Object, T> converter, T defaultValue) {
		this.converter = converter;
		this.defaultValue = defaultValue;
		this.value = defaultValue;
	}

	/**
	 * @return a consumer of any value, null at first
	 */
	public static StateFullConsumer<Object> createObjectConsumer() {
		return new StateFullConsumer<>(v -> v, null);
	}

	/**
	 * @return a consumer of text; values other than text are taken by their string form
	 */
	public static StateFullConsumer<String> createStringConsumer(String defaultValue) {
		return new StateFullConsumer<>(v -> v == null ? null : v.toString(), defaultValue);
	}

	/**
	 * @return a consumer of booleans; the text "true" or "false" is taken too
	 */
	public static StateFullConsumer<Boolean> createBooleanConsumer(boolean defaultValue) {
		return new StateFullConsumer<>(v -> {
			if (v instanceof Boolean) {
				return (Boolean) v;
			}
			if (v instanceof String && ("true".equalsIgnoreCase((String) v) || "false".equalsIgnoreCase((String) v))) { //$NON-NLS-1$ //$NON-NLS-2$
				return Boolean.valueOf((String) v);
			}
			return null;
		}, defaultValue);
	}

	/**
	 * @return a consumer of integers; other numbers and numeric text are taken too
	 */
	public static StateFullConsumer<Integer> createIntegerConsumer(int defaultValue) {
		return new StateFullConsumer<>(v -> {
			if (v instanceof Number) {
				return ((Number) v).intValue();
			}
			if (v instanceof String) {
				try {
					return Integer.valueOf(((String) v).trim());
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return null;
		}, defaultValue);
	}

	@Override
	public void accept(Object newValue) {
		T converted = converter.apply(newValue);
		value = converted != null ? converted : defaultValue;
	}

	/**
	 * @return the last value given, converted, or the default value
	 */
	public T getValue() {
		return value;
	}
}
