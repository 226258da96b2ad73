/*
 * Models one operator node of an expression tree: it holds an operator type and its
 * sub-expressions, evaluates them against a context by handing each operand to the matching IValue
 * operation, and can also invert itself. Inversion picks as target the argument holding a bit
 * field (or, failing that, a setting) and pushes the opposite operator down into that argument
 * recursively. The same argument array drives tree printing, infix formatting with priority-based
 * parentheses, collection of bit fields and settings, and constant folding. The array is shared
 * mutable state: simplify rewrites its entries in place and getArguments hands it out directly.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

@NonNullByDefault
public class Operator implements IResolvable {

	/**
	 * Chooses the branch taken in every switch below, so evaluation, reversion and simplification
	 * all key on it.
	 */
	protected final OperatorType operatorType;

	/**
	 * After construction its length equals the arity; the package constructor leaves null slots
	 * until setArgument fills them.
	 */
	protected IResolvable[] arguments;

	/**
	 * sets operator type and arguments, checks for correct number of arguments -
	 * arity
	 * 
	 */
	protected Operator(final OperatorType type, final IResolvable... ex) {
		this.operatorType = type;
		// A negative arity marks a variadic operator, so any count is accepted; for example arity
		// -1 with three arguments becomes arity 3 and passes the check.
		int arity = type.getArity();
		if (arity < 0)
			arity = ex.length;
		if (arity == ex.length) {
			// Arrays.copyOf copies the array, so later writes to the caller's varargs array do not
			// reach this node.
			this.arguments = Arrays.copyOf(ex, arity);
		} else {
			throw new IllegalArgumentException("Not a valid arity of the operator " + type.toString());
		}
	}

	/**
	 * Creates empty slots that must each be filled through setArgument before resolve, print or
	 * formatOutput use them; a negative arity here makes the array allocation throw
	 * NegativeArraySizeException.
	 */
	Operator(OperatorType operatorType) {
		this.operatorType = operatorType;
		this.arguments = new IResolvable[operatorType.getArity()];

	}

	/**
	 * pos must lie between 0 and arity minus one, otherwise the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void setArgument(int pos, IResolvable argument) {
		this.arguments[pos] = argument;
	}

	@Override
	public @NonNull IValue resolve(@NonNull final IContext context) {
		@NonNull
		final Supplier<@NonNull IValue> value = () -> {
			return this.arguments[1].resolve(context);

		};
		assert value != null;

		switch (this.operatorType) {

/* @formatter:off */
			case UNARY_ADD : return this.arguments[0].resolve(context).unaryAdd();
			case UNARY_SUBTRACT : return this.arguments[0].resolve(context).unarySubtract();
			case NEGATION : return this.arguments[0].resolve(context).negate();
			case BIT_NEGATION : return this.arguments[0].resolve(context).negateBitwise();
			// Binary cases resolve the left argument first and then the right one, and pass the
			// right value to the left value's operation.
			case BIT_CONCATENATION : return this.arguments[0].resolve(context).concatenateBitwise(this.arguments[1].resolve(context));
			case POWER : return this.arguments[0].resolve(context).power(this.arguments[1].resolve(context));
			case MULTIPLY : return this.arguments[0].resolve(context).multiply(this.arguments[1].resolve(context));
			case DIVIDE : return this.arguments[0].resolve(context).divide(this.arguments[1].resolve(context));
			case MODULO : return this.arguments[0].resolve(context).modulo(this.arguments[1].resolve(context));
			case ADD : return this.arguments[0].resolve(context).add(this.arguments[1].resolve(context));
			case SUBTRACT : return this.arguments[0].resolve(context).subtract(this.arguments[1].resolve(context));
			case SHIFT_LEFT : return this.arguments[0].resolve(context).shiftLeft(this.arguments[1].resolve(context));
			case SHIFT_RIGHT : return this.arguments[0].resolve(context).shiftRight(this.arguments[1].resolve(context));
			case LOWER : return this.arguments[0].resolve(context).lowerThan(this.arguments[1].resolve(context));
			case LOWER_EQUAL : return this.arguments[0].resolve(context).lowerOrEqualTo(this.arguments[1].resolve(context));
			case HIGHER : return this.arguments[0].resolve(context).higherThan(this.arguments[1].resolve(context));
			case HIGHER_EQUAL : return this.arguments[0].resolve(context).higherOrEqualTo(this.arguments[1].resolve(context));
			case EQUAL : return this.arguments[0].resolve(context).equal(this.arguments[1].resolve(context));
			case NOT_EQUAL : return this.arguments[0].resolve(context).notEqual(this.arguments[1].resolve(context));
			case BIT_AND : return this.arguments[0].resolve(context).andBitwise(this.arguments[1].resolve(context));
			case BIT_XOR : return this.arguments[0].resolve(context).xorBitwise(this.arguments[1].resolve(context));
			// Both NXOR variants share one evaluation and differ only in their type.
			case BIT_NXOR_1 :
			case BIT_NXOR_2 : return this.arguments[0].resolve(context).nxorBitwise(this.arguments[1].resolve(context));
			case BIT_OR : return this.arguments[0].resolve(context).orBitwise(this.arguments[1].resolve(context));
			case AND : return this.arguments[0].resolve(context).and(value);
			case OR : return this.arguments[0].resolve(context).or(value);
			// Only the branch selected by the condition is resolved; the other branch is never
			// evaluated.
			case CONDITIONAL : return (this.arguments[0].resolve(context).getBoolean() ? this.arguments[1] : this.arguments[2]).resolve(context);
