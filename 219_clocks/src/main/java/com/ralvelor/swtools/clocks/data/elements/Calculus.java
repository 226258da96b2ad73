/*
 * Finds bitfield values that make an expression evaluate as near as possible to a required number,
 * by inverting the expression's operators. calculate parses the target and starts each found
 * bitfield at its reset value. It peels a constant off the top operator with moveConstant, then
 * walks the tree recursively with solve. solve sets each field through calculateBitfieldValue or
 * setValueToBitfield and passes on the remainder that the rounded field value left unmet. The
 * whole expression is then resolved with the found values, and the stored constraints are checked;
 * the first failing one is kept for getProblematicConstraint.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.expression.BitFieldsContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ICalculus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.Constant;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Operator;
import com.ralvelor.swtools.common.utils.expression.OperatorType;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calculus service or calculation helper class to identify theoretical bitfield values to obtain required value 
 * using the given expression.
  */
public class Calculus implements ICalculus
{
	/**
	 * Model cache used both to look up the expression's bitfields and to build the contexts that
	 * resolve the expression.
	 */
	@NonNull
	protected BitFieldsCache registers;	
	/**
	 * Bitfields found in the expression at construction; the position of a field here is its
	 * position in every indexes array and LongValues built by this class.
	 */
	@NonNull
	protected BitFieldElement @NonNull [] bitFields;
	@NonNull
	protected Expression expression;
	/**
	 * Conditions checked after solving; the two-argument constructor starts with an empty list,
	 * the other keeps the caller's list object itself.
	 */
	@NonNull
	private List<@NonNull Constraint> expressionConstraints;
	/**
	 * Set only when a constraint condition fails in the last calculate call, and reset to null at
	 * the start of each call.
	 */
	@Nullable
	private Constraint problematicConstraint;
	
	/**
	 * Creates Calculus helper using model BitFields cache and Expression. 
	 * @param registers - model BitFields cache
	 * @param expression - expression to use for calculations 
	 */
	public Calculus(@NonNull BitFieldsCache registers, @NonNull Expression expression)
	{
		this.registers = registers;
		this.expression = expression;
		this.expressionConstraints = new ArrayList<>();
		// Must run after registers and expression are assigned, since findBitFields reads both.
		this.bitFields = findBitFields();
	}
	
	public Calculus(@NonNull BitFieldsCache registers,@NonNull  Expression expression, @NonNull List<@NonNull Constraint> constraint)
	{
		this.registers = registers;
		this.expression = expression;
		this.expressionConstraints = constraint;
		// Same ordering need as in the other constructor.
		this.bitFields = findBitFields();
	}
	
	@Override
	public CollectionsUtils.@Nullable Pair<@NonNull BigRational, @NonNull Long[]> calculate(@NonNull Object requiredValue)
	{
		return calculateBitfieldsValue(requiredValue);
	}
	
