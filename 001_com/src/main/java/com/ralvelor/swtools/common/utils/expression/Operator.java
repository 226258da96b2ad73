/*
 * Operator is an expression-tree node that pairs an OperatorType with a fixed array of child
 * IResolvable arguments, one slot per unit of the type's arity. resolve walks the tree recursively
 * and hands each pair of child results to the matching IValue method. reverseOperator builds an
 * inverse expression around a given successor and passes it down into the argument that holds bit
 * fields, using orderArgumentsForReversion and checkBitFields to choose that argument. print and
 * toString draw an indented tree, formatOutput renders infix text, and equals and hashCode compare
 * nodes by structure.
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

/**
 * Class for representation of operator in expression tree.
 *
 */
@NonNullByDefault
public class Operator implements IResolvable {

	/**
	 * Operator type which carries set of arguments
	 */
	protected final OperatorType operatorType;

	/**
	 * The length always equals operatorType.getArity(), because both constructors size the array
	 * from it; slots are shared references to child nodes, not copies.
	 */
	protected IResolvable[] arguments;

	/**
	 * Throws when the number of supplied children differs from the arity, so a BINARY-style type
	 * given one child fails here rather than later in resolve.
	 */
	protected Operator(OperatorType type, IResolvable... ex) {
		this.operatorType = type;
		if (type.getArity() != ex.length) {
			throw new IllegalArgumentException("Not a valid arity of the operator " + type.toString());
		}
		this.arguments = new IResolvable[this.operatorType.getArity()];
		for (int i = 0; i < ex.length; i++) {
			this.arguments[i] = ex[i];
		}
	}

	/**
	 * Leaves every slot null, so each position from 0 to arity minus 1 must be filled through
	 * setArgument before resolve, print or any other traversal, since they all call methods on
	 * each slot.
	 */
	Operator(OperatorType operatorType) {
		this.operatorType = operatorType;
		this.arguments = new IResolvable[this.operatorType.getArity()];
	}

	/**
	 * Only pos values from 0 to arity minus 1 are valid; anything else throws
	 * ArrayIndexOutOfBoundsException. Replacing a child changes the result of equals and hashCode
	 * for this node.
	 */
	void setArgument(int pos, IResolvable argument) {
		this.arguments[pos] = argument;
	}

	@Override
	public @NonNull IValue resolve(@NonNull IContext context) {

		// The supplier evaluates nothing when it is created. AND and OR receive it in place of a
		// resolved value, so the IValue implementation decides whether the right argument is ever
		// evaluated. The other cases ignore it.
		Supplier<@NonNull IValue> value = () -> {
			return arguments[1].resolve(context);
		};
		assert value != null;

		// In every binary case the left argument is resolved before the right one, so side effects
		// in the context happen in left-to-right order.
		switch (operatorType) {

		case UNARY_ADD: // - unary operator +
			return arguments[0].resolve(context).unaryAdd();
		case UNARY_SUBTRACT: // - unary operator -
			return arguments[0].resolve(context).unarySubtract();
		case NEGATION: // !
			return arguments[0].resolve(context).negate();
		case BIT_NEGATION: // ~
			return arguments[0].resolve(context).negateBitwise();
		case BIT_CONCATENATION: // {,}
			return arguments[0].resolve(context).concatenateBitwise(arguments[1].resolve(context));
		case POWER: /* power operator (**) */
			return arguments[0].resolve(context).power(arguments[1].resolve(context));
		case MULTIPLY: /* multiplication operator "*" */
			return arguments[0].resolve(context).multiply(arguments[1].resolve(context));
		case DIVIDE: /* dividing operator "/" */
			return arguments[0].resolve(context).divide(arguments[1].resolve(context));
		case MODULO: /* modulo operator "%" */
			return arguments[0].resolve(context).modulo(arguments[1].resolve(context));
		case ADD: /* addition operator "+" */
			return arguments[0].resolve(context).add(arguments[1].resolve(context));
		case SUBTRACT: /* subtraction operator "-" */
			return arguments[0].resolve(context).subtract(arguments[1].resolve(context));
		case SHIFT_LEFT: /* shift left operator "<<" */
			return arguments[0].resolve(context).shiftLeft(arguments[1].resolve(context));
		case SHIFT_RIGHT: /* shift right operator ">>" */
			return arguments[0].resolve(context).shiftRight(arguments[1].resolve(context));
		case LOWER: /* lower breaking condition operator */
			return arguments[0].resolve(context).lowerThan(arguments[1].resolve(context));
		case LOWER_EQUAL: /* lower or equal breaking condition operator */
			return arguments[0].resolve(context).lowerOrEqualTo(arguments[1].resolve(context));
		case HIGHER: /* higher breaking condition operator */
			return arguments[0].resolve(context).higherThan(arguments[1].resolve(context));
		case HIGHER_EQUAL: /* higher or equal breaking condition operator */
			return arguments[0].resolve(context).higherOrEqualTo(arguments[1].resolve(context));
		case EQUAL: /* equal breaking condition operator */
			return arguments[0].resolve(context).equal(arguments[1].resolve(context));
		case NOT_EQUAL: /* not equal breaking condition operator */
			return arguments[0].resolve(context).notEqual(arguments[1].resolve(context));
		case BIT_AND: /* bitwise and operator */
			return arguments[0].resolve(context).andBitwise(arguments[1].resolve(context));
		case BIT_XOR: /* bitwise xor operator */
			return arguments[0].resolve(context).xorBitwise(arguments[1].resolve(context));
		case BIT_NXOR_1: /* bitwise nxor operator variants */
		case BIT_NXOR_2: /* bitwise nxor operator variants */
			return arguments[0].resolve(context).nxorBitwise(arguments[1].resolve(context));
		case BIT_OR: /* bitwise or operator */
			return arguments[0].resolve(context).orBitwise(arguments[1].resolve(context));
		case AND: /* logical and operator */
			return arguments[0].resolve(context).and(value);
		case OR: /* logical or operator */
			return arguments[0].resolve(context).or(value);
		case CONDITIONAL: /* conditional (?:) operator */
			// Only the chosen branch is resolved. For example, if the condition resolves to true,
			// arguments[1] is evaluated and arguments[2] is never touched.
			IResolvable op = (arguments[0].resolve(context).getBoolean() == true) ? arguments[1] : arguments[2];
			return op.resolve(context);
		default:
			// Any OperatorType without a case above ends up here as an ExpressionException.
			throw new ExpressionException("Unknown operator: " + this.operatorType, Operator.class);
		}
	}

