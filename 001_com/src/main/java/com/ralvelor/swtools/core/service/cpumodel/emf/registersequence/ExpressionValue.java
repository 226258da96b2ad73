/*
 * Holds one numeric result of a register-sequence expression, as a BigInteger when the number is
 * whole and a Double otherwise, along with a failure flag and message. Each operation changes this
 * instance in place, using the other operand. Both sides first go through
 * convertNumberToBigInteger: integer arithmetic is used when both are whole, and double arithmetic
 * otherwise. Bitwise and shift operations have no double fallback and call fail instead. Setters
 * clear the failed flag but keep the old message, so check isFailed before trusting the message.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.common.utils.NonNull;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.Assert;

public class ExpressionValue {
	
	/**
	 * Stays null until a setter or constructor stores a number, and isFailed reports a null value
	 * as a failure.
	 */
	private Number value;
	private boolean failed = false;
	private String failMessage = null;
	@NonNull private static final String failMessageBin = "Wrong data types, integer numbers are required";
	
	public ExpressionValue() {
	}

	public ExpressionValue(Number value) {
		this.setValue(value);
	}

	/**
	 * Copies only the number, so the copy does not carry the source's failed flag or message.
	 */
	public ExpressionValue(ExpressionValue registerValue) {
		setValue(registerValue.getValue());
	}

	public boolean isFailed() {
		return (failed || value == null);
	}

	public String getFailMessage() {
		return failMessage;
	}
	
	
	public void setBigIntValue(BigInteger val) {
		this.value = val;
		failed = false;
	}

	public void setDoubleValue(Double val) {
		this.value = val;
		failed = false;
	}
	
	public void setValue(Number val) {
		this.value = val;
		failed = false;
	}
	
	public Number getValue() {
		return this.value;
	}

	public double getDoubleValue() {
		return this.value.doubleValue();
	}
	
	/**
	 * Asserts that the stored Number is a BigInteger, so a whole Double such as 4.0 fails here,
	 * while convertNumberToBigInteger would accept it.
	 */
	@Deprecated
	public BigInteger getBigIntValue() {
		Assert.isTrue(value instanceof BigInteger);
		return (BigInteger) value;
	}

	public void add(ExpressionValue expVal) {
		BigInteger valueInt = convertNumberToBigInteger(this.getValue());
		BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());
		
		if (valueInt != null && expValInt != null) {
			this.setBigIntValue(valueInt.add(expValInt));
		}
		else {
			// Reached when either side is fractional; the double sum is not turned back into a
			// BigInteger, so 2.5 + 0.5 stays Double 3.0.
			this.setDoubleValue(this.getDoubleValue() + expVal.getDoubleValue());
		}
	}

	public void sub(ExpressionValue expVal) {
		
		BigInteger valueInt = convertNumberToBigInteger(this.getValue());
		BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());
		
		if (valueInt != null && expValInt != null) {
			this.setBigIntValue(valueInt.subtract(expValInt));
		}
		else {
			this.setDoubleValue(this.getDoubleValue() - expVal.getDoubleValue());
		}
	}
	

	public void mul(ExpressionValue expVal) {

		BigInteger valueInt = convertNumberToBigInteger(this.getValue());
		BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());
				
		if (valueInt != null && expValInt != null) {
			this.setBigIntValue(valueInt.multiply(expValInt));
		}
		else {
			double result = this.getDoubleValue() * expVal.getDoubleValue();
			
			// Unlike add and sub, a whole product returns to BigInteger: 2.5 * 4 gives 10.0, which
			// is stored as BigInteger 10.
			BigInteger resultInt = convertDoubleToBigInteger(result);

			if (resultInt != null) {
				this.setBigIntValue(resultInt);
			}
			else {
				this.setDoubleValue(result);
			}
		}

	}

	public void div(ExpressionValue expVal) {		
		BigInteger valueInt = convertNumberToBigInteger(this.getValue());
		BigInteger expValInt = null;
		BigInteger[] res;
		
		// Special case - dividing by ZERO
		// integer division by zero gives an exception
		// double division by zero gives "infinity", or NaN
		if (expVal.getValue() instanceof BigInteger) expValInt = (BigInteger)expVal.getValue();
		else {
			expValInt = convertNumberToBigInteger(expVal.getValue());
			// A non-BigInteger divisor that is a whole zero, such as 0.0, is dropped here, so the
			// double division below yields infinity or NaN instead of failing.
			if (expValInt != null && expValInt.equals(BigInteger.ZERO)) expValInt = null;
		}
		
		if (valueInt != null && expValInt != null) {
			if (expValInt.equals(BigInteger.ZERO)) {
				// Only a BigInteger zero divisor can reach this branch.
				this.fail("Can't divide by zero (" + valueInt + "/" + expValInt + ")");
				return;
			}
			res = valueInt.divideAndRemainder(expValInt);
			// The result is an integer only when the division is exact: 6/2 gives BigInteger 3,
			// while 7/2 leaves remainder 1 and falls through to Double 3.5.
			if(res[1].equals(BigInteger.ZERO)){
				this.setBigIntValue(res[0]);
				return;
			}
		}
		
		this.setDoubleValue(this.getDoubleValue() / expVal.getDoubleValue());
	}

	public void bitwiseAnd(ExpressionValue expVal) {
		
		BigInteger valueInt = convertNumberToBigInteger(this.getValue());
		BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());
		
		if (valueInt != null && expValInt != null) {
			this.setBigIntValue(valueInt.and(expValInt));
		}
		else {
			this.fail( failMessageBin + ": " + this.getValue() + " & " + expVal.getValue());
		}
	}
	
	public void bitwiseOr(ExpressionValue expVal) {
		BigInteger valueInt = convertNumberToBigInteger(this.getValue());
		BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());
		
		if (valueInt != null && expValInt != null) {
			this.setBigIntValue(valueInt.or(expValInt));
		}
		else {
			this.fail( failMessageBin + ": " + this.getValue() + " | " + expVal.getValue());
		}
	}
	
	public void shift(ExpressionValue shift, boolean isRight) {
		BigInteger valueInt = convertNumberToBigInteger(this.getValue());
		BigInteger shiftInt = convertNumberToBigInteger(shift.getValue());
		
		if (valueInt != null && shiftInt != null ) {
			
			BigInteger lResult;
			
			if (isRight) {
				// BigInteger.intValue keeps only the low 32 bits of a larger shift amount; 1 << 4
				// gives 16, and a Double 5.0 operand counts as whole.
				lResult = valueInt.shiftRight(shiftInt.intValue());
			} else {
				lResult = valueInt.shiftLeft(shiftInt.intValue());
			}
			this.setBigIntValue(lResult);
		}
		else {
			this.fail( failMessageBin + ": " + this.getValue() + (isRight ?  " >> " : " << ") + shift.getValue());
		}
	}
	
	public void rightShift(ExpressionValue expVal) {
	  shift(expVal, true);
	}

	public void leftShift(ExpressionValue expVal) {
	  shift(expVal, false);
  }


  /**
   * Leaves the current value in place, so later operations still compute from it, and any later
   * setter clears the flag again.
   */
  public void fail(String failMessage) {
		this.failed = true;
		this.failMessage = failMessage;
	}

	
	public static BigInteger convertNumberToBigInteger(Number value) {
		BigInteger valueInt = 
				value instanceof BigInteger	 
				? (BigInteger) value 
				: convertDoubleToBigInteger(value.doubleValue());
		
		return valueInt;
	}
	
	public static BigInteger convertDoubleToBigInteger(double val){
		BigInteger valueInt = null;
		// A double counts as whole only if it lies within 1e-19 of its rounded value, so 2.5
		// yields null.
		if (almostEquals(SYSTEM.round(val).doubleValue(), val)) {
			valueInt = SYSTEM.round(val);
		}
		
		return valueInt;
	}

	public static boolean almostEquals(double val1, double val2, double maxError) {
		double val = val1 - val2;
		
		// The two ranges together mean the absolute difference is at most maxError, and a NaN
		// difference matches neither. For example, 1.0 against 1.05 with maxError 0.1 gives -0.05
		// and returns true.
		if ((val >= 0.0d && val <= maxError)
			|| (val <= 0.0d && val >= -maxError)) {
			return true;
		}
		else {
			return false;
		}
		
	}
	
	public static boolean almostEquals(double val1,double val2) {
		
		//Parameter that determines how close we need
		//to equality to ensure that value is integer.
		//Now set for 1.0E-19
		final double MAX_ERROR = 1.0E-19;
		
		return ExpressionValue.almostEquals(val1, val2, MAX_ERROR);
	}

  public static boolean almostEquals(Number val1, Number val2, double maxError) {
    // Two BigIntegers are compared exactly and maxError is ignored; any other pair is compared as
    // doubles.
    if((val1 instanceof BigInteger) && (val2 instanceof BigInteger)) {
      return val1.equals(val2);    
      }
    else {
      return ExpressionValue.almostEquals(val1.doubleValue(), val2.doubleValue(), maxError);
    }
  }

  @Override
  public String toString() {
    // Tests the field rather than isFailed, so an unfailed instance with a null value prints
    // "null".
    return failed ? failMessage : String.valueOf(getValue());
  }
}
