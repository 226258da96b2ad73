package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import java.math.BigInteger;

/**
 * Holds a computed result, where IConstAssign holds a fixed value.
 */
public interface IExprAssign 
extends IAssign
{
    // Returns the value of the 'Value Mask' attribute. Used to pick-out the active bits.
    public abstract BigInteger getValueMask();

    // Store the new value of the 'Value Mask' attribute.
    public abstract void setValueMask(BigInteger value);

    public void setExpressionResult(BigInteger expressionResult);
    /**
     * A what-if result is stored apart from the real one, and getExpressionResult returns only the
     * real one.
     */
    public void setExpressionResultWhatIf(BigInteger expressionResult);
    public BigInteger getExpressionResult();


}
