/*
 * Models an expression as an EMF object with a get/set pair for each operand or operator kind:
 * property input, constant, the four arithmetic operations, bitwise and/or, both shifts and a
 * mapping. A BigInteger result bit width sits beside them. getExpressionNode hands the content
 * back under the shared IExpressionNodeType, and evaluate and evaluateReverse each turn a Number
 * into an ExpressionValue.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping;

import java.math.BigInteger;

import org.eclipse.emf.ecore.EObject;

public interface IExpressionType extends EObject {
	public IExpressionInputType getPropertyValue();

	public void setPropertyValue(IExpressionInputType value);

	public IExpressionConstType getConst();

	public void setConst(IExpressionConstType value);

	public IExpressionAddType getAdd();

	public void setAdd(IExpressionAddType value);

	public IExpressionSubType getSub();

	public void setSub(IExpressionSubType value);

	public IExpressionMulType getMul();

	public void setMul(IExpressionMulType value);

	public IExpressionDivType getDiv();

	public void setDiv(IExpressionDivType value);

	public IExpressionBitwiseAndType getBitwiseAnd();

	public void setBitwiseAnd(IExpressionBitwiseAndType value);

	public IExpressionBitwiseOrType getBitwiseOr();

	public void setBitwiseOr(IExpressionBitwiseOrType value);
	
	public IExpressionRightShiftType getRightShift();

	public void setRightShift(IExpressionRightShiftType value);

	public IExpressionLeftShiftType getLeftShift();

	public void setLeftShift(IExpressionLeftShiftType value);
	
	public IMapping getMapping();

	public void setMapping(IMapping value);

	/**
	 * BigInteger keeps the width free of the int and long range; the interface itself sets no
	 * bound on it.
	 */
	public BigInteger getResultBitWidth();

	public void setResultBitWidth(BigInteger value);
	
	/**
	 * Written without the public modifier used elsewhere, but as an interface member it is public
	 * all the same.
	 */
	IExpressionNodeType getExpressionNode();
	
	/**
	 * Both evaluation methods accept any Number subtype, so callers may pass Integer, Long, Double
	 * or BigInteger without conversion; the result comes wrapped in an ExpressionValue.
	 */
	public ExpressionValue evaluate(Number numerator);
	
	public ExpressionValue evaluateReverse(Number numerator);
}
