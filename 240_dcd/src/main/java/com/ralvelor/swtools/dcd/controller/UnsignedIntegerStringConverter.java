/*
 * Converts text to an Integer through JavaFX's IntegerStringConverter, passing a null result
 * straight through and throwing IllegalArgumentException for negative numbers.
 */
package com.ralvelor.swtools.dcd.controller;

import javafx.util.converter.IntegerStringConverter;

/**
 * @description Integer converter that rejects negative values
 */
public class UnsignedIntegerStringConverter extends IntegerStringConverter {


	/* (non-Javadoc)
	 * @see javafx.util.converter.IntegerStringConverter#fromString(java.lang.String)
	 */
	@Override
	public Integer fromString(String value) {

		Integer intValue = super.fromString(value);
		if (intValue == null) {
			return null;
		}
		// Zero passes this check, so "0" gives 0 while "-1" throws.
		if (intValue < 0) {
			throw new IllegalArgumentException("Only positive values allowed."); 
		}
		return intValue;
	}


}
