/*
 * Base for mapping entries. It lists the contained expression children and reports a dependency on
 * the user property value. It also has two helpers that build failed ExpressionValues with fixed
 * messages. evaluate and evaluateReverse throw IllegalAccessError here, so every mapping entry
 * that is evaluated must override them.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class MappingNodeTypeImpl extends EObjectImpl implements IMappingNodeType{
	

	protected MappingNodeTypeImpl() {
		super();
	}

	

	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.MAPPING_NODE_TYPE;
	}
	
	public ExpressionValue evaluate(Number propertyValue) {
		throw new IllegalAccessError();
	}
	
	public ExpressionValue evaluateReverse(ExpressionValue registerValue){
		throw new IllegalAccessError();
	}
	
	public boolean isDependingOnUserPropertyValue() {
		return true;
	}
	
	public List<IExpressionNodeType> getExpressionChildren() {
		EList<EObject> contents = eContents();
		List<IExpressionNodeType> result = new ArrayList<>(contents.size());
		for (EObject obj : contents) {
			if (obj instanceof IExpressionNodeType node) {
				result.add(node);
			}
		}
		return result;
	}
	
	@NonNull
	protected ExpressionValue createFailedToEvaluate(String value) {
		ExpressionValue result = new ExpressionValue();
		result.fail("Failed to evaluate " + value);
		return result;
	}
	
	/**
	 * Example: value "11", lower "0.0" and upper "10.0" give "The value 11 is out of range (0.0,
	 * 10.0)".
	 */
	@NonNull
	protected ExpressionValue createFailedOutOfRange(String value, String lowerLimit, String upperLimit) {
		ExpressionValue result = new ExpressionValue();
		result.fail("The value " + value + " is out of range (" + lowerLimit + ", " + upperLimit + ")");
		return result;
	}
}
