/*
 * Validation holder whose only content is an ordered EMF list of IValidationType entries.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** OneItemPerRoutingVectorValidation element
     **/

public interface IOneItemPerRoutingVectorValidation extends EObject
{
  EList<IValidationType> getValidation();

} // OneItemPerRoutingVectorValidation