	private CollectionsUtils.@Nullable Pair<@NonNull BigRational, @NonNull Long[]> calculateBitfieldsValue(@NonNull Object requiredValue)
	{
		// Any object is accepted by parsing its text; a BigRational is used directly instead of
		// through its text.
		BigRational requiredRationalVal = BigRational.tryParse(requiredValue.toString());
        if (requiredValue instanceof BigRational)
        {
            requiredRationalVal = (BigRational)requiredValue;
        }
        
        // Cleared before the early return, so a failure to parse never reports a constraint left
        // from an earlier call.
        this.problematicConstraint = null;
        if (requiredRationalVal == null)
        {
        	return null;
        }
        assert requiredRationalVal != null;
		//bitfield indexes
		@NonNull Long[] indexes = new Long[this.bitFields.length]; 
		final LongValues bitfV = this.getDefaultBfValues();
		// Fields that solving never reaches keep their reset value in the result.
		Arrays.setAll(indexes, i -> bitfV.getValue(i));
		
		// The peeling below changes the main resolvable of currentExpression, while
		// this.expression is resolved whole at the end.
		Expression currentExpression = Expression.create(this.expression.getMainResolvable(), this.expression.getContext());
				
		IResolvable mainResolvable = currentExpression.getMainResolvable();
		if (mainResolvable instanceof Operator)
		{
			Operator op = (Operator) mainResolvable;
			
			// The top operator is treated as binary; only its first two arguments are read.
			IResolvable leftArgument = op.getArguments()[0];
			IResolvable rightArgument = op.getArguments()[1];

			
			IContext context = currentExpression.getContext();			
			OperatorType operatorType = op.getOperatorType();						
			// A constant on either side is moved into the target, e.g. 2 * (...) with target 100
			// leaves target 50 for the other side; only one constant is peeled here.
			if (leftArgument instanceof Constant)
			{
				BigRational currentConstant = BigRational.tryParse(((Constant)leftArgument).resolve(context).toString());
				assert currentConstant != null;
				requiredRationalVal = Calculus.moveConstant(operatorType, requiredRationalVal, currentConstant, true);
											
				currentExpression.setMainResolvable(rightArgument);				
			}
			else if (rightArgument instanceof Constant)
			{
				BigRational currentConstant = BigRational.tryParse(((Constant)rightArgument).resolve(context).toString());
				assert currentConstant != null;
				requiredRationalVal = Calculus.moveConstant(operatorType, requiredRationalVal, currentConstant, false);
				
				currentExpression.setMainResolvable(leftArgument);				
			}

			mainResolvable = currentExpression.getMainResolvable();
			if (mainResolvable instanceof BitFieldVariable)
			{
				// After peeling only a single bitfield remained, so it takes the whole target.
				requiredRationalVal = solve(mainResolvable, indexes, requiredRationalVal);
				if (requiredRationalVal == null)
				{
					return null;
				}
			}
			// The left side is solved first and what it leaves unmet becomes the right side's
			// target. E.g. x*4 + y with target 10, x as bitFields[0] and y last: x gets 10/4 = 2.5
			// truncated to 2, leaving 10 - 8 = 2, so y = 2 and the expression gives 10.
			if (mainResolvable instanceof Operator)
			{
				leftArgument = ((Operator) mainResolvable).getArguments()[0];
				requiredRationalVal = solve(leftArgument, indexes, requiredRationalVal);
				if (requiredRationalVal == null)
				{
					return null;
				}
				rightArgument = ((Operator) mainResolvable).getArguments()[1];
				requiredRationalVal = solve(rightArgument, indexes, requiredRationalVal);
				if (requiredRationalVal == null)
				{
					return null;
				}				
			}
		}
		// Resolving the full expression gives the value actually reached, which can differ from
		// the target because of rounding.
		BitFieldsContext bfContext = new BitFieldsContext(this.registers, this.bitFields, new LongValues(indexes), this.expression.getContext());
		BigRational returnValue = this.expression.resolve(bfContext).getRational();
		if (!expressionConstraints.isEmpty())
		{
			for (Constraint constraint : expressionConstraints)
			{
				// A constraint without a condition counts as met; checking stops at the first
				// condition that resolves false.
				if (!(constraint.getCondition() == null || constraint.getCondition().resolve(bfContext).getBoolean()))
				{
					problematicConstraint = constraint;
					return null;
				}
			}
		}
		return new CollectionsUtils.Pair<>(returnValue, indexes);		
	}	
	
	/**
	 * Inverts one operator so the target applies to the non-constant side. E.g. MULTIPLY with
	 * target 100 and constant 4 gives 25; for DIVIDE and SUBTRACT the constant's side matters, as
	 * c / x = r gives x = c / r while x / c = r gives x = r * c.
	 */
	private static @NonNull BigRational moveConstant(@NonNull OperatorType operatorType,	@NonNull BigRational requiredValue, @NonNull BigRational currentConstant, boolean constLeftPosition)
	{
		switch (operatorType)
		{
		case MULTIPLY:				
			requiredValue = requiredValue.divide(currentConstant);
			break;
		case DIVIDE:
			if(constLeftPosition)
			{
				requiredValue = currentConstant.divide(requiredValue);
			}
			else
			{
				requiredValue = requiredValue.multiply(currentConstant);
			}
			break;
		case ADD:
			requiredValue = requiredValue.subtract(currentConstant);
			break;
		case SUBTRACT:
			if(constLeftPosition)
			{
				requiredValue = currentConstant.subtract(requiredValue);
			}
			else
			{
				requiredValue = requiredValue.add(currentConstant);
			}
			break;
		// Other operator types leave the target unchanged.
		default:
			break;			
		}
		return requiredValue;
	}
	
