/*
 * Splits a concatenated value back into its parts so that the variables on each side of a
 * concatenation can be solved. On resolve it reads the target value from the predecessor and cuts
 * its binary form into a left part and a right part, using the total bit width of the right side's
 * bitfields. Each part is fed into the ReversionVariable that was planted in that side's reversed
 * expression when the operator was built. The values found on both sides, including those of
 * nested reverse concatenations, are collected into one flat array that getResult hands out.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Primary purpose of this class is tackle concatenations in reverse operation.
 * Reversed concatenation is based on circular arguments that makes it possible to "calculate" the variable.
 * Resolving is thus "swapped" and evaluation resolves arguments to fit the 
 * target value of this concatenation*
 */
@NonNullByDefault
public class ReverseConcatenationOperator extends Operator
{
    /**
     * Expression whose resolved value is the concatenated number to be split.
     */
    private IResolvable predecessor;

    /**
     * The arguments in their original form; resolve uses them to measure bitfield widths, and
     * reverseOperator rebuilds the forward concatenation from them.
     */
    private IResolvable[] notReversedArguments;

    /**
     * Flattened left-then-right results of the last resolve; stays null until resolve has run,
     * which getResult checks.
     */
    private Long @Nullable [] allResults = null;

    /**
     * One variable per argument slot, filled by reverseArguments; this initializer runs before the
     * constructor body, so the array already exists when the constructor calls reverseArguments.
     */
    @Nullable
    private ReversionVariable[] reversionVariables = new ReversionVariable[2];

    public ReverseConcatenationOperator(IResolvable predecessor, IResolvable[] arguments)
    {
        super(OperatorType.BIT_CONCATENATION, arguments);
        this.predecessor = predecessor;
        this.notReversedArguments = arguments;
        // the inherited arguments are replaced by their reversed forms
        this.arguments = reverseArguments(arguments);
    }

    @Override
    public IValue resolve(IContext context)
    {
        //The value to be split is obtained from the predecessor
        IValue concatValue = predecessor.resolve(context);
        long concatResult = concatValue.getLong();

        IResolvable leftArgument = notReversedArguments[0];
        IResolvable rightArgument = notReversedArguments[1];

        List<BitFieldVariable> bitFields = new LinkedList<>();

        rightArgument.addBitFields(bitFields);
        // The total width of the right side decides where the split falls.
        int rightWith = getBitfieldsSize(bitFields,context);

        // toBinaryString drops leading zeros, so numberSize counts only significant bits; a
        // negative value yields all 64 bits.
        String binaryString = Long .toBinaryString(concatResult);
        int numberSize = binaryString.length();
        int leftValueSize =numberSize - rightWith;

        bitFields.clear();
        leftArgument.addBitFields(bitFields);

        // The left side must be wide enough for the remaining high bits, otherwise no assignment
        // of its bitfields can produce the target.
        if(leftValueSize > getBitfieldsSize(bitFields,context))
            throw new IllegalArgumentException("Reverse resolving of an expresion failed - value is too long for given bitfields");

        final Long[] leftBitFieldValue;
        final Long[] rightBitFieldValue;

        // When the whole value fits in the right side's width, the left side gets 0 and the right
        // side takes the entire value.
        if(leftValueSize <= 0)
        {
            leftBitFieldValue  = procesArgument(0,0L,context);
            rightBitFieldValue = procesArgument(1,concatResult, context);
        }
        else
        {
            // Example: target 45 is 101101 (6 bits), and a 4-bit right side leaves leftValueSize
            // 2, giving left 10 = 2 and right 1101 = 13.
            long leftValue = Long.parseUnsignedLong(binaryString.substring(0, leftValueSize), 2);
            long rightValue = Long.parseUnsignedLong(binaryString.substring(leftValueSize), 2);
            leftBitFieldValue  = procesArgument(0,leftValue, context);
            rightBitFieldValue = procesArgument(1,rightValue, context);
        }

        // Left results come first, then right results, matching the argument order.
        allResults = Objects.requireNonNull(Stream.concat(Arrays.stream(leftBitFieldValue), Arrays.stream(rightBitFieldValue)).toArray(Long[]::new));

        // The target value is returned unchanged; the solved values are kept only in allResults.
        return concatValue;
    }

