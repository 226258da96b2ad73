/*
 * EMF container object listing the part number entries, each an IPartNumberType with its own
 * packages and pin count.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPartInformationType extends EObject {

	EList<IPartNumberType> getPartNumber();

}
