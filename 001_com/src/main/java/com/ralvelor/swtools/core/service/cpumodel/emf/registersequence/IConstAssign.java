package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.math.BigInteger;

/**
 * Holds a fixed BigInteger value, where IExprAssign holds a computed result.
 */
public interface IConstAssign 
extends IAssign {

	// A subtype of IAssign with the BigInteger 'BitFieldValue' attribute.
	 // The value the bit field should be assigned.
	BigInteger getBitFieldValue();
	
	 // Store the new value of the 'Bit Field Value' attribute.
	void setBitFieldValue(BigInteger value);
    
}