    /**
     * The given builder is not used; reversing this operator again yields a plain forward
     * concatenation of the original arguments.
     */
    @Override
    public @NonNull IResolvable reverseOperator(@NonNull IResolvable reverseExpresionBuilder)
    {
        //Restores the original concatenation
        return new Operator(OperatorType.BIT_CONCATENATION,notReversedArguments);
    }

    @Override
    public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent)
    {
        StringBuilder result = new StringBuilder();
        // Prints the reversed arguments as {left,right}, with the operator's text between them.
        result.append(new StringBuilder("{").append(arguments[0].formatOutput(format, this)).toString());
        result.append(operatorType.toString());
        result.append(new StringBuilder(arguments[1].formatOutput(format, this)).append("}").toString());
        return UtilsText.safeString(result.toString());
    }

    private Long[] procesArgument(int argumentIndex, long value, IContext context)
    {
        // Pushes the part value into the variable planted in this side's reversed expression, so
        // that resolving the expression computes the solved value for that side.
        ReversionVariable variable = reversionVariables[argumentIndex];

        if(variable != null) variable.setValue(Value.valueOf(value));

        IResolvable nextConcat =  arguments[argumentIndex].getFirstConcatenation();

        IValue expressionResult = arguments[argumentIndex].resolve(context);

        // A side without a nested reverse concatenation yields its own resolved value, or no value
        // at all if the result is not a long.
        if(!(nextConcat instanceof ReverseConcatenationOperator))
        {
             if(expressionResult.getType() == IValue.Type.LONG)
                 return new Long[]{expressionResult.getLong()};
             else
                 return new Long[]{};
        }

        // For a nested reverse concatenation, its flattened results are passed up; getResult
        // throws IllegalStateException if that operator has no results yet.
        ReverseConcatenationOperator reverseConcat = (ReverseConcatenationOperator)nextConcat;
        return reverseConcat.getResult();
    }

    /**
     * Returns total width of given bitfields
     * @param bitFieldVariables List of bitfields to compute
     * @param context Context to derieve bitfield width
     * @return Computed number of bits
     */
    private static int getBitfieldsSize(List<BitFieldVariable> bitFieldVariables, IContext context)
    {
        int result = 0;

        for (BitFieldVariable variable : bitFieldVariables)
        {
            result += context.getBitFiledWidth(
                    variable.getRegisterName(),
                    variable.getBitFieldName());
        }

        return result;
    }

    /**
     * Throws IllegalStateException before the first resolve; the array returned is the field
     * itself, not a copy.
     */
    public Long[] getResult()
    {
        final Long[] locResult = allResults;
        if(locResult == null)
            throw new IllegalStateException("Reverse concatenation not computed yet and result is desired");


        return locResult;
    }
    /**
     * Equality and hashCode look only at the class and the reversed arguments; the predecessor is
     * not compared.
     */
    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Operator other = (Operator) obj;
        if (!Arrays.equals(this.arguments, other.arguments))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(this.arguments);
        return result;
    }

    /**
     * For each argument, a fresh ReversionVariable seeded with 0 is handed to that argument's
     * reverseOperator and kept at the same index, so procesArgument can set it later.
     */
    public IResolvable[] reverseArguments(IResolvable[] toReverse)
    {
        IResolvable[] result = new IResolvable[toReverse.length];

        for(int i = 0; i < toReverse.length; i++)
        {
            ReversionVariable variable = new ReversionVariable(Value.valueOf(0L));

            result[i] = toReverse[i].reverseOperator(variable);

            reversionVariables[i] = variable;
        }

        return result;
    }
}
