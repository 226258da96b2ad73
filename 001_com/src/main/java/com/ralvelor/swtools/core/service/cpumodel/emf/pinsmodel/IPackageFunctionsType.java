/*
 * EMF container object that holds the list of package function entries and declares no setter for
 * that list.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPackageFunctionsType extends EObject {

	EList<IPackageFunctionType> getPackageFunction();

}
