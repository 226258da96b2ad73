package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import java.math.BigInteger;

/**
 * Class keeping a value in different formats
 *
 */
public class NumberFormat
{

	/**
	 * the value stored as big integer
	 */
	private BigInteger bigIntValue;

	/**
	 * Constructor of a number format item, from a specific string format
	 * 
	 * @param stringNumber
	 *            a radix-prefixed string number; the prefix should be 0x or 0b for hex/bin. If no prefix is present,
	 *            the number is interpreted as decimal.
	 */
	public NumberFormat(String stringNumber){
		// Only the prefix letter's case varies. "0x1F" gives 31 and "0b101" gives 5. A string with
		// no prefix, such as "42", is parsed as decimal. BigInteger throws for null, empty or
		// invalid digits.
		if ((stringNumber.startsWith("0x"))|| (stringNumber.startsWith("0X"))){
			bigIntValue = new BigInteger(stringNumber.substring(2), 16);
			}
		else if ((stringNumber.startsWith("0b"))|| (stringNumber.startsWith("0B"))){
			bigIntValue = new BigInteger(stringNumber.substring(2), 2);
			}
		else {
			bigIntValue = new BigInteger(stringNumber);
			}

	}

	/**
	 * Getter for the Value as a BigInteger
	 * 
	 * @return the BigInteger associated with this value
	 */
	public BigInteger getAsBigInteger()
	{
		return bigIntValue;
	}

	/**
	 * Getter for the Value as a Long
	 * 
	 * @return the Long associated with this value
	 */
	public long getAsLong()
	{
		// longValue keeps only the low 64 bits, so values beyond the long range wrap silently.
		return bigIntValue.longValue();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The output is always lowercase hex regardless of the input radix. For example, 31 prints
		// as "0x1f" and -31 as "0x-1f".
		return  new StringBuilder("0x").append(bigIntValue.toString(16)).toString();
	}

}
