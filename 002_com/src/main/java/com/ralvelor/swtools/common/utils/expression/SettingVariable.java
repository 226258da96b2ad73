/*
 * Its reversal returns the successor unchanged, so in a reversed expression the setting is
 * replaced by the value being pushed back, such as a ReversionVariable. It reports its name to
 * addSettings, adds no bit fields, and prints as its bare name.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/**
 * Class represents Expression variable.
 * It resolves itself to the value of the setting of given name provided by {@link IContext}.
 */
class SettingVariable implements IResolvable {

	@NonNull
	private final String name;

	/**
	 * Constructor
	 *
	 * @param name name of the variable
	 */
	SettingVariable(@NonNull String name) {
		this.name = name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public @NonNull IValue resolve(@NonNull IContext context) {
		// The raw setting value from the context is wrapped by Value.of.
		return Value.of(context.getSettingValue(name));
	}

	@Override
	public String toString() {
		return new StringBuilder("SETT: ").append(name).toString(); //$NON-NLS-1$
	}

	@Override
	public void addBitFields(Collection<BitFieldVariable> bitFields) {
		// nothing to do
	}

	@Override
	public void addSettings(@NonNull Collection<@NonNull String> settings) {
		settings.add(name);
	}

	@Override
	public @NonNull IResolvable reverseOperator(@NonNull IResolvable succssor) throws UnsupportedOperationException {
		// The setting is replaced by the successor expression rather than wrapped.
		return succssor;
	}

	@Override
	public @Nullable IResolvable getFirstConcatenation() {
		return null;
	}

	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
		// Only the bare name is printed, whatever the format options.
		return this.name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality both depend only on the name, so two instances with the same name
		// match in hashed collections.
		result = prime * result + this.name.hashCode();
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SettingVariable other = (SettingVariable) obj;
		if (!this.name.equals(other.name)) {
			return false;
		}
		return true;
	}

}