/* @formatter:on */
			default:
				// Reached by any operator type not listed above.
				throw new ExpressionException("Unknown operator: " + getOperatorSign(), Operator.class);
		}

	}

	/**
	 * Method is used to order arguments in a way that expression can be reverted.
	 * BitFields in the expression must be known before the reverse.
	 * 
	 * @return Arguments ordered in the way that expression can be reverted
	 */
	protected List<IResolvable> orderArgumentsForReversion() {
		List<IResolvable> result = new ArrayList<>();
		if (arguments.length == 0) {
			return result;
		}
		// Stays -1 when no argument holds a bit field or setting, so the last loop then keeps
		// every argument in its original order.
		int usedIndex = -1;
		for (int i = 0; i < arguments.length; i++) {
			Collection<BitFieldVariable> bitFields = new HashSet<>();
			arguments[i].addBitFields(bitFields);
			if (!bitFields.isEmpty()) {
				result.add(arguments[i]);
				usedIndex = i;
				break;
			}
		}
		// Settings are only looked at when no argument contains a bit field.
		if (result.isEmpty()) {
			for (int i = 0; i < arguments.length; i++) {
				Collection<String> settings = new HashSet<>();
				arguments[i].addSettings(settings);
				if (!settings.isEmpty()) {
					result.add(arguments[i]);
					usedIndex = i;
					break;
				}
			}
		}
		// Appends the rest in original order after the chosen target; for arguments [4, x] where x
		// holds a bit field the result is [x, 4].
		for (int i = 0; i < arguments.length; i++) {
			if (i != usedIndex)
				result.add(arguments[i]);
		}
		return result;
	}

	@Override
	public @NonNull IResolvable reverseOperator(final @NonNull IResolvable successor) {
		// Put first the argument containing a bitfield, otherwise the one containing a setting
		@NonNull
		final List<IResolvable> reverseArguments = orderArgumentsForReversion();
		/* @formatter:off */
		switch (this.operatorType) {
			// Unary plus is its own inverse, and so is unary minus on the next line, so the
			// successor is wrapped in the same operator.
			case UNARY_ADD : return this.arguments[0].reverseOperator(new Operator(OperatorType.UNARY_ADD, successor));
			case UNARY_SUBTRACT : return this.arguments[0].reverseOperator(new Operator(OperatorType.UNARY_SUBTRACT, successor));
			case BIT_CONCATENATION : return new ReverseConcatenationOperator(successor, this.arguments);
			// For 3 * x = y the target x receives y / 3.
			case MULTIPLY : 
				checkBitFields();
				return reverseArguments.get(0).reverseOperator(new Operator(OperatorType.DIVIDE, successor, reverseArguments.get(1)));
			case DIVIDE : 
				checkBitFields();
				// When the target is the divisor, 12 / x = y turns into x = 12 / y; otherwise x /
				// 4 = y turns into x = y * 4 below.
				if (!reverseArguments.get(0).equals(arguments[0])) {
					return arguments[1].reverseOperator(new Operator(OperatorType.DIVIDE, arguments[0], successor));
				}
				return reverseArguments.get(0).reverseOperator(new Operator(OperatorType.MULTIPLY, successor, reverseArguments.get(1)));
			case ADD : 
				checkBitFields();
				return reverseArguments.get(0).reverseOperator(new Operator(OperatorType.SUBTRACT, successor, reverseArguments.get(1)));
			case SUBTRACT : 
				checkBitFields();
				// When the target is the subtrahend, 10 - x = y turns into x = 10 - y; otherwise x
				// - 2 = y turns into x = y + 2.
				if (!reverseArguments.get(0).equals(arguments[0])) {
					return arguments[1].reverseOperator(new Operator(OperatorType.SUBTRACT, arguments[0], successor));
				}
				return reverseArguments.get(0).reverseOperator(new Operator(OperatorType.ADD, successor, reverseArguments.get(1)));
			case SHIFT_LEFT : 
				checkBitFields();
				// Only the left operand can be the target: x << 2 = y turns into x = y >> 2, using
				// the original shift amount.
				if (reverseArguments.get(0).equals(arguments[0])) {
					return arguments[0].reverseOperator(new Operator(OperatorType.SHIFT_RIGHT, successor, this.arguments[1]));
				}
				throw new UnsupportedOperationException("Shift can not be reverted if target is the right argument");
			case SHIFT_RIGHT : 
				checkBitFields();
				if (reverseArguments.get(0).equals(arguments[0])) {
					return arguments[0].reverseOperator(new Operator(OperatorType.SHIFT_LEFT, successor, this.arguments[1]));
				}
				throw new UnsupportedOperationException("Shift can not be reverted if target is the right argument");
			default:
				// Covers every type not listed above, among them POWER, the comparisons and the
				// logical and bitwise operators.
				throw new UnsupportedOperationException("Operator " + getOperatorSign() + "cannot be reverted.");
		}
		/* @formatter:on */
	}

	@Override
	public String toString() {
		// Prints the whole subtree as if this node were the last child of an empty prefix.
		return print("", true);
	}

	@Override
	public void addBitFields(@NonNull final Collection<BitFieldVariable> bitFields) {
		for (int i = 0; i < this.arguments.length; i++) {
			this.arguments[i].addBitFields(bitFields);
		}

	}

	@Override
	public void addSettings(@NonNull final Collection<@NonNull String> settings) {
		for (int i = 0; i < this.arguments.length; i++) {
			this.arguments[i].addSettings(settings);
		}

	}

	@Override
	public @NonNull String print(@NonNull String prefix, boolean isLast) {
		// Draws one tree row; a node that is not the last child gets the branching connector.
		final StringBuilder stringBuilder = new StringBuilder(prefix).append(isLast ? "└─ " : "├─ ")
				.append("OPERATOR: ").append(getOperatorSign()).append("\n");
		// Keeps the vertical bar in the prefix of the children when siblings still follow below
		// this node.
		final String newPrefix = prefix + (isLast ? "   " : "│  ");
		appendArguments(newPrefix, stringBuilder);
		return UtilsText.safeString(stringBuilder.toString());
	}

	protected void appendArguments(final String prefix, final StringBuilder stringBuilder) {
		for (int i = 0; i < arguments.length; i++) {
			// Only the final argument is flagged as last, so it gets the closing connector.
			stringBuilder.append(arguments[i].print(prefix, i == arguments.length - 1));
		}
	}

	// Reversion is possible only when at most one argument contains bit fields
	private void checkBitFields() throws UnsupportedOperationException {
		// Set by the first argument containing bit fields; a second such argument throws, because
		// the inverse could then not isolate one target.
		boolean bitFieldsDetected = false;
		for (int i = 0; i < arguments.length; i++) {
			IResolvable argument = arguments[i];
			Collection<@NonNull BitFieldVariable> argumentBitFields = new ArrayList<>();
			argument.addBitFields(argumentBitFields);
			if (argumentBitFields.isEmpty() == false) {
				if (bitFieldsDetected)
					throw new UnsupportedOperationException("Operator " + getOperatorSign() + "cannot be reverted.");
				else
					bitFieldsDetected = true;
			}

		}

	}

	@Override
	public @Nullable IResolvable getFirstConcatenation() {
		// A concatenation node reports itself and does not search its own arguments.
		if (operatorType == OperatorType.BIT_CONCATENATION) {
			return this;
		}
		IResolvable firstConcatenation = null;
		for (IResolvable argument : arguments) {
			IResolvable found = argument.getFirstConcatenation();
			if (found != null) {
				// At most one argument may contain a concatenation; null is returned when none
				// does.
				if (firstConcatenation != null) {
					throw new IllegalArgumentException("Concatenation is allwed only in one argument of the "
							+ getOperatorSign() + " opperation");
				}
				firstConcatenation = found;
			}
		}
		return firstConcatenation;
	}

	@Override
	public @NonNull String formatOutput(@NonNull final FormatOptions format, @NonNull final IExpressionPrintable parent) {
		StringBuilder result = new StringBuilder();
		boolean areSpacesRequired = format.spacesAroundOperator == FormatOptions.Spaces.YES;
		boolean areParenthesisRequiredAlways = format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.ALWAYS;
		boolean areParenthesisRequiredWhenNeeded = format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.WHEN_NEEDED;
		boolean isParentOperator = parent instanceof Operator;
		// Parentheses are added under WHEN_NEEDED only when the parent operator's priority
		// compares higher than this one, that is, when the parent binds tighter.
		boolean hasParentHigherPriority = isParentOperator
				&& ((Operator) parent).operatorType.comparePriority(operatorType) > 0;
		boolean useParentheses = areParenthesisRequiredAlways
				|| (areParenthesisRequiredWhenNeeded && hasParentHigherPriority);
		switch (arguments.length) {
		// Unary form: an optional space goes before the sign, never between the sign and its
		// operand.
		case 1:
			if (areSpacesRequired) {
				result.append(" ");
			}
			result.append(getOperatorSign() + arguments[0].formatOutput(format, this));
			break;
		case 2:
			// Concatenation is always wrapped in braces, whatever the parenthesis setting.
			if (operatorType == OperatorType.BIT_CONCATENATION) {
				result.append("{" + arguments[0].formatOutput(format, this));
				result.append(getOperatorSign());
				result.append(arguments[1].formatOutput(format, this) + "}");
				break;
			}
			if (useParentheses) {
				result.append("(");
			}
			result.append(arguments[0].formatOutput(format, this));
			if (areSpacesRequired) {
				result.append(" ");
			}
			result.append(getOperatorSign());
			if (areSpacesRequired) {
				result.append(" ");
			}
			result.append(arguments[1].formatOutput(format, this));
			if (useParentheses) {
				result.append(")");
			}
			break;
		case 3:
			// A two-character sign is split around the three operands: its first character goes
			// between the first and second, its second character between the second and third.
			if (getOperatorSign().length() == 2) {
				if (useParentheses) {
					result.append("(");
				}
				result.append(arguments[0].formatOutput(format, this));
				if (areSpacesRequired) {
					result.append(" ");
				}
				result.append(getOperatorSign().charAt(0));
				if (areSpacesRequired) {
					result.append(" ");
				}
				result.append(arguments[1].formatOutput(format, this));
				if (areSpacesRequired) {
					result.append(" ");
				}
				result.append(getOperatorSign().charAt(1));
				if (areSpacesRequired) {
					result.append(" ");
				}
				result.append(arguments[2].formatOutput(format, this));
				if (useParentheses) {
					result.append(")");
				}
				break;
			}
		// Reached by zero or more than three arguments and, by fall-through, by three arguments
		// whose sign is not two characters; these are written as the tree printout.
		default:
			result.append(this.toString());
			break;
		}
		return UtilsText.safeString(result.toString());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines the element-wise hash of the arguments with the type, matching the structural
		// equality below.
		result = prime * result + Arrays.hashCode(arguments);
		result = prime * result + operatorType.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain Operator with the same
		// type and arguments.
		if (getClass() != obj.getClass())
			return false;
		Operator other = (Operator) obj;
		if (!Arrays.equals(arguments, other.arguments))
			return false;
		if (!operatorType.equals(other.operatorType))
			return false;
		return true;
	}

	/**
	 * Returns the internal array itself, so writes through it change this node.
	 */
	public IResolvable[] getArguments() {
		return arguments;
	}

	public OperatorType getOperatorType() {
		return operatorType;
	}

	public String getOperatorSign() {
		return this.operatorType.toString();
	}

	@Override
	public IResolvable simplify() {
		// Child results are written back into this node's array, so simplify changes the tree in
		// place as well as returning a result.
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = arguments[i].simplify();
		}
		boolean allConstants = true;
		for (IResolvable argument : arguments) {
			if (!(argument instanceof Constant)) {
				allConstants = false;
				break;
			}
		}
		// Folds the node by evaluating it in an empty context; this also applies to an operator
		// with no arguments, since the loop above never clears the flag.
		if (allConstants)
			return new Constant(resolve(EmptyContext.getInstsance()));
		switch (operatorType) {
		case UNARY_ADD:
			// Unary plus leaves its operand unchanged, so the node is dropped.
			return arguments[0];
		case AND:
			if (arguments[0] instanceof Constant) {
				return simplifyAnd((Constant) arguments[0], arguments[1]);
			} else if (arguments[1] instanceof Constant) {
				return simplifyAnd((Constant) arguments[1], arguments[0]);
			}
			// Neither operand is constant, so the node is kept as it is.
			break;
		case OR:
			if (arguments[0] instanceof Constant) {
				return simplifyOr((Constant) arguments[0], arguments[1]);
			} else if (arguments[1] instanceof Constant) {
				return simplifyOr((Constant) arguments[1], arguments[0]);
			}
			break;
		default:
			return this;
		}
		return this;
	}

	private static IResolvable simplifyAnd(Constant constant, IResolvable resolvable) {
		// true AND r reduces to r, and false AND r reduces to the false constant.
		if (constant.value.getBoolean()) {
			return resolvable;
		} else {
			return constant;
		}
	}

	private static IResolvable simplifyOr(Constant constant, IResolvable resolvable) {
		// true OR r reduces to the true constant, and false OR r reduces to r.
		if (constant.value.getBoolean()) {
			return constant;
		} else {
			return resolvable;
		}
	}

}