	@SuppressWarnings("null")
	private @Nullable BigRational solve(@NonNull IResolvable currentArg, @NonNull Long[] indexes, @NonNull BigRational requiredValue)
	{
		// For an operator, a nested operator on either side is solved first; only an operator
		// whose two arguments are both leaves sets a bitfield directly.
		if (currentArg instanceof Operator)
		{
			Operator currentOperator = (Operator) currentArg;
			IResolvable leftArgument = currentOperator.getArguments()[0];
			IResolvable rightArgument = currentOperator.getArguments()[1];
				/*
				 * Solve sub expression with some bitfield, the result will be new Constant
				 */
				if (leftArgument instanceof Operator)
				{					
					BigRational solveResult;
					// A constant beside the nested left operator is moved into the target before
					// the operator is solved.
					if (rightArgument instanceof Constant)
					{
						BigRational currentConstant = BigRational.tryParse(((Constant)rightArgument).resolve(expression.getContext()).toString());
						assert currentConstant != null;
						requiredValue = moveConstant(currentOperator.getOperatorType(), requiredValue,currentConstant, false);
					}					
					assert requiredValue != null;
					// The target that the left operator's fields left unmet comes back as the new
					// target.
					solveResult = solve(leftArgument, indexes, requiredValue);
					if (solveResult==null)
					{
						return null;
					}
					else
					{
						requiredValue = solveResult;
					}
					if (rightArgument instanceof BitFieldVariable)//reduced from left operator and replaced by constant, need to resolve again
					{
						// The context holds the field values set so far, so the left operator
						// resolves to the value it now actually produces.
						BitFieldsContext bfContext = new BitFieldsContext(this.registers, this.bitFields, new LongValues(indexes), this.expression.getContext());
						IValue result = leftArgument.resolve(bfContext);// we have to resolve left operator and create new constant, so we can calculate value here
						// This writes into the array returned by getArguments(), replacing the
						// bitfield argument with the resolved left value. The same operator is
						// then solved again with it, and the bitfield argument is put back.
						IResolvable replacedArgument = currentOperator.getArguments()[1];
						currentOperator.getArguments()[1] = (Constant) result;
						// On this call the right argument is a Constant, so the constant step
						// above runs against the new target and the left operator is solved again.
						solveResult = solve(currentOperator, indexes, requiredValue);
						currentOperator.getArguments()[1] = replacedArgument;
						if (solveResult==null)
						{
							return null;
						}
						else
						{
							requiredValue = solveResult;
						}
					}										
				}				
				if (rightArgument instanceof Operator)//do the same for right operator
				{					
					BigRational solveResult;
					// Mirror of the left case; constLeftPosition is true because the constant is
					// the left argument.
					if (leftArgument instanceof Constant)
					{
						BigRational currentConstant = BigRational.tryParse(((Constant)leftArgument).resolve(expression.getContext()).toString());
						assert currentConstant != null && requiredValue!=null;
						requiredValue = moveConstant(currentOperator.getOperatorType(), requiredValue, currentConstant, true);
					}				
					solveResult = solve(rightArgument, indexes, requiredValue);
					if (solveResult==null)
					{
						return null;
					}
					else
					{
						requiredValue = solveResult; 
					}
					// Same re-solve as for the left side, with argument 0 swapped out for the
					// resolved right operator and put back afterwards.
					if (leftArgument instanceof BitFieldVariable)//reduced from right operator and replaced by constant, need to resolve again
					{						
						BitFieldsContext bfContext = new BitFieldsContext(this.registers, this.bitFields, new LongValues(indexes), this.expression.getContext());
						IValue result = rightArgument.resolve(bfContext);
						IResolvable replacedArgument = currentOperator.getArguments()[0];
						currentOperator.getArguments()[0] = (Constant) result;
					
						solveResult = solve(currentOperator, indexes, requiredValue);
						currentOperator.getArguments()[0] = replacedArgument;
						if (solveResult==null)
						{
							return null;
						}
						else
						{
							requiredValue = solveResult;
						}
					}															
				}
				// Leaf operator: a constant and a bitfield; with two bitfields or two constants no
				// constant-bitfield pair is found and the target passes through unchanged.
				if (!((leftArgument instanceof Operator) || (rightArgument instanceof Operator)))
				{
					final Constant currentConst;
					BitFieldVariable currentBFVar;
					if (leftArgument instanceof Constant)
					{
						currentConst = (Constant) leftArgument;
					}
					else if (rightArgument instanceof Constant)
					{
						currentConst = (Constant) rightArgument;
					}
					else
					{
						currentConst = null;
					}

					if (currentConst!=null)
					{	
						// The last argument tells calculateBitfieldValue which side the bitfield
						// is on, which changes the inverse for DIVIDE and SUBTRACT.
						if(leftArgument instanceof BitFieldVariable )
						{						
							currentBFVar=(BitFieldVariable)leftArgument;
							BigRational currentConstBigRational = BigRational.tryParse(currentConst.resolve(this.expression.getContext()).toString());
							assert currentConstBigRational != null;
							BigRational methodResult = calculateBitfieldValue(currentBFVar, indexes, requiredValue, currentOperator.getOperatorType(),currentConstBigRational,true);
							if (methodResult==null)
							{
								return null;
							}
							else
							{
								requiredValue = methodResult;
							}
						}
						else if(rightArgument instanceof BitFieldVariable )
						{						
							currentBFVar=(BitFieldVariable)rightArgument;
							BigRational currentConstBigRational = BigRational.tryParse(currentConst.resolve(this.expression.getContext()).toString());
							assert currentConstBigRational != null;
							BigRational methodResult = calculateBitfieldValue(currentBFVar, indexes, requiredValue, currentOperator.getOperatorType(),currentConstBigRational,false);
							if (methodResult==null)
							{
								return null;
							}
							else
							{
								requiredValue = methodResult;
							}
						}										
					}					
				}
		}
		else if (currentArg instanceof BitFieldVariable)
		{
			BitFieldVariable bfVar = (BitFieldVariable)currentArg;
			for (int i = 0; i < this.bitFields.length; i++)
			{						
				// A field matches on its own name and on its register's name being contained in
				// the variable's register name.
				if (this.bitFields[i].getName().equals(bfVar.getBitFieldName()) && bfVar.getRegisterName().contains(this.bitFields[i].getRegister().getName()))
				{
					// Fails when the target's numerator or denominator does not fit in a long.
					if (!setValueToBitfield(indexes, i, requiredValue))
					{
						return null;
					}											
					if (isOutsideBitField(indexes, i))
					{
						return null;
					}
					else
					{
						// The remainder is the part of the target the rounded value missed, e.g.
						// target 10.4 set to 10 leaves 0.4.
						requiredValue = requiredValue.subtract(indexes[i]); 										
					}
					return requiredValue;
				}
			}
		}
		// Any other resolvable, or a bitfield without a match, leaves the target unchanged.
		return requiredValue;	
	}
	
