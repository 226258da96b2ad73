package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.math.BigInteger;

/** IntervalMappingType element
**/

public interface IIntervalMappingType extends IMappingNodeType
{
  /**
   * Input bounds and step are doubles, while output bounds and step are BigInteger. Only the input
   * ones are unsettable, so check isSet to tell an absent input value from a set one.
   */
  double getHiInputValue();

  void setHiInputValue(double value);

  void unsetHiInputValue();

  /** Returns whether the value of the '{@link IIntervalMappingType#getHiInputValue HiInputValue}' attribute is set.
   **/
  boolean isSetHiInputValue();

  BigInteger getHiOutputValue();

  void setHiOutputValue(BigInteger value);

  double getInputValueStep();

  void setInputValueStep(double value);

  void unsetInputValueStep();

  /** Returns whether the value of the '{@link IIntervalMappingType#getInputValueStep InputValueStep}' attribute is set.
   **/
  boolean isSetInputValueStep();

  double getLoInputValue();

  void setLoInputValue(double value);

  void unsetLoInputValue();

  /** Returns whether the value of the '{@link IIntervalMappingType#getLoInputValue LoInputValue}' attribute is set.
   **/
  boolean isSetLoInputValue();

  BigInteger getLoOutputValue();

  void setLoOutputValue(BigInteger value);

  BigInteger getOutputValueStep();

  void setOutputValueStep(BigInteger value);

} // IntervalMappingType
