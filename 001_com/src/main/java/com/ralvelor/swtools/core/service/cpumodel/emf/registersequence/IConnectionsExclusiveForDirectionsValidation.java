/*
 * Model element holding a list of exclusivity validation entries.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IConnectionsExclusiveForDirectionsValidation 
extends EObject{
	EList<IExclusivityValidationType> getExclusivityValidation();
}
