/*
 * Mapping node that pairs one numeric input value, which can be unset, with a BigInteger output
 * value.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.math.BigInteger;

public interface IValueMappingType extends IMappingNodeType {

    public double getInputValue();

    public void setInputValue(double value);

    public void unsetInputValue();

    public boolean isSetInputValue();

    public BigInteger getOutputValue();

    public void setOutputValue(BigInteger value);

}
