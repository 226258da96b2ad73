package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.math.BigInteger;

/** IsRegisterSet element
**/

public interface IIsRegisterSet extends IConstraintExpression
{
  String getBitField();

  void setBitField(String value);

  /**
   * Mask and value are BigInteger, so widths beyond 64 bits are representable. The bit field
   * itself is only named, by the string getBitField.
   */
  BigInteger getBitFieldMask();

  void setBitFieldMask(BigInteger value);

  BigInteger getBitFieldValue();

  void setBitFieldValue(BigInteger value);

  /** Combination of AfterResetValues and ConfigurationSteps ids which points to a set of configurations steps used to configure the register.
   **/
  
  String getConfigurationStep();

  void setConfigurationStep(String value);

  /** Reference to RegisterType.
   **/
  
  String getRegister();

  void setRegister(String value);

} // IsRegisterSet
