package com.ralvelor.swtools.tee.model.region.validation;

import java.math.BigInteger;

/**
 * Validator for address alignment with fixed value
 */
public class AddressAlignFixedValidator extends AddressAlignValidator {
	/*
	 * Align address to 8 bytes
	 */
	private static final int ALIGN_8_BYTES_VALUE = 8;
	/*
	 * Align address to 32 bytes
	 */
	private static final int ALIGN_32_BYTES_VALUE = 32;
	/*
	 * Align address to 4096 bytes
	 */
	private static final int ALIGN_4096_BYTES_VALUE = 4096;

	/**
	 * Constructor needed for a generic alignment value
	 * 
	 * @param alignValue
	 */
	public AddressAlignFixedValidator(final BigInteger alignValue) {
		// The config is ignored and intValue keeps only the low 32 bits, so the align value must
		// fit in an int.
		super(config -> alignValue.intValue());
	}

	/**
	 * Static constructor for a 8 bytes address alignment validator
	 */
	public static AddressAlignFixedValidator create8BytesAlignValidator() {
		return createNBytesAlignValidator(ALIGN_8_BYTES_VALUE);
	}

	/**
	 * Static constructor for a 32 bytes address alignment validator
	 */
	public static AddressAlignFixedValidator create32BytesAlignValidator() {
		return createNBytesAlignValidator(ALIGN_32_BYTES_VALUE);
	}

	/**
	 * Static constructor for a 4096 bytes address alignment validator
	 */
	public static AddressAlignFixedValidator create4096BytesAlignValidator() {
		return createNBytesAlignValidator(ALIGN_4096_BYTES_VALUE);
	}

	/**
	 * Shared by the factory methods; for example, 4096 is 0x1000.
	 */
	private static AddressAlignFixedValidator createNBytesAlignValidator(final int n) {
		return new AddressAlignFixedValidator(BigInteger.valueOf(n));
	}

}
