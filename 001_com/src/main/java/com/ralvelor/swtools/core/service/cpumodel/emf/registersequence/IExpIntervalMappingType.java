package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.math.BigInteger;

/**
 * Mapping node defined by input bounds and step, output log2 bounds and step, and an output
 * offset.
 */
public interface IExpIntervalMappingType 
extends IMappingNodeType {
	
  BigInteger getHiInputValue();
  void    setHiInputValue(BigInteger value);

  BigInteger getHiOutputValueLog2();
  void    setHiOutputValueLog2(BigInteger value);

  BigInteger getInputValueStep();
  void    setInputValueStep(BigInteger value);

  BigInteger getLoInputValue();
  void    setLoInputValue(BigInteger value);

  BigInteger getLoOutputValueLog2();
  void    setLoOutputValueLog2(BigInteger value);

  BigInteger getOutputValueLog2Step();
  void    setOutputValueLog2Step(BigInteger value);

  BigInteger getOutputValueOffset();
  /**
   * The offset is the only unsettable feature here, so isSetOutputValueOffset tells whether it was
   * given at all.
   */
  void    setOutputValueOffset(BigInteger value);
  void    unsetOutputValueOffset();
  boolean isSetOutputValueOffset();

}
