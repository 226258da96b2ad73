/*
 * Leaf of an expression that reads a named setting from the context and wraps it as a value. It
 * reports its name through addSettings, contributes no bitfields, and equals another instance
 * exactly when the names match.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.sun.istack.internal.Nullable;

import java.util.Collection;

class SettingVariable implements IResolvable
{
	@NonNull
	private final String name;

	SettingVariable(@NonNull String name)
	{
		this.name = name;
	}

	@Override
	public @NonNull IValue resolve(@NonNull IContext context)
	{
		return Value.valueOf(context.getSettingValue(name));
	}

	@Override
	public String toString()
	{
		return new StringBuilder("SETT: ").append(name).toString();
	}

	/**
	 * Add nothing
	 */
	@Override
	public void addBitFields(Collection<BitFieldVariable> bitFields)
	{
	}

	@Override
	public void addSettings(@NonNull Collection<@NonNull String> settings)
	{
		settings.add(name);
	}

	/**
	 * A setting cannot be solved for, so reversing it passes the successor expression through
	 * unchanged.
	 */
	@Override
	public @NonNull IResolvable reverseOperator(@NonNull IResolvable succssor)
			throws UnsupportedOperationException
	{
		return succssor;
	}

	/**
	 * A setting is never a concatenation, so callers looking for a nested one stop here.
	 */
	@Override
	@Nullable
	public IResolvable getFirstConcatenation()
	{
		return null;
	}

	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent)
	{
		return name;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + name.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SettingVariable other = (SettingVariable) obj;
		if (!name.equals(other.name))
			return false;
		return true;
	}

	
}
