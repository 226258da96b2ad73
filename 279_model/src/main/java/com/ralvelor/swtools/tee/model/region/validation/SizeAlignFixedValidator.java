/*
 * Specialises SizeAlignValidator with one alignment value applied to every region. There are
 * factories for 8, 32 and 4096 bytes.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import java.math.BigInteger;

public class SizeAlignFixedValidator extends SizeAlignValidator {

  private static final int ALIGN_8_BYTES_VALUE    = 8;
  private static final int ALIGN_32_BYTES_VALUE   = 32;
  private static final int ALIGN_4096_BYTES_VALUE = 4096;

  public SizeAlignFixedValidator(BigInteger alignValue) {
    // The lambda ignores the region and always returns alignValue as an int. intValue keeps only
    // the low 32 bits, so larger values wrap.
    super(region -> alignValue.intValue());
  }

  public static SizeAlignFixedValidator create8BytesAlignValidator() {
    return createNBytesAlignValidator(ALIGN_8_BYTES_VALUE);
  }

  public static SizeAlignFixedValidator create32BytesAlignValidator() {
    return createNBytesAlignValidator(ALIGN_32_BYTES_VALUE);
  }

  public static SizeAlignFixedValidator create4096BytesAlignValidator() {
    return createNBytesAlignValidator(ALIGN_4096_BYTES_VALUE);
  }

  private static SizeAlignFixedValidator createNBytesAlignValidator(int n) {
    return new SizeAlignFixedValidator(BigInteger.valueOf(n));
  }
}
