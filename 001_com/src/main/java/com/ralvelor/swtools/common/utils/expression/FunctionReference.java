/*
 * Wraps a function object as an expression leaf. The constructor boxes the IFunction into a Value
 * once, and resolve returns that same Value whatever the context. Every traversal, printing and
 * formatting call goes to the function taken back out of that Value through getFunctionReference.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.sun.istack.internal.Nullable;

import java.util.Collection;

/**
 * Variable-kind class enabling reference to the certain function identified by its name.
 * Name can be also combination of the library name and function name, how it can be specified
 * {@link FunctionInvocation#LOCATION_SPLITTER}.
 */
public class FunctionReference implements IResolvable {
	private @NonNull IValue functionValue;
	
	/**
	 * Protected, so instances can only be created from this package or from subclasses.
	 */
	protected FunctionReference(final @NonNull IFunction functionReference) {
		functionValue = Value.valueOf(functionReference);
	}

	@Override
	public @NonNull IValue resolve(@NonNull IContext context) {
		// The context is ignored; the result is fixed when the object is constructed.
		return functionValue;
	}

	@Override
	public void addBitFields(@NonNull Collection<@NonNull BitFieldVariable> bitFields) {
		this.functionValue.getFunctionReference().addBitFields(bitFields);
	}

	@Override
	public void addSettings(@NonNull Collection<@NonNull String> settings) {
		this.functionValue.getFunctionReference().addSettings(settings);
	}

	@Override
	public @NonNull IResolvable reverseOperator(@NonNull IResolvable x) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Function reversion is not supported");
	}

	@Override
	public @Nullable IResolvable getFirstConcatenation() {
		return this.functionValue.getFunctionReference().getFirstConcatenation();
	}

	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
		return this.functionValue.getFunctionReference().formatOutput(format, parent);
	}

	@Override
	public @NonNull String print(@NonNull String prefix, boolean isLast) {
		return this.functionValue.getFunctionReference().print(prefix, isLast);
	}
	
	@Override
	public @NonNull String toString() {
		return this.functionValue.getFunctionReference().toString();
	}

}