	/**
	 * Orders argument of given operator before reversion so method
	 * {@link Operator#reverseOperator(IResolvable)} could perform reversion more
	 * accurately. The criteria to order arguments is following:
	 * <ul>
	 * <li>if there is an argument with bit fields, it is first,</li>
	 * <li>otherwise if there is an argument with settings, it is first,</li>
	 * <li>then arguments follows in same order as there were originally in</li>
	 * </ul>
	 *
	 * @return ordered list of arguments
	 */
	protected List<IResolvable> orderArgumentsForReversion() {
		// Example: with arguments [a, b] where only b holds bit fields, the result is [b, a]. If
		// neither holds bit fields but a holds settings, the result is [a, b]. If neither holds
		// either, usedIndex stays -1 and the original order is kept.
		List<@NonNull IResolvable> result = new ArrayList<>();
		if (arguments.length == 0) {
			return result;
		}
		int usedIndex = -1;
		for (int i = 0; i < arguments.length; i++) {
			// A fresh set for each argument means the emptiness test reflects only that argument,
			// not the ones checked before it.
			Collection<@NonNull BitFieldVariable> bitFields = new HashSet<>();
			arguments[i].addBitFields(bitFields);
			if (!bitFields.isEmpty()) {
				result.add(arguments[i]);
				usedIndex = i;
				break;
			}
		}
		// The settings pass runs only when no argument with bit fields was found, so bit fields
		// always take precedence.
		if (result.size() < 1) {
			for (int i = 0; i < arguments.length; i++) {
				Collection<@NonNull String> settings = new HashSet<>();
				arguments[i].addSettings(settings);
				if (!settings.isEmpty()) {
					result.add(arguments[i]);
					usedIndex = i;
					break;
				}
			}
		}
		for (int i = 0; i < arguments.length; i++) {
			if (i != usedIndex) {
				result.add(arguments[i]);
			}
		}

		return result;
	}

