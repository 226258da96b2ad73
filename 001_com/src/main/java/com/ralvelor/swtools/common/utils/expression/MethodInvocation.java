/*
 * Extends a function call node in the expression tree with a receiver expression that is exposed
 * as argument 0, so the call's own arguments shift up by one. Argument counting, bit-field and
 * setting collection, tree printing and formatted output all treat the receiver as an extra
 * leading argument. Equality and hashing use the name, the arguments and the receiver.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Additional class for representation of member methods call in expression tree.
 */
public class MethodInvocation extends FunctionInvocation {

	/**
	 * The receiver is held apart from the inherited arguments array, so each override that walks
	 * arguments must add it explicitly.
	 */
	@NonNull
	private IResolvable self;

	public MethodInvocation(@NonNull String fname, @NonNull IResolvable fself,
			@NonNull List<@NonNull IResolvable> args) {
		super(fname, args);
		this.self = fself;
	}

	@Override
	public int getArgNum() {
		// Counts the receiver as well, so a call with two explicit arguments reports 3.
		return 1 + super.getArgNum();
	}

	@Override
	public @NonNull IResolvable getArgument(int i) {
		/* argument number 0 is now special (self) */
		if (i == 0) {
			return self;
		}
		// Shifts the index into the inherited array, so getArgument(2) reads arguments[1]; the
		// messages add 1 back to report the caller's original index.
		i -= 1;
		@NonNull
		IResolvable @Nullable [] locArguments = arguments;
		// A null array means the call has no explicit arguments, so any index other than 0 fails
		// here.
		if (locArguments == null) {
			throw new IllegalArgumentException(
					"Argument required for argument-less function " + name + " on position " + (i + 1));
		}
		if (i >= 0 && i < locArguments.length) {
			return locArguments[i];
		} else {
			throw new IllegalArgumentException("Argument number out of range for " + name + " when " + (i + 1));
		}
	}

	@Override
	public void addBitFields(@NonNull Collection<@NonNull BitFieldVariable> bitFields) {
		super.addBitFields(bitFields);
		// Bit fields of the receiver are added after those of the explicit arguments, into the
		// same collection.
		self.addBitFields(bitFields);
	}

	@Override
	public void addSettings(@NonNull Collection<@NonNull String> settings) {
		super.addSettings(settings);
		self.addSettings(settings);
	}

	@Override
	public String toString() {
		return print("", true);
	}

	@Override
	public @NonNull String print(@NonNull String prefix, boolean isLast) {
		StringBuilder stringBuilder = new StringBuilder(prefix).append(isLast ? "\u2514\u2500 " : "\u251C\u2500 ")
				.append("METH: ").append(name).append("\n");
		String newPrefix = String.valueOf(prefix) + (isLast ? "   " : "\u2502  ");
		@NonNull
		IResolvable[] argumentsloc = arguments;
		// The receiver is drawn as the last child only when there are no explicit arguments;
		// otherwise the arguments printed by printArgs follow it.
		stringBuilder.append(this.self.print(newPrefix,
				(argumentsloc == null || argumentsloc.length == 0) ? true : false));
		return UtilsText.safeString(stringBuilder.append(this.printArgs(prefix, isLast)).toString());
	}

	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
		StringBuilder result = new StringBuilder();
		// The receiver is placed first so formatMethodOrFunction sees it as the leading argument;
		// the boolean flag selects method style (true) or function style (false).
		ArrayList<@NonNull IResolvable> argumentsWithSelf = new ArrayList<>(Arrays.asList(self));
		if (arguments != null) {
			argumentsWithSelf.addAll(Arrays.asList(arguments));
		}
		switch (format.methodAndFunctionsFormat) {
		case ALL_AS_FUNCTIONS:
			result.append(formatMethodOrFunction(format, parent, argumentsWithSelf, false));
			break;
		case ALL_AS_METHODS:
		case METHOD_AS_METHOD_FUNCTION_AS_FUNCTION:
			result.append(formatMethodOrFunction(format, parent, argumentsWithSelf, true));
			break;
		// Any other format value yields an empty string.
		default:
			break;
		}
		return UtilsText.safeString(result.toString());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(arguments);
		result = prime * result + name.hashCode();
		result = prime * result + self.hashCode();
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		MethodInvocation other = (MethodInvocation) obj;
		if (!name.equals(other.name)) {
			return false;
		}
		if (!Arrays.equals(arguments, other.arguments)) {
			return false;
		}
		// Receivers are compared last, so calls with the same name and arguments on different
		// receivers are unequal.
		IResolvable otherSelf = ((MethodInvocation) obj).self;
		if (!this.self.equals(otherSelf)) {
			return false;
		}
		return true;
	}

}
