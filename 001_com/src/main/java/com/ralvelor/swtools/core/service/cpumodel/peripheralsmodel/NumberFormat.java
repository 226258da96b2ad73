/*
 * Parses a number string with an optional hex or binary prefix into a BigInteger, and prints it
 * back as hex with a 0x prefix.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import java.math.BigInteger;

public class NumberFormat
{
	private BigInteger bigIntValue;
	
	/**
	 * The prefix picks the radix: "0x1F" gives 31, "0b101" gives 5 and "42" is read as decimal 42;
	 * invalid digits throw NumberFormatException.
	 */
	public static BigInteger getBigIntFromString(String stringNumber){
		if (stringNumber.startsWith("0x") || stringNumber.startsWith("0X"))
			return new BigInteger(stringNumber.substring(2), 16);
		else if (stringNumber.startsWith("0b") || stringNumber.startsWith("0B"))
			return new BigInteger(stringNumber.substring(2), 2);
		else
			return new BigInteger(stringNumber);
	}
		
	public NumberFormat(String stringNumber){
		this.bigIntValue = getBigIntFromString(stringNumber);
	}
	
	public NumberFormat(BigInteger value){
		this.bigIntValue = value;
	}
	
	public BigInteger getAsBigInteger(){
		return this.bigIntValue;
	}
	
	/**
	 * longValue keeps only the low 64 bits, so values outside the long range wrap.
	 */
	public long getAsLong(){
		return this.bigIntValue.longValue();
	}
	
	/**
	 * 31 prints as 0x1f, in lowercase with no padding.
	 */
	public String toString(){
		return "0x"+bigIntValue.toString(16);
	}
}
