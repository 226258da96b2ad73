/*
 * Container of constraint items, whose group feature map holds asserts, conflicts and messages
 * together, with typed lists per kind.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IConstraintsType 
extends EObject {

	public FeatureMap getGroup();
	public EList<IAssert> getAssert();
	public EList<IConflict> getConflict();
	public EList<IMessage> getMessage();
}