	@Override
	public @NonNull IResolvable reverseOperator(@NonNull IResolvable successor) {
		// successor stands for the value the whole node must equal. Each case wraps it in the
		// inverse operation and recurses into the target argument. For example, x + 3 ordered as
		// [x, 3] returns x.reverseOperator(successor - 3).
		@NonNull
		List<IResolvable> reverseArguments = orderArgumentsForReversion();
		switch (operatorType) {
		case UNARY_ADD: // - unary operator +
			// Unary plus and minus are their own inverses: if -x equals s, then x equals -s.
			return arguments[0].reverseOperator(new Operator(OperatorType.UNARY_ADD, successor));
		case UNARY_SUBTRACT: // - unary operator -
			return arguments[0].reverseOperator(new Operator(OperatorType.UNARY_SUBTRACT, successor));
		case BIT_CONCATENATION: // - bit concatenation operator {}
			// Concatenation is not inverted here. The successor and this node's own argument
			// array, not a copy, are handed to ReverseConcatenationOperator.
			return new ReverseConcatenationOperator(successor, arguments);
		/*
		 * The following operators can be reverted only if at most one argument
		 * contains bit-field variables. The target argument is moved to the first
		 * position before reversion.
		 */
		case MULTIPLY: // - multiply operator
			// checkBitFields throws when more than one argument holds bit fields. Multiplication
			// is commutative, so x * b = s becomes x = s / b whichever side x started on.
			checkBitFields();
			return reverseArguments.get(0).reverseOperator(
					new Operator(OperatorType.DIVIDE, successor, reverseArguments.get(1)));
		case DIVIDE: // - divide operator
			checkBitFields();
			// Ordering is detected by structural equality. If the target was moved from the right
			// side, then a / x = s is solved as x = a / s; otherwise x / b = s becomes x = s * b.
			if (!reverseArguments.get(0).equals(arguments[0])) {
				return arguments[1].reverseOperator(new Operator(OperatorType.DIVIDE, arguments[0], successor));
			}
			return reverseArguments.get(0).reverseOperator(
					new Operator(OperatorType.MULTIPLY, successor, reverseArguments.get(1)));
		case ADD: // + add operator
			checkBitFields();
			// Addition is commutative, so no position check is needed: x + b = s becomes x = s -
			// b.
			return reverseArguments.get(0).reverseOperator(
					new Operator(OperatorType.SUBTRACT, successor, reverseArguments.get(1)));
		case SUBTRACT: // - subtract operator
			checkBitFields();
			// a - x = s is solved as x = a - s when the target is the right operand; x - b = s
			// becomes x = s + b.
			if (!reverseArguments.get(0).equals(arguments[0])) {
				return arguments[1].reverseOperator(new Operator(OperatorType.SUBTRACT, arguments[0], successor));
			}
			return reverseArguments.get(0)
					.reverseOperator(new Operator(OperatorType.ADD, successor, reverseArguments.get(1)));
		case SHIFT_LEFT: // << shift left operator
			checkBitFields();
			// Only a shifted left operand can be solved for: x << n = s becomes x = s >> n. A
			// target in the shift amount throws.
			if (reverseArguments.get(0).equals(arguments[0])) {
				return arguments[0].reverseOperator(new Operator(OperatorType.SHIFT_RIGHT, successor, arguments[1]));
			}
			throw new UnsupportedOperationException("Shift can not be reverted if target is the right argument");
		case SHIFT_RIGHT: // >> shift right operator
			checkBitFields();
			if (reverseArguments.get(0).equals(arguments[0])) {
				return arguments[0].reverseOperator(new Operator(OperatorType.SHIFT_LEFT, successor, arguments[1]));
			}
			throw new UnsupportedOperationException("Shift can not be reverted if target is the right argument");
		default:
			throw new UnsupportedOperationException("Operator " + operatorType + "cannot be reverted.");
		}
	}

	@Override
	public String toString() {
		// Renders the node as the last child of a root with an empty prefix.
		return print("", true);
	}

	@Override
	public void addBitFields(Collection<BitFieldVariable> bitFields) {
		// Iterating up to the arity covers exactly the array, since its length equals the arity.
		for (int i = 0; i < operatorType.getArity(); i++) {
			arguments[i].addBitFields(bitFields);
		}
	}

	@Override
	public void addSettings(@NonNull Collection<@NonNull String> settings) {
		for (int i = 0; i < operatorType.getArity(); i++) {
			arguments[i].addSettings(settings);
		}
	}

	@Override
	public @NonNull String print(@NonNull String prefix, boolean isLast) {
		// The last child is marked with "└─ " and other children with "├─ ". Children's prefixes
		// extend with spaces or "│  ", so vertical lines continue only under siblings that still
		// have later siblings.
		StringBuilder stringBuilder = new StringBuilder(prefix).append(isLast ? "\u2514\u2500 " : "\u251C\u2500 ")
				.append("OPERATOR: ").append(operatorType).append("\n");
		for (int i = 0; i < arguments.length; i++) {
			String newPrefix = String.valueOf(prefix) + (isLast ? "   " : "\u2502  ");
			stringBuilder.append(arguments[i].print(newPrefix, i == arguments.length - 1));
		}
		return UtilsText.safeString(stringBuilder.toString());
	}

	/**
	 * Stays silent when zero or one argument holds bit fields; the second such argument triggers
	 * the exception.
	 */
	private void checkBitFields() throws UnsupportedOperationException {
		boolean bitFieldsDetected = false;
		for (int i = 0; i < arguments.length; i++) {
			IResolvable argument = arguments[i];
			Collection<@NonNull BitFieldVariable> argumentBitFields = new ArrayList<>();
			argument.addBitFields(argumentBitFields);
			if (!argumentBitFields.isEmpty()) {
				if (bitFieldsDetected) {
					throw new UnsupportedOperationException("Operator " + operatorType + "cannot be reverted.");
				}
				bitFieldsDetected = true;
			}
		}
	}

