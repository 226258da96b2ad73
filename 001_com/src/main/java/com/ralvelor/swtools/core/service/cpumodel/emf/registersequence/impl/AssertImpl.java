/*
 * Model object with no features of its own; it inherits all state and behaviour from its
 * superclass and only reports a different EClass to EMF reflection.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Assert</b></em>'.
 */
public class AssertImpl extends ConstraintItemImpl implements IAssert {
	protected AssertImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return IRegisterSequencePackage.Literals.ASSERT;
	}

} //AssertImpl
