/*
 * Holds routing aliases in two lists, one of peripheral aliases and one of non-peripheral aliases,
 * with getters and no setters.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IRoutingAliasesType extends EObject {

	EList<IPeripheralAliasType> getPeripheralAlias();

	EList<INonPeripheralAliasType> getNonPeripheralAlias();

}