	@SuppressWarnings("null")
    private @Nullable BigRational calculateBitfieldValue(BitFieldVariable currentBFVar,
                                                      Long[] indexes,
                                                      @NonNull  BigRational requiredValue,
                                                      @NonNull OperatorType operatorType,
                                                      @NonNull BigRational currentConstBigRational,
                                                      boolean bitfieldPosition)
	{
		 
		// Same name and register matching as in solve; only the first match is set.
		for (int i = 0; i < this.bitFields.length; i++)
		{
			if (!this.bitFields[i].getName().equals(currentBFVar.getBitFieldName()) || 
				!currentBFVar.getRegisterName().contains(this.bitFields[i].getRegister().getName()))
			{
				continue;
			}
			
			BigRational result = null;
			switch (operatorType)
			{
			case MULTIPLY:
				// E.g. target 100 with constant 3 gives 33.33, set to 33 for a field that is not
				// last, leaving 100 - 99 = 1.
				result = requiredValue.divide(currentConstBigRational);
				if (!setValueToBitfield(indexes, i , result))
				{
					return null;
				}										
				requiredValue = requiredValue.subtract(currentConstBigRational.multiply(indexes[i]));
				break;
			case DIVIDE:
				if (bitfieldPosition)
				{
					// Bitfield on the left, x / c = r, so x = r * c; the remainder is r minus x /
					// c.
					result = requiredValue.multiply(currentConstBigRational);
					if (!setValueToBitfield(indexes, i, result))
					{
						return null;
					}
					BigRational indexVal = new BigRational(indexes[i]);
					requiredValue = requiredValue.subtract(indexVal.divide(currentConstBigRational));
				}
				else
				{
					// Bitfield on the right, c / x = r, so x = c / r; a zero result is rejected
					// because the remainder divides by it.
					result = currentConstBigRational.divide(requiredValue);
					if (!setValueToBitfield(indexes, i, result) || indexes[i] == 0)
					{
						return null;
					}
					requiredValue = requiredValue.subtract(currentConstBigRational.divide(indexes[i]));
				}
				break;
			case ADD:
				// x + c = r gives x = r - c; the remainder is r minus what c + x actually gives.
				result = requiredValue.subtract(currentConstBigRational);
				if (!setValueToBitfield(indexes, i, result))
				{
					return null;
				}
				requiredValue = requiredValue.subtract(currentConstBigRational.add(indexes[i]));
				break;
			case SUBTRACT:
				if (bitfieldPosition)
				{
					// x - c = r gives x = r + c.
					result = requiredValue.add(currentConstBigRational);
					if (!setValueToBitfield(indexes, i, result))
					{
						return null;
					}
					BigRational indexValSubtr = new BigRational(indexes[i]);
					requiredValue = requiredValue.subtract(indexValSubtr.subtract(currentConstBigRational));
				}
				else
				{
					// c - x = r gives x = c - r.
					result = currentConstBigRational.subtract(requiredValue);
					if (!setValueToBitfield(indexes, i, result))
					{
						return null;
					}
					BigRational indexValSubtr = new BigRational(indexes[i]);
					requiredValue = requiredValue.subtract(currentConstBigRational.subtract(indexValSubtr));
				}
				break;
			default:
				break;					
			}
			// Checked even for an operator type that set no value, in which case the field's
			// earlier value is checked.
			if (isOutsideBitField(indexes, i))
			{
				return null;
			}
			else
			{
				break;
			} 
		}
		// With no matching field the target is returned unchanged.
		return requiredValue;
	}
	
