/*
 * Holds a multiplication factor with optional lower and upper bounds on input and output.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

public class MulConstr {
  // multiply everything to get full input constraints
  public @NonNull BigRational mulBy;

  public @Nullable BigRational inLo;
  public @Nullable BigRational outLo;
  public @Nullable BigRational inHi;
  public @Nullable BigRational outHi;
  
  /**
   * The factor defaults to one, so an unset constraint leaves values unscaled.
   */
  public MulConstr() {
    mulBy = BigRational.ONE;
  }
  
  public MulConstr(@NonNull BigRational mul) {
    mulBy = mul;
  }
  
  /**
   * Copies the factor and all four bounds, and a bound that is null stays null in the copy.
   */
  @Override
  protected @NonNull MulConstr clone() {
    final MulConstr res = new MulConstr(mulBy);
    res.inLo = inLo;
    res.outLo = outLo;
    res.inHi = inHi;
    res.outHi = outHi;
    return res; // no deep copy needed, BigRationals are immutable
  }
}