	@Override
	public @Nullable IResolvable getFirstConcatenation() {
		// A concatenation node returns itself without searching its children. Any other node
		// searches its arguments and returns null when none holds a concatenation.
		if (operatorType.equals(OperatorType.BIT_CONCATENATION)) {
			return this;
		}
		IResolvable firstConcatenation = null;
		for (IResolvable argument : arguments) {
			IResolvable found = argument.getFirstConcatenation();
			if (found != null) {
				// Finding a concatenation in a second argument is rejected, so at most one branch
				// under a non-concatenation node may contain one.
				if (firstConcatenation != null) {
					throw new IllegalArgumentException(
							"Concatenation is allwed only in one argument of the " + operatorType.toString()
									+ " opperation");
				}
				firstConcatenation = found;
			}
		}
		return firstConcatenation;
	}

	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
		StringBuilder result = new StringBuilder();
		// Parentheses are used when ALWAYS is set, or when WHEN_NEEDED is set and comparePriority
		// of the parent operator's type against this type is positive; a non-Operator parent never
		// forces them.
		boolean areSpacesRequired = format.spacesAroundOperator == FormatOptions.Spaces.YES;
		boolean areParenthesisRequiredAlways = format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.ALWAYS;
		boolean areParenthesisRequiredWhenNeeded = format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.WHEN_NEEDED;
		boolean isParentOperator = parent instanceof Operator;
		boolean hasParentHigherPriority = isParentOperator && ((Operator) parent).operatorType.comparePriority(operatorType) > 0;
		boolean useParentheses = areParenthesisRequiredAlways
				|| (areParenthesisRequiredWhenNeeded && hasParentHigherPriority);
		switch ( arguments.length ) {
		// Unary operators ignore useParentheses. With spaces enabled, a single space is placed
		// before the operator text, not between it and the operand.
		case 1:
			if ( areSpacesRequired )
				result.append(" ");
			result.append(operatorType.toString() + arguments[0].formatOutput(format, this));
			break;
		case 2: {
			// Concatenation is wrapped in braces with the operator text between the parts, never
			// spaced or parenthesized.
			if (operatorType.equals(OperatorType.BIT_CONCATENATION)) {
				result.append("{" + arguments[0].formatOutput(format, this));
				result.append(operatorType.toString());
				result.append(arguments[1].formatOutput(format, this) + "}");
				break;
			}
			if ( useParentheses )
				result.append("(");
			result.append(arguments[0].formatOutput(format, this));
			if ( areSpacesRequired )
				result.append(" ");
			result.append(operatorType.toString());
			if ( areSpacesRequired )
				result.append(" ");
			result.append(arguments[1].formatOutput(format, this));
			if ( useParentheses )
				result.append(")");
			break;
		}
		case 3:
			// A ternary is recognised by two-character operator text. The first character goes
			// between the condition and the first branch, the second between the branches; for
			// example, text "?:" yields "c ? a : b".
			if (operatorType.toString().length() == 2) { // Ternary operator like "(condition) ? true : false"
				if ( useParentheses )
					result.append("(");
				result.append(arguments[0].formatOutput(format, this));
				if ( areSpacesRequired )
					result.append(" ");
				result.append(operatorType.toString().charAt(0));
				if ( areSpacesRequired )
					result.append(" ");
				result.append(arguments[1].formatOutput(format, this));
				if ( areSpacesRequired )
					result.append(" ");
				result.append(operatorType.toString().charAt(1));
				if ( areSpacesRequired )
					result.append(" ");
				result.append(arguments[2].formatOutput(format, this));
				if ( useParentheses )
					result.append(")");
				break;
			}
			// No break for other operators falls to default
		default:
			// Any arity or type not handled above falls back to the multi-line tree dump from
			// toString.
			result.append(toString());
			break;
		}
		return UtilsText.safeString(result.toString());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes structure through the children's own hashCode, so changing a child after the node
		// is placed in a hash-based collection changes its hash.
		result = prime * result + Arrays.hashCode(arguments);
		result = prime * result + operatorType.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Operator other = (Operator) obj;
		// Arrays.equals compares children with their equals methods, making equality structural.
		// reverseOperator relies on this to tell whether ordering moved the target.
		if (!Arrays.equals(arguments, other.arguments)) {
			return false;
		}
		if (operatorType != other.operatorType) {
			return false;
		}
		return true;
	}

	public IResolvable[] getArguments() {
		// Returns the internal array itself, so writes to it change this node's children.
		return arguments;
	}

	public OperatorType getOperatorType() {
		return operatorType;
	}
}