	/**
	 * Converts a rational target to a field value; returns false when the numerator or denominator
	 * is outside the long range.
	 */
	boolean setValueToBitfield(Long[] indexes, int position, BigRational requiredValue)
	{
		try
		{
			BigInteger numB =  (requiredValue.getNumerator());
			long num = numB.longValueExact();
			BigInteger denB =  (requiredValue.getDenominator());
			long den = denB.longValueExact();
			// Fields before the last are truncated, leaving the fraction as remainder for later
			// fields to cover; the last has no later field, so it rounds to nearest, e.g. 7/2
			// gives 3 for an earlier field but 4 for the last.
			if (this.bitFields.length-1==position)
			{				
				indexes[position]=new Long(Math.round((double)num/den));
			}
			else
			{
				indexes[position]=new Long((long)((double)num/den));
			}
		}
		catch (@SuppressWarnings("unused") ArithmeticException e)
		{			
			return false;
		}
		return true;
	}
	
	/**
	 * Whether the value set for bit field i is negative or larger than the field's width holds.
	 */
	private boolean isOutsideBitField(@NonNull Long[] indexes, int i)
	{
		// The upper bound 2L << (width-1) minus 1 is 2^width - 1, e.g. width 3 gives 8 - 1 = 7.
		return indexes[i] < 0 || indexes[i].compareTo(new Long((2L << (this.bitFields[i].getWidth()-1))-1)) > 0;
	}
	
	/**
	 * Get reset values of the bitfields used in the expression.
	 * @return reset values of the used bitfields
	 */
	public @NonNull LongValues getDefaultBfValues()
	{
		LongValues.@NonNull Builder builder = new LongValues.Builder();
        for(BitFieldElement bitField: bitFields)
        {
            // Values are added in bitFields order, so value i belongs to bitFields[i].
            Long value = (Long) bitField.getBitField().getResetValue().longValue();
            assert value != null;
            builder.addValue(value);
        }
		return builder.build();
	}
	
	
	private @NonNull BitFieldElement @NonNull [] findBitFields()
	{
		List<@NonNull BitFieldElement> foundBitfields = new ArrayList<>();		
		for (BitFieldVariable bfVar: this.expression.getBitFields())
		{
			// Each expression variable is looked up by the id its context gives for the register
			// and bitfield names.
			String bitFieldId = this.expression.getContext().getBitFieldId(bfVar.getRegisterName(), bfVar.getBitFieldName());
			BitFieldElement foundBitField = ClocksBitFieldProvider.getBitFieldById(bitFieldId, this.registers); 			 
			// Variables with no matching bitfield in the cache are dropped, so later fields shift
			// down one position.
			if (foundBitField != null)
			{
				foundBitfields.add(foundBitField);
			}
		}		
		return Calculus.toArray(foundBitfields);		
	}
	
	private static @NonNull BitFieldElement @NonNull [] toArray(@NonNull  List<@NonNull BitFieldElement> bitfields)
	{
		@NonNull BitFieldElement[] array = new BitFieldElement[bitfields.size()];
		array = bitfields.toArray(array);
		assert array != null;
		return array;
	}

	/**
	 * @return current problematic constraint where {@link #calculate(Object)} failed
     * or null if no such constraint exists.
	 */
	@Override
    public @Nullable Object getProblematicConstraint()
	{
		// Also null when calculate failed for a reason other than a constraint, such as an
		// unparsable target or an out-of-range field.
		return problematicConstraint;
	}

}
